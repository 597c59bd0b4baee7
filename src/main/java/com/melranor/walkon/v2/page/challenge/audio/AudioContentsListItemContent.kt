/*
 * Renders one row of an audio contents list inside a lazy list, picked from items by index. Each
 * call first works out three display values for the row: whether it is open, a progress fraction
 * and an icon. It draws them from the current time, the playlist manager's current item and
 * playback state, and the stored listening info in audioState, in that order, with later steps
 * able to override earlier ones. Those values then drive a thumbnail with an optional dim overlay,
 * progress bar, action icon and date label, beside the title and formatted play time. Tapping the
 * row runs OpenDetailAction and tapping the icon runs PlayAudioAction, both built on each
 * composition from the shared constructor state.
 */
package com.melranor.walkon.v2.page.challenge.audio

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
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
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.AudioProgress
import com.melranor.walkon.v2.page.challenge.ChallengeRepository
import com.melranor.walkon.v2.page.challenge.audio.util.NoRippleInteractionSource
import com.melranor.walkon.v2.utils.api.response.AudioListData
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberS01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01
import java.text.SimpleDateFormat

/**
 * Holds the list data, formatter, observed State values and collaborators shared by every row;
 * because invoke reads these State values during composition, a row recomposes when any of them
 * changes.
 */
