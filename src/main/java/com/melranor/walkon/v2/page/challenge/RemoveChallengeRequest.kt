/*
 * Runs after the server answers a cancel request. It builds a minimal Challenge entity holding
 * only the id and type from data, removes its records from the local database through
 * challengeHelper, and then clears the repository's preferences for that id. This cleanup runs
 * even when the response is null.
 */
package com.melranor.walkon.v2.page.challenge

import android.content.Context
import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class RemoveChallengeRequest(
    private val data: ChallengeInDetailData,
    private val repository: ChallengeRepository,
    context: Context
) :
    AuthRequest<WalkOnNet.Response.Parser.ChallengeResponse>(context) {
    override fun deliverResponse(response: WalkOnNet.Response.Parser.ChallengeResponse?) {
        super.deliverResponse(response)

        val challenge = Challenge().apply {
            challengeId = data.CHALLENGE_ID
            type = data.CHALLENGE_TYPE
        }
        // The reason string includes this class's simple name, so the removal can be traced to
        // this request.
        repository.challengeHelper.removeChallengeDataFromDB(challenge, "after canceling challenge @" + RemoveChallengeRequest::class.java.simpleName)
        repository.clearChallengePreferences(challenge.challengeId)
    }

}
