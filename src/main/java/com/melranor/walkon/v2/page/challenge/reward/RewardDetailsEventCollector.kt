/*
 * Turns each view-model Event into UI on the reward details activity: a toast, a plain alert, a
 * confirmation dialog for claiming a reward, a settings dialog for registering a location, or a
 * reward-result notification. Dialog buttons are handled by ConfirmRewardDialogListener and
 * RegisterLocationDialogListener, which call back into the activity or its view model.
 */
package com.melranor.walkon.v2.page.challenge.reward

import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.Event
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import kotlinx.coroutines.flow.FlowCollector

class RewardDetailsEventCollector(
    private val activity: RewardDetailsActivity
) : FlowCollector<Event> {

    override suspend fun emit(value: Event) {
        when (value) {
            is Event.ShowToast -> {
                WalkOnToast.show(activity, value.text)
                // Only a toast flagged update sets hasChanges; a false flag leaves the existing
                // value as it was.
                if (value.update) {
                    activity.hasChanges = true
                }
            }

            is Event.ShowSimpleDialog -> {
                activity.alertDialog(value.message, false, null)
            }

            is Event.ConfirmReward -> {
                activity.alertDialog(
                    value.message, true, ConfirmRewardDialogListener(
                        activity, value.data as ChallengeRewardsData, value
                    )
                )
            }

            is Event.RegisterLocation -> {
                activity.alertDialog(
                    value.message, true, false,
                    activity.getString(R.string.title_settings),
                    6,
                    RegisterLocationDialogListener(activity, value)
                )
            }

            is Event.NotifyResult -> {
                activity.notifyRewardResult(
                    value.code, value.message,
                    value.data as WalkOnNet.Response.Parser.ChallengeRewards
                )
            }
            else -> {}
        }
    }
}
