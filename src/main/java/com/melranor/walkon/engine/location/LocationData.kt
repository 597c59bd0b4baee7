/*
 * Coordinate value whose altitude and time default to zero when omitted.
 */
package com.melranor.walkon.engine.location

data class LocationData (
    val latitude: Double, val longitude: Double,
    var altitude: Double = 0.0, var time: Long = 0L)
