/*
 * Builds the Compose screen for one audio content item inside a challenge, drawing on the hosting
 * activity's item, its view model and a set of states passed into the constructor. Each time
 * invoke runs, it first works out which large status icon to show: play, lock, pause, finish or
 * continue. It does this by comparing the item's open time with the current time, then checking
 * the live player, then checking saved listening records. It then lays out a scrollable column
 * with the icon card, title, play time, category, producer and description blocks. When the
 * challenge extra type is 1 and the player's current item belongs to this challenge, it adds the
 * player bottom sheet.
 */
package com.melranor.walkon.v2.page.challenge.audio

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.devbrackets.android.playlistcore.data.PlaybackState
import com.melranor.walkon.R
import com.melranor.walkon.engine.database.entity.ChallengeExtra
import com.melranor.walkon.v2.page.challenge.AudioProgress
import com.melranor.walkon.v2.page.challenge.ChallengeRepository
import com.melranor.walkon.v2.page.challenge.compose.AudioBottomSheet
import com.melranor.walkon.v2.page.challenge.compose.InfoHorizontalDivider
import com.melranor.walkon.v2.page.challenge.compose.DescriptionItem
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.view.compose.LoadProgressIndicator
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody02
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading02
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading05
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberM01
import java.text.SimpleDateFormat

/**
 * Holds read-only states owned elsewhere and reads them during composition, so any change to
 * currentTime, the player, progress or the challenge extra recomposes the screen. viewImagePath
 * and loadImageViewer are the two writable states; they are only handed on to DescriptionItem.
 */
