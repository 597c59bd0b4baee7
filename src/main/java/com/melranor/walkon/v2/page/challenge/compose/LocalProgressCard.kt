/*
 * Renders a step challenge's progress card: the main point total against an optional goal, daily
 * steps against an optional maximum with a progress bar, daily points, and one or two info
 * buttons. Figures come from StepProgress, and limits from ChallengeInDetailData. isActive only
 * changes number colors and whether the bar shows any progress. Every tap goes out through the
 * single onSimpleClick callback as a SimpleClickAction (HISTORY, INFO_PRIMARY or INFO_SECONDARY),
 * so the caller decides what each one does. The only state held here is the remembered interaction
 * source for the scoreboard link.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.StepProgress
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody02
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberL01
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberL02
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberM01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

/**
 * Stateless card composable. showMore defaults to false, which hides the scoreboard link. isActive
 * false greys the daily figures and shows the bar as empty. The card only forwards click actions,
 * so the same callback receives every action.
 */
@Composable
fun LocalProgressCard(
    progress: StepProgress,
    challenge: ChallengeInDetailData,
    isActive: Boolean,
    showMore: Boolean = false,
    onSimpleClick: (SimpleClickAction) -> Unit
) {
    // White card using outlined colors with 2dp elevation. The vertical 16dp padding sits outside
    // the card's shape, spacing it from neighbours rather than padding its content.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.outlinedCardColors(containerColor = Color.White),
        elevation = CardDefaults.outlinedCardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = challengeCardModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title column is weighted and the link is not, so the link keeps its natural
            // width at the right edge and the title takes whatever width is left.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // 상단 제목
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(2.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Color.Unspecified as tint keeps the drawable's own colors instead of
                        // tinting it. A null contentDescription leaves the icon out of
                        // accessibility output.
                        Icon(
                            painter = painterResource(id = R.drawable.icon_challenge_mileage),
                            tint = Color.Unspecified,
                            contentDescription = null
                        )
                        Text(
                            text = stringResource(id = R.string.challenge_progress_main_point),
                            color = colorResource(id = R.color.gray_g_900),
                            style = TextStyleTitle01()
                        )
                    }
                    // Builds one text with two spans: the main progress at 24sp in black, then the
                    // goal at 16sp in warm grey. For example, mainProgress 1200 and goal 5000 give
                    // formatted 1200, then " / ", then formatted 5000. A goal of 0 leaves just the
                    // formatted 1200.
                    Text(
                        text = buildAnnotatedString {
                            withStyle(SpanStyle(color = colorResource(id = R.color.black), fontSize = 24.sp)) {
                                append(WalkOnV2Util.formatNumberString(progress.mainProgress))
                            }
                            withStyle(SpanStyle(color = colorResource(id = R.color.warm_grey), fontSize = 16.sp)) {
                                // The grey span is always opened, but it appends nothing when
                                // CHALLENGE_GOAL is zero or negative, so no dangling separator
                                // appears.
                                if (challenge.CHALLENGE_GOAL > 0L) {
                                    append(" / ")
                                    append(WalkOnV2Util.formatNumberString(challenge.CHALLENGE_GOAL))
                                }
                            }
                        },
                        modifier = Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 4.dp),
                        color = colorResource(id = R.color.gray_g_900),
                        style = TextStyleNumberL01()
                    )
                }
                // The scoreboard link appears only when showMore is true. The clickable uses a
                // remembered interaction source with no indication, so tapping shows no ripple.
                // The tap sends HISTORY through onSimpleClick.
                if (showMore) {
                    Row(
                        modifier = Modifier
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = {
                                    onSimpleClick(SimpleClickAction.HISTORY)
                                }
                            ),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(id = R.string.program_score_show_score_board),
                            color = colorResource(id = R.color.gray_g_750),
                            style = TextStyleBody02()
                        )
                        Image(
                            painter = painterResource(id = R.drawable.icon_link_right_arrow_14),
                            contentDescription = null
                        )
                    }
                }
            }
        }

        // 하단 일일 걸음 수 & 일일 마일리지 정보
        ChallengeProgressCardDivider(20.dp)
        // Bottom section placed directly in the card after the divider. It has 24dp side padding
        // and 20dp bottom padding, and its children are spaced 4dp apart.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, end = 24.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // 하단 일일 걸음 수 제목
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.challenge_progress_daily_steps),
                    color = colorResource(id = R.color.gray_g_900),
                    style = TextStyleNumberM01()
                )
                // The current daily steps get their own span colored by isActive. The " / max"
                // part has no span, so it takes the Text's warm grey color. For example, 3000
                // steps with CHALLENGE_STEPS_MAX 10000 shows formatted 3000 / 10000. A max of 0
                // shows only the step count.
                Text(
                    text = buildAnnotatedString {
                        withStyle(SpanStyle(color = colorResource(id = if (isActive) R.color.black else R.color.warm_grey))) {
                            append(WalkOnV2Util.formatNumberString(progress.supplementaryProgress))
                        }
                        // Uses the same guard as the progress bar below, so the max figure and the
                        // bar appear or disappear together.
                        if (challenge.CHALLENGE_STEPS_MAX > 0) {
                            append(" / ")
                            append(WalkOnV2Util.formatNumberString(challenge.CHALLENGE_STEPS_MAX))
                        }
                    },
                    color = colorResource(id = R.color.warm_grey),
                    style = TextStyleNumberL02()
                )
            }

            // 하단 일일 걸음 수
            if (challenge.CHALLENGE_STEPS_MAX > 0) {
                // Drawn only when a positive step maximum exists. When inactive, progress is
                // forced to 0f and the progress color is set to the background color, so no filled
                // part is visible either way. min and minColor are passed through whatever the
                // active state.
                MultiColorProgressIndicator(
                    min = challenge.CHALLENGE_STEPS_MIN,
                    max = challenge.CHALLENGE_STEPS_MAX,
                    progress = if (isActive) progress.percentProgress.toFloat() else 0f,
                    progressColor = colorResource(
                        id = if (isActive) R.color.blue_bs_01_400 else R.color.background_bkg_04
                    ),
                    minColor = colorResource(id = R.color.clear_blue),
                    backgroundColor = colorResource(id = R.color.background_bkg_04)
                )
            }
            // Separates the daily-steps block from the daily-points row with 16dp spacing.
            ChallengeProgressCardDivider(16.dp)
            // 하단 일일 마일리지
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Same mileage icon as the card title, kept untinted.
                    Icon(
                        painter = painterResource(id = R.drawable.icon_challenge_mileage),
                        tint = Color.Unspecified,
                        contentDescription = null
                    )
                    Text(
                        text = stringResource(id = R.string.challenge_progress_daily_point),
                        color = colorResource(id = R.color.gray_g_900),
                        style = TextStyleNumberM01()
                    )
                }
                // Daily points have no denominator; only their color follows isActive.
                Text(
                    text = WalkOnV2Util.formatNumberString(progress.pointProgress),
                    color = colorResource(
                        id = if (isActive) R.color.black else R.color.warm_grey
                    ),
                    style = TextStyleNumberL02()
                )
            }

            // 하단 버튼
            val bottomInfoModifier = Modifier
                .weight(1f)
                .padding(start = 4.dp, end = 8.dp)

            // Always shown, and sends INFO_PRIMARY. textComposable calls the helper and then
            // invokes its result with (), so the helper returns a composable function that runs
            // inside this lambda. bottomInfoModifier is shared with the secondary button's text.
            LinearInfoButton(
                topPadding = 6.dp,
                onSimpleClick = onSimpleClick,
                clickAction = SimpleClickAction.INFO_PRIMARY,
                textComposable = { LocalProgressCardStepsPerPointText(challenge, bottomInfoModifier)() }
            )
            // The secondary info button appears only when the challenge sets a positive minimum
            // step count. When CHALLENGE_STEPS_MIN is 0, only the primary button is shown.
            if (challenge.CHALLENGE_STEPS_MIN > 0) {
                // Same layout as the primary button, but it sends INFO_SECONDARY and shows the
                // minimum-steps text.
                LinearInfoButton(
                    topPadding = 6.dp,
                    onSimpleClick = onSimpleClick,
                    clickAction = SimpleClickAction.INFO_SECONDARY,
                    textComposable = { LocalProgressCardMinStepsText(challenge, bottomInfoModifier)() }
                )
            }
        }
    }
}
