/*
 * Renders a challenge's audio list screen: a scaffold with an app bar, a lazy list of the
 * challenge's audio entries, an audio bottom sheet while a matching item is playing, and a loading
 * indicator. The data comes from the activity's view model flows, collected as Compose state, and
 * from a stored audio info state that the repository looks up by challenge id. The bottom sheet
 * branch also writes bottomPadding, which the list reads, so showing the sheet reserves space
 * under the list and hiding it frees that space again.
 */
package com.melranor.walkon.v2.page.challenge.audio

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.melranor.walkon.v2.page.challenge.ChallengeRepository
import com.melranor.walkon.v2.page.challenge.compose.AudioBottomSheet
import com.melranor.walkon.v2.utils.view.compose.LoadProgressIndicator

import java.text.SimpleDateFormat
import java.util.Locale

@Composable
fun AudioContentsScreen(
    activity: AudioContentsListActivity,
    repository: ChallengeRepository
) {
    // Space kept free at the bottom while the audio bottom sheet is shown
    val bottomPadding = remember { mutableStateOf(0.dp) }
    // bottomPadding is state read by the list, so a write during composition re-lays it out.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // The content lambda collects every flow itself, so a change in any of them recomposes
        // this whole block, including the bottom sheet decision and the padding write.
        Scaffold(
            topBar = { AudioListAppBar(activity)() },
            content = { padding ->
                val challengeState =
                    activity.viewModel.challenge.collectAsState()
                // loads the kept audio state that a row's play icon plays from
                activity.viewModel.getChallengeAudioState(challengeState.value.data?.CHALLENGE_ID ?: "")
                val showProgressIndicator =
                    activity.viewModel.showProgressIndicator.collectAsState()
                val formatter = SimpleDateFormat("yyyy/MM/dd", Locale.KOREA)
                val storageExtra = repository.getAudioInfoState(challengeState.value.data?.CHALLENGE_ID ?: "")
                val currentTime = activity.viewModel.currentTime.collectAsState()
                challengeState.value.data?.AUDIO?.contentInfo?.let { audioList ->
                    val audioApiState =
                        activity.viewModel.audioApi.collectAsState()
                    // These two states are collected only when the challenge has audio content
                    // info. With no content info, no list is drawn, but the bottom sheet branch
                    // and the indicator below are still composed.
                    val progress =
                        activity.viewModel.audioProgress.collectAsState()
                    // The Scaffold's top and bottom insets are applied here so the list sits below
                    // the app bar. The 24dp side margins are fixed.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(
                                start = 24.dp,
                                top = padding.calculateTopPadding(),
                                end = 24.dp,
                                bottom = padding.calculateBottomPadding()
                            )
                            .background(Color.White),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The list's bottom padding follows bottomPadding, so the last rows can
                        // scroll clear of the sheet instead of staying under it.
                        LazyColumn(
                            modifier = Modifier.padding(bottom = bottomPadding.value)
                        ) {
                            // One row per audio entry; each row reads the states when it composes.
                            LazyListContent(audioList, formatter, currentTime, audioApiState, storageExtra, progress, activity, challengeState, repository).invoke(this)
                        }
                    }
                }

                val audioApi = activity.viewModel.audioApi.collectAsState()
                if (storageExtra != null) {
                    // Only stored audio info of type 1 can lead to a bottom sheet. A null value or
                    // any other type falls through to clearing the padding.
                    when (storageExtra.value?.type) {
                        1 -> {
                            // Elvis binds tighter than ==, so the current item's challenge id is
                            // compared with this challenge's id. For example, if the player holds
                            // an item from challenge A and this screen shows A, the sheet appears;
                            // if the item is from another challenge, no sheet is shown.
                            if (audioApi.value.currentItem?.challengeId == challengeState.value.data?.CHALLENGE_ID ?: "") {
                                val scope = rememberCoroutineScope()
                                // The list shrinks by 48dp only while the sheet is composed.
                                bottomPadding.value = 48.dp
                                // The sheet receives the view model's flows rather than collected
                                // values, so it observes them on its own. An ad link is opened
                                // with an ACTION_VIEW intent and is ignored when it is null.
                                AudioBottomSheet(
                                    audioController = activity.viewModel.audioApi,
                                    audioProgress = activity.viewModel.audioProgress,
                                    audioState = activity.viewModel.audioState,
                                    progressSkip = activity.viewModel.progressSkipRange,
                                    audioItem = activity.viewModel.currentAudio,
                                    onPlayClick = {
                                        activity.viewModel.pausePlayAudio()
                                        },
                                    onDetailClick = {
                                        activity.viewModel.moveCurrentAudioDetail()
                                    },
                                    onAdClick = { link ->
                                        link?.let { activity.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(it))) }
                                    },
                                    onBottomSheetExpanded = { _, _ ->
                                    }
                                )
                            } else {
                                // Each path that shows no sheet resets the padding to 0dp, so no
                                // empty gap is left after the sheet goes away.
                                bottomPadding.value = 0.dp
                            }
                        }
                        else -> {
                            bottomPadding.value = 0.dp
                        }
                    }
                } else {
                    bottomPadding.value = 0.dp
                }

                Box(
                    modifier = Modifier
                        .background(Color.White),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The indicator is composed after the list and the sheet, so it is drawn on
                    // top of them.
                    LoadProgressIndicator(show = showProgressIndicator)
                }
            }
        )
    }
}
