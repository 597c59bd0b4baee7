/*
 * Groups a geohash with place type, name and info, an inside flag, a step count and the Place
 * list.
 */
package com.melranor.walkon.engine.location.geofences

import com.melranor.walkon.engine.database.entity.Place

data class GeofencesData(
  var geohash : String,
  var placeType : Int = 0,
  var placeName : String = "",
  var placeInfo : String = "",
  var isInside : Boolean = false,
  var steps : Int = 0,
  var placeList : ArrayList<Place> = ArrayList(),
){

}
