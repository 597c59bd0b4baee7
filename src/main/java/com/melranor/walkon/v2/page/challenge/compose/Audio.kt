/*
 * Draws three audio and step widgets for a challenge page: a collapsible audio player sheet, a
 * summary of the challenge's audio contents, and a collapsible step-progress card. The player
 * sheet collects StateFlows that its caller owns (playlist manager, playback progress, skip
 * signal, current audio item). It keeps one local seek limit, raised as playback advances and
 * reset whenever the skip flow emits a new value. All seeks go through
 * PlaylistManager.invokeSeekEnded in the same unit as the reported duration. The contents card
 * reads its states from ChallengeViewModel, and the step card holds no expansion state of its own:
 * the caller owns isExpanded and flips it through onCardExpanded.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil.compose.SubcomposeAsyncImage
import com.github.krottv.compose.sliders.SliderValueHorizontal
import com.melranor.walkon.R
import com.melranor.walkon.engine.database.entity.ChallengeExtra
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.AudioAdPager
import com.melranor.walkon.v2.page.challenge.AudioProgress
import com.melranor.walkon.v2.page.challenge.ChallengeViewModel
import com.melranor.walkon.v2.page.challenge.StepProgress
import com.melranor.walkon.v2.page.challenge.audio.PlaylistManager
import com.melranor.walkon.v2.page.challenge.audio.util.NoRippleInteractionSource
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.response.AudioListData
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody02
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody04
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberL01
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberL02
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberL03
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberM01
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberXS01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Player sheet whose 72dp header stays visible when the sheet is collapsed; the expanded part
 * holds a seek slider, time labels, rewind/play/forward controls and a banner pager. Play and
 * detail taps go straight to the callbacks. Seeks are sent to audioController's current
 * PlaylistManager. onBottomSheetExpanded receives whether the sheet is expanded and whether the
 * current audio item has no banners.
 */
