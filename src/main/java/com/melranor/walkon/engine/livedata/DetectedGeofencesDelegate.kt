/*
 * Holds a list of detected geofences. Each reassignment is reported through the base class's
 * change support, with the old and new lists.
 */
package com.melranor.walkon.engine.livedata

import com.google.android.gms.location.Geofence
import com.melranor.walkon.engine.stepcounter.recognition.PropertyChangeAware
import kotlin.properties.Delegates

class DetectedGeofencesDelegate(
    private val name: String,
    detectedGeofencesList: List<Geofence>
) : PropertyChangeAware() { //base class to support all property changes
    /**
     * Events carry the property name geofences, not the name passed to the constructor.
     */
    var geofences: List<Geofence> by Delegates.observable(detectedGeofencesList) { property, old, new ->
        changeSupport.firePropertyChange(property.name, old, new)
    }
}