class AudioContentsDetailContent(
    private val activity: AudioContentsDetailActivity,
    private val format: SimpleDateFormat,
    private val currentTime: State<Long>,
    private val challengeAudioState: State<ChallengeExtra?>?,
    private val audioApi: State<PlaylistManager>,
    private val progressState: State<AudioProgress?>,
    private val challenge: State<ApiState<ChallengeInDetailData>>,
    private val isAttend: Boolean,
    private val repository: ChallengeRepository,
    private val viewImagePath: MutableState<String?>,
    private val loadImageViewer: MutableState<Boolean>,
    private val showIndicator: State<Boolean>
) {

    /**
     * Called with the padding that the surrounding scaffold supplies; only its top and bottom
     * values are applied to the outer Box.
     */
    @Composable
    operator fun invoke(contentPadding: PaddingValues) {
        var image = R.drawable.ic_audio_play_big
        var isOpen = true
        // openDate is multiplied by 1000 before it is compared with currentTime.value; for
        // example, an openDate of 60 becomes 60000.
        val startDt = activity.item.openDate * 1000
        val openDt = format.format(startDt)
        // A start time later than now switches to the lock icon. The checks below can still
        // replace this icon when a player or saved-progress condition matches.
        if (startDt > currentTime.value) {
            isOpen = false
            image = R.drawable.ic_audio_lock_big
        }
        var progress = 0f
        // Both the State wrapper and its value can be null; when either is null, this block and
        // the saved-progress block are skipped.
        if (challengeAudioState != null && challengeAudioState.value != null) {
            // Only when the player is playing this exact content id does the icon become pause and
            // the progress come from the live mainProgress, or 0 when that is null.
            if (audioApi.value.currentItem?.contentsId == activity.item.audioContentId &&
                audioApi.value.currentPlaybackState == PlaybackState.PLAYING
            ) { //현재 재생중이면
                image = R.drawable.ic_audio_pause_big
                progress = progressState.value?.mainProgress ?: 0f
                // For a current item that is not the main content, progress is fixed to 1 when no
                // next item exists and to 0 otherwise.
                if (audioApi.value.currentItem?.isMainContents == false) {
                    progress = if (!audioApi.value.isNextAvailable) {
                        1f
                    } else {
                        0f
                    }
                }
            }
        }
        //재생 중이 아니면 이어듣기 표시
        if (progress == 0f && challengeAudioState != null) {
            if (challengeAudioState.value != null) {
                // Every entry whose id matches is processed in order, so if ids repeat, the last
                // match decides the icon and the progress.
                challengeAudioState.value!!.info.forEach { audioData ->
                    if (audioData.id == activity.item.audioContentId) {
                        if (audioData.isComplete == true) {
                            image = R.drawable.ic_audio_finish_big
                        }
                        // Position divided by duration gives a fraction, for example 30 / 120 =
                        // 0.25. A duration of 0 with a position of 0 gives NaN, which the next
                        // check filters out.
                        progress =
                            audioData.progress.toFloat() / audioData.duration //진도
                        // A completed item with no positive saved fraction keeps the finish icon;
                        // a positive fraction picks one of the two continue icons, depending on
                        // completion.
                        if (!progress.isNaN() && progress > 0) {
                            image = R.drawable.ic_audio_continue_big
                            if (audioData.isComplete == true) {
                                image = R.drawable.ic_audio_continue_big_finish
                            }
                        }
                    }
                }
            }
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .padding(
                    top = contentPadding.calculateTopPadding(),
                    bottom = contentPadding.calculateBottomPadding()
                ), contentAlignment = Alignment.TopStart
        ) {
            // The 72dp bottom padding keeps the last content clear of the screen's lower edge, and
            // the whole column scrolls vertically.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize()
                    .padding(start = 24.dp, end = 24.dp, top = 24.dp, bottom = 72.dp)
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ElevatedCard(
                    shape = RoundedCornerShape(10.dp),
                    colors = CardDefaults.outlinedCardColors(
                        containerColor = Color.White,
                    ),
                    elevation = CardDefaults.outlinedCardElevation(
                        defaultElevation = 3.dp,
                    ),
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                    ) {
                        // Color.Unspecified leaves the drawable's own colours untinted.
                        Icon(
                            painterResource(image), null,
                            tint = Color.Unspecified
                        )

                    }
                }

                Text(
                    text = activity.item.title,
                    modifier = Modifier.padding(top = 24.dp),
                    color = colorResource(R.color.complete_black),
                    textAlign = TextAlign.Center,
                    style = TextStyleHeading02()
                )
                // playTime gets the same ×1000 scaling as openDate before it is formatted by the
                // view model.
                Text(
                    text = activity.viewModel.formatPlayTime(activity.item.playTime * 1000),
                    modifier = Modifier.padding(top = 12.dp),
                    color = colorResource(R.color.warm_grey),
                    style = TextStyleNumberM01(),
                )
                Spacer(modifier = Modifier.height(34.dp))
                // requiredWidth overrides the parent's constraints, so this 8dp band spans the
                // full screen width despite the column's 24dp side padding.
                HorizontalDivider(
                    modifier = Modifier.requiredWidth(LocalConfiguration.current.screenWidthDp.dp),
                    thickness = 8.dp, color = colorResource(R.color.background_bkg_04)
                )
                Spacer(modifier = Modifier.height(32.dp))
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "콘텐츠 정보",
                        color = colorResource(R.color.complete_black),
                        style = TextStyleHeading03(),
                    )
                    Spacer(modifier = Modifier.height(17.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            painterResource(R.drawable.ic_folder),
                            null,
                            tint = Color.Unspecified
                        )
                        Text(
                            text = "분류", modifier = Modifier.padding(horizontal = 4.dp),
                            color = colorResource(R.color.gray_g_900),
                            style = TextStyleHeading05(),
                        )
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = activity.item.category,
                        color = colorResource(R.color.black),
                        style = TextStyleBody02(),
                    )
                    Spacer(modifier = Modifier.height(17.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            painterResource(R.drawable.ic_mic),
                            null,
                            tint = Color.Unspecified
                        )
                        Text(
                            text = "제작", modifier = Modifier.padding(horizontal = 4.dp),
                            color = colorResource(R.color.gray_g_900),
                            style = TextStyleHeading05(),
                        )
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = activity.item.producer,
                        color = colorResource(R.color.black),
                        style = TextStyleBody02(),
                    )
                    // Each description item is preceded by its own divider; a null or empty list
                    // gets a single 1dp divider instead.
                    if (activity.item.description?.isNotEmpty() == true) {
                        activity.item.description.forEach { item ->
                            InfoHorizontalDivider()
                            DescriptionItem(item, 16.dp, viewImagePath, loadImageViewer)
                        }
                    } else {
                        HorizontalDivider(
                            modifier = Modifier.padding(vertical = 16.dp),
                            thickness = 1.dp,
                            color = colorResource(R.color.background_bkg_04)
                        )
                    }

                    // The extra 72dp only appears together with the bottom sheet below, giving the
                    // scrolled content room beneath it.
                    if (challengeAudioState?.value?.type == 1) {
                        Spacer(modifier = Modifier.height(72.dp))
                    }
                }
            }
            if (challengeAudioState?.value?.type == 1) {
                // The sheet is shown only while the player's current item has the same challenge
                // id as the loaded challenge data.
                if (audioApi.value.currentItem?.challengeId == challenge.value.data?.CHALLENGE_ID) {
                    val scope = rememberCoroutineScope()
                    // The sheet reads player state straight from the activity's view model rather
                    // than from the constructor states. Both of its close-style callbacks finish
                    // the activity.
                    AudioBottomSheet(
                        activity.viewModel.audioApi,
                        activity.viewModel.audioProgress,
                        activity.viewModel.audioState,
                        activity.viewModel.progressSkipRange,
                        activity.viewModel.currentAudio,
                        { scope.hashCode() },
                        { activity.finish() },
                        { activity.finish() },
                        { _, _ -> }
                    )
                }
            }
        }
        // The loading indicator is emitted as a second root after the content Box and receives
        // showIndicator.
        Box(modifier = Modifier.background(Color.White)) {
            LoadProgressIndicator(showIndicator)
        }
    }
}
