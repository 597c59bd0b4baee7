/*
 * Starts a reward exchange for a challenge inside a child coroutine. It puts the activity on hold,
 * shows loading, builds an AchieveRequest for the achieve URL and adds it to the shared Volley
 * queue, and AchieveRequest handles the success reply. The error listener attached here undoes the
 * hold and loading state, logs, forces a walk-data upload, reports the error and refetches
 * challenge info. coroutineScope returns once the launched block ends, which is right after
 * enqueueing, not after the reply.
 */
package com.melranor.walkon.v2.page.challenge

import android.content.Context

import com.android.volley.VolleyError
import com.melranor.walkon.R
import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.v2.constants.ErrorScreenStatusCode
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.WalkOnVolleyError

import java.net.HttpURLConnection

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun exchangeRewardScope(
repository: ChallengeRepository,
challenge: Challenge,
reward: ChallengeRewardsData
) = coroutineScope {
    launch {
        repository.setActivityOnHold(true)
        repository.updateIsLoadingStatus(true)

        val context: Context = repository.context
        val request = AchieveRequest(repository, reward, challenge, context,
            WalkOnNet.Url.CHALLENGE_ATTEND_ACHIEVE)
        request.setExtraErrorListener { error: VolleyError? ->
            repository.setActivityOnHold(false)
            repository.addFirebaseLogs("rewardRequest", "code:error")
            repository.application.forceUploadWalkData(challenge.challengeId, true, 3000)
            repository.updateIsLoadingStatus(false)
            // Errors of this type carry a result code, which is shown through the result event
            // with code -1, and the generic dialog path below is skipped.
            if (error is WalkOnVolleyError) {
                val statusErrorStr: String = repository.context.getString(R.string.challenge_alert_coupon_error_code,
                    error.resultCode)
                repository.postEvent(Event.NotifyResult(-1, statusErrorStr, reward))
                repository.getChallengeInfo(challenge.challengeId)
                return@setExtraErrorListener
            }

            // When there is no network response, such as a timeout, the status falls back to 400.
            val statusCode: Int = error?.networkResponse?.statusCode ?: HttpURLConnection.HTTP_BAD_REQUEST
            val handle: ErrorScreenStatusCode
            val errorStr: String
            // REWARD_GIVE_TYPE 0 selects the REWARD_GET screen code and any other value selects
            // REWARD_DRAW, with the same default text.
            if (reward.REWARD_GIVE_TYPE == 0) {
                handle = ErrorScreenStatusCode.REWARD_GET
                errorStr = repository.context.getString(R.string.error_default_text)
                repository.postEvent(Event.ShowErrorDialog(handle.screenCode, statusCode, errorStr))
            } else {
                handle = ErrorScreenStatusCode.REWARD_DRAW
                errorStr = repository.context.getString(R.string.error_default_text)
                repository.postEvent(Event.ShowErrorDialog(handle.screenCode, statusCode, errorStr))
            }
            val uid = WalkOnAccountUtils.getWalkOnUid(repository.application.applicationContext)
            val extra = "statusCode:" + statusCode + " rewardId:" + reward.REWARD_ID + " uid:" + uid
            repository.addFirebaseLogs("REWARD_EXCHANGE_NETWORK_ERROR", extra)
            repository.getChallengeInfo(challenge.challengeId)
        }

        // Body args must be set before the request is queued.
        request.setBodyArgs(challenge.challengeId, reward.REWARD_ID)
        NetworkManager.getInstance(repository.context).queue.add(request)
    }
}
