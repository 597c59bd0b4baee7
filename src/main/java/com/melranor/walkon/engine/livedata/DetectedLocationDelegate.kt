/*
 * Holds one detected Location. Replacing it notifies listeners through the base class's change
 * support.
 */
package com.melranor.walkon.engine.livedata

import android.location.Location
import com.melranor.walkon.engine.stepcounter.recognition.PropertyChangeAware
import kotlin.properties.Delegates

class DetectedLocationDelegate(
    private val name: String,
    detectedLocation: Location
) : PropertyChangeAware() { //base class to support all property changes
    /**
     * Events are keyed by the property name location and carry the previous and new Location
     * objects.
     */
    var location: Location by Delegates.observable(detectedLocation) { property, old, new ->
        changeSupport.firePropertyChange(property.name, old, new)
    }
}
