/*
 * Picks random map points around a centre and decides whether a position lies inside the hunt
 * fields held by the repository. isMarkerVisible reads the current field data from
 * repository.field and tests each field area through isWithin. isWithin uses a polygon test or
 * isWithinCircle, depending on the area's type, and any single matching area makes the marker
 * visible. generateRandomGeoCoordinates does not touch the repository and uses spherical
 * destination-point trigonometry.
 */
package com.melranor.walkon.v2.page.challenge.hunt

import android.location.Location
import android.location.LocationManager
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CharacterFieldData
import com.melranor.walkon.v2.page.challenge.ChallengeRepository
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

class HuntChallengeManager(
    private val repository: ChallengeRepository
) {
    companion object {
        private const val TAG = "HuntChallengeManager"
    }

    /**
     * Returns exactly numberOfCoordinates (latitude, longitude) pairs in degrees, or an empty list
     * when the count is zero or negative. Distance is drawn uniformly from 0 to radiusInMeters
     * rather than by area, so points fall more densely near the centre.
     */
    fun generateRandomGeoCoordinates(
        centerLatitude: Double,
        centerLongitude: Double,
        radiusInMeters: Double,
        numberOfCoordinates: Int
    ): List<Pair<Double, Double>> {
        val earthRadius = 6378137.0 // Earth radius in meters
        val coordinates = mutableListOf<Pair<Double, Double>>()

        repeat(numberOfCoordinates) {
            // Generate a random distance within the circle radius.
            val distance = radiusInMeters * Random.nextDouble()

            // Generate a random bearing.
            val bearing = 360 * Random.nextDouble()

            // Convert degrees to radians.
            val lat1 = Math.toRadians(centerLatitude)
            val lon1 = Math.toRadians(centerLongitude)
            // Angular distance is arc length divided by the sphere radius. For example, 500 m
            // gives 500 / 6378137 ≈ 7.84e-5 rad, and with bearing 0 the new latitude is about
            // 0.0045° north while the atan2 term is 0, leaving longitude unchanged.
            val angularDistance = distance / earthRadius
            val bearingRad = Math.toRadians(bearing)

            // Calculate the new latitude.
            val sinLat1 = sin(lat1)
            val cosLat1 = cos(lat1)
            val sinAngularDistance = sin(angularDistance)
            val cosAngularDistance = cos(angularDistance)
            val sinBearingRad = sin(bearingRad)
            val cosBearingRad = cos(bearingRad)

            val newLat = asin(sinLat1 * cosAngularDistance + cosLat1 * sinAngularDistance * cosBearingRad)

            // Calculate the new longitude.
            val newLon = lon1 + atan2(
                sinBearingRad * sinAngularDistance * cos(lat1),
                cosAngularDistance - sinLat1 * sin(newLat)
            )

            // Convert radians back to degrees.
            val finalLat = Math.toDegrees(newLat)
            val finalLon = Math.toDegrees(newLon)

            coordinates.add(Pair(finalLat, finalLon))
        }

        return coordinates
    }

    fun isMarkerVisible(latitude: Double, longitude: Double, type: Int): Boolean {
        // With no field data yet, nothing is visible, and a null fieldGeometry also yields false
        // through the elvis below.
        val characterFieldData = repository.field.value ?: return false
        return characterFieldData.fieldGeometry?.any { fieldArea ->
            when(type) {
                // Type 0 needs only containment, while every other type also requires that the
                // area does not hide random characters.
                0 -> {
                    isWithin(latitude, longitude, fieldArea)
                }
                else -> {
                    isWithin(latitude, longitude, fieldArea)
                        && fieldArea.hiddenRandomCharacter.not()
                }
            }
        } ?: false
    }

    fun isWithin(
        latitude: Double,
        longitude: Double,
        fieldArea: CharacterFieldData.FieldArea
    ): Boolean {
        // Any type other than polygonal is treated as a circle built from centerPointLat,
        // centerPointLng and radius.
        return when(fieldArea.type) {
            CharacterFieldData.FieldArea.polygonal -> {
                // Each path entry is read as [latitude, longitude], and the true flag makes
                // PolyUtil treat edges as geodesic segments.
                val latLng = fieldArea.path.map { LatLng(it[0], it[1]) }
                PolyUtil.containsLocation(latitude, longitude, latLng, true)
            }
            else -> {
                isWithinCircle(latitude, longitude, fieldArea.centerPointLat, fieldArea.centerPointLng, fieldArea.radius)
            }
        }
    }

    fun isWithinCircle(
        currentLatitude: Double,
        currentLongitude: Double,
        characterLatitude: Double,
        characterLongitude: Double,
        radiusInMeters: Int,
        isLogging: Boolean = false
    ): Boolean {
        val currentLocation = Location(LocationManager.FUSED_PROVIDER).apply {
            latitude = currentLatitude
            longitude = currentLongitude
        }

        val targetLocation = Location(LocationManager.FUSED_PROVIDER).apply {
            latitude = characterLatitude
            longitude = characterLongitude
        }

        // distanceTo computes metres from the coordinates alone, so the provider name set above
        // has no effect on it.
        val distanceInMeters = currentLocation.distanceTo(targetLocation)
        if (isLogging) {
            val isInside = distanceInMeters <= radiusInMeters
            // The message is assembled but not emitted anywhere.
            "isWithinCircle:($currentLatitude, $currentLongitude vs $characterLatitude, $characterLongitude)  $distanceInMeters vs $radiusInMeters = $isInside"
        }
        // The boundary is inclusive, so a point exactly radiusInMeters away counts as inside.
        return distanceInMeters <= radiusInMeters
    }
}
