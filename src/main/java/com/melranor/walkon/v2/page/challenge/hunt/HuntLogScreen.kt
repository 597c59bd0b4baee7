/*
 * Builds two Compose screens: a hunt log with a points summary sheet, and a paged history of point
 * entries. HuntLogScreen stacks HuntLogs, PointBottomSheet and a loading indicator in a
 * bottom-aligned Box. The sheet writes its measured pixel height into a shared int state, and
 * HuntLogs turns that height into trailing space so the last rows can scroll clear of the sheet.
 * getDaily decides whether the sheet shows count out of max or the total, and whether an empty
 * regular list shows an illustration. HuntPointScreen wraps HuntPoints, whose InfiniteListHandler
 * callback sets loadMore to true and hands that state to onClick.
 */
package com.melranor.walkon.v2.page.challenge.hunt

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.shape.CircleShape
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengeCharacterPointResponse.CharacterPoint
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.HuntItem
import com.melranor.walkon.v2.page.challenge.compose.ChallengeBoardTabView
import com.melranor.walkon.v2.page.challenge.compose.ChallengeProgressCardDivider
import com.melranor.walkon.v2.page.challenge.compose.InfiniteListHandler
import com.melranor.walkon.v2.page.challenge.compose.addHorizontalPadding24
import com.melranor.walkon.v2.page.challenge.compose.bottomSheetCardShape
import com.melranor.walkon.v2.page.challenge.compose.pxToDp
import com.melranor.walkon.v2.page.challenge.search.BasicAppBar
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.view.compose.LoadProgressIndicator
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody01
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberL02
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberL04
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberXL02
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberXS01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

/**
 * Draws a white card showing either the daily points against their limit or the running total,
 * with a mascot on the right. It reports its own laid-out height in pixels through `height` so the
 * list behind it can leave matching room.
 */
@Composable
fun PointBottomSheet(
    contentPadding: PaddingValues,
    count: Int,
    max: Int,
    total: Int,
    getDaily: Boolean,
    height: MutableState<Int>
) {
    val shape = bottomSheetCardShape
    // The same shape goes to both shadow and Card so the shadow follows the rounded corners.
    // onGloballyPositioned comes after the bottom padding, so the height it reports leaves out the
    // Scaffold's bottom inset. HuntLogs adds that inset back through
    // contentPadding.calculateBottomPadding().
    val modifier = Modifier
        .fillMaxWidth()
        .shadow(12.dp, shape)
        .padding(
            bottom = contentPadding.calculateBottomPadding()
        )
        .onGloballyPositioned {
            // The value is in pixels, not dp, and it is rewritten on every layout pass.
            // HuntLogScreen reads it and converts it with pxToDp before passing it on.
            height.value = it.size.height
        }

    Card(
        modifier = modifier,
        shape = shape,
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        ),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The label is the points string with the daily or total word inserted, matching
                // the number shown below it.
                Text(
                    text = stringResource(
                        R.string.challenge_hunt_log_points,
                        stringResource(if (getDaily) R.string.challenge_hunt_log_daily else R.string.challenge_hunt_log_total)
                    ),
                    color = colorResource(R.color.gray_g_900),
                    style = TextStyleBody01(),
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_challenge_mileage),
                        contentDescription = null,
                    )
                    // In daily mode the large figure is count and a smaller "/ max" follows. For
                    // example, count 3 and max 10 read as the count followed by a slash and the
                    // max. Otherwise only total is shown and max is ignored.
                    Text(
                        text = WalkOnV2Util.formatNumberString(if (getDaily) count else total),
                        color = colorResource(R.color.gray_g_900),
                        style = TextStyleNumberXL02(),
                    )
                    if (getDaily) {
                        Text(
                            text = "/ ${WalkOnV2Util.formatNumberString(max)}",
                            color = colorResource(R.color.warm_grey),
                            style = TextStyleNumberL02(),
                        )
                    }
                }
            }
            Image(
                painter = painterResource(id = R.drawable.challenge_complete_mascot),
                contentDescription = null,
                modifier = Modifier.size(56.dp)
            )
        }
    }
}

