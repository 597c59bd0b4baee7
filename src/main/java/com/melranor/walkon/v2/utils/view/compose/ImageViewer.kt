/*
 * Full-screen image viewers in Compose: one pages through a list of image paths and one shows a
 * single path, each drawn only while its show state is true. Each path goes through
 * WalkOnNet.fileUrl and is loaded by GlideImage. Both viewers share the same gesture rules: scale
 * stays between 1 and 3, double tap steps the zoom, and at scale 1 only vertical panning applies.
 * Vertical drag at scale 1 adds up until it reaches 300 px and then calls onDismiss. The viewers
 * never set show themselves, so the caller must hide them in onDismiss.
 */
package com.melranor.walkon.v2.utils.view.compose

import android.annotation.SuppressLint
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.GlideImage
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import kotlin.math.abs

/**
 * Draws one circular dot per pager page in a centred row, filling the dot for the current page
 * with activeColor and all others with inactiveColor.
 */
@Composable
fun DotsIndicator(
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    dotSize: Dp = 8.dp,
    dotSpacing: Dp = 4.dp,
    activeColor: Color = Color.White,
    inactiveColor: Color = Color.Gray
) {
    // Reading pageCount and currentPage during composition recomposes the dots when the page count
    // changes or a swipe settles on a new page.
    val pageCount = pagerState.pageCount
    val currentPage = pagerState.currentPage

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(dotSpacing)
        ) {
            // A pager with zero pages produces an empty row.
            for (i in 0 until pageCount) {
                Box(
                    modifier = Modifier
                        .size(dotSize)
                        .clip(CircleShape)
                        .background(if (i == currentPage) activeColor else inactiveColor)
                )
            }
        }
    }
}


@OptIn(ExperimentalFoundationApi::class)
@SuppressLint("UnrememberedMutableState")
@Composable
fun FullScreenImageListViewer(
    show: MutableState<Boolean>,
    imagePaths: MutableState<List<String>>,
    viewerPosition: MutableState<Int>,
    onDismiss: () -> Unit
) {
    // remember has no key, so it keeps the first viewerPosition object it is given; a different
    // MutableState passed later is ignored, but changes to the first object's value are still read
    // on each composition.
    val position = remember { mutableStateOf(viewerPosition) }
    val startPage = position.value.value

    // These values are remembered outside the show check, so zoom and pan carry over
    // when the viewer is hidden and shown again.
    var scale by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    // Everything remembered inside this branch, including the pager state and cardOffsetY, is
    // dropped while show is false, so drag distance starts again from 0 each time the viewer
    // appears.
    if (show.value) {
        // The page count is read through a lambda, so replacing the list changes the pages. The
        // initial page is used each time the viewer is shown.
        val pagerState = rememberPagerState(startPage, pageCount = { imagePaths.value.size })
        // Adds the absolute vertical pan, so upward and downward drags both count: pans of 120,
        // -100 and 90 px add up to 310, which passes the 300 limit.
        var cardOffsetY by remember { mutableFloatStateOf(0f) }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black),
            contentAlignment = Alignment.TopStart
        ) {
            // The gestures and graphicsLayer sit on the box that holds the pager, close button and
            // dots, so all three scale and move together.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // Each double tap multiplies the zoom by 1.5 and resets the offset: 1,
                        // then 1.5, then 2.25; the next step would give 3.375, which is at least
                        // 3, so it wraps back to 1.
                        detectTapGestures(onDoubleTap = {
                            val newScale = scale * 1.5f
                            scale = if (newScale >= 3f) 1f else newScale
                            offset = Offset.Zero
                        })
                    }
                    .pointerInput(Unit) {
                        // pointerInput(Unit) never restarts this block, and it still sees current
                        // values because scale and offset are read through state on each event.
                        // Zoom multiplies the scale before clamping: 2.5 times 1.5 gives 3.75,
                        // which becomes 3.
                        detectTransformGestures(
                            onGesture = { _, pan, zoom, _ ->
                                scale = (scale * zoom).coerceIn(1f, 3f)
                                offset = when (scale) {
                                    // The clamp returns exactly 1f whenever the product is 1 or
                                    // less, which drops horizontal offset so the content can only
                                    // move vertically.
                                    1f -> Offset(0f, offset.y + pan.y)
                                    else -> offset + pan
                                }

                                if (scale <= 1f) cardOffsetY += abs(pan.y)
                                if (scale <= 1f && cardOffsetY >= 300f) {
                                    // cardOffsetY is not reset here, so while it stays at 300 or
                                    // more, every later gesture event at scale 1 calls onDismiss
                                    // again until the caller hides the viewer.
                                    onDismiss()
                                }
                            }
                        )
                    }
                    .graphicsLayer(
                        scaleX = scale,
                        scaleY = scale,
                        translationX = offset.x,
                        translationY = offset.y
                    ), contentAlignment = Alignment.Center
            ) {
                // This lambda's position is the page index and hides the outer position state. It
                // indexes imagePaths.value, the same list that gives the page count.
                HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { position ->
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        GlideImage(
                            model = WalkOnNet.fileUrl(imagePaths.value[position]),
                            contentDescription = "imageViewer",
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center)
                        )
                    }

                }
                // Tapping the localized close text calls onDismiss directly, without any drag.
                IconButton(
                    onClick = onDismiss,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(16.dp)
                ) {
                    Text(text = stringResource(R.string.close), color = Color.White)
                }
                // Placed at the bottom of the box, 100 dp up from its edge, so it follows the same
                // zoom and pan as the pages.
                DotsIndicator(
                    pagerState = pagerState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 100.dp)
                        .align(Alignment.BottomEnd)
                )
            }
        }
    }

}

