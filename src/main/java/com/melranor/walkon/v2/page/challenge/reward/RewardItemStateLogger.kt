package com.melranor.walkon.v2.page.challenge.reward

import androidx.compose.runtime.State
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData

/**
 * Takes a State rather than a value, so the read happens at call time.
 */
fun logRewardItemState(rewardItemState: State<ChallengeRewardsData?>) {
    // The message is built but not written anywhere
    @Suppress("UNUSED_VARIABLE")
    val message = "rewardItemState.value changed: ${rewardItemState.value}"
}
