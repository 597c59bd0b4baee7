/*
 * Renders the progress part of a challenge detail screen: a heading, an optional goal line, and
 * one progress card chosen by the challenge's type code. ChallengeProgress draws a card only while
 * the step progress state holds a value, and first works out whether the user is actively taking
 * part, passing that flag to whichever card it picks. Stamp and course cards also receive the
 * current route progress. On each layout the section writes its measured pixel height into a
 * caller-owned MutableIntState. ChallengeProgressCardDivider draws a full-width 1 dp grey rule
 * with caller-chosen vertical padding.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.RouteProgress
import com.melranor.walkon.v2.page.challenge.StepProgress
import com.melranor.walkon.v2.task.ChallengeManager.ChallengeType
import com.melranor.walkon.v2.task.ChallengeManager.StatusFilterType
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody01
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03

/**
 * Expansion state and the expand callback go only to the plain-step, photo-with-steps and audio
 * cards; onAdClick is accepted but not passed to any card here.
 */
@Composable
fun ChallengeProgress(
    challenge: ChallengeInDetailData,
    progressState: State<StepProgress?>,
    routeProgress: State<RouteProgress?>,
    onSimpleClick: (SimpleClickAction) -> Unit,
    onMapClicked: (Int) -> Unit,
    itemHeight: MutableIntState,
    onAdClick: (String) -> Unit,
    isExpanded: State<Boolean>,
    onCardExpanded: (Boolean) -> Unit,
    onClickPostChallengePhotoAuth: () -> Unit,
) {
    // The bottom gap is 16 dp only when the banner image is null or empty, and 0 dp otherwise.
    // Because padding comes before background, the white fill covers only the area inside the
    // padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 24.dp,
                top = 0.dp,
                end = 24.dp,
                bottom = if (challenge.CHALLENGE_BANNER_IMAGE.isNullOrEmpty()) 16.dp else 0.dp
            )
            .background(color = Color.White)
            .onGloballyPositioned { coordinates ->
                itemHeight.value = coordinates.size.height
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.challenge_info_progress_title),
            color = colorResource(R.color.black),
            style = TextStyleHeading03()
        )
        // Comparing with true skips the goal line both when it is null and when it is empty.
        if (challenge.CHALLENGE_INFO_GOAL?.isNotEmpty() == true) {
            Text(
                text = challenge.CHALLENGE_INFO_GOAL ?: "",
                modifier = Modifier.padding(top = 8.dp),
                color = colorResource(R.color.gray_g_750),
                style = TextStyleBody01()
            )
        }
        // While progress is null, only the heading and goal line are shown.
        progressState.value?.let {
            // All three checks must pass. For example, IS_ATTENDED of 1 with ATTEND_STATUS of 0
            // gives false even if the status counts as attending.
            val isMyChallenge = (challenge.IS_ATTENDED == 1) &&
                    StatusFilterType.isAttending(challenge.CHALLENGE_STATUS) &&
                    (challenge.ATTEND_STATUS == 1)

            // There is no else branch, so an unmatched type code draws no card.
            when (challenge.CHALLENGE_TYPE) {
                // For a plain step challenge, isComposite is false. The photo branch reuses this
                // card with true.
                ChallengeType.STEPS.typeCode -> CompositeStepProgressCard(
                    progress = it,
                    isComposite = false,
                    challenge = challenge,
                    isActive = isMyChallenge,
                    isExpanded = isExpanded,
                    onCardExpanded = onCardExpanded
                )

                ChallengeType.POINT.typeCode -> PointProgressCard(
                    progress = it,
                    challenge = challenge,
                    isActive = isMyChallenge,
                    onSimpleClick = onSimpleClick
                )

                ChallengeType.DONATION.typeCode -> DonationProgressCard(
                    progress = it,
                    challenge = challenge,
                    isActive = isMyChallenge,
                    onSimpleClick = onSimpleClick
                )

                ChallengeType.STAMP.typeCode -> StampProgressCard(
                    progress = it,
                    routeProgress = routeProgress.value,
                    challenge = challenge,
                    isActive = isMyChallenge,
                    onMapClicked = onMapClicked
                )

                // Both course type codes share the same card and receive the same arguments.
                ChallengeType.COURSE.typeCode, ChallengeType.COURSE_DAILY.typeCode -> CourseProgressCard(
                    progress = it,
                    routeProgress = routeProgress.value,
                    challenge = challenge,
                    isActive = isMyChallenge,
                    onMapClicked = onMapClicked
                )

                ChallengeType.AUDIO.typeCode -> AudioStepCard(
                    progress = it,
                    challenge = challenge,
                    isActive = isMyChallenge,
                    isExpanded = isExpanded,
                    onCardExpanded = onCardExpanded,
                )

                // The photo card always comes first. Below it goes either the step card, when the
                // photo certification also tracks steps, or a 16 dp spacer.
                ChallengeType.PHOTO.typeCode -> {
                    PhotoProgressCard(
                        challenge = challenge,
                        isActive = isMyChallenge,
                        onSimpleClick = onSimpleClick,
                        onClickPostChallengePhotoAuth = onClickPostChallengePhotoAuth
                    )
                    if (challenge.PHOTO_CERT.IS_WITH_STEP) {
                        CompositeStepProgressCard(
                            progress = it,
                            isComposite = true,
                            challenge = challenge,
                            isActive = isMyChallenge,
                            isExpanded = isExpanded,
                            onCardExpanded = onCardExpanded
                        )
                    } else {
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }

                ChallengeType.HUNT.typeCode -> HuntProgressCard(
                    progress = it,
                    challenge = challenge,
                    isActive = isMyChallenge,
                    onSimpleClick = onSimpleClick,
                    onMapClicked = onMapClicked
                )

                // showMore leaves out the status check used for isMyChallenge, so it can be true
                // while isActive is false.
                ChallengeType.LOCAL.typeCode -> LocalProgressCard(
                    progress = it,
                    challenge = challenge,
                    isActive = isMyChallenge,
                    showMore = challenge.IS_ATTENDED == 1 && challenge.ATTEND_STATUS == 1,
                    onSimpleClick = onSimpleClick
                )
            }
        }
    }
}

/**
 * Draws a 1 dp pale grey line across the full width. The caller sets the same padding above and
 * below it.
 */
@Composable
fun ChallengeProgressCardDivider(verticalPadding: Dp) {
    HorizontalDivider(
        thickness = 1.dp,
        color = colorResource(R.color.pale_grey),
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = verticalPadding)
    )
}
