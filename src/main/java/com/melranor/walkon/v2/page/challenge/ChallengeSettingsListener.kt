/*
 * Handles two settings actions on a challenge page: flipping the user's ranking visibility flag,
 * and opening sponsor history, which local challenges refuse with a toast.
 */
package com.melranor.walkon.v2.page.challenge

import android.content.Intent
import com.melranor.walkon.R
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.widget.WalkOnToast

class ChallengeSettingsListener(private val challenge: ChallengeInDetailData, private val activity: ChallengeActivity, private val intent: Intent, private val data: ChallengeInDetailData): ChallengeListener {
    override fun onRankingStatusChanged() {
        data.run {
            // Any value other than 1 becomes 1, so the flag always ends as 0 or 1 before the view
            // model is asked to update rank settings.
            USER_IS_PRIVATE = if (USER_IS_PRIVATE == 1) 0 else 1
            activity.viewModel.updateUserRankSettings()
        }
    }

    override fun onShowHistory() {
        if(challenge.CHALLENGE_TYPE == ChallengeManager.ChallengeType.LOCAL.typeCode) {
            WalkOnToast.show(activity, activity.getString(R.string.challenge_local_not_history))
        }else{
            // The extras go into the intent passed in, so each call overwrites the same two keys
            // before starting it.
            intent.putExtra("sponsor_challenge_id", data.CHALLENGE_SPONSORED)
            intent.putExtra("title",data.CHALLENGE_SPONSOR_NAME)
            activity.startActivity(intent)
        }
    }
}
