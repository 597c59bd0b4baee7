/*
 * Dialog listener that claims a reward on confirm and does nothing on cancel.
 */
package com.melranor.walkon.v2.page.challenge

import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener

class ConfirmRewardListener(private val activity: ChallengeActivity, private val data:ChallengeRewardsData, private val event: Event): WalkOnDialogListener {
    override fun onCancel() {
    }

    override fun onConfirm() {
        // The event must be a ConfirmReward whose content is a Challenge, or these casts throw
        // ClassCastException.
        activity.viewModel.getReward(data, (event as Event.ConfirmReward).content as Challenge)
    }
}