/**
 * Holds the hunt log page: app bar, scrolling log, bottom points sheet and loading overlay. The
 * Box aligns its children to BottomCenter, so the sheet sits at the bottom over the full-size
 * list. Children are drawn in order, so the indicator lies above both the list and the sheet.
 */
@Composable
fun HuntLogScreen(
    showIndicator: State<Boolean>,
    selectedPage: MutableState<Int>,
    getDaily: Boolean,
    items: State<List<HuntItem>>,
    specialItems: State<List<HuntItem>>,
    count: Int,
    max: Int,
    total: Int,
    onClick: (Any) -> Unit
) {
    Scaffold(
        topBar = {
            BasicAppBar(
                onSimpleClick = { onClick(it) },
                string = stringResource(R.string.challenge_hunt_log),
            )
        },
        content = { contentPadding ->
            Box(
                modifier = Modifier
                    .background(Color.White),
                contentAlignment = Alignment.BottomCenter
            ) {
                // Measured height of the bottom sheet, used to pad the end of the list
                val height = remember { mutableIntStateOf(0) }
                // height starts at 0, so on the first frame the list gets only the bottom inset as
                // trailing room. Once the sheet has been measured, the new value recomposes this
                // call with the real sheet height.
                HuntLogs(contentPadding, selectedPage, getDaily, items, specialItems, pxToDp(height.value).dp, showIndicator)
                PointBottomSheet(contentPadding, count, max, total, getDaily, height)
                LoadProgressIndicator(showIndicator)
            }
        }
    )
}

