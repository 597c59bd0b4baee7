/*
 * Sends a like to the given URL. Whatever the response is, including null, it then re-fetches that
 * post by index with the update flag set, so the item at position gets refreshed.
 */
package com.melranor.walkon.v2.page.challenge

import android.content.Context
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class LikeRequest(
    url: WalkOnNet.Url,
    private val repository: ChallengeRepository,
    private val index: Long,
    private val position: Int,
    private val challengeId: String,
    context: Context
) :
    AuthRequest<Any>(context, url) {

    override fun deliverResponse(response: Any?) {
        super.deliverResponse(response)

        repository.getSinglePostData(index, position, challengeId, true)
    }

}
