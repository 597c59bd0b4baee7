/*
 * Shows a horizontally swiping carousel of ad images that moves to the next page on a timer and
 * passes an ad's link to the caller when its image is tapped. The pager, the timer effect and the
 * page counter all read one pager state, so manual swipes and automatic moves stay in step. The
 * timer pauses while the user drags the pager.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.api.response.SetData
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberXS01
import kotlinx.coroutines.delay

private val searchCardShape = RoundedCornerShape(16.dp)

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun AdPager(
    ads: List<SetData>,
    onAdClick: (String) -> Unit,
    ratio: Float = 2.5f,
    paddingValues: PaddingValues,
) {
    // The page count is read through a lambda, so the pager follows changes in the size of the ads
    // list without being recreated.
    val pagerState = rememberPagerState(pageCount = { ads.size })
    var pageKey by remember { mutableIntStateOf(0) }
    // While a drag is in progress the effect below leaves composition, which cancels any pending
    // wait. When the drag ends, the effect re-enters with the same key and starts a fresh
    // three-second wait.
    val isDragged by pagerState.interactionSource.collectIsDraggedAsState()

    // Auto-advance every 3 seconds while the user is not dragging; bumping the key restarts the effect.
    if (!isDragged) {
        LaunchedEffect(pageKey) {
            delay(3000L)
            // The modulo wraps the last page back to the first; with three ads, page 2 goes to (2
            // + 1) % 3 = 0.
            pagerState.animateScrollToPage((pagerState.currentPage + 1) % ads.size)
            // This runs only after the scroll animation has finished, so each three-second wait
            // counts from when the previous move ended.
            pageKey++
        }
    }

    // BottomEnd alignment places the page counter over the bottom-right corner of the pager.
    Box(contentAlignment = Alignment.BottomEnd) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .aspectRatio(ratio)
                .border(1.dp, colorResource(R.color.background_bkg_04), RoundedCornerShape(12.dp))
                .clip(RoundedCornerShape(12.dp)),
        ) { page ->
            val data = ads[page]
            Box(modifier = Modifier.fillMaxWidth()) {
                GlideImage(
                    model = WalkOnNet.fileUrl(data.imageUrl),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onAdClick(data.extra.url) },
                    contentScale = ContentScale.Crop,
                )
            }
        }

        // The counter is hidden for a single ad. It shows a one-based index, so page 0 of 3 reads
        // "1 / 3".
        if (ads.size > 1) {
            // The start padding (taken as the left edge) is applied to both sides. Because the
            // counter is end-aligned, it sits 12dp inside the pager's right edge.
            Row(
                modifier = Modifier
                    .padding(
                        horizontal = paddingValues.calculateStartPadding(LayoutDirection.Ltr) + 12.dp,
                        vertical = paddingValues.calculateBottomPadding() + 14.dp,
                    )
                    .background(colorResource(R.color.gray_g_900_opacity_65), RoundedCornerShape(100.dp)),
            ) {
                Text(
                    text = "${pagerState.currentPage + 1} / ${ads.size}",
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                    color = Color.White,
                    style = TextStyleNumberXS01(),
                )
            }
        }
    }
}