/**
 * One lazy list holds the tab header, the regular hunt rows and the special rows. bottomPadding is
 * the sheet height in dp and is applied after the last special row, or alone when there is none.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HuntLogs(
    contentPadding: PaddingValues,
    selectedPage: MutableState<Int>,
    getDaily: Boolean,
    huntItems: State<List<HuntItem>>,
    specialItems: State<List<HuntItem>>,
    bottomPadding: Dp,
    show: State<Boolean>
) {
    val listState = rememberLazyListState()
    // Tab labels are listed daily first, then total. ChallengeBoardTabView gets them together with
    // selectedPage.
    val list = listOf(
        stringResource(R.string.challenge_hunt_log_daily),
        stringResource(R.string.challenge_hunt_log_total),
    )
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                top = contentPadding.calculateTopPadding(),
                bottom = contentPadding.calculateBottomPadding()
            )
            .background(Color.White),
        state = listState,
        content = {
            stickyHeader {
                // Sits inside a stickyHeader, which needs the ExperimentalFoundationApi opt-in.
                // The tabs and the 24dp gap below them stay pinned while the rows scroll under
                // them.
                ChallengeBoardTabView(
                    selectedPage,
                    list
                )
                Spacer(modifier = Modifier.height(24.dp))
            }
            item {
                // The empty illustration appears only in daily mode, only when there are no
                // regular rows, and only while the indicator is hidden. During loading, and always
                // in total mode, the summary title and divider show instead, even if the list is
                // empty.
                if (getDaily && (huntItems.value.isEmpty() && !show.value)) {
                    Spacer(modifier = Modifier.height(65.dp))
                    EmptyView(
                        modifier = Modifier.fillMaxWidth(),
                        guideText = stringResource(R.string.challenge_hunt_empty)
                    )
                    Spacer(modifier = Modifier.height(65.dp))
                } else {
                    Spacer(modifier = Modifier.height(20.dp))
                    Column(
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        Text(
                            text = stringResource(R.string.challenge_hunt_log_summary),
                            modifier = Modifier.fillMaxWidth(),
                            color = colorResource(R.color.black),
                            textAlign = TextAlign.Start,
                            style = TextStyleBody01(),
                        )
                        ChallengeProgressCardDivider(verticalPadding = 0.dp)
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
            items(huntItems.value.size) { index ->
                val isLastItem = index == huntItems.value.size - 1
                // Only the last regular row gets 60dp below it, which separates the regular
                // section from the special section header that follows.
                HuntCharacter(huntItems.value[index], isLastItem, 60.dp)
            }
            item {
                // Unlike the regular section, this empty check ignores getDaily. An empty special
                // list shows the rank-style empty view in both modes once loading has finished.
                if (!show.value && specialItems.value.isEmpty()) {
                    Spacer(modifier = Modifier.height(65.dp))
                    EmptyRankView(
                        modifier = Modifier.fillMaxWidth(),
                        guideText = stringResource(R.string.challenge_hunt_log_empty)
                    )
                    Spacer(modifier = Modifier.height(65.dp))
                } else {
                    Spacer(modifier = Modifier.height(16.dp))
                    Column(
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        Text(
                            text = stringResource(R.string.challenge_hunt_log_daily_special),
                            modifier = Modifier.fillMaxWidth(),
                            color = colorResource(R.color.orangey_yellow),
                            textAlign = TextAlign.Start,
                            style = TextStyleBody01(),
                        )
                        ChallengeProgressCardDivider(verticalPadding = 0.dp)
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
            items(specialItems.value.size) { index ->
                val isLastItem = index == specialItems.value.size - 1
                // The last special row carries the sheet height plus the Scaffold bottom inset as
                // trailing space, so it can scroll fully above the overlapping sheet. If there are
                // no special rows, the separate spacer item below supplies that room instead.
                HuntCharacter(
                    specialItems.value[index],
                    isLastItem,
                    bottomPadding + contentPadding.calculateBottomPadding()
                )
            }
            if (specialItems.value.isEmpty()) {
                item {
                    // With no special rows, this item leaves the room under the sheet instead.
                    Spacer(modifier = Modifier.height(bottomPadding + contentPadding.calculateBottomPadding()))
                }
            }
        },
    )
}

/**
 * Draws one hunt row: an optional circular character image, the name over a mileage figure, and
 * the catch count with a fixed suffix at the right edge. A 16dp spacer always comes first.
 * bottomPadding is added after the row only when isLastItem is true.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun HuntCharacter(
    item: HuntItem,
    isLastItem: Boolean,
    bottomPadding: Dp
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .addHorizontalPadding24(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The image circle is skipped when the path is null or empty. In that case the name
            // column starts at the left edge, keeping only its 12dp start padding.
            if (!item.image.isNullOrEmpty()) {
                Box(
                    modifier = Modifier
                        .size(64.dp)
                        .fillMaxWidth()
                        .border(1.dp, colorResource(R.color.background_bkg_04), CircleShape)
                        .clip(CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // The stored image path goes through WalkOnNet.fileUrl before Glide loads it.
                    // The 44dp image sits centred in a 64dp clipped circle with a 1dp border, so
                    // it never touches the outline. characterId serves as the content description.
                    GlideImage(
                        model = WalkOnNet.fileUrl(item.image),
                        contentDescription = item.characterId,
                        modifier = Modifier
                            .size(44.dp)
                            .fillMaxWidth(),
                        contentScale = ContentScale.Fit
                    )
                }
            }
            // weight(1f) gives this column all the width the image and count leave over. That
            // keeps the count pinned to the right edge, and a long name is cut to one line with an
            // ellipsis.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 12.dp, end = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.name ?: "",
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(R.color.black),
                    style = TextStyleTitle01(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_challenge_mileage),
                        contentDescription = null,
                    )
                    Text(
                        text = WalkOnV2Util.formatNumberString(item.mileage),
                        color = colorResource(R.color.black),
                        style = TextStyleNumberL02(),
                    )
                }
            }
            Text(
                text = "${WalkOnV2Util.formatNumberString(item.catchCount)}회",
                color = colorResource(R.color.gray_g_900),
                style = TextStyleNumberL04(),
            )
        }
        // Rows other than the last add 0dp here, so the gap between rows comes only from the 16dp
        // spacer at the top of each row.
        Spacer(modifier = Modifier.height(if (isLastItem) bottomPadding else 0.dp))
    }
}

/**
 * Shows a centred illustration above the guide text. It matches EmptyRankView except for the
 * drawable used.
 */
