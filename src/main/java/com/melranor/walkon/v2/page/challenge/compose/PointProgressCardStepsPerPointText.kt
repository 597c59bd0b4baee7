/*
 * Renders the point card's steps-per-point line by passing CHALLENGE_STEPS_PER_POINT into the
 * challenge_progress_steps_per_point string resource.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData

class PointProgressCardStepsPerPointText(
    private val challenge: ChallengeInDetailData,
    private val modifier: Modifier
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The value is not run through WalkOnV2Util, so it appears exactly as the raw format
        // argument.
        LinearInfoText(
            stringResource(R.string.challenge_progress_steps_per_point, challenge.CHALLENGE_STEPS_PER_POINT),
            modifier
        )
    }
}
