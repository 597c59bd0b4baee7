/*
 * Keeps a companion-level current geofence id, starting at -1, and an empty type string.
 */
package com.melranor.walkon.engine.location.geofences

class GeofencesManager {
  companion object{
    private var currentGeoFenceId: Int = -1
    private var currentGeoFenceType: String = ""
  }
}
