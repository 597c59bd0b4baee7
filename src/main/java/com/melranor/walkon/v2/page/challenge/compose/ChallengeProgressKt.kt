/*
 * Draws a white card that shows a step challenge's progress: a main step count with a percentage
 * and a linear bar, then a daily step line. In composite mode, a tappable header row comes first
 * and shows the overall percentage and an arrow. The rest of the card then collapses behind that
 * header. The card does not hold its own expanded flag: it reads `isExpanded` and reports taps
 * through `onCardExpanded`, so the caller must update that state for the card to open or close.
 * Without composite mode there is no header, and the body is always shown.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.StepProgress
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberL01
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberL02
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberL03
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberM01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

/**
 * `isExpanded` is read as State so that the click lambda and the body see its current value.
 * `isActive` switches the percentage text and the progress bar between live values and a grey,
 * inactive look.
 */
@Composable
fun CompositeStepProgressCard(
    progress: StepProgress,
    isComposite: Boolean,
    challenge: ChallengeInDetailData,
    isActive: Boolean,
    isExpanded: State<Boolean>,
    onCardExpanded: (Boolean) -> Unit,
) {
    // Outlined card colours and elevation, with a white container and 16dp of space above and
    // below.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(0.dp, 16.dp, 0.dp, 16.dp),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.outlinedCardColors(
            containerColor = Color.White,
        ),
        elevation = CardDefaults.outlinedCardElevation(
            defaultElevation = 2.dp,
        ),
    ) {
        // The 56dp header row exists only in composite mode. A non-composite card begins directly
        // with the main steps body.
        if (isComposite) {
            // The click has no indication, so no ripple is drawn. The lambda is remembered per
            // `onCardExpanded` and `isExpanded` and reads `isExpanded.value` at click time. A tap
            // while expanded therefore calls `onCardExpanded(false)`, and a tap while collapsed
            // calls it with true.
            val compositeStepCardRowModifier =
                Modifier
                    .fillMaxWidth()
                    .addHorizontalPadding24()
                    .height(56.dp)
                    .clickable(
                        remember { MutableInteractionSource() },
                        null,
                        onClick = remember(onCardExpanded, isExpanded) {
                            { onCardExpanded.invoke(!isExpanded.value) }
                        },
                    )
            Row(
                modifier = compositeStepCardRowModifier,
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.icon_illu_walk_28),
                        contentDescription = null
                    )
                    Text(
                        text = stringResource(R.string.challenge_progress_composite_step),
                        modifier = Modifier.padding(8.dp, 0.dp, 8.dp, 0.dp),
                        color = colorResource(R.color.brownish_grey),
                        style = TextStyleNumberL03()
                    )
                }
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // An empty `progressText` shows as "0%" here. The body's percentage text below
                    // shows `progressText` as it is, with no fallback.
                    Text(
                        text = progress.progressText.ifEmpty { "0%" },
                        color = colorResource(if (isActive) R.color.clear_blue else R.color.warm_grey),
                        style = TextStyleNumberL02()
                    )
                    // The arrow points up while expanded and down while collapsed, following the
                    // same state value as the body visibility check.
                    Image(
                        painter = painterResource(
                            id = if (isExpanded.value) R.drawable.icn_arrow_up_gray else R.drawable.icn_arrow_down_gray
                        ),
                        contentDescription = "expansionArrow",
                    )
                }
            }
        }
        // The body is always shown when not composite; in composite mode it is shown only while
        // `isExpanded` is true.
        if (!isComposite || isExpanded.value) {
            if (isComposite) {
                // The divider and the 20dp spacer separate the header from the body, so they
                // appear only when a header was drawn.
                ChallengeProgressCardDivider(0.dp)
                Spacer(modifier = Modifier.height(20.dp))
            }
            // Composite mode indents the body by 20dp on each side; otherwise the body takes
            // `challengeCardModifier`.
            Column(
                modifier = if (isComposite) Modifier.padding(
                    20.dp,
                    0.dp,
                    20.dp,
                    0.dp
                ) else challengeCardModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.challenge_progress_main_steps),
                    color = colorResource(R.color.gray_g_900),
                    style = TextStyleTitle01(),
                )
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The large number is `mainProgress` passed through
                    // `WalkOnV2Util.formatNumberString`, with the percentage text on the opposite
                    // end of the row.
                    Text(
                        text = WalkOnV2Util.formatNumberString(progress.mainProgress),
                        color = colorResource(R.color.gray_g_900),
                        style = TextStyleNumberL01()
                    )
                    Text(
                        text = progress.progressText,
                        color = colorResource(if (isActive) R.color.clear_blue else R.color.warm_grey),
                        style = TextStyleNumberL02()
                    )
                }

                // While active, the bar fraction is `mainProgress` divided by 100, so 45 fills
                // 0.45 of the track. While inactive, the lambda returns 1f and the bar is always
                // drawn full.
                LinearProgressIndicator(
                    progress = {
                        if (isActive) progress.mainProgress.toFloat() / 100 else 1f
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                        .height(8.dp)
                        .clip(RoundedCornerShape(100.dp)),
                    color = colorResource(R.color.clear_blue),
                    trackColor = colorResource(R.color.background_bkg_04),
                    strokeCap = StrokeCap.Round
                )
            }
            // A divider separates the main steps block from the daily steps block in both modes.
            ChallengeProgressCardDivider(20.dp)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp, 0.dp, 24.dp, 20.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.challenge_progress_daily_steps),
                    color = colorResource(R.color.gray_g_900),
                    style = TextStyleNumberM01()
                )
                // Only the current daily count gets its own span colour: black when active, warm
                // grey when not. Any " / max" text added after it takes the Text's warm grey
                // colour.
                val supplementaryProgressText = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = if (isActive) colorResource(R.color.black) else colorResource(
                                R.color.warm_grey
                            )
                        ),
                    ) {
                        append(
                            WalkOnV2Util.formatNumberString(progress.supplementaryProgress)
                        )
                    }
                    // The maximum is appended only when `CHALLENGE_STEPS_MAX` is above zero. For
                    // example, with `supplementaryProgress` 3200 and a maximum of 10000, the line
                    // reads the formatted 3200, then " / ", then the formatted 10000. With a
                    // maximum of zero or below, only the count is shown.
                    if (challenge.CHALLENGE_STEPS_MAX > 0) {
                        append(" / ")
                        append(WalkOnV2Util.formatNumberString(challenge.CHALLENGE_STEPS_MAX))
                    }
                }
                // The daily count line fills the width and is aligned to the end, so it sits under
                // the right side of the "daily steps" title.
                Text(
                    text = supplementaryProgressText,
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(R.color.warm_grey),
                    style = TextStyleNumberL02(),
                    textAlign = TextAlign.End
                )
            }
        }
    }
}
