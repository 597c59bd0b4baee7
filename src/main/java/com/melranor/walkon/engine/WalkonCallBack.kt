/*
 * Declares the events the engine pushes to the app: step counts, walkway and place updates,
 * behavior records, location fixes with a faked-location flag, screen and date changes, errors and
 * service teardown. It holds no state, and no method returns a value or has a default body, so an
 * implementer must supply all eighteen.
 */
package com.melranor.walkon.engine

import android.location.Location
import com.melranor.walkon.engine.database.entity.Behavior
import com.melranor.walkon.engine.database.entity.Walkway

/**
 * Engine events handed to the app, registered through [WalkonEngine.registerCallback].
 */
interface WalkonCallBack {
    fun updateStep(step: Int)

    fun wearableStepChange(step: Int)

    fun geofencesUpdate(walkway: Walkway)

    fun updatePlaceStep(id: String, step: Int)

    fun postItem(behavior: Behavior)

    fun notiMessage(behavior: Behavior)

    fun sendReport(tag: String, errorMessage: String)

    fun onServiceDestroy()

    fun sendException(e: Exception)

    fun updateLocationStatus(isLocationFaked: Boolean)

    fun updateLocation(location: Location, isWalkonFence: Boolean)

    fun screenOn()

    fun screenOff()

    fun walkingStart()

    fun dateChange()

    fun walkingEnd(behavior: Behavior)

    fun sleepEnd(behavior: Behavior)

    fun inactiveEnd(behavior: Behavior)
}
