/*
 * Turns each Event the activity's view model emits into UI on that activity: toasts, plain
 * dialogs, a settings dialog that leads to location registration, and reward confirmation and
 * result dialogs. Confirming a reward calls back into activity.viewModel.getReward, so the
 * activity and its viewModel must be ready before events arrive. Event kinds not matched here are
 * ignored.
 */
package com.melranor.walkon.v2.page.challenge.local

import com.melranor.walkon.R
import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.v2.page.challenge.Event
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import kotlinx.coroutines.flow.FlowCollector

/**
 * 이벤트 처리
 */
internal class ChallengeLocalMapEventCollector(
    private val activity: ChallengeLocalMapActivity,
) : FlowCollector<Event> {
    override suspend fun emit(event: Event) {
        when (event) {
            is Event.ShowToast -> {
                WalkOnToast.show(activity, event.text)
                // Only toasts flagged with update mark the activity as changed; other toasts leave
                // hasChanges as it was.
                if (event.update) activity.hasChanges = true
            }

            is Event.ShowSimpleDialog -> {
                activity.alertDialog(event.message, false, null)
            }

            is Event.RegisterLocation -> {
                val title = activity.getString(R.string.title_settings)
                activity.alertDialog(
                    event.message, true, title, 6,
                    object : WalkOnDialogListener {
                        override fun onCancel() {}
                        override fun onConfirm() { activity.registerLocation() }
                    }
                )
            }

            is Event.ConfirmReward -> {
                // data must be ChallengeRewardsData, and content must be a Challenge when the user
                // confirms, or the casts throw ClassCastException.
                val reward = event.data as ChallengeRewardsData
                activity.alertDialog(event.message, true, object : WalkOnDialogListener {
                    override fun onCancel() {}
                    override fun onConfirm() {
                        activity.viewModel.getReward(reward, event.content as Challenge)
                    }
                })
            }

            is Event.NotifyResult -> {
                val reward = event.data as ChallengeRewardsData
                activity.notifyRewardResult(event.code, event.message, reward)
            }

            else -> {}
        }
    }
}
