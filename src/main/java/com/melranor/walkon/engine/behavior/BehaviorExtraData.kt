package com.melranor.walkon.engine.behavior

import com.melranor.walkon.engine.location.LocationData
import com.melranor.walkon.engine.location.geofences.GeofencesData

/**
 * Bundles location samples with a place; callers that omit the place get a default GeofencesData.
 */
data class BehaviorExtraData(val locations: ArrayList<LocationData>, val place: GeofencesData = GeofencesData("")) {
}
