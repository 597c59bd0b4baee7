/*
 * Shows a looping, swipeable banner of ad images and reports a tap on an ad through onAdClick with
 * that ad's extra.url. A LaunchedEffect keyed on a counter waits, scrolls one page forward, then
 * bumps the counter, and the new key starts the next cycle. While the user drags, the effect
 * leaves composition, so the timer stops. A page counter badge is laid over the bottom-right
 * corner when there is more than one ad.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberXS01
import kotlinx.coroutines.delay

@Composable
fun AudioAdPager(
    ads: List<WalkOnNet.Response.Parser.Data>,
    onAdClick: (dataId: String?) -> Unit
) {
    val pagerState = rememberPagerState(pageCount = { ads.size })
    // The counter's value is never displayed. It only serves as the effect's key, so each
    // increment cancels the finished effect and launches a fresh 3 second cycle.
    val pageKey = remember { mutableIntStateOf(0) }
    // When dragging ends, the effect below re-enters composition and the 3 second wait restarts
    // from zero rather than resuming.
    val isDragged = pagerState.interactionSource.collectIsDraggedAsState()
    // Auto-advance to the next ad every 3 seconds while the user is not dragging
    if(!isDragged.value) {
        LaunchedEffect(key1 = pageKey.intValue){
            delay(3000)
            // The modulo wraps the last page back to the first. With 4 ads on page index 3, (3 +
            // 1) % 4 gives 0.
            val target = (pagerState.currentPage + 1) % ads.size
            pagerState.animateScrollToPage(target)
            // This runs only after the scroll animation completes, so the next wait starts once
            // the page has settled.
            pageKey.intValue++
        }
    }
    // BottomEnd alignment places the counter badge in the pager's bottom-right corner. The badge's
    // 36/28 dp padding keeps it inside the pager's 24/16 dp inset border.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.BottomEnd
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .aspectRatio(3.3f)
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 16.dp)
                .border(
                    width =1.dp,
                    color = colorResource(R.color.background_bkg_04),
                    shape = RoundedCornerShape(12.dp)
                )
                .clip(RoundedCornerShape(12.dp))
        ) { page ->
            val ad = ads[page]
            androidx.compose.foundation.Image(
                rememberAsyncImagePainter(WalkOnNet.fileUrl(ad.imageUrl)),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        onAdClick.invoke(ad.extra.url)
                    },
                contentScale = ContentScale.Crop
            )
        }
        if(ads.size != 1) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 36.dp, vertical = 28.dp)
                    .background(
                        color = colorResource(R.color.gray_g_900_opacity_65),
                        RoundedCornerShape(100.dp)
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "${pagerState.currentPage + 1} / ${ads.size}",
                    modifier = Modifier.run{
                        padding(horizontal = 10.dp, vertical = 6.dp)
                    },
                    style = TextStyleNumberXS01(),
                    color = Color.White
                )
            }
        }
    }
}
