/*
 * Builds a challenge's donation card from one ChallengeInDetailData and the user's StepProgress.
 * It first derives an attendance flag and a goal ratio, and the upper section's steps, percentage
 * and bar depend on them. The lower section lists the goal and the user's own step count. When a
 * maximum step value exists, it adds an info row whose click is passed up through onSimpleClick.
 * Nothing is stored between recompositions, so every value is recomputed from the arguments on
 * each pass.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.StepProgress
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberL01
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberL02
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberM01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

// Draws the donation progress card with its progress bar, step counts, goal and personal totals.
@Composable
fun DonationProgressCard(
    progress: StepProgress,
    challenge: ChallengeInDetailData,
    isActive: Boolean,
    onSimpleClick: (SimpleClickAction) -> Unit
) {
    // ATTEND_STATUS must equal 1 in every case, and either IS_ATTENDED == 1 or isActive supplies
    // the other half. For example, with isActive true and ATTEND_STATUS 0 the flag is false, so
    // the card shows 0 steps and "0%".
    val isAttended =
        (challenge.IS_ATTENDED == 1 || isActive) && challenge.ATTEND_STATUS == 1
    // Both operands are Doubles, and a zero CHALLENGE_GOAL yields 0.0.
    // For example, 2,500 summed steps against a 10,000 goal gives 0.25.
    val donationProgress =
        if (challenge.CHALLENGE_GOAL.toDouble() == 0.0) 0.0
        else challenge.DONATION_SUMSTEPS.toDouble() / challenge.CHALLENGE_GOAL.toDouble()
    // The ratio is scaled to a percentage before formatting, so 0.25 becomes 25.0 and then gets a
    // "%" suffix. Nothing here limits the ratio, so 12,000 steps against a 10,000 goal formats
    // 120.0.
    val donationProgressString =
        if (isAttended) "${WalkOnV2Util.formatNumberString(donationProgress * 100)}%" else "0%"

    // The outer 16dp vertical padding spaces this card from its neighbours, while the white
    // container keeps it plain against the page.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.outlinedCardColors(containerColor = Color.White),
        elevation = CardDefaults.outlinedCardElevation(defaultElevation = 2.dp),
    ) {
        // The top section takes its layout from the shared challengeCardModifier rather than from
        // local padding.
        Column(
            modifier = challengeCardModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.challenge_progress_main_donation),
                color = colorResource(id = R.color.gray_g_900),
                style = TextStyleTitle01()
            )
            // SpaceBetween pins the step total to the left edge and the percentage to the right
            // edge of the full-width row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Like the percentage, the total falls back to the literal 0 when the user is not
                // attended, so the two numbers always agree.
                Text(
                    text = WalkOnV2Util.formatNumberString(if (isAttended) challenge.DONATION_SUMSTEPS else 0L),
                    color = colorResource(id = R.color.gray_g_900),
                    style = TextStyleNumberL01()
                )
                // The colour depends on isActive alone. An attended but inactive challenge still
                // shows its real percentage, but in grey.
                Text(
                    text = donationProgressString,
                    color = colorResource(
                        id = if (isActive) R.color.clear_blue else R.color.warm_grey
                    ),
                    style = TextStyleNumberL02()
                )
            }
            // The bar is gated by both isActive and isAttended, so it stays empty whenever the
            // percentage text reads "0%". The remember keys rebuild the lambda when any
            // input changes.
            val progresses = remember(isActive, isAttended, donationProgress) {
                { if (isActive && isAttended) donationProgress.toFloat() else 0f }
            }
            // The progress is passed as a lambda, so the indicator calls it when drawing. The
            // 100dp corner clip on an 8dp-high bar rounds both ends into a pill.
            LinearProgressIndicator(
                progress = progresses,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .height(8.dp)
                    .clip(RoundedCornerShape(100.dp)),
                color = colorResource(id = R.color.clear_blue),
                trackColor = colorResource(id = R.color.background_bkg_04),
                strokeCap = StrokeCap.Round
            )
        }
        // Splits the attended-progress section from the goal and personal totals below.
        ChallengeProgressCardDivider(20.dp)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, end = 24.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.challenge_progress_donation_goal),
                color = colorResource(id = R.color.gray_g_900),
                style = TextStyleNumberM01()
            )
            // The goal is shown regardless of attendance or activity. fillMaxWidth together with
            // TextAlign.End pushes it to the right edge.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = WalkOnV2Util.formatNumberString(challenge.CHALLENGE_GOAL),
                color = colorResource(id = R.color.black),
                textAlign = TextAlign.End,
                style = TextStyleNumberL02()
            )
            ChallengeProgressCardDivider(16.dp)
            Text(
                text = stringResource(id = R.string.challenge_progress_donation_mine),
                color = colorResource(id = R.color.gray_g_900),
                style = TextStyleNumberM01()
            )
            // This count comes from progress.mainProgress, not from the challenge's summed
            // donation steps. It is not gated by isAttended, only greyed when inactive.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = WalkOnV2Util.formatNumberString(progress.mainProgress),
                color = colorResource(id = if (isActive) R.color.black else R.color.warm_grey),
                textAlign = TextAlign.End,
                style = TextStyleNumberL02()
            )
            // This modifier is built in this Column's scope, where weight is available, and is
            // then handed to the Text inside the info button's content.
            val modifier = Modifier
                .weight(1f)
                .padding(start = 4.dp, end = 8.dp)
            // A zero or negative CHALLENGE_STEPS_MAX hides the info row entirely.
            if (challenge.CHALLENGE_STEPS_MAX > 0) {
                // A click reports SimpleClickAction.INFO_TERTIARY to the caller through
                // onSimpleClick, and the caller decides what follows.
                LinearInfoButton(
                    6.dp,
                    onSimpleClick,
                    SimpleClickAction.INFO_TERTIARY
                ) {
                    Text(
                        modifier = modifier,
                        text = WalkOnV2Util.formatNumberString(challenge.CHALLENGE_STEPS_MAX),
                        style = TextStyleNumberM01()
                    )
                }
            }
        }
    }
}