@ExperimentalFoundationApi
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AudioBottomSheet(
    audioController : MutableStateFlow<PlaylistManager>,
    audioProgress : MutableStateFlow<AudioProgress?>,
    audioState : State<ChallengeExtra?>?,
    progressSkip : MutableStateFlow<Long>,
    audioItem : MutableStateFlow<AudioListData>,
    onPlayClick : () -> Unit,
    onDetailClick : () -> Unit,
    onAdClick : (String?) -> Unit,
    onBottomSheetExpanded: (Boolean, Boolean) -> Unit
) {
    // Needed because expand() and partialExpand() are suspend calls, and they are launched from a
    // click handler.
    val scope: CoroutineScope = rememberCoroutineScope()
    val scaffoldState: BottomSheetScaffoldState = rememberBottomSheetScaffoldState()
    // Written during composition from the banner list further down. It is also a key of the
    // expansion effect, so each change restarts that effect and reports the sheet state again with
    // the new value.
    var isAdListEmpty by remember { mutableStateOf(false) }
    // Last value the slider reported through onValueChange, as a fraction of the duration. It is
    // read while dragging to place the thumb and once the drag ends to compute the seek target.
    var stateSlider by remember { mutableStateOf(0f) }
    // Turns the up arrow by 180 degrees when the sheet is heading to Expanded, so it points down.
    // It uses targetValue, so the icon starts turning during the swipe rather than after the sheet
    // settles.
    val rotationState by animateFloatAsState(
        targetValue = if (scaffoldState.bottomSheetState.targetValue == SheetValue.Expanded) 180f else 0f, label = "Rotation state of expand icon button"
    )
    // furthest position the user may seek to; reset whenever a skip is signalled
    var progressSkipRange = remember { mutableStateOf(0f) }

    // Current audio item; its playerBannerImage list feeds the banner pager.
    val currentAudio = audioItem.collectAsState()

    // Each new value on progressSkip restarts the effect below. That sets the seek limit back to
    // 0, and the limit is then rebuilt from the playback progress as it arrives.
    val skipVal = progressSkip.collectAsState()
    LaunchedEffect(skipVal.value){
        progressSkipRange.value = 0f
    }
    // snapshotFlow emits the current sheet value when collection starts and again each time the
    // settled value changes. Because the effect restarts when isAdListEmpty flips, the callback
    // also fires at that moment with the unchanged sheet state.
    LaunchedEffect(scaffoldState.bottomSheetState, isAdListEmpty){
        snapshotFlow { scaffoldState.bottomSheetState.currentValue }.collect {
            onBottomSheetExpanded(
                it == SheetValue.Expanded,
                isAdListEmpty
            )
        }
    }

    // Both flows are collected so that any new progress or playlist manager recomposes the sheet
    // and recomputes the values below.
    val progressState = audioProgress.collectAsState()
    val audioApi = audioController.collectAsState()

    // Duration, 0 while no progress has arrived. Every seek is a fraction times this value, so
    // with 0 every seek target becomes 0.
    val mediaDuration = progressState.value?.duration ?: 0L
    // Playback position as a fraction; it drives the round indicator, the slider and the seek
    // limit. These are locals, so each recomposition reads them fresh from progressState.
    var mediaProgress = progressState.value?.mainProgress ?: 0f
    var topProgress = progressState.value?.mainProgress ?: 0f

    // The header box is exactly as tall as sheetPeekHeight (72dp), so a collapsed sheet shows only
    // the header row.
    BottomSheetScaffold(sheetContent = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
        ) {
            // The thin progress bar spans the full width at the top. The time text sits at the
            // start, and the play button is chained to the left of the expand button at the end.
            ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                val (topBar, info, playButton, expandButton) = createRefs()
                LinearProgressIndicator(
                    progress = { topProgress },
                    modifier = Modifier
                        .constrainAs(topBar) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            width = Dimension.fillToConstraints
                        }
                        .height(2.dp),
                    color = colorResource(R.color.clear_blue),
                    trackColor = colorResource(R.color.background_bkg_04),
                )
                // Shows the current time, or "--:--" until progress arrives. Tapping it calls
                // onDetailClick.
                Text(
                    text = progressState.value?.progressText ?: "--:--",
                    modifier = Modifier
                        .constrainAs(info) {
                            start.linkTo(parent.start, margin = 16.dp)
                            centerVerticallyTo(parent)
                        }
                        .clickable { onDetailClick() },
                    color = colorResource(id = R.color.brownish_grey),
                    style = TextStyleNumberXS01()
                )
                // The circular indicator and the play icon share the button's content box, so the
                // ring of progress is drawn around the icon.
                IconButton(
                    onClick = { onPlayClick() },
                    modifier = Modifier.constrainAs(playButton) {
                        end.linkTo(expandButton.start)
                        centerVerticallyTo(parent)
                    }
                ) {
                    CircularProgressIndicator(
                        progress = { mediaProgress },
                        color = colorResource(R.color.clear_blue),
                    )
                    Icon(
                        imageVector = Icons.Filled.PlayArrow,
                        contentDescription = null
                    )
                }
                // Chooses the action from currentValue, the settled state. A tap during an
                // animation toward Expanded therefore still calls expand() until the sheet has
                // settled.
                IconButton(
                    onClick = {
                        scope.launch {
                            if (scaffoldState.bottomSheetState.currentValue == SheetValue.Expanded) {
                                scaffoldState.bottomSheetState.partialExpand()
                            } else {
                                scaffoldState.bottomSheetState.expand()
                            }
                        }
                    },
                    modifier = Modifier
                        .constrainAs(expandButton) {
                            end.linkTo(parent.end, margin = 8.dp)
                            centerVerticallyTo(parent)
                        }
                        .rotate(rotationState)
                ) {
                    Icon(
                        imageVector = Icons.Filled.KeyboardArrowUp,
                        contentDescription = null
                    )
                }
            }
        }
        Column(
            Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.chip_grey))
        ) {
            // isDragging is refreshed from the thumb's interaction source each time the thumb
            // composes. isSeeking stays true for as long as a drag is under way, so that the first
            // composition after release can send exactly one seek.
            var isDragging by remember { mutableStateOf(false) }
            var isSeeking by remember { mutableStateOf(false) }
            Box {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp)
                ) {
                    // Raises the seek limit to the playback position, never lowers it, and leaves
                    // it fixed during a drag. Example: the limit is 0.30 and playback reaches
                    // 0.35, so the limit becomes 0.35; a later seek back to 0.10 leaves it at
                    // 0.35.
                    if (progressSkipRange.value < mediaProgress && !isDragging) {
                        progressSkipRange.value = mediaProgress
                    }
                    // while dragging, the thumb may not pass the furthest reached position
                    // unless the current item is freely seekable; the seek is sent once the drag ends
                    val sliderValue = if (isDragging) {
                        // For the item whose id is 1, the thumb follows the finger with no limit.
                        if (audioApi.value.currentItem?.id == 1L) {
                            isSeeking = true
                            stateSlider
                        } else if (stateSlider < progressSkipRange.value) {
                            isSeeking = true
                            stateSlider
                        } else {
                            // Past the limit, the thumb is pinned at the limit. Example: the limit
                            // is 0.30 and the user drags to 0.50; the thumb stays at 0.30.
                            isSeeking = true
                            progressSkipRange.value
                        }
                    } else {
                        // The first composition after the drag ends sends the seek and clears
                        // isSeeking, so the seek is not sent again. Example: duration 200,000,
                        // stateSlider 0.50, limit 0.30 on an item whose id is not 1; the seek
                        // target is 0.30 × 200,000 = 60,000.
                        if (isSeeking) {
                            isSeeking = false
                            if (audioApi.value.currentItem?.id == 1L) {
                                audioApi.value.invokeSeekEnded((stateSlider * mediaDuration).toLong())
                                stateSlider
                            } else if (stateSlider < progressSkipRange.value) {
                                audioApi.value.invokeSeekEnded((stateSlider * mediaDuration).toLong())
                                stateSlider
                            } else {
                                audioApi.value.invokeSeekEnded((progressSkipRange.value * mediaDuration).toLong())
                                progressSkipRange.value
                            }
                        }
                        // Once no drag is under way, the slider shows the playback position again,
                        // including right after the seek is sent.
                        mediaProgress
                    }
                    // onValueChange only stores the value. Playback is not touched until the
                    // release branch above runs.
                    SliderValueHorizontal(
                        value = sliderValue,
                        onValueChange = { stateSlider = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 10.dp),
                        thumbSizeInDp = DpSize(12.dp, 12.dp),
                        thumbHeightMax = false,
                        track = { modifier, fraction, _, _, _ ->
                            Box(
                                modifier = modifier
                                    .height(4.dp)
                                    .background(colorResource(id = R.color.background_bkg_04))
                            ) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth(fraction)
                                        .fillMaxHeight()
                                        .background(colorResource(id = R.color.clear_blue))
                                )
                            }
                        },
                        thumb = { modifier, offset, interactionSource, _, thumbSize ->
                            isDragging = interactionSource.collectIsDraggedAsState().value
                            Box(
                                modifier = modifier
                                    .offset(x = offset)
                                    .size(thumbSize)
                                    .background(colorResource(id = R.color.clear_blue), CircleShape)
                            )
                        }
                    )
                    // Current time on the left and total duration on the right; each shows "--:--"
                    // while progress is null.
                    Row(
                        Modifier
                            .fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            text = progressState.value?.progressText ?: "--:--",
                            modifier = Modifier.padding(start = 16.dp),
                            color = colorResource(id = R.color.brownish_grey),
                            style = TextStyleNumberXS01()
                        )
                        Text(
                            text = progressState.value?.durationText ?: "--:--",
                            modifier = Modifier.padding(end = 16.dp),
                            color = colorResource(id = R.color.brownish_grey),
                            style = TextStyleNumberXS01()
                        )
                    }
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 16.dp)
                            .align(Alignment.CenterHorizontally),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon resource ids also serve as the enabled flags that the click
                        // handlers check. Both buttons start enabled.
                        var rewindIcon = R.drawable.ic_rewind_enable
                        var forwardIcon = R.drawable.ic_forward_enable
                        // For the item whose id is 0, forward is enabled only while the seek limit
                        // is ahead of playback. That happens after a rewind, so forward can only
                        // skip back into ground already reached.
                        if (audioApi.value.currentItem?.id == 0L) {
                            forwardIcon = R.drawable.ic_forward_disable
                            if (progressSkipRange.value > mediaProgress) {
                                forwardIcon = R.drawable.ic_forward_enable
                            }
                        }
                        // A false isMainContents disables both buttons and overrides the rule
                        // above. A null value leaves the earlier choice in place.
                        if (audioApi.value.currentItem?.isMainContents == false) {
                            rewindIcon = R.drawable.ic_rewind_disable
                            forwardIcon = R.drawable.ic_forward_disable
                        }
                        // Rewinds 10,000 units and stops at 0. Example: progress 0.04, duration
                        // 200,000 gives 8,000 − 10,000, which is coerced to 0.
                        IconButton(
                            onClick = {
                                if (rewindIcon == R.drawable.ic_rewind_enable) {
                                    audioApi.value.invokeSeekEnded(
                                        ((mediaProgress * mediaDuration).toLong() - 10_000L).coerceAtLeast(0L)
                                    )
                                }
                            }
                        ) {
                            Icon(
                                painter = painterResource(id = rewindIcon),
                                contentDescription = null
                            )
                        }
                        Spacer(modifier = Modifier.width(40.dp))
                        // The play button always calls onPlayClick. Only its tint changes: black
                        // with a current item, warm grey without one.
                        IconButton(
                            onClick = {
                                onPlayClick()
                            }
                        ) {
                            Icon(
                                imageVector = Icons.Filled.PlayArrow,
                                contentDescription = null,
                                tint = colorResource(
                                    id = if (audioApi.value.currentItem != null) R.color.black
                                    else R.color.warm_grey
                                )
                            )
                        }
                        Spacer(modifier = Modifier.width(40.dp))
                        // Skips ahead 10,000 units and stops at the duration. Example: progress
                        // 0.98, duration 200,000 gives 196,000 + 10,000, which is capped at
                        // 200,000.
                        IconButton(
                            onClick = {
                                if (forwardIcon == R.drawable.ic_forward_enable) {
                                    audioApi.value.invokeSeekEnded(
                                        ((mediaProgress * mediaDuration).toLong() + 10_000L).coerceAtMost(mediaDuration)
                                    )
                                }
                            }
                        ) {
                            Icon(
                                painter = painterResource(id = forwardIcon),
                                contentDescription = null
                            )
                        }
                    }
                    // Turns each banner into a pager entry: the image becomes imageUrl and the
                    // link becomes extra.url. The list is rebuilt on every recomposition.
                    val listBanner = arrayListOf<WalkOnNet.Response.Parser.Data>()
                    // If an exception is thrown, conversion stops and the entries added before it
                    // are kept. If none were added, no pager is shown.
                    try{
                        currentAudio.value.playerBannerImage.forEach {
                            val data = WalkOnNet.Response.Parser.Data()
                            data.imageUrl = it.image
                            data.extra = WalkOnNet.Response.Parser.Extra()
                            data.extra.url = it.link
                            listBanner.add(data)
                        }
                    }catch (e : Exception){

                    }

                    // Updates the flag that keys the expansion effect. The pager is only composed
                    // when at least one banner was converted.
                    isAdListEmpty = listBanner.isEmpty()
                    if (!isAdListEmpty) {
                        AudioAdPager(
                            listBanner,
                            onAdClick
                        )
                    }
                }
            }
        }
    }, scaffoldState = scaffoldState,
        sheetPeekHeight = 72.dp,
        sheetShape = RoundedCornerShape(15.dp, 15.dp, 0.dp, 0.dp),

        sheetContainerColor = Color.White,
        sheetShadowElevation = 10.dp,
        sheetDragHandle = {}
    ) {
    }
}

