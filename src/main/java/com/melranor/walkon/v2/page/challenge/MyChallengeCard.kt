/*
 * Renders one challenge card and keeps its progress data in step with the view model while the
 * card is focused. When focus arrives, the card picks a progress flow: it reuses the view model's
 * progress flow if that flow already belongs to this challenge, otherwise it fetches a new one.
 * Successful results are written back through updateChallengeProgress. The view model's
 * challengeProgressContent then drives the reward tag and progress bar, and it also overwrites the
 * challenge's applicant count in place. A remembered isShowMessage flag links the focus inputs to
 * the image size and the message list.
 */
package com.melranor.walkon.v2.page.challenge

import android.annotation.SuppressLint
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.search.ChallengeRewardTag
import com.melranor.walkon.v2.page.challenge.search.ChallengeStatusTag
import com.melranor.walkon.v2.page.challenge.search.ChallengeTypeTag
import com.melranor.walkon.v2.utils.api.response.BaseChallengeData
import com.melranor.walkon.v2.utils.api.response.MyChallengeData
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03

import java.time.LocalDateTime
import java.time.ZoneOffset

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.launch

// Draws one challenge as a tappable outlined card with its image, tags, title,
// period, applicant count and progress.
@SuppressLint("CoroutineCreationDuringComposition")
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun MyChallengeCard(
    viewModel: ChallengeHomeViewModel,
    isFocused: Boolean,
    isFocusedOffset: State<Boolean>,
    challenge: MyChallengeData,
    onItemClick: (BaseChallengeData) -> Unit,
) {
    OutlinedCard(
        onClick = { onItemClick(challenge.getBaseChallenge()) },
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // Every pointer change of a horizontal drag that starts on the card is consumed.
                // This lets a parent that checks consumption skip drags begun here, while taps
                // still reach onClick.
                detectHorizontalDragGestures { change, _ ->
                    change.consume()
                }
            },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.outlinedCardColors(
            containerColor = Color.White
        ),
        border = BorderStroke(
            width = 1.dp, color = colorResource(id = R.color.pale_grey)
        )
    ) {
        // The flag is remembered per card and survives recomposition. It decides both the image
        // size and whether ChallengeMessages is composed.
        val isShowMessage = remember { mutableStateOf(false) }

        // The key is the offset flag, but the value copied is isFocused. So isShowMessage is
        // refreshed only on first composition and whenever isFocusedOffset changes, not when
        // isFocused changes alone.
        LaunchedEffect(key1 = isFocusedOffset.value) {
            isShowMessage.value = isFocused
        }

        // Nothing starts unless the card has just become focused, the user has an attend record
        // with a non-null USER_IDX, and progressFlow already holds a value.
        LaunchedEffect(key1 = isFocused) {
            if (isFocused) {
                if (challenge.attend?.USER_IDX != null) {
                    if (viewModel.progressFlow.value != null) {
                        // True while the start time (epoch seconds) is still ahead.
                        val condition =
                            LocalDateTime.ofEpochSecond(challenge.CHALLENGE_ATTEND_STIME, 0, ZoneOffset.UTC)
                                .isAfter(LocalDateTime.now(ZoneOffset.UTC))
                        // If progressFlow already belongs to this challenge, it is reused without
                        // a new fetch. Otherwise the flow is null when the start time is ahead or
                        // the status is closed, and a fresh fetch happens only in the remaining
                        // case. Example: a different challenge whose start is one day ahead makes
                        // condition true, so the flow is null and the launched block does nothing.
                        val flow = when (challenge.CHALLENGE_IDX) {
                            viewModel.progressFlow.value!!.challengeIdx -> viewModel.progressFlow
                            else -> {
                                if (condition) null else {
                                    if (challenge.status.isClosed()) null else {
                                        viewModel.fetchChallengeProgress(
                                            challenge.CHALLENGE_IDX,
                                            challenge.challengeType()
                                        )
                                    }
                                }
                            }
                        }

                        // Collection runs in this effect's scope, so it is cancelled when this
                        // effect restarts or the card leaves composition.
                        launch {
                            // Only Success changes anything; New, Loading, Error and Empty results
                            // are ignored here.
                            flow?.onEach {
                                when (it) {
                                    is UIFlowResult.New -> {}
                                    is UIFlowResult.Loading -> {}
                                    is UIFlowResult.Success ->
                                        viewModel.updateChallengeProgress(it.data)

                                    is UIFlowResult.Error -> {}

                                    is UIFlowResult.Empty -> {}
                                }
                            }?.onEmpty {
                                // onEmpty fires only if the flow completes without emitting
                                // anything. In that case the progress for this challenge index and
                                // type is recorded as null.
                                viewModel.updateChallengeProgress(
                                    challenge.CHALLENGE_IDX, challenge.challengeType(), null
                                )
                            }?.launchIn(this)
                        }
                    }
                }
            }
        }

        // Restarts whenever refreshData changes and runs a collector in this effect's scope,
        // which ends with the effect.
        LaunchedEffect(key1 = viewModel.refreshData) {
            launch {
                // This is a plain write to CHALLENGE_ATTEND_COUNT on the data object.
                // ChallengeInfoApplicant reads the new value only when the Column recomposes, for
                // example when the progress state below changes.
                viewModel.challengeProgressContent.onEach {
                    // Null values and progress for other challenge indexes are skipped. The field
                    // is assigned only when the count actually differs.
                    if (it?.challengeIdx == challenge.CHALLENGE_IDX) {
                        if (it.applyRecordCount != challenge.CHALLENGE_ATTEND_COUNT) challenge.CHALLENGE_ATTEND_COUNT =
                            it.applyRecordCount
                    }
                }.launchIn(this)
            }
        }

        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This one State is shared by the reward tag and ChallengeProgress. A null value means
            // no progress has been loaded yet.
            val progress = viewModel.challengeProgressContent.collectAsState()
            // The image shrinks from 243dp to 105dp while messages are shown, leaving room for
            // them, and grows back when they are hidden.
            val offset by animateDpAsState(
                targetValue = (if (isShowMessage.value) 105 else 243).dp,
                label = ""
            )

            // size() gives a square box of the animated side length, and Crop fills it without
            // letterboxing.
            GlideImage(
                model = WalkOnNet.fileUrl(challenge.CHALLENGE_IMGPATH_MAIN),
                contentDescription = challenge.CHALLENGE_TITLE,
                modifier = Modifier
                    .size(offset)
                    .align(Alignment.CenterHorizontally)
                    .clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.Crop,
            )

            Row(
                modifier = Modifier
                    .padding(
                        top = 20.dp,
                    )
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                ChallengeStatusTag(status = challenge.CHALLENGE_STATUS)
                ChallengeTypeTag(type = challenge.CHALLENGE_TYPE)
                // The reward tag appears only when a progress value exists and its rewardAvailable
                // is true.
                progress.value?.let { if (it.rewardAvailable) ChallengeRewardTag() }
            }

            // The title is kept to one line and cut with an ellipsis when it is too long.
            Text(
                modifier = Modifier
                    .padding(horizontal = 0.dp, vertical = 10.dp),
                text = challenge.CHALLENGE_TITLE,
                style = TextStyleHeading03(),
                color = colorResource(id = R.color.gray_g_900),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The period text is built from the start and end epoch times together with the
                // challenge's status and type.
                ChallengeInfoPeriod(
                    startTime = challenge.CHALLENGE_ATTEND_STIME,
                    endTime = challenge.CHALLENGE_ATTEND_ETIME,
                    status = challenge.CHALLENGE_STATUS,
                    challengeType = challenge.CHALLENGE_TYPE,
                )
                InfoDivider()
                // This count can come from the collector above, which overwrites the field when
                // the view model reports a different applicant count.
                ChallengeInfoApplicant(challenge.CHALLENGE_ATTEND_COUNT, true)
            }

            // The State object itself is passed down, so ChallengeProgress reads the current value
            // when it composes.
            ChallengeProgress(progress)
            // Messages are composed only while isShowMessage is true, matching the shrunken image
            // above.
            if (isShowMessage.value) ChallengeMessages(viewModel = viewModel, challenge = challenge)
        }
    }
}
