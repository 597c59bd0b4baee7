/*
 * Loads a single post by index. When update is true, the returned post replaces the item at
 * position in the repository. Otherwise it posts an event that opens that post's replies, carrying
 * index and challengeId.
 */
package com.melranor.walkon.v2.page.challenge

import android.content.Context
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class SinglePostRequest(
    private val repository: ChallengeRepository,
    private val update: Boolean,
    private val position: Int,
    private val index: Long,
    private val challengeId: String,
    context: Context
) :
    AuthRequest<WalkOnNet.Response.Parser.ChallengeSinglePostList>(
        context
    ) {

    override fun deliverResponse(response: WalkOnNet.Response.Parser.ChallengeSinglePostList?) {
        super.deliverResponse(response)

        response?.let {
            // The loading flag is cleared only when a response arrives. A null response leaves it
            // as it was.
            repository.updateIsLoadingStatus(false)
            // Only the first element is used. An empty list does nothing beyond clearing the
            // loading flag.
            if (it.post.isNotEmpty()) {
                if (update) {
                    repository.updateIndividualPost(it.post[0], position)
                } else {
                    repository.postEvent(Event.ShowSinglePostReplies(index, challengeId, it.post[0]))
                }
            }
        }
    }

}
