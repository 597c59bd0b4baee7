/*
 * Handles an authenticated response carrying location-auth sync data. It runs the base delivery
 * and then saves the data through WalkOnV2Util.
 */
package com.melranor.walkon.v2.page.main

import android.content.Context
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class RenewLocationRequest(
    context: Context?,
    url: WalkOnNet.Url?,
) : AuthRequest<WalkOnNet.Response.Parser.LocationAuthSyncData?>(
    context, url
) {
    override fun deliverResponse(syncData: WalkOnNet.Response.Parser.LocationAuthSyncData?) {
        // The base handling runs first, even when syncData is null. The data is saved only after
        // that.
        super.deliverResponse(syncData)
        if (syncData != null) {
            WalkOnV2Util.saveLocationAuthData(syncData)
        }
    }
}
