/*
 * An AuthRequest for a caller-given WalkOnNet.Url whose response, of any type, goes only to the
 * base deliverResponse with no further handling.
 */
package com.melranor.walkon.v2.page.challenge

import android.content.Context

import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class TrackAdsRequest(context: Context, url: WalkOnNet.Url) : AuthRequest<Any>(context, url) {

    override fun deliverResponse(response: Any?) {
        super.deliverResponse(response)

    }

}
