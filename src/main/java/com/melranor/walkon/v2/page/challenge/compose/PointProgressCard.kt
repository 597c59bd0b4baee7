/*
 * Renders a Compose card from a StepProgress snapshot and the challenge's step limits, with a
 * header section for the main point total and a body section for daily steps, a range bar, daily
 * points and info buttons. The two sections sit inside one Material3 Card and are split by
 * ChallengeProgressCardDivider. Every user action leaves through the single onSimpleClick
 * callback, tagged with a SimpleClickAction, so the caller decides what a tap does. Apart from a
 * remembered interaction source and a remembered click lambda, nothing is kept between
 * recompositions, and every value is read fresh from the parameters. A CHALLENGE_STEPS_MAX of zero
 * or less hides the " / max" suffix and the bar, and a CHALLENGE_STEPS_MIN of zero or less hides
 * the secondary info button.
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
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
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
 * This card shows the main point total, daily steps against the challenge's step range, and daily
 * points. When isActive is false, values are greyed out and the progress bar is drawn empty.
 * Clicks are reported through onSimpleClick as HISTORY, INFO_PRIMARY or INFO_SECONDARY.
 */
@Composable
fun PointProgressCard(
    progress: StepProgress,
    challenge: ChallengeInDetailData,
    isActive: Boolean,
    showMore: Boolean = false,
    onSimpleClick: (SimpleClickAction) -> Unit
) {
    // The colors and elevation are the outlined-card variants, but border is null below, so only
    // the white container and the 2dp shadow set the card apart from the background.
    val shape = RoundedCornerShape(10.dp)
    val colors = CardDefaults.outlinedCardColors(
        containerColor = Color.White
    )
    val elevation = CardDefaults.outlinedCardElevation(defaultElevation = 2.dp)
    // This modifier goes to the Card itself, so the 16dp vertical padding sits outside the card
    // and spaces it from neighbouring content, while zero horizontal padding lets it span the
    // parent's full width.
    val modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 0.dp, vertical = 16.dp)

    Card(
        modifier = modifier,
        shape = shape,
        colors = colors,
        elevation = elevation,
        border = null
    ) {
        // This header column holds one Row with the point total on the left and the optional
        // scoreboard link on the right, pushed apart by SpaceBetween.
        Column(
            modifier = challengeCardModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) measures the link first and then gives this column all remaining
                // width, so a long point total shrinks into its own space instead of overlapping
                // the link.
                Column(
                    modifier = Modifier
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.icon_challenge_mileage),
                            contentDescription = null,
                            tint = Color.Unspecified
                        )
                        Text(
                            text = stringResource(R.string.challenge_progress_main_point),
                            color = colorResource(R.color.gray_g_900),
                            style = TextStyleTitle01()
                        )
                    }

                    // The main point total is formatted by WalkOnV2Util and keeps its dark colour
                    // even when isActive is false, unlike the daily figures further down.
                    Text(
                        text = WalkOnV2Util.formatNumberString(progress.mainProgress),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 12.dp, bottom = 4.dp),
                        color = colorResource(R.color.gray_g_900),
                        style = TextStyleNumberL01()
                    )
                }

                // showMore defaults to false, so the scoreboard link appears only when the caller
                // opts in.
                if (showMore) {
                    // The interaction source is remembered so it survives recomposition, and with
                    // indication set to null a tap shows no ripple. The click lambda is remembered
                    // with onSimpleClick as its key, so passing a new callback rebuilds it rather
                    // than calling a stale one.
                    val source = remember { MutableInteractionSource() }
                    Row(
                        modifier = Modifier
                            .clickable(
                                interactionSource = source,
                                indication = null,
                                onClick = remember(onSimpleClick) {
                                    { onSimpleClick(SimpleClickAction.HISTORY) }
                                }
                            ),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.program_score_show_score_board),
                            color = colorResource(R.color.gray_g_750),
                            style = TextStyleBody02(),
                        )

                        Image(
                            painter = painterResource(R.drawable.icon_link_right_arrow_14),
                            contentDescription = null
                        )
                    }
                }
            }
        }

        // Separates the header section from the body section below.
        ChallengeProgressCardDivider(20.dp)

        // The body has 24dp side padding, no top padding because the divider above supplies the
        // gap, and 4dp between each child.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 0.dp, end = 24.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.challenge_progress_daily_steps),
                    color = colorResource(R.color.gray_g_900),
                    style = TextStyleNumberM01()
                )

                // Builds the step figure as one AnnotatedString. Only the current-step span
                // carries its own colour (black when active, warm grey otherwise), and the " /
                // max" part takes the Text's warm_grey colour. For example, 3500 steps against a
                // max of 10000 gives formatted 3500 in black, then " / ", then formatted 10000 in
                // grey.
                val sub = run {
                    val builder = AnnotatedString.Builder()

                    builder.withStyle(
                        SpanStyle(
                            color = colorResource(
                                if (isActive) R.color.black else R.color.warm_grey
                            )
                        )
                    ) {
                        append(
                            WalkOnV2Util
                                .formatNumberString(progress.supplementaryProgress)
                        )
                    }

                    // With no positive maximum there is no upper bound to show, so only the
                    // current step count is displayed.
                    if (challenge.CHALLENGE_STEPS_MAX > 0) {
                        builder.append(" / ")
                        builder.append(
                            WalkOnV2Util.formatNumberString(challenge.CHALLENGE_STEPS_MAX)
                        )
                    }

                    builder.toAnnotatedString()
                }

                Text(
                    text = sub,
                    color = colorResource(R.color.warm_grey),
                    style = TextStyleNumberL02()
                )
            }

            // The bar uses the same positive-maximum condition as the suffix, so the bar and the "
            // / max" text appear or disappear together.
            if (challenge.CHALLENGE_STEPS_MAX > 0) {
                val progressColor = colorResource(
                    if (isActive) R.color.blue_bs_01_400 else R.color.background_bkg_04
                )

                // When inactive, progress is forced to 0f and the bar colour turns to the
                // background grey, so the bar draws empty whatever percentProgress holds. When
                // active, percentProgress is converted to Float and passed along with the min and
                // max limits.
                MultiColorProgressIndicator(
                    min = challenge.CHALLENGE_STEPS_MIN,
                    max = challenge.CHALLENGE_STEPS_MAX,
                    progress = if (isActive) progress.percentProgress.toFloat() else 0f,
                    progressColor = progressColor,
                    minColor = colorResource(R.color.clear_blue),
                    backgroundColor = colorResource(R.color.background_bkg_04),
                )
            }

            // Separates the step figures and bar from the daily points row.
            ChallengeProgressCardDivider(16.dp)

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.icon_challenge_mileage),
                        contentDescription = null,
                        tint = Color.Unspecified
                    )
                    Text(
                        text = stringResource(R.string.challenge_progress_daily_point),
                        color = colorResource(R.color.gray_g_900),
                        style = TextStyleNumberM01()
                    )
                }

                // Daily points follow the same colour rule as the current step count: black when
                // active and warm grey otherwise.
                Text(
                    text = WalkOnV2Util.formatNumberString(progress.pointProgress),
                    color = colorResource(
                        if (isActive) R.color.black else R.color.warm_grey
                    ),
                    style = TextStyleNumberL02()
                )
            }

            // A single modifier is shared by both info button labels, and it shadows the
            // card-level modifier declared at the top of the function.
            val modifier = Modifier
                .weight(1f)
                .padding(start = 4.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)

            // The primary info button is always shown, even when CHALLENGE_STEPS_MAX is zero. Its
            // label is the formatted maximum, and it receives INFO_PRIMARY together with the
            // caller's callback.
            LinearInfoButton(
                topPadding = 6.dp,
                textComposable = {
                    Text(
                        text = WalkOnV2Util.formatNumberString(challenge.CHALLENGE_STEPS_MAX),
                        modifier = modifier
                    )
                },
                onSimpleClick = onSimpleClick,
                clickAction = SimpleClickAction.INFO_PRIMARY,
            )

            // The secondary button appears only for a positive minimum. Its label is the formatted
            // CHALLENGE_STEPS_MIN, and it reports INFO_SECONDARY through the same callback.
            if (challenge.CHALLENGE_STEPS_MIN > 0) {
                LinearInfoButton(
                    topPadding = 6.dp,
                    textComposable = {
                        Text(
                            text = WalkOnV2Util.formatNumberString(challenge.CHALLENGE_STEPS_MIN),
                            modifier = modifier
                        )
                    },
                    onSimpleClick = onSimpleClick,
                    clickAction = SimpleClickAction.INFO_SECONDARY,
                )
            }
        }
    }
}
