package com.melranor.walkon.engine.location.geofences

import com.google.android.gms.maps.model.LatLng
import java.util.HashMap

/**
 * Expiry works out to 12 * 60 * 60 * 1000 = 43,200,000 ms. The radius is 30 metres.
 */
object GeogencesConstants {

  /*
   Used to set an expiration time for a geofence. After this amount of time Location Services
   stops tracking the geofence.
   */
  private const val GEOFENCE_EXPIRATION_IN_HOURS: Long = 12

  /*
   Used to set an expiration time for a geofence. After this amount
   of time, Location Services stops tracking the geofence.
    */
  val GEOFENCE_EXPIRATION_IN_MILLISECONDS =GEOFENCE_EXPIRATION_IN_HOURS * 60 * 60 * 1000

  // Used to set some geofence values.
  private const val GEOFENCE_RADIUS_IN_METERS = 30F

  // Map of test landmark coordinates.
  private val BAY_AREA_LANDMARKS = HashMap<String, LatLng>()

  /**
   * Runs once, when the object is first accessed, filling the landmark map. Writing a key that
   * already exists replaces its coordinates.
   */
  init {
    BAY_AREA_LANDMARKS["test1"] = LatLng(37.474820, 126.894712)
    BAY_AREA_LANDMARKS["test2"] = LatLng(37.475009, 126.895120)
    BAY_AREA_LANDMARKS["test3"] = LatLng(37.475164, 126.895396)
    BAY_AREA_LANDMARKS["test4"] = LatLng(37.475283, 126.895645)
    BAY_AREA_LANDMARKS["test5"] = LatLng(37.475619, 126.895412)
    BAY_AREA_LANDMARKS["test5"] = LatLng(37.475887, 126.895219)
    BAY_AREA_LANDMARKS["test6"] = LatLng(37.476264, 126.894921)
    BAY_AREA_LANDMARKS["test7"] = LatLng(37.476660, 126.894618)
    BAY_AREA_LANDMARKS["test8"] = LatLng(37.476468, 126.894269)
    BAY_AREA_LANDMARKS["test9"] = LatLng(37.476283, 126.893902)
  }

  /*
   * Package name of com.google.android.gms.location.Geofence, used as a key prefix
   */
  private const val PACKAGE_NAME = "com.google.android.gms.location.Geofence"

  /*
   * Key for the added geofences
   */
  private val GEOFENCES_ADDED_KEY = "$PACKAGE_NAME.GEOFENCES_ADDED_KEY"

}
