/*
 * Renders one audio card of a lazy list for the item at the given index, first working out which
 * icon to show and how full its progress bar is, then laying out the thumbnail, lock overlay, bar,
 * icon, title and play time. The icon and bar come from three sources checked in order: the open
 * date against currentTime, the PlaylistManager's current item and playback state, then the saved
 * progress in challengeAudioState. Reading the State parameters' values inside invoke makes
 * Compose recompose the card when they change. Tapping the card runs AudioDetailMoveAction, and
 * tapping the icon runs AudioPlayClickAction with this item's data and index.
 */
package com.melranor.walkon.v2.page.challenge.compose

import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.devbrackets.android.playlistcore.data.PlaybackState
import com.melranor.walkon.R
import com.melranor.walkon.engine.database.entity.ChallengeExtra
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.AudioProgress
import com.melranor.walkon.v2.page.challenge.ChallengeViewModel
import com.melranor.walkon.v2.page.challenge.audio.PlaylistManager
import com.melranor.walkon.v2.page.challenge.audio.util.NoRippleInteractionSource
import com.melranor.walkon.v2.utils.api.response.AudioListData
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberL02
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberS01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle02

import java.text.SimpleDateFormat

/**
 * Holds the inputs shared by every card, so one instance can be invoked once per index with only
 * the index changing.
 */
