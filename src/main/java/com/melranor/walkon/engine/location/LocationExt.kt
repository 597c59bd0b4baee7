/*
 * Builds Android Location objects from bare coordinates, tagged with a fixed provider name.
 */
package com.melranor.walkon.engine.location

import android.location.Location

object LocationExt {
    private const val PROVIDER = "geohash"
    fun newLocation(latitude:Double,longitude:Double): Location {
        // Only latitude and longitude are set; other Location fields keep their defaults.
        return Location(PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
        }
    }
}
