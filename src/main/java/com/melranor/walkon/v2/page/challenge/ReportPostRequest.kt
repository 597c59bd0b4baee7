/*
 * Reports a post. On delivery it clears the loading flag, refreshes the reported post at position
 * with the update flag when the current challenge has an id, and always shows a confirmation
 * dialog.
 */
package com.melranor.walkon.v2.page.challenge

import android.content.Context
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class ReportPostRequest(
    private val repository: ChallengeRepository,
    private val post: WalkOnNet.Response.Parser.ChallengePost?,
    private val position: Int,
    context: Context,
    url: WalkOnNet.Url) : AuthRequest<Any>(context, url) {

    override fun deliverResponse(response: Any?) {
        super.deliverResponse(response)
        repository.updateIsLoadingStatus(false)
        // A missing challenge, data or id becomes an empty string. That skips the refresh, but the
        // dialog is still shown.
        val challengeId = repository.challenge?.value?.data?.CHALLENGE_ID ?: ""
        if (challengeId.isNotEmpty())
            // The !! throws if the request was built with a null post and a challenge id is
            // present.
            repository.getSinglePostData(post!!.idx, position, challengeId, true)
        repository.postEvent(Event.ShowSimpleDialog(0, repository.context.getString(R.string.challenge_post_reported)))
    }

}
