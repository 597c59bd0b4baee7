/*
 * Requests one page of posts from the given URL. On delivery it records whether more pages exist,
 * then passes the list and challengeId to the repository to merge into the board items. A null
 * response skips both steps, so hasNext keeps its earlier value.
 */
package com.melranor.walkon.v2.page.challenge

import android.content.Context
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class ChallengePostsRequest(
    url: WalkOnNet.Url,
    private val repository: ChallengeRepository,
    private val challengeId: String,
    context: Context
) :
    AuthRequest<WalkOnNet.Response.Parser.ChallengePostList>(
        context,
        url
    ) {

    override fun deliverResponse(response: WalkOnNet.Response.Parser.ChallengePostList?) {
        super.deliverResponse(response)

        response?.let {
            repository.hasNext = it.hasNext
            repository.setPostsIntoBoardItemsList(it, challengeId)
        }
    }

}
