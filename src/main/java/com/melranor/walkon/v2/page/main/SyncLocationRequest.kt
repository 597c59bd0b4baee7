/*
 * Handles a location-auth sync response. It saves the data and then asks the activity to renew its
 * location.
 */
package com.melranor.walkon.v2.page.main

import android.content.Context
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class SyncLocationRequest(
    private val activity: MainActivity,
    context: Context
) : AuthRequest<WalkOnNet.Response.Parser.LocationAuthSyncData?>(
    context
) {
    override fun deliverResponse(syncData: WalkOnNet.Response.Parser.LocationAuthSyncData?) {
        super.deliverResponse(syncData)
        if (syncData != null) {
            WalkOnV2Util.saveLocationAuthData(syncData)
            // Renewal is requested only after the sync data has been saved. A null response
            // triggers neither step.
            activity.renewLocation()
        }
    }
}