class AudioContentsCardItem(
    private val items: List<AudioListData>,
    private val format: SimpleDateFormat,
    private val currentTime: State<Long>,
    private val audioApi: State<PlaylistManager>,
    private val challengeAudioState: ChallengeExtra?,
    private val progressState: State<AudioProgress?>,
    private val viewModel: ChallengeViewModel,
    private val isActive: Boolean,
    private val onSimpleClick: (SimpleClickAction) -> Unit,
    private val challenge: ChallengeInDetailData,
) {
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val data = items[index]
        var isOpen = true
        // openDate is multiplied by 1000 to give milliseconds; for example 60 becomes 60000, the
        // unit that currentTime is compared in and that format receives.
        val openTime = data.openDate * 1000
        // The SimpleDateFormat takes the millisecond number as a date value, and the result is
        // shown only on the locked overlay.
        val time = format.format(openTime)

        var playIcon = R.drawable.ic_audio_play
        var residual = 0f
        // The card is locked only while the open time is strictly later than now, so an equal time
        // counts as open.
        if (openTime > currentTime.value) {
            isOpen = false
            playIcon = R.drawable.ic_audio_lock
        }
        // Live progress applies only when this item is the player's current item and is PLAYING,
        // so a paused item falls through to the saved progress below.
        if (audioApi.value.currentItem != null &&
            audioApi.value.currentItem?.contentsId == data.audioContentId &&
            audioApi.value.currentPlaybackState == PlaybackState.PLAYING) {
            // A null progress gives 0, which hides the bar.
            residual = progressState.value?.mainProgress ?: 0f
            // For a current item that is not main content the bar is full (1) when no next item is
            // available, otherwise 0, which hides it; a null isMainContents keeps mainProgress.
            if (audioApi.value.currentItem?.isMainContents == false) {
                residual = if (!audioApi.value.isNextAvailable) 1f else 0f
            }
            // The pause icon also works as the flag that skips the saved-progress block below.
            playIcon = R.drawable.ic_audio_pause
        }

        // Saved progress is only used when no live progress is shown for this item
        if (playIcon != R.drawable.ic_audio_pause && challengeAudioState != null) {
            // Every entry is checked, so if several share this id the last one decides the icon
            // and bar.
            for (d in challengeAudioState.info) {
                if (d.id == data.audioContentId) {
                    val progress = d.progress
                    val duration = d.duration
                    val complete = d.isComplete
                    // The finish icon is set first and may be replaced by a continue icon when the
                    // ratio is positive.
                    if (complete == true) playIcon = R.drawable.ic_audio_finish
                    // Float division, e.g. progress 30 and duration 120 give 0.25; 0 over 0 gives
                    // NaN, which is skipped and leaves residual and the icon as they were.
                    val ratio = progress.toFloat() / duration
                    if (!ratio.isNaN()) {
                        residual = ratio
                        // A positive ratio picks a continue icon, the finished variant when
                        // complete is true; a ratio of 0 keeps play or finish.
                        if (ratio > 0.0) playIcon = if (d.isComplete == true) {
                            R.drawable.ic_audio_continue_finish
                        } else R.drawable.ic_audio_continue
                    }
                }
            }
        }

        // The whole 136dp column opens the detail action, with no ripple because indication is
        // null.
        Column(
            modifier = Modifier
                .width(136.dp)
                .clickable(
                    interactionSource = NoRippleInteractionSource(),
                    indication = null,
                    onClick = AudioDetailMoveAction(
                        viewModel = viewModel,
                        item = data,
                    )
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Square thumbnail whose border is drawn before the clip, both with 10dp corners;
            // children align to the bottom end by default.
            Box(
                Modifier
                    .width(136.dp)
                    .height(136.dp)
                    .border(
                        width = 1.dp,
                        color = colorResource(id = R.color.background_bkg_04),
                        shape = RoundedCornerShape(10.dp)
                    )
                    .clip(
                        shape = RoundedCornerShape(10.dp)
                    )
                    .aspectRatio(1f),
                contentAlignment = Alignment.BottomEnd
            ) {
                GlideImage(
                    model = WalkOnNet.fileUrl(data.image),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentScale = ContentScale.Crop,
                )
                // Locked items get a 65% black layer over the image.
                if (!isOpen) {
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .background(Color.Black.copy(alpha = 0.65f))
                    )
                }

                // The bar shows only for a positive residual, so both 0 and a skipped NaN hide it.
                if (residual > 0) {
                    LinearProgressIndicator(
                        progress = { residual },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(PaddingValues(horizontal = 8.dp, vertical = 0.dp))
                            .height(3.dp)
                            .clip(RoundedCornerShape(100.dp)),
                        color = colorResource(id = R.color.clear_blue),
                        trackColor = Color.Black.copy(alpha = 0.5f),
                        strokeCap = StrokeCap.Round
                    )
                }
                // 40dp strip at the bottom of the box that holds the icon at its right end.
                Box(
                    modifier = Modifier
                        .width(136.dp)
                        .height(40.dp)
                        .aspectRatio(1f),
                    contentAlignment = Alignment.CenterEnd,
                ) {
                    // The play icon gets 10dp end padding and every other icon 8dp; the icon has
                    // its own clickable, so taps on it go to AudioPlayClickAction instead of the
                    // card's action.
                    Icon(
                        painter = painterResource(id = playIcon),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(
                                start = 8.dp,
                                top = 8.dp,
                                end = if (playIcon == R.drawable.ic_audio_play) 10.dp else 8.dp,
                                bottom = 8.dp
                            )
                            .clickable(
                                interactionSource = NoRippleInteractionSource(),
                                indication = null,
                                onClick = AudioPlayClickAction(
                                    isActive = isActive,
                                    onSimpleClick = onSimpleClick,
                                    isOpen = isOpen,
                                    challenge = challenge,
                                    challengeAudioState = challengeAudioState,
                                    viewModel = viewModel,
                                    item = data,
                                    index = index,
                                )
                            ),
                        tint = Color.Unspecified
                    )

                }
                // Locked cards show the formatted open time above a fixed label, centred over the
                // dimmed image.
                if (!isOpen) {
                    Text(
                        modifier = Modifier
                            .align(Alignment.Center),
                        text = "$time\n공개 예정",
                        color = colorResource(id = R.color.white),
                        textAlign = TextAlign.Center,
                        style = TextStyleNumberL02()
                    )
                }
            }
            // Title is kept to one line and cut with an ellipsis.
            Text(
                modifier = Modifier
                    .padding(top = 4.dp),
                text = data.title,
                color = colorResource(id = R.color.gray_g_900),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyleTitle02()
            )
            // playTime is multiplied by 1000 before formatPlayTime, the same
            // seconds-to-milliseconds step as openDate.
            Text(
                modifier = Modifier
                    .padding(top = 4.dp),
                text = viewModel.formatPlayTime(data.playTime * 1000),
                color = colorResource(id = R.color.warm_grey),
                style = TextStyleNumberS01()
            )
        }
    }

}
