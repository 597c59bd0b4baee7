/*
 * Handles the reply to a challenge post delete request. Whatever the body holds, it posts a
 * localized deleted message with a board-refresh event and clears the loading flag. It refetches
 * challenge info only when the loaded challenge is a photo challenge. When no challenge data is
 * loaded, no refetch happens.
 */
package com.melranor.walkon.v2.page.challenge

import android.content.Context

import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class DeleteRequest(
    private val repository: ChallengeRepository,
    context: Context?, url: WalkOnNet.Url?
) : AuthRequest<Any?>(context, url) {

    override fun deliverResponse(response: Any?) {
        super.deliverResponse(response)

        val deleteComplete: String = repository.context.getString(R.string.challenge_post_deleted)
        repository.postEvent(Event.ShowToastAndRefreshBoard(deleteComplete))
        val data = repository.challenge.value.data
        if (data != null && data.CHALLENGE_TYPE ==
            ChallengeManager.ChallengeType.PHOTO.typeCode
        ) {
            repository.getChallengeInfo(
                repository.challenge.value.data?.CHALLENGE_ID
            )
        }
        repository.updateIsLoadingStatus(false)
    }
}
