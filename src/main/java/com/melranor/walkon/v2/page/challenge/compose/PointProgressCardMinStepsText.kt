/*
 * Renders the point card's minimum-steps line by formatting CHALLENGE_STEPS_MIN with WalkOnV2Util
 * and inserting it into the challenge_progress_min_steps string resource.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData

class PointProgressCardMinStepsText(
    private val challenge: ChallengeInDetailData,
    private val modifier: Modifier
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Resource lookup needs the composition's context, hence the composable invoke; the
        // formatted count fills the resource's placeholder.
        LinearInfoText(
            stringResource(R.string.challenge_progress_min_steps,
                WalkOnV2Util.formatNumberString(challenge.CHALLENGE_STEPS_MIN)),
            modifier
        )
    }
}
