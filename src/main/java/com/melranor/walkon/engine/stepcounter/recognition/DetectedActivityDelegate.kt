/*
 * Holds the latest detected activities and reports each reassignment of the list to listeners
 * registered through PropertyChangeAware.
 */
package com.melranor.walkon.engine.stepcounter.recognition

import com.google.android.gms.location.DetectedActivity
import kotlin.properties.Delegates

class DetectedActivityDelegate(private val name: String,
                               detectedActivityList: ArrayList<DetectedActivity>) :  PropertyChangeAware() {

    var detectedActivityList: ArrayList<DetectedActivity> by Delegates.observable(detectedActivityList) {
        // PropertyChangeSupport skips the event when the old and new lists are equal and non-null.
        prop, old, new -> changeSupport.firePropertyChange(prop.name, old, new)
    }
}
