/*
 * Builds the Compose screens for a challenge's point history and its hunt log summary.
 * HuntPointScreen wraps HuntPoints in a scaffold with an app bar and a loading overlay. HuntPoints
 * lists the points and, when the list is scrolled to its end, sets loadMore to true and sends that
 * state through onClick. LocalLogScreen stacks LocalLogs under PointBottomSheet. The sheet writes
 * its measured pixel height into shared state, which is converted to dp and fed back as the list's
 * bottom content padding. onClick is the one callback that carries both app bar clicks and
 * load-more requests to the caller.
 */
package com.melranor.walkon.v2.page.challenge.local

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.compose.InfiniteListHandler
import com.melranor.walkon.v2.page.challenge.compose.ChallengeProgressCardDivider
import com.melranor.walkon.v2.page.challenge.compose.bottomSheetCardShape
import com.melranor.walkon.v2.page.challenge.compose.pxToDp
import com.melranor.walkon.v2.page.challenge.search.BasicAppBar
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.view.compose.LoadProgressIndicator
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody01
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberL02
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberXL02
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberXS01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

/**
 * [@argument] showIndicator, pointList, loadMore
 * [@feature] 걸음 포인트 내역
 */
@Composable
fun HuntPointScreen(
    showIndicator: State<Boolean>, pointList: State<List<WalkOnNet.Response.Parser.ChallengeLocalPointResponse.LocalPoint>>
    , loadMore: MutableState<Boolean>, onClick: (param: Any?) -> Unit
) {
    // The Scaffold's content padding is passed down as `values`, and HuntPoints applies its top
    // and bottom parts so the first row starts below the app bar.
    Scaffold(
        topBar = {
            BasicAppBar(
                onSimpleClick = { onClick(it) },
                string = stringResource(id = R.string.challenge_points)
            )
        }
    ) {
        // Children of the Box are drawn in order, so the indicator declared after HuntPoints is
        // layered on top of the list.
        Box(
            modifier = Modifier.background(Color.White)
        ) {
            HuntPoints(
                values = it, showIndicator
                , loadMore, pointList, onClick
            )
            
            LoadProgressIndicator(
                show = showIndicator
            )
        }
    }
}

/**
 * [@argument] values, show, loadMore, pointList
 * [@feature] 걸음 포인트 목록
 */
@Composable
fun HuntPoints(
    values: PaddingValues, show: State<Boolean>
    , loadMore: MutableState<Boolean>, pointList: State<List<WalkOnNet.Response.Parser.ChallengeLocalPointResponse.LocalPoint>>
    , onClick: (param: Any?) -> Unit
) {
    // The same list state drives the LazyColumn and InfiniteListHandler, so the handler sees the
    // scroll position the list actually has.
    val listState = rememberLazyListState()
    
    LazyColumn(
        modifier = Modifier.fillMaxSize()
            .padding(top = values.calculateTopPadding(), bottom = values.calculateBottomPadding())
            .background(Color.White), state = listState
    ) {
        // The empty placeholder appears only when the list is empty and the indicator is hidden.
        // If the list is empty while loading (show is true), the else branch emits just the spacer
        // and zero rows, so the empty message does not flash before data arrives.
        if (pointList.value.isEmpty() && !show.value) item { ComposableSingletonsLocalLogActivityKt.emptyPointHistoryItem(this) }
        else {
            item { ComposableSingletonsLocalLogActivityKt.whiteSpacerItem(this) }
            // The count is read from pointList.value, so replacing the list in the caller's State
            // recomposes the rows. Each index is rendered through HuntPointsItem.
            items(count = pointList.value.size) { HuntPointsItem(pointList)(this, it) }
        }
    }
    
    // Requests the next page when the list is scrolled to its end
    InfiniteListHandler(listState) {
        // The flag is set before onClick runs, so the receiver sees true. The MutableState object
        // itself, not a Boolean, is passed as the parameter.
        loadMore.value = true
        onClick.invoke(loadMore)
    }
}

