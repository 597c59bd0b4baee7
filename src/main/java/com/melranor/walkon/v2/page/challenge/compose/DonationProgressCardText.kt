/*
 * Renders the donation card's info line: the challenge's maximum step count, formatted by
 * WalkOnV2Util, with the Korean word for steps appended directly.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData

class DonationProgressCardText(
    private val challenge: ChallengeInDetailData,
    private val modifier: Modifier
) : @Composable () -> Unit {
    /**
     * Implementing a composable function type means invoke may only run inside composition.
     */
    @Composable
    override fun invoke() {
        LinearInfoTextSpannableDonation(
            WalkOnV2Util.formatNumberString(challenge.CHALLENGE_STEPS_MAX)
                    + "걸음",
            modifier
        )
    }
}
