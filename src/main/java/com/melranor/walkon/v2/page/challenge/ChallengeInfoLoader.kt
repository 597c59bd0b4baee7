/*
 * Fetches one challenge's detail through the API service and feeds the result into the repository.
 * On success, the body goes to applyChallengeDetail on a detached IO coroutine, and the attend
 * status is saved through challengeHelper. On failure, the code posts an error dialog, writes a
 * log line and clears the loading flag. Because the coroutine is launched and not awaited, this
 * function can return before applyChallengeDetail has finished.
 */
package com.melranor.walkon.v2.page.challenge

import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.ErrorScreenStatusCode
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.api.WalkOnApiService
import com.melranor.walkon.v2.utils.api.response.ChallengeDetailResponseData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun loadChallengeInfo(
    service: WalkOnApiService,
    challengeId: String,
    repository: ChallengeRepository,
    firstLoaded: Boolean
) {
    service.getChallengeInfo(challengeId).let {
        if (it.isSuccessful) {
            // The !! throws if a successful response carries no body.
            val data: ChallengeDetailResponseData = it.body()!!
            // This new scope is not tied to the caller, so cancelling the caller does not cancel
            // it. It may also still be running while the attend update below executes.
            CoroutineScope(Dispatchers.IO).launch {
                applyChallengeDetail(repository, data, challengeId, firstLoaded)
            }
            repository.challengeHelper.challengeAttendUpdate(
                challengeId,
                data.CHALLENGE.ATTEND_STATUS,
                data.CHALLENGE.CHALLENGE_ATTEND_TIME
            )
            // Only an ATTEND_STATUS of exactly 2 shows the wait-to-attend toast.
            if (data.CHALLENGE.ATTEND_STATUS == 2) {
                repository.postEvent(Event.InfoShowToast(repository.context.getString(R.string.challenge_wait_attend_toast_message), true))
            }
        } else {
            // Any unsuccessful HTTP code lands here. The same code goes to both the error dialog
            // and the log message.
            val statusCode = it.code()
            val walkOnUid = WalkOnAccountUtils.getWalkOnUid(repository.application.applicationContext)
            repository.postEvent(
                Event.ShowErrorDialog(ErrorScreenStatusCode.CHALLENGE_INFO.screenCode, statusCode, repository.context.getString(
                R.string.error_default_text), null, true)
            )
            repository.addFirebaseLogs("GET_CHALLENGE_INFO_NETWORK_ERROR", "statusCode:$statusCode challengeId:$challengeId,uid:$walkOnUid")
            // On this path, this function clears the loading flag only when the request fails.
            repository.updateIsLoadingStatus(false)
        }
    }
}