/**
 * Draws nothing while imagePath holds null or show is false. Otherwise it shows one image with the
 * same zoom, pan and drag-to-dismiss rules as the list viewer.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun FullScreenImageViewer(show: State<Boolean>, imagePath: MutableState<String?>, onDismiss: () -> Unit) {
    imagePath.value?.let { path ->
        if (show.value) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black),
                contentAlignment = Alignment.Center
            ) {
                // These states are remembered inside the shown branch, so zoom, pan and drag
                // distance all reset each time the image is shown again.
                var cardOffsetY by remember { mutableFloatStateOf(0f) }
                var scale by remember { mutableFloatStateOf(1f) }
                var offset by remember { mutableStateOf(Offset.Zero) }
                val img = WalkOnNet.fileUrl(path)
                // Here the gestures and graphicsLayer are attached to the image itself, so the
                // close button outside it keeps its size and place. The image fills the width and
                // keeps its aspect ratio.
                GlideImage(
                    model = img,
                    contentDescription = "imageViewer",
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center)
                        .pointerInput(Unit) {
                            detectTapGestures(onDoubleTap = {
                                val newScale = scale * 1.5f
                                scale = if (newScale >= 3f) 1f else newScale
                                offset = Offset.Zero
                            })
                        }
                        .pointerInput(Unit) {
                            detectTransformGestures(
                                onGesture = { _, pan, zoom, _ ->
                                    scale = (scale * zoom).coerceIn(1f, 3f)
                                    offset = when (scale) {
                                        1f -> Offset(0f, offset.y + pan.y)
                                        else -> offset + pan
                                    }

                                    if (scale <= 1f) cardOffsetY += abs(pan.y)
                                    if (scale <= 1f && cardOffsetY >= 300f) {
                                        onDismiss()
                                    }
                                }
                            )
                        }
                        .graphicsLayer(
                            scaleX = scale,
                            scaleY = scale,
                            translationX = offset.x,
                            translationY = offset.y
                        ),
                    contentScale = ContentScale.FillWidth,
                )

                // Used with indication set to null, so tapping the close image calls onDismiss
                // without any ripple or press effect.
                val interactionSource = remember { MutableInteractionSource() }
                Image(
                    painterResource(R.drawable.close_btn),
                    contentDescription = "imageButton",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 36.dp, end = 16.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null, // Remove the default touch feedback
                            onClick = onDismiss
                        )
                )
            }
        }
    }
}
