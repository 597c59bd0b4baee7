package com.melranor.walkon.v2.page.challenge.reward

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.melranor.walkon.v2.page.challenge.compose.AudioBottomSheet
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData

/**
 * Top bar of the reward screen: the basic app bar whose back action closes the activity.
 */
internal class RewardTitleContent(
    private val title: String,
    private val activity: RewardDetailsActivity,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        RewardDetailsAppBar(title, activity)
    }
}

/**
 * Content body taking the outer padding. It draws the reward screen and, when this challenge's
 * audio is the current item, the audio sheet.
 */
internal class RewardBodyContent(
    private val activity: RewardDetailsActivity,
    private val scrollState: ScrollState,
    private val titleKey: String,
    private val dateTitle: String,
    private val pointTitle: String,
    private val isPreview: Boolean,
    private val viewImagePath: MutableState<String?>,
    private val loadImageViewer: MutableState<Boolean>,
    private val clickState: MutableState<Boolean>,
    private val buttonText: String?,
    private val viewImagePathList: MutableState<List<String>>,
    private val loadImageViewerList: MutableState<Boolean>,
    private val viewerPosition: MutableState<Int>,
    private val bottomPadding: MutableState<Dp>,
) : @Composable (PaddingValues) -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(contentPadding: PaddingValues) {
        // These are read from the activity on each run rather than captured, so recomposition sees
        // their current values.
        RewardDetailsScreen(
            contentPadding,
            scrollState,
            activity.reward,
            titleKey,
            dateTitle,
            pointTitle,
            isPreview,
            activity.couponExpired,
            RewardDetailsClickHandler(activity, clickState),
            // The viewer treats a null path as no image; the state object is shared as it is.
            viewImagePath as MutableState<String>,
            loadImageViewer,
            clickState,
            buttonText,
            activity.challengeType,
            viewImagePathList,
            loadImageViewerList,
            viewerPosition,
            activity.viewModel,
        )
        val audioViewModel = activity.audioViewModel
        // Missing data or a null id falls back to an empty id.
        val challengeId =
            ((audioViewModel.challenge.value as ApiState<*>).data as ChallengeInDetailData?)?.CHALLENGE_ID
                ?: ""
        val challengeAudioState = audioViewModel.getChallengeAudioState(challengeId)
        // Collected as state so that a change of the current item recomposes this body and
        // re-checks the sheet condition.
        val audioApiState = audioViewModel.audioApi.collectAsState()
        audioViewModel.audioProgress.collectAsState()
        val coroutineScope = rememberCoroutineScope()

        // The audio sheet is shown only while this challenge's audio is the current playlist item
        val challengeExtra = challengeAudioState?.value
        if (challengeExtra != null && challengeExtra.type == 1 &&
            audioApiState.value.currentItem?.challengeId == challengeId
        ) {
            // This leaves room for the sheet. Every other branch resets it to 0.dp, so no gap
            // remains after the sheet goes away.
            bottomPadding.value = 48.dp
            AudioBottomSheet(
                audioViewModel.audioApi,
                audioViewModel.audioProgress,
                audioViewModel.audioState,
                audioViewModel.progressSkipRange,
                audioViewModel.currentAudio,
                PausePlayAudioLauncher(coroutineScope, activity),
                MoveAudioDetailAction(activity),
                ExternalLinkOpener(activity),
                EmptyBooleanPairAction,
            )
        } else {
            bottomPadding.value = 0.dp
        }
    }
}
