/*
 * Handles the server's reply to a challenge reward-achieve request. Once the base class has
 * delivered a non-null parsed response, it releases the activity hold, records the result code
 * against the reward and challenge, forces a walk-data upload and posts the result event. It then
 * clears loading and refetches the challenge info and posts. A null response skips all of this.
 */
package com.melranor.walkon.v2.page.challenge

import android.content.Context

import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class AchieveRequest(private val repository: ChallengeRepository,
                     private val reward: ChallengeRewardsData,
                     private val challenge: Challenge,
                     context: Context?, url: WalkOnNet.Url?
) : AuthRequest<WalkOnNet.Response.Parser.ChallengeAchieveResponse>(context, url) {

    override fun deliverResponse(response: WalkOnNet.Response.Parser.ChallengeAchieveResponse?) {
        super.deliverResponse(response)

        response?.let {
            repository.setActivityOnHold(false)
            repository.updateChallengeResult(response.RESULTCODE, reward, challenge)
            repository.addFirebaseLogs("rewardRequest", "code:${it.RESULTCODE}")
            repository.application.forceUploadWalkData(challenge.challengeId, true, 3000)
            repository.postEvent(Event.NotifyResult(response.RESULTCODE, response.RESULTMESSAGE, reward))
            repository.updateIsLoadingStatus(false)
            repository.getChallengeInfo(challenge.challengeId)
            // Posts are refetched with the current showMine value, so the board keeps whichever
            // filter is selected.
            repository.getChallengePosts(repository.showMine.value, challenge.challengeId)
        }
    }
}
