package com.melranor.walkon.engine.stepcounter.recognition

import java.beans.PropertyChangeListener
import java.beans.PropertyChangeSupport

/**
 * Base class that lets listeners observe property changes of its subclasses.
 */
open class PropertyChangeAware {
    /**
     * Events carry this object as their source.
     */
    val changeSupport = PropertyChangeSupport(this)

    /**
     * Adding the same listener twice makes it receive each event twice. Each remove call takes
     * away one registration.
     */
    fun addPropertyChangeListener(listener: PropertyChangeListener) {
        changeSupport.addPropertyChangeListener(listener)
    }

    fun removePropertyChangeListener(listener: PropertyChangeListener) {
        changeSupport.removePropertyChangeListener(listener)
    }
}