/**
 * [@argument] showIndicator, selectedPage, getDaily, count, max, total, onClick
 * [@feature] 걸음 포인트 내역
 */
@Composable
fun LocalLogScreen(
    showIndicator: State<Boolean>, selectedPage: MutableState<Int>, getDaily: Boolean
    , count: Int, max: Int, total: Int, onClick: (param: Any?) -> Unit
) {
    Scaffold(
        topBar = {
            BasicAppBar(
                onSimpleClick = { onClick(it) },
                string = stringResource(id = R.string.challenge_hunt_log)
            )
        }
    ) {
        // BottomCenter alignment pins PointBottomSheet to the bottom edge, while LocalLogs fills
        // the whole Box beneath it.
        Box(
            modifier = Modifier.background(Color.White),
            Alignment.BottomCenter
        ) {
            // This holds the sheet's height in pixels. It starts at 0, so the list has no extra
            // bottom padding until PointBottomSheet reports its size from onGloballyPositioned.
            val heightState = remember { mutableIntStateOf(0) }
            // Reading intValue here makes the screen recompose when the sheet's height changes.
            // pxToDp turns the pixel count into the Dp passed to LocalLogs.
            val heightDp = pxToDp(heightState.intValue).dp
            
            LocalLogs(it, selectedPage, getDaily, heightDp, showIndicator)
            
            // The sheet is declared after the list so that it draws over it.
            PointBottomSheet(it, count, max, total, getDaily, heightState)
            
            LoadProgressIndicator(
                show = showIndicator
            )
        }
    }
}

