/*
 * Refreshes the activity's selected reward each time the reward list emits, by looking the reward
 * up again through its REWARD_ID.
 */
package com.melranor.walkon.v2.page.challenge.reward

import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import kotlinx.coroutines.flow.FlowCollector

class RewardItemsCollector(
    private val activity: RewardDetailsActivity
) : FlowCollector<List<ChallengeRewardsData>> {
    override suspend fun emit(value: List<ChallengeRewardsData>) {
        // With no selected reward it returns early, and the emitted list itself is never read.
        val rewardId = activity.viewModel.rewardItem.value?.REWARD_ID ?: return
        val rewardItem = activity.viewModel.getRewardsById(rewardId)
        // A null lookup leaves the current item unchanged.
        rewardItem?.let {
            activity.viewModel.setRewardItem(it)
        }
    }

}
