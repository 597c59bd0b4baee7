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

/**
 * Top bar of the reward screen: the basic app bar whose back action closes the activity. A
 * composable lambda, as the Scaffold slot calls it (a class implementing the function type would
 * have no invoke the Compose runtime can call).
 */
internal fun RewardTitleContent(
    title: String,
    activity: RewardDetailsActivity,
): @Composable () -> Unit = {
    RewardDetailsAppBar(title, activity)
}

/**
 * Content body taking the outer padding, a composable lambda as RewardTitleContent. It draws the
 * reward screen and, when this challenge's audio is the current item, the audio sheet.
 */
@OptIn(ExperimentalFoundationApi::class)
@Suppress("UNCHECKED_CAST")
internal fun RewardBodyContent(
    activity: RewardDetailsActivity,
    scrollState: ScrollState,
    titleKey: String,
    dateTitle: String,
    pointTitle: String,
    isPreview: Boolean,
    viewImagePath: MutableState<String?>,
    loadImageViewer: MutableState<Boolean>,
    clickState: MutableState<Boolean>,
    buttonText: String?,
    viewImagePathList: MutableState<List<String>>,
    loadImageViewerList: MutableState<Boolean>,
    viewerPosition: MutableState<Int>,
    bottomPadding: MutableState<Dp>,
): @Composable (PaddingValues) -> Unit = { contentPadding ->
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
        audioViewModel.challenge.value.data?.CHALLENGE_ID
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