class AudioContentsListItemContent(
    private val items: List<AudioListData>,
    private val format: SimpleDateFormat,
    private val currentTime: State<Long>,
    private val audioApi: State<PlaylistManager>,
    private val audioState: State<ChallengeExtra?>?,
    private val progressState: State<AudioProgress?>,
    private val activity: AudioContentsListActivity,
    private val listItems: List<AudioListData>,
    private val challenge: State<ApiState<ChallengeInDetailData>>,
    private val repository: ChallengeRepository
) {
    /**
     * Builds the row for items[index], so index must be a valid position in items; the same index
     * is handed to PlayAudioAction and compared with listItems for the divider.
     */
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // openDate is multiplied by 1000 so that the formatter, which reads a number as epoch
        // milliseconds, and the comparison with currentTime both work on that scale.
        val openDateTime = item.openDate.times(1000)
        val day = format.format(openDateTime)
        // Defaults for an open item with no history: no progress bar and the play icon.
        var isOpen = true
        var progress = 0F
        var icon = R.drawable.ic_audio_play

        // The strict comparison unlocks the item at exactly its open time. Locked items stay not
        // open and show the lock icon, unless a later branch changes the icon.
        if (openDateTime > currentTime.value) {
            isOpen = false
            icon = R.drawable.ic_audio_lock
        }

        // Only the item the playlist manager currently holds can show live state, matched by
        // comparing its contentsId with this item's audioContentId.
        audioApi.value.currentItem?.let { currentItem ->

            if (currentItem.contentsId == item.audioContentId) {
                // When the current item is paused or stopped, this branch sets nothing, so the
                // stored progress below is used instead.
                if (audioApi.value.currentPlaybackState == PlaybackState.PLAYING) {
                    // A missing progress snapshot counts as 0, which hides the bar but still shows
                    // the pause icon.
                    val audioProgress = progressState.value?.mainProgress ?: 0F
                    // For a non-main item, progress is 1 only when no next item is queued, which
                    // fills the bar on the last part. Otherwise it is 0, and the bar stays hidden.
                    progress = if (audioApi.value.currentItem?.isMainContents == false) {
                        val nextAudio = audioApi.value.isNextAvailable
                        if (!nextAudio) 1F else 0F
                    } else audioProgress
                    icon = R.drawable.ic_audio_pause
                }

            }
        }

        // Nothing playing for this item: fall back to the stored listening progress
        if (progress == 0F && icon != R.drawable.ic_audio_pause) {
            // A null audioState or a null value gives an empty list, which leaves the defaults or
            // the lock state unchanged.
            val info = audioState?.value?.info ?: emptyList()

            // Every matching entry is applied in turn, so if ids repeat, the last matching entry
            // decides the icon and progress.
            for (audio in info) {
                if (audio.id == item.audioContentId) {
                    val played = audio.progress
                    val duration = audio.duration
                    // A completed entry gets the finish icon even at zero progress; a positive
                    // ratio below swaps it for the continue-finish icon.
                    if (audio.isComplete==true){
                        icon = R.drawable.ic_audio_finish
                    }

                    // Example: 30 played of 120 gives 0.25, so the bar shows a quarter and the
                    // icon becomes continue, or continue-finish when complete. 0 of 0 gives NaN,
                    // which is skipped, so progress stays 0.
                    val prog = played.toFloat() / duration
                    if (!prog.isNaN()) {
                        progress = prog
                        // These icon assignments can also land on a locked item, which still keeps
                        // its dim overlay and date label because isOpen is not touched here.
                        if (prog > 0.0) {
                            icon = if (audio.isComplete == true) {
                                R.drawable.ic_audio_continue_finish
                            } else R.drawable.ic_audio_continue
                        }
                    }
                }
            }

        }

        // A tap anywhere on the row opens the item's details; indication is null and a no-ripple
        // interaction source is used, so the tap shows no visual feedback.
        Column(
            modifier = Modifier
                .clickable(
                    interactionSource = NoRippleInteractionSource(),
                    indication = null,
                    onClick = OpenDetailAction(activity, item)::onClick
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The thumbnail is a fixed 100dp square whose children default to the bottom end,
                // which is where the progress bar and icon strip sit.
                Box(
                    modifier = Modifier
                        .width(100.dp)
                        .height(100.dp)
                        .border(
                            width = 1.dp,
                            color = colorResource(R.color.background_bkg_04),
                            shape = RoundedCornerShape(10.dp)
                        )
                        .clip(RoundedCornerShape(10.dp))
                        .aspectRatio(1f),
                    contentAlignment = Alignment.BottomEnd
                ) {
                    GlideImage(
                        model = WalkOnNet.fileUrl(item.image),
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.Crop
                    )
                    // A locked item gets a black overlay at 65% opacity across the whole
                    // thumbnail.
                    if (!isOpen) {
                        Box(
                            modifier = Modifier
                                .matchParentSize()
                                .background(color = Color.Black.copy(alpha = 0.65F))
                        )
                    }
                    // The bar is drawn only for positive progress, so zero and the NaN-skipped
                    // cases show nothing.
                    if (progress > 0F) {
                        LinearProgressIndicator(
                            progress = AudioProgressProvider(progress)::invoke,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 8.dp, vertical = 0.dp)
                                .height(3.dp)
                                .clip(RoundedCornerShape(100.dp)),
                            color = colorResource(R.color.clear_blue),
                            trackColor = Color.Black.copy(alpha = 0.5F),
                            strokeCap = StrokeCap.Round
                        )
                    }
                    // A 40dp-high strip along the bottom of the thumbnail holds the icon at its
                    // right end.
                    Box(
                        modifier = Modifier
                            .width(100.dp)
                            .height(40.dp)
                            .aspectRatio(1f),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        // The icon has its own click, separate from the row, and passes isOpen so
                        // the play action knows whether the item is locked. Only the play icon
                        // gets 10dp end padding; every other icon gets 8dp.
                        Icon(
                            painter = painterResource(id = icon),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(
                                    start = 8.dp, top = 8.dp,
                                    end = if (icon == R.drawable.ic_audio_play) 10.dp else 8.dp,
                                    bottom = 8.dp
                                )
                                .clickable(
                                    interactionSource = NoRippleInteractionSource(),
                                    indication = null,
                                    onClick = PlayAudioAction(challenge, activity, isOpen, repository, item, index)::onClick
                                ),
                            tint = Color.Unspecified
                        )
                    }

                    // A locked item shows its formatted open date and a label, centred over the
                    // dimmed thumbnail; align(Center) overrides the box's bottom-end default.
                    if (!isOpen) {
                        Text(
                            text = "$day\n공개 예정",
                            modifier = Modifier.align(Alignment.Center),
                            color = colorResource(R.color.white),
                            textAlign = TextAlign.Center,
                            style = TextStyleNumberS01()
                        )
                    }

                }

                // The text column fills the width left after the thumbnail, starting 16dp from it.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Long titles are cut off at two lines with an ellipsis.
                    Text(
                        text = item.title,
                        color = colorResource(R.color.black),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = TextStyleTitle01()
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // playTime is multiplied by 1000 before formatting, the same scaling applied
                    // to the open date.
                    val time = activity.viewModel.formatPlayTime(item.playTime.times(1000))
                    Text(
                        text = time,
                        color = colorResource(R.color.warm_grey),
                        style = TextStyleNumberS01()
                    )
                }
            }

            // The divider is drawn between rows only and is skipped at the last index of
            // listItems, which is checked here rather than items.
            if (index < listItems.lastIndex) {
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 24.dp),
                    thickness = 1.dp,
                    color = colorResource(R.color.blue_gray_background)
                )
            }

        }
    }

}
