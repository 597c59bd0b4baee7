/*
 * Holds one Int per recognized activity category, each starting at zero; clear sets all eight back
 * to zero.
 */
package com.melranor.walkon.engine.stepcounter.recognition

class RecognitionData {
    var still = 0
    var onFoot = 0
    var walking = 0
    var running = 0
    var onBicycle = 0
    var inVehicle = 0
    var tilting = 0
    var unknown = 0

    fun clear() {
        still = 0
        onFoot = 0
        walking = 0
        running = 0
        onBicycle = 0
        inVehicle = 0
        tilting = 0
        unknown = 0
    }
}
