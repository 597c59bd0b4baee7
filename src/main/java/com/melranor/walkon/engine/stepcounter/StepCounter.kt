/*
 * Common contract for step sources: sensor registration, flushing, reading and optionally
 * resetting counts, a burst check and a type label.
 */
package com.melranor.walkon.engine.stepcounter

abstract class StepCounter {
    abstract fun addCountStepListener(mode: Int)
    abstract fun flush()
    abstract fun getCurrentStep(isAccumulationSensor: Boolean): Int
    abstract fun unregisterListeners()
    abstract fun isStepCriticalPerception(): Boolean
    abstract fun getStepCounterType(): String
}