@Composable
fun EmptyView(modifier: Modifier, guideText: String) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.program_illust_empty),
            contentDescription = null,
            modifier = Modifier
                .padding(bottom = 12.dp)
        )
        Text(
            text = guideText,
            modifier = Modifier,
            color = colorResource(R.color.gray_g_750),
            style = TextStyleTitle01(),
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun EmptyRankView(modifier: Modifier, guideText: String) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.challenge_program_illust_empty_263),
            contentDescription = null,
            modifier = Modifier
                .padding(bottom = 12.dp)
        )
        Text(
            text = guideText,
            modifier = Modifier,
            color = colorResource(R.color.gray_g_750),
            style = TextStyleTitle01(),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Renders the point history list and asks for more entries when the list signals it. The content
 * lambda is remembered with the two State holders as keys, not their values. It is rebuilt only
 * when different holders are passed, and it reads .value each time LazyColumn runs it instead of
 * capturing one list.
 */
@Composable
fun HuntPoints(
    contentPadding: PaddingValues,
    show: State<Boolean>,
    loadMore: MutableState<Boolean>,
    pointList: State<List<CharacterPoint>>,
    onClick: (Any) -> Unit
) {
    val listState = rememberLazyListState()
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                top = contentPadding.calculateTopPadding(),
                bottom = contentPadding.calculateBottomPadding()
            )
            .background(Color.White),
        state = listState,
        content = remember(pointList, show) {
            {
                // The empty view appears only when there are no entries and the indicator is
                // hidden, so nothing is shown as empty while the first page loads.
                if (pointList.value.isEmpty() && !show.value) {
                    item {
                        Spacer(modifier = Modifier.height(65.dp))
                        EmptyView(
                            modifier = Modifier.fillMaxWidth(),
                            guideText = stringResource(R.string.challenge_hunt_empty)
                        )
                    }
                } else {
                    item {
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                    items(pointList.value.size) {
                        // The last-item flag tells the final row to end with a 36dp spacer instead
                        // of a divider.
                        HuntPoint(pointList.value[it], it == pointList.value.size - 1)
                    }
                }
            }
        },
    )

    // When the handler's callback runs, loadMore is set to true before it is handed to onClick, so
    // the receiver sees the request already raised. Since it gets the MutableState itself, the
    // receiver can also reset it.
    InfiniteListHandler(listState) {
        loadMore.value = true
        onClick(loadMore)
    }
}

/**
 * Wraps HuntPoints in a Scaffold with the points title and a loading overlay drawn on top. The
 * same onClick receives both app bar events and the loadMore state, so whoever receives it must
 * tell them apart by the argument it gets.
 */
@Composable
fun HuntPointScreen(
    showIndicator: State<Boolean>,
    pointList: State<List<CharacterPoint>>,
    loadMore: MutableState<Boolean>,
    onClick: (Any) -> Unit
) {
    Scaffold(
        topBar = {
            BasicAppBar(
                string = stringResource(R.string.challenge_points),
                onSimpleClick = { onClick(it) },
            )
        },
        content = { contentPadding ->
            Box(
                modifier = Modifier
                    .background(Color.White),
                contentAlignment = Alignment.TopStart
            ) {
                HuntPoints(contentPadding, showIndicator, loadMore, pointList, onClick)
                LoadProgressIndicator(showIndicator)
            }
        }
    )
}

/**
 * Draws one point entry: a title of up to two lines over a formatted time period, with a signed
 * amount on the right. A divider follows each entry except the last.
 */
@Composable
fun HuntPoint(item: CharacterPoint, isLastItem: Boolean) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.title ?: "",
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(R.color.black),
                    style = TextStyleTitle01(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                Text(
                    text = WalkOnV2Util.convertDatePeriod(item.timestamp),
                    color = colorResource(R.color.warm_grey),
                    style = TextStyleNumberXS01(),
                )
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // status 1 means points were earned
                val text = if (item.status == 1) "+" else "-"
                // Status 1 gives a "+" prefix in blue. Every other status value, including 0,
                // gives "-" in black. For example, status 1 with mileage 50 shows "+" before the
                // formatted 50.
                Text(
                    text = "$text${WalkOnV2Util.formatNumberString(item.mileage)}",
                    color = colorResource(if (item.status == 1) R.color.clear_blue else R.color.black),
                    style = TextStyleNumberL02(),
                )
            }
        }
        // Entries are separated by a divider with 24dp of vertical padding. The last entry gets a
        // 36dp spacer instead, so the list ends with open space rather than a line.
        if (!isLastItem)
            ChallengeProgressCardDivider(verticalPadding = 24.dp)
        else Spacer(modifier = Modifier.height(36.dp))
    }
}
