/*
 * Dialog listener that claims a reward through the view model when the user confirms, and does
 * nothing on cancel.
 */
package com.melranor.walkon.v2.page.challenge.reward

import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.v2.page.challenge.Event
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener

class ConfirmRewardDialogListener(
    private val activity: RewardDetailsActivity,
    private val data: ChallengeRewardsData,
    private val event: Event?
) : WalkOnDialogListener {
    override fun onConfirm() {
        // The event must be an Event.ConfirmReward whose content is a Challenge; any other value
        // makes a cast throw.
        activity.viewModel.getReward(data, (event as Event.ConfirmReward).content as Challenge)
    }

    override fun onCancel() {}
}
