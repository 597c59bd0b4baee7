/*
 * Draws the collapsed header of an audio bottom sheet inside a ConstraintLayout scope: artwork, a
 * one-line title that turns into a marquee when it overflows, a play/stop button, an
 * expand/collapse arrow and a thin progress bar along the top. Each invoke resets the scope,
 * recreates five references and links them again, then compares the scope's helper hash before and
 * after and calls onHelpersChanged only when it differs. Playback data is read from the
 * PlaylistManager state, and progress comes from shared FloatRef cells, which this code overwrites
 * while a non-main item plays. The arrow button opens or collapses the scaffold's sheet on the
 * given coroutine scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.MarqueeAnimationMode
import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.devbrackets.android.playlistcore.data.PlaybackState
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.AudioProgress
import com.melranor.walkon.v2.page.challenge.audio.PlaylistManager
import com.melranor.walkon.v2.page.challenge.audio.util.NoRippleInteractionSource
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody03
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds every input the header needs so it can be called like a function. The FloatRefs are plain
 * mutable cells, not Compose state, so writing them does not by itself cause recomposition.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class AudioBottomSheetConstraints(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val audioApi: State<PlaylistManager>,
    private val progressState: State<AudioProgress?>,
    private val mediaProgress: Ref.FloatRef,
    private val topProgress: Ref.FloatRef,
    private val onDetailClick: () -> Unit,
    private val onPlayClick: () -> Unit,
    private val rotationState: State<Float>,
    private val coroutineScope: CoroutineScope,
    private val scaffoldState: BottomSheetScaffoldState,
) {
    @OptIn(ExperimentalGlideComposeApi::class, ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(): Unit = with(scope) {
        // Captured before reset so the end of invoke can tell whether this composition changed the
        // constraint helpers.
        val previousHelpersHashCode = scope.helpersHashCode
        // Clears the previous references so createRefs below starts a fresh set on every
        // composition.
        scope.reset()

        // The title links to the artwork and play refs, and the play button links to the arrow
        // ref, so all five must exist before any constrainAs block runs.
        val (artworkConstraint, marqueeConstraint, playConstraint, rotateConstraint, progressClipConstraint) =
            scope.createRefs()

        // 오디오 배경 URL
        val artworkUrl = audioApi.value.currentItem?.artworkUrl

        // Only a main-content item loads remote artwork with Glide; any other item, or no current
        // item at all (null is not true), uses the bundled background drawable.
        if (audioApi.value.currentItem?.isMainContents == true) {
            GlideImage(
                model = artworkUrl,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 12.dp)
                    .size(48.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .border(
                        width = 1.dp,
                        color = colorResource(R.color.background_bkg_04),
                        shape = RoundedCornerShape(10.dp),
                    )
                    .constrainAs(artworkConstraint) {
                        // The second 12dp is the gone margin, used only if the target is gone.
                        // Since padding sits outside the 48dp size, the image is drawn 24dp from
                        // the parent start.
                        start.linkTo(parent.start, 12.dp, 12.dp)
                    },
                contentScale = ContentScale.Crop,
            )
        } else {
            // Its constrainAs block is empty, so ConstraintLayout places it at the parent's
            // top-start without the 12dp offsets of the Glide branch.
            Image(
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .border(
                        width = 1.dp,
                        color = colorResource(R.color.background_bkg_04),
                        shape = RoundedCornerShape(10.dp),
                    )
                    .constrainAs(artworkConstraint) {
                    },
                painter = painterResource(R.drawable.audio_background),
                contentDescription = null,
                contentScale = ContentScale.Crop,
            )
        }

        // Starts false, so the first frame shows static text. onTextLayout sets it once real
        // widths are known, and the marquee applies on the next recomposition.
        var isMoveText by remember { mutableStateOf(false) }

        // Measures the title with the default unbounded constraints to get its natural one-line
        // width.
        val textMeasure = rememberTextMeasurer()

        var titleText = audioApi.value.currentItem?.title ?: ""

        // 메인 콘텐츠가 아닌 오디오가 재생 중이면 진행 표시를 비우고 안내 문구를 보여준다
        if (audioApi.value.currentPlaybackState == PlaybackState.PLAYING
            && audioApi.value.currentItem?.isMainContents == false) {
            // Safe calls skip these writes when there is no progress object. When there is one,
            // its progress and duration texts are changed in place during composition.
            progressState.value?.progressText = ""
            progressState.value?.durationText = ""
            // With a next item queued, both cells are reset to 0; at the last item they are pinned
            // to 1, so the top bar shows full.
            if (audioApi.value.isNextAvailable) {
                mediaProgress.element = 0f
                topProgress.element = 0f
            } else {
                mediaProgress.element = 1f
                topProgress.element = 1f
            }
            // Replaces the item's title, so the width check below measures this label instead.
            titleText = "챌린지 스폰서 · 재생 중"
        }

        // Uses the same style as the Text below, so the two widths can be compared directly.
        val textLayout =
            textMeasure.measure(
                text = titleText,
                style = TextStyleBody03(),
            )

        // Both branches share the padding, full width, ripple-less click to onDetailClick and the
        // same constraints; only the marquee differs.
        val scrollModifier =
            if (isMoveText) {
                // The marquee loops Int.MAX_VALUE times, starts at once without waiting for focus,
                // pauses 1000ms between loops, moves at 20dp per second and leaves a gap of 90% of
                // the container width between copies.
                Modifier
                    .padding(start = 12.dp, end = 12.dp)
                    .fillMaxWidth().clickable(
                        indication = null,
                        interactionSource = NoRippleInteractionSource(),
                        onClick = onDetailClick,
                    )
                    .basicMarquee(
                        repeatDelayMillis = 1000,
                        iterations = Int.MAX_VALUE,
                        velocity = 20.dp,
                        animationMode = MarqueeAnimationMode.Immediately,
                        spacing = MarqueeSpacing.fractionOfContainer(0.9f),
                    )
                    .constrainAs(marqueeConstraint) {
                        // Linking top and bottom to the parent centres the title vertically.
                        bottom.linkTo(parent.bottom)
                        top.linkTo(parent.top)
                        // Fills the space between the artwork (plus 2dp) and the play button;
                        // preferredWrapContent wraps the text but lets it shrink to that space.
                        start.linkTo(artworkConstraint.end, 2.dp)
                        end.linkTo(playConstraint.start)
                        width = Dimension.preferredWrapContent
                    }
            } else {
                Modifier
                    .padding(start = 12.dp, end = 12.dp)
                    .fillMaxWidth().clickable(
                        indication = null,
                        interactionSource = NoRippleInteractionSource(),
                        onClick = onDetailClick,
                    )
                    .constrainAs(marqueeConstraint) {
                        bottom.linkTo(parent.bottom)
                        top.linkTo(parent.top)
                        start.linkTo(artworkConstraint.end, 2.dp)
                        end.linkTo(playConstraint.start)
                        width = Dimension.preferredWrapContent
                    }
            }

        Text(
            text = titleText,
            style = TextStyleBody03(),
            maxLines = 1,
            color = colorResource(R.color.black),
            modifier = scrollModifier,
            onTextLayout = {
                if (it.layoutInput.constraints.hasBoundedWidth) {
                    // Only a bounded width reflects the space actually available. Under the
                    // marquee the text is measured with unbounded width, so this guard keeps the
                    // flag from being reset then. Example: natural 300px against 220px laid out
                    // gives true; natural 180px against 220px gives false.
                    isMoveText = (textLayout.size.width > it.size.width)
                }
            },
        )

        // Play/stop toggle placed 6dp left of the arrow; the click is passed straight to
        // onPlayClick.
        IconButton(
            onClick = onPlayClick,
            modifier = Modifier
                .size(32.dp)
                .constrainAs(playConstraint) {
                    bottom.linkTo(parent.bottom)
                    top.linkTo(parent.top)
                    end.linkTo(rotateConstraint.start, 6.dp)
                },
            content = {
                when {
                    // Only PLAYING shows the stop drawable; any other state shows the play
                    // drawable.
                    audioApi.value.currentPlaybackState == PlaybackState.PLAYING ->
                        Icon(
                            modifier = Modifier.fillMaxSize(),
                            painter = painterResource(id = R.drawable.play_state_stop),
                            contentDescription = null,
                            tint = Color.Unspecified,
                        )
                    else ->
                        Icon(
                            modifier = Modifier.fillMaxSize(),
                            painter = painterResource(id = R.drawable.play_state_play),
                            contentDescription = null,
                            tint = Color.Unspecified,
                        )
                }
            },
        )

        // The arrow rotates by rotationState, which is read here, so a rotation change recomposes
        // this button.
        IconButton(
            onClick = {
                coroutineScope.launch {
                    // The sheet value is read when the click happens. Expanded collapses to
                    // partial; any other value expands. The calls suspend, hence the launch.
                    if (scaffoldState.bottomSheetState.currentValue == SheetValue.Expanded) {
                        scaffoldState.bottomSheetState.partialExpand()
                    } else {
                        scaffoldState.bottomSheetState.expand()
                    }
                }
            },
            content = {
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowUp,
                    contentDescription = null,
                )
            },
            modifier =
                Modifier
                    .size(32.dp)
                    .rotate(rotationState.value)
                    .constrainAs(rotateConstraint) {
                        bottom.linkTo(parent.bottom)
                        top.linkTo(parent.top)
                        end.linkTo(parent.end, 12.dp)
                    },
        )

        // A 2dp bar stretched between the parent's start and end. It reads topProgress through a
        // lambda, so it picks up the value current when progress is read.
        LinearProgressIndicator(
            progress = { topProgress.element },
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .clip(RoundedCornerShape(100.dp))
                    .constrainAs(progressClipConstraint) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    },
            color = colorResource(R.color.clear_blue),
            trackColor = colorResource(R.color.background_bkg_04),
            strokeCap = StrokeCap.Round,
        )

        // Reports a change only when the helper hash differs from the one captured before reset.
        if (scope.helpersHashCode != previousHelpersHashCode) {
            onHelpersChanged()
        }
    }
}