/**
 * [@argument] values, selectedPage, getDaily, bottomPadding, show
 * [@feature] 걸음 포인트 내역
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LocalLogs(
    values: PaddingValues, selectedPage: MutableState<Int>, getDaily: Boolean
    , bottomPadding: Dp, show: State<Boolean>
) {
    val listState = rememberLazyListState()
    // Both labels are resolved here, daily first and total second, and this order is what
    // LocalLogsStickyHeader receives along with selectedPage.
    val list = listOf(
        stringResource(id = R.string.challenge_hunt_log_daily),
        stringResource(id = R.string.challenge_hunt_log_total)
    )
    
    // The sheet height is applied as contentPadding, not as a modifier. This lets rows scroll
    // behind the sheet while the last item can still be scrolled fully above it.
    LazyColumn(
        modifier = Modifier.fillMaxSize()
            .padding(top = values.calculateTopPadding(), bottom = values.calculateBottomPadding())
            .background(Color.White), state = listState,
        contentPadding = PaddingValues(bottom = bottomPadding)
    ) {
        // stickyHeader needs the ExperimentalFoundationApi opt-in. It keeps the tab header pinned
        // at the top while the summary and text below it scroll.
        stickyHeader { LocalLogsStickyHeader(selectedPage, list)(this) }
        item {
            LocalLogsSummaryItem(getDaily, show)(this)
        }
        item {
            LocalLogsSpecialText(show)
        }
    }
}

@Composable
fun LocalPoint(item: WalkOnNet.Response.Parser.ChallengeLocalPointResponse.LocalPoint, isLastItem: Boolean) {
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 24.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f).padding(end = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // A null title is shown as an empty string. Long titles are cut to two lines with
                // an ellipsis so the mileage column keeps its space.
                val title = item.title ?: ""
                Text(
                    text = title,
                    style = TextStyleTitle01(),
                    modifier = Modifier.fillMaxWidth(),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    color = colorResource(id = R.color.black)
                )
                
                val date = WalkOnV2Util.convertDatePeriod(item.timestamp)
                Text(text = date, style = TextStyleNumberXS01(), color = colorResource(id = R.color.warm_grey))
            }
            
            val status = item.status
            // Only status 1 counts as an earned point. With status 1 and mileage 1200, the text is
            // "+" followed by the formatted 1200 in clear_blue. Any other status gives a "-"
            // prefix in black.
            val isPlus = status == 1
            
            Row(
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val symbol = if (isPlus) "+" else "-"
                val mileage = WalkOnV2Util.formatNumberString((item.mileage))
                Text(
                    text = symbol + mileage,
                    style = TextStyleNumberL02(),
                    color = colorResource(id = if (isPlus) R.color.clear_blue else R.color.black)
                )
            }
        }
        
        // A divider separates rows, and only the last row gets a 36dp spacer instead, which leaves
        // trailing space at the end of the list.
        if (!isLastItem) {
            ChallengeProgressCardDivider(24.dp)
        } else {
            Spacer(modifier = Modifier.height(36.dp))
        }
    }
}

@Composable
fun PointBottomSheet(
    values: PaddingValues, count: Int, max: Int, total: Int, getDaily: Boolean
    , height: MutableState<Int>
) {
    // The same shape is used for the shadow and the card, so the shadow follows the card's rounded
    // outline.
    val shape = bottomSheetCardShape
    
    // onGloballyPositioned comes after the bottom padding in the chain, so the height it reports
    // leaves out that inset. LocalLogs already removes the inset through its own modifier padding,
    // so the list's total bottom space is the inset plus the sheet's height.
    Card(
        colors = CardDefaults.cardColors(containerColor = Color.White),
        modifier = Modifier.fillMaxWidth()
            .shadow(
                elevation = 12.dp, shape = bottomSheetCardShape
            )
            .padding(bottom = values.calculateBottomPadding())
            .onGloballyPositioned { coordinates -> height.value = coordinates.size.height },
        shape = shape
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(
                horizontal = 24.dp,
                vertical = 20.dp
            ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The tab label is chosen by getDaily and inserted as the argument of the
                // challenge_hunt_log_points format string.
                val tab = stringResource(
                    id = if (getDaily) R.string.challenge_hunt_log_daily
                    else R.string.challenge_hunt_log_total
                )
                Text(
                    text = stringResource(id = R.string.challenge_hunt_log_points, tab),
                    style = TextStyleBody01(),
                    color = colorResource(id = R.color.gray_g_900)
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_challenge_mileage),
                        contentDescription = null
                    )
                    
                    // In daily mode the value is count. With count 3500 and max 10000, the
                    // formatted 3500 is followed by "/ " and the formatted 10000. In total mode
                    // only total is shown, and max is not used.
                    val score = if (getDaily) count else total
                    Text(
                        text = WalkOnV2Util.formatNumberString(score),
                        style = TextStyleNumberXL02(),
                        color = colorResource(id = R.color.gray_g_900)
                    )
                    
                    // The "/ max" suffix exists only in daily mode. It is drawn smaller and in
                    // warm_grey so the score stands out.
                    if (getDaily) Text(
                        text = "/ " + WalkOnV2Util.formatNumberString(max),
                        style = TextStyleNumberL02(),
                        color = colorResource(id = R.color.warm_grey)
                    )
                }
            }
            
            Image(
                painter = painterResource(id = R.drawable.challenge_local_point_mark),
                contentDescription = null,
                modifier = Modifier.size(56.dp)
            )
        }
    }
}

/**
 * EmptyView centers an illustration above the guide text inside whatever bounds the caller's
 * modifier gives it.
 */
@Composable
fun EmptyView(modifier: Modifier, guideText: String) {
    Column(
        modifier = modifier, verticalArrangement = Arrangement.Center,
        Alignment.CenterHorizontally
    ) {
        // The 12dp bottom padding on the image spaces it from the text, since the Column sets no
        // spacing between children.
        Image(
            painter = painterResource(id = R.drawable.program_illust_empty),
            modifier = Modifier.padding(bottom = 12.dp),
            contentDescription = null
        )
        Text(
            text = guideText,
            textAlign = TextAlign.Center,
            style = TextStyleTitle01(), color = colorResource(id = R.color.gray_g_750)
        )
    }
}