/**
 * Audio section of the challenge page. It shows a heading with a view-all link, a card counting
 * completed audio entries against the total, and a horizontal row with one item per content entry.
 * Play state comes from the view model's flows. Taps are reported through onSimpleClick.
 */
@OptIn(
    ExperimentalMaterial3Api::class
)
@Composable
fun AudioContentsCard(viewModel: ChallengeViewModel, challenge : ChallengeInDetailData, isActive : Boolean, onSimpleClick : (SimpleClickAction) -> Unit, onAdClick: (String) -> Unit) {
    // Banner images are converted only when the list is non-null and not empty; otherwise the
    // result is an empty list.
    val data = when (!challenge.CHALLENGE_BANNER_IMAGE.isNullOrEmpty()) {
        true -> {
            convertAdsForPager(challenge.CHALLENGE_BANNER_IMAGE)
        }
        else -> {
            emptyList()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),

        ) {
        // Read directly, not collected, so this card only sees a newer audio state when something
        // else makes it recompose.
        val challengeAudioState = viewModel.audioState?.value
        // Counts the info entries whose isComplete is true. Entries where it is false or null do
        // not count, and a null state gives 0.
        var completeCount = 0
        challengeAudioState?.let { extra ->
            extra.info.forEach {
                if(it.isComplete == true){
                    completeCount++
                }
            }
        }

        Spacer(modifier = Modifier.height(32.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.White, shape = RectangleShape),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween

        ) {
            Text(
                text = "오디오 콘텐츠",
                color = colorResource(id = R.color.black),
                style = TextStyleHeading03()


            )

            // The whole "view all" group has no ripple, and a tap on it reports ALL_AUDIO.
            Row(
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {
                        onSimpleClick(SimpleClickAction.ALL_AUDIO)
                    }, verticalAlignment = Alignment.CenterVertically
            ) {

                Text(
                    text = "전체보기",
                    modifier = Modifier.padding(end = 4.dp),
                    color = colorResource(id = R.color.black),
                    style = TextStyleBody02()
                )

                Image(
                    painter = painterResource(id = R.drawable.icon_link_right_arrow_14),
                    contentDescription = null
                )
            }
        }

        val interactionSource = remember { MutableInteractionSource() }
        Card(
            shape = RoundedCornerShape(10.dp),
            colors = CardDefaults.outlinedCardColors(
                containerColor = Color.White
            ),
            elevation = CardDefaults.outlinedCardElevation(defaultElevation = 2.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) { },
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateContentSize()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_headphone),
                        contentDescription = null,
                        tint = Color.Unspecified
                    )
                    Text(
                        text = "내 청취 콘텐츠",
                        modifier = Modifier.padding(horizontal = 8.dp),
                        color = colorResource(id = R.color.brownish_grey),
                        style = TextStyleNumberL02(),
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.End,
                    ) {
                        // The count is shown only when myContent exists. It reads "completed /
                        // total", for example "3 / 10", and the completed part is blue while the
                        // challenge is active and grey otherwise.
                        if (challenge.AUDIO?.myContent != null) {

                            Text(
                                text = buildAnnotatedString {
                                    withStyle(
                                        style = SpanStyle(
                                            color = colorResource(id = if(isActive) R.color.clear_blue else R.color.warm_grey)
                                        ),
                                    ) {
                                        append("${completeCount}")
                                    }
                                    append(" / ${challenge.AUDIO.myContent.totalContentCount}")
                                },
                                modifier = Modifier.padding(
                                    top = 14.dp,
                                    bottom = 14.dp,
                                ),
                                color = colorResource(id = R.color.warm_grey),
                                style = TextStyleNumberL02(),
                            )
                        }
                    }
                }
            }
        }




        // Nothing below the summary card is drawn when contentInfo is null or empty.
        challenge.AUDIO?.contentInfo?.let {
            // A single yyyy/MM/dd formatter with the Korean locale is created here and passed to
            // every item.
            val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.KOREA)
            // These three states are collected once here and passed on to each item, so the items
            // share the same values.
            val audioApi = viewModel.audioInfo.collectAsState()
            val progressState = viewModel.audioProgress.collectAsState()
            val currentTime = viewModel.currentTime.collectAsState()


            if (it.isNotEmpty()) {

                // requiredWidth set to the screen width lets the row reach past the Column's 24dp
                // side padding to the screen edges. The matching 24dp contentPadding lines up the
                // first item with the content above. Each item invokes the value returned by
                // AudioContentsCardItem with the item scope and the index.
                LazyRow(
                    modifier = Modifier
                        .requiredWidth(LocalConfiguration.current.screenWidthDp.dp)
                        .padding(bottom = 10.dp),
                    contentPadding = PaddingValues(start = 24.dp, end = 24.dp),
                    horizontalArrangement = Arrangement.spacedBy(9.dp),
                    verticalAlignment = Alignment.Top
                ) {

                    // One card per audio entry; each card reads the states when it composes.
                    items(it.size) { index ->
                        AudioContentsCardItem(it, sdf, currentTime, audioApi, challengeAudioState, progressState, viewModel, isActive, onSimpleClick, challenge)(this, index)
                    }

                }

            }

        }
    }

}


