/*
 * Holds the pedometer flag and the two correction factors passed to StepCount; pedometer is
 * another accessor for isPedometer.
 */
package com.melranor.walkon.engine.stepcounter

data class PedometerData(
    var isPedometer: Boolean = false,
    var initCorrection: Float = 0.7f,
    var threadCorrection: Float = 0.8f,
) {
    var pedometer: Boolean
        get() = isPedometer
        @JvmName("setPedometerMode") set(value) { isPedometer = value }
}
