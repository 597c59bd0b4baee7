/*
 * Finds which stored place polygon, if any, a device location lies inside. checkGeoHash runs off
 * the caller's thread under a lock on the manager. It loads the place list once and keeps the
 * places whose geohash list holds the location's cell as candidates in currentGeofences. It then
 * has checkInside test the location against each candidate polygon, parsed by isInside.
 * getInsidePlaceId and isInsidePorygon read the result, and clearGeofences resets it.
 */
package com.melranor.walkon.engine.behavior

import android.location.Location

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.google.maps.android.PolyUtil
import com.melranor.walkon.engine.WalkonManager
import com.melranor.walkon.engine.database.entity.Place
import com.melranor.walkon.engine.location.GeoHash
import com.melranor.walkon.engine.location.geofences.GeofencesData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WalkzoneManager {

    /**
     * Shared state: the current cell, the candidate places, the matched place's name, type and
     * polygon, and whether the location is inside it.
     */
    internal val currentGeofences: GeofencesData = GeofencesData("")
    /**
     * Set once the place list has been read; only clearGeofences sets it back, so the list is read
     * once per clear.
     */
    internal var geohashLoading: Boolean = false
    internal var geohashList = ArrayList<String>()
    internal var placeList:List<Place>? = null

    /**
     * Walks the candidates in order: a match overwrites the stored place, and leaving the stored
     * place clears isInside. While inside, it returns as soon as the stored polygon still holds
     * the location.
     */
    internal fun checkInside(location: Location){

        for(place in currentGeofences.placeList){
            if(currentGeofences.isInside){
                if(isInside(currentGeofences.placeInfo,location)) return
            }

            if(place.coordinates == ""){continue}

            if(isInside(place.coordinates!!,location)){
                currentGeofences.placeType = place.type
                currentGeofences.placeName = place.name
                currentGeofences.isInside = true
                currentGeofences.placeInfo = place.coordinates!!
            } else if(currentGeofences.placeName == place.name){
                currentGeofences.isInside = false
            }

        }
    }

    /**
     * Entries that are not two values long are dropped; [[127.0,37.5],[127.1,37.6]] becomes
     * LatLng(37.5,127.0) and LatLng(37.6,127.1).
     */
    private fun isInside(placeInfo:String, location: Location): Boolean {

        val parser = JsonParser()
        val jsonCoordinate = parser.parse(placeInfo) as JsonArray

        var locationList = ArrayList<LatLng>()

        for(item in jsonCoordinate){
            val newItem = item.toString()
            val coordinate = parser.parse(newItem) as JsonArray
            // each point is stored as [longitude, latitude]
            if(coordinate.size() == 2) {
                locationList.add(LatLng(coordinate[1].asDouble,coordinate[0].asDouble))
            }
        }


        // The final true treats polygon edges as geodesic rather than straight on the map
        // projection.
        return PolyUtil.containsLocation(LatLng(location.latitude, location.longitude),locationList,true)
    }

    fun checkGeoHash(location: Location){

        // Locations with latitude or longitude of 1 or less are ignored, including 0,0.
        if(location.latitude > 1 && location.longitude > 1) {
            // The lock serializes overlapping launches so only one rebuilds geohashList and the
            // candidates at a time.
            GlobalScope.launch(Dispatchers.Default) { synchronized(this@WalkzoneManager) {
                val hash = GeoHash.fromCoordinates(location.latitude, location.longitude, 6).toString()
                // Same cell as last time: nothing is rebuilt and checkInside is not run.
                if (currentGeofences.geohash == hash) return@launch

                if (!geohashLoading) {
                    geohashLoading = true
                    geohashList.clear()
                    placeList = WalkonManager.walkonEngine.walkonDataViewModel.getPlaceList()
                    placeList?.let {
                        val listType = object : TypeToken<List<String>>() {}.type


                        for (place in it) {
                            // Each place stores its cells as a JSON string array; all are
                            // flattened into geohashList.
                            val parseArr = Gson().fromJson<List<String>>(place.geohash, listType)
                            for (item in parseArr) {
                                geohashList.add(item)
                            }
                        }
                    }
                }

                if (geohashList.isNotEmpty()) {
                    // The cell is stored only if some place lists it; the break appends each such
                    // place once per pass.
                    if (geohashList.contains(hash)) {
                        currentGeofences.geohash = hash
                        placeList?.let {
                            val listType = object : TypeToken<List<String>>() {}.type

                            for (place in it) {
                                val parseArr = Gson().fromJson<List<String>>(place.geohash, listType)
                                for (item in parseArr) {
                                    if (currentGeofences.geohash == item) {
                                        currentGeofences.placeList.add(place)
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                // With no candidates, no polygon test runs and the previous inside state stays.
                if (currentGeofences.placeList.isNotEmpty()) checkInside(location)
            } }
        }
    }

    fun clearGeofences(){
        currentGeofences.placeType = 0
        currentGeofences.placeName = ""
        currentGeofences.placeList = ArrayList()
        currentGeofences.geohash = ""
        currentGeofences.isInside = false
        currentGeofences.placeInfo = ""
        currentGeofences.steps = 0
        geohashLoading = false
    }

    /**
     * The name stays set after leaving a polygon until another place matches or clearGeofences
     * runs.
     */
    fun getInsidePlaceId():String{
        return currentGeofences.placeName
    }

    fun isInsidePorygon(): Boolean{
        return currentGeofences.isInside
    }
}