/**
 * Collapsible step card. Both the header row and the arrow call onCardExpanded with the opposite
 * of isExpanded, and the caller decides the new state. Collapsed, it shows the overall rate.
 * Expanded, it adds the main step count with a bar and the daily steps against the challenge
 * maximum.
 */
@Composable
fun AudioStepCard(
    progress : StepProgress,
    challenge : ChallengeInDetailData,
    isActive: Boolean,
    isExpanded: State<Boolean>,
    onCardExpanded: (Boolean) -> Unit
) {
    // Turns the down arrow by 180 degrees while the card is expanded, so it points up.
    val rotationState by
    animateFloatAsState(
        targetValue = if (isExpanded.value) 180f else 0f,
        label = "Rotation state of expand icon button",
    )
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.outlinedCardColors(
            containerColor = Color.White,
        ),
        elevation = CardDefaults.outlinedCardElevation(defaultElevation = 2.dp),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().animateContentSize()
                .padding(vertical = 16.dp)
        ) {
            val interactionSource = remember { MutableInteractionSource() }
            // A tap anywhere on the header row toggles the card; passing null as the indication
            // means no ripple is drawn.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .clickable(interactionSource, null) { onCardExpanded(!isExpanded.value) },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_step),
                    contentDescription = null,
                    tint = Color.Unspecified
                )

                Text(
                    text = "걸음 달성률",
                    modifier = Modifier.padding(horizontal = 8.dp),
                    color = colorResource(id = R.color.brownish_grey),
                    style = TextStyleNumberL03(),
                )

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End,
                ) {
                    // An empty progressText is shown as "0%". The colour is blue while active and
                    // grey otherwise.
                    Text(
                        text = if(progress.progressText == "")"0%" else progress.progressText,
                        color = colorResource(id = if(isActive) R.color.clear_blue  else R.color.warm_grey),
                        style = TextStyleNumberL02(),
                    )

                    // The arrow sends the same toggle as the header row, so either one can open or
                    // close the card.
                    IconButton(
                        onClick = { onCardExpanded(!isExpanded.value) },
                        modifier = Modifier.rotate(rotationState).size(24.dp),
                        interactionSource = NoRippleInteractionSource(),
                        ) {
                        Icon(
                            imageVector = Icons.Filled.KeyboardArrowDown,
                            contentDescription = null
                        )
                    }

                }
            }
            // This part is composed only while expanded; animateContentSize on the parent column
            // animates the change in height.
            if (isExpanded.value) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 12.dp)

                ) {
                    ChallengeProgressCardDivider(0.dp)
                    Text(
                        text = stringResource(R.string.challenge_progress_main_steps),
                        modifier = Modifier.padding(top = 16.dp),
                        color = colorResource(id = R.color.gray_g_900),
                        style = TextStyleTitle01(),
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = WalkOnV2Util.formatNumberString(progress.mainProgress),
                            color = colorResource(id = R.color.gray_g_900),
                            style = TextStyleNumberL01(),
                        )
                        Text(
                            text = progress.progressText,
                            color = colorResource(id = if(isActive) R.color.clear_blue else R.color.warm_grey),
                            style = TextStyleNumberL02(),
                        )
                    }
                    // The bar stays empty while the challenge is inactive, even when mainProgress
                    // is not zero.
                    LinearProgressIndicator(
                        progress = { if (isActive) progress.mainProgress.toFloat() else 0f },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp, bottom = 10.dp)
                            .height(8.dp)
                            .clip(RoundedCornerShape(100.dp)),
                        color = colorResource(R.color.clear_blue),
                        trackColor = colorResource(R.color.background_bkg_04),
                        strokeCap = StrokeCap.Round
                    )
                }

                // Separates the main step section from the daily step section.
                ChallengeProgressCardDivider(0.dp)

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 6.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Text(
                        text = stringResource(R.string.challenge_progress_daily_steps),
                        color = colorResource(id = R.color.gray_g_900),
                        style = TextStyleNumberM01(),
                    )
                    // Daily steps, followed by " / max" when the challenge sets a maximum; for
                    // example supplementaryProgress 3000 with a maximum of 10000 gives the two
                    // numbers joined by " / ", each formatted by WalkOnV2Util.
                    Text(
                        text = buildAnnotatedString {
                            withStyle(
                                style = SpanStyle(
                                    color = colorResource(id = if(isActive) R.color.black else R.color.warm_grey)
                                ),
                            ) {
                                append(WalkOnV2Util.formatNumberString(progress.supplementaryProgress))
                            }
                            // A maximum of 0 or less shows only the daily count, with no " / "
                            // part.
                            if (challenge.CHALLENGE_STEPS_MAX > 0) {
                                append(" / ")
                                append(WalkOnV2Util.formatNumberString(challenge.CHALLENGE_STEPS_MAX))
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        color = colorResource(id = R.color.warm_grey),
                        textAlign = TextAlign.End,
                        style = TextStyleNumberL02(),
                    )
                }
            }
        }

    }
}
