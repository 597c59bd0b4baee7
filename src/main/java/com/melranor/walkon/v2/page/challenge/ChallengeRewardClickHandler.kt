/*
 * Handles taps on a reward card. GET asks the view model to validate the reward for the current
 * challenge id. MENU shows the reward's info with its index and the challenge data. Other actions
 * are ignored.
 */
package com.melranor.walkon.v2.page.challenge

import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import kotlin.jvm.internal.Ref

internal class ChallengeRewardClickHandler(
    private val activity: ChallengeActivity,
    private val challengeId: Ref.ObjectRef<String?>
) : (SimpleClickAction, ChallengeRewardsData, Int) -> Unit {

    override fun invoke(action: SimpleClickAction, item: ChallengeRewardsData, index: Int) {
        when (action) {
            SimpleClickAction.GET -> activity.viewModel.validateReward(challengeId.element, item)
            SimpleClickAction.MENU -> {
                activity.showRewardInfo(item, index, activity.viewModel.challenge.value.data)
            }
            else -> Unit
        }
    }
}
