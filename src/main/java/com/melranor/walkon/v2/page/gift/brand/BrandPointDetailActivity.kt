/*
 * Shows one brand's point page as four tabs inside a single activity, all fed from one
 * BrandPointViewModel. onCreate reads the "brand_point_id" and "view_index" extras, copies the
 * start tab into viewModel.tabIndex, calls loadBrandInfo, then builds a Compose Scaffold whose
 * body holds a loading box, TabScreen and, while showDialog is true, a point-use dialog. TabScreen
 * switches on tabIndex to choose HomeScreen, UsePointScreen, CollectScreen or PointHistoryScreen,
 * and each of these collects viewModel.brandInfo and redraws when it changes. tabIndex is the
 * shared navigation state: tab clicks and the home tab's "더보기" rows write it, so one screen can
 * move the user to another. Place taps go to viewModel.getUserPointInfo, and challenge taps open
 * ChallengeActivity with the challenge id.
 */
package com.melranor.walkon.v2.page.gift.brand

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.TabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.ChallengeActivity
import com.melranor.walkon.v2.page.challenge.audio.util.NoRippleInteractionSource
import com.melranor.walkon.v2.page.challenge.compose.theme.Walkon_v2_androidTheme
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading06
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberS01
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberS02
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle02
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.datetime.Instant

class BrandPointDetailActivity : WalkonBaseActivity() {
    /**
     * Obtained through the viewModels() delegate, so it is created lazily on first access and the
     * same instance is returned across configuration changes of this activity; first access
     * happens in onCreate when tabIndex is seeded.
     */
    val viewModel: BrandPointViewModel by viewModels()
    /**
     * Start tab taken from the "view_index" extra and left at 0, the home tab, when the extra is
     * absent; it is copied into viewModel.tabIndex once in onCreate and not read after that.
     */
    private var viewIndex = 0

    /**
     * Brand id from the "brand_point_id" extra; it stays empty when the extra is missing or holds
     * null, and it is set before loadBrandInfo runs in onCreate.
     */
    var brandPointId = ""

    /**
     * Draws the tab header and, under it, the body for the current tab. Reading
     * viewModel.tabIndex.value during composition ties this function to that state, so a new index
     * written by a tab, a "더보기" row or onCreate recomposes both the label colours and the body.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun TabScreen() {
        // Labels in display order; their positions are the indices 0 to 3 that tabIndex, the when
        // below and the "더보기" rows (1 for use, 2 for collect) depend on, so reordering this list
        // means changing those numbers too.
        val tabs = listOf("홈", "사용하기", "모으기", "내역")

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.fillMaxWidth()
        ) {
            // The Box stacks its children from the top start: the plain Row of labels is laid out
            // first and the TabRow is drawn over it, so the Row supplies the selected and
            // unselected label colours while the transparent TabRow on top takes the clicks and
            // draws the indicator.
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.SpaceBetween,
                    modifier = Modifier
                ) {
                    // Each label box gets weight 1f, so the four share the row width evenly; a
                    // 360dp row gives four boxes 90dp wide and 54dp high.
                    tabs.forEachIndexed { index, s ->
                        Box(
                            contentAlignment = Alignment.Center,
                            modifier = Modifier
                                .height(54.dp)
                                .weight(1f)
                        ) {
                            // Compared against the live tabIndex, so the black colour moves to the
                            // new label as soon as a click writes the index; every other label
                            // uses warm_grey.
                            val selected = index == viewModel.tabIndex.value
                            Text(
                                text = s,
                                style = TextStyleTitle01(),
                                color = if (selected) colorResource(id = R.color.black) else colorResource(
                                    id = R.color.warm_grey
                                ),
                                textAlign = TextAlign.Center
                            )
                        }

                    }
                }
                // A transparent container and an empty divider lambda hide the default TabRow
                // background and bottom line, leaving only the 2dp clear_blue indicator visible
                // over the label Row.
                TabRow(
                    modifier = Modifier,
                    selectedTabIndex = viewModel.tabIndex.value,
                    containerColor = Color.Transparent,
                    indicator = { tabPositions ->
                        if (viewModel.tabIndex.value < tabPositions.size) {
                            // The guard above skips the indicator when tabIndex is at or beyond
                            // the number of tab positions, for example when view_index brings in
                            // 5; without it tabPositions[tabIndex] would throw an index error.
                            TabRowDefaults.SecondaryIndicator(
                                modifier = Modifier.tabIndicatorOffset(
                                    currentTabPosition = tabPositions[viewModel.tabIndex.value]
                                ),
                                height = 2.dp,
                                color = colorResource(id = R.color.clear_blue)
                            )
                        }
                    },
                    divider = {  },
                ) {
                    // Each Tab writes its own index into viewModel.tabIndex on click; no other
                    // work runs on a switch, so the body below changes purely through
                    // recomposition.
                    tabs.forEachIndexed { index, title ->
                        Tab(
                            selected = index == viewModel.tabIndex.value,
                            onClick = {
                                viewModel.tabIndex.value = index
                            },
                            text = { Text(title) })
                    }
                }
            }

            // Chooses the body from tabIndex; a value outside 0 to 3 matches no branch and leaves
            // the area under the tabs empty.
            when (viewModel.tabIndex.value) {
                0 -> HomeScreen()
                1 -> { UsePointScreen() }
                2 -> { CollectScreen() }
                3 -> { PointHistoryScreen() }
            }
        }
    }

    /**
     * Summary tab: an introduction image, then at most four use places and at most four
     * challenges. Each section is followed either by an empty-state box or by a "더보기" row that
     * jumps to the matching full tab. The whole column scrolls as one through verticalScroll, so
     * these lists are not lazy.
     */
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    fun HomeScreen() {

        // collectAsState subscribes to the brandInfo flow while this composable is shown; a null
        // value, before any data arrives, is treated below as empty lists and an empty image path.
        val brandInfoDetail = viewModel.brandInfo.collectAsState()
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // 이미지
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 32.dp)
            ) {

                // A null brandPointInfo or introductionImage passes an empty path to
                // WalkOnNet.fileUrl; FillWidth scales the image to the padded column width and
                // keeps its aspect ratio.
                GlideImage(
                    model = WalkOnNet.fileUrl( brandInfoDetail.value?.brandPointInfo?.introductionImage ?: "" ),
                    contentDescription = null,
                    contentScale = ContentScale.FillWidth,
                    modifier = Modifier
                )

            }

            // 8dp band in background_bkg_04 between sections; the same band appears again between
            // the use and collect sections.
            HorizontalDivider(thickness = 8.dp, color = colorResource(id = R.color.background_bkg_04) )

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth().padding(start = 24.dp, top = 32.dp, end = 24.dp, bottom = 16.dp)
            ) {
                Text(
                    text = "사용하기",
                    style = TextStyleHeading03(),
                    color = colorResource(id = R.color.gray_g_900)
                )

                // Falls back to an empty list when brandInfo or its list is null, so the forEach
                // below draws nothing and the empty-state branch further down takes over.
                val placeList = brandInfoDetail.value?.pointUsePlaceList ?: mutableListOf()

                // Only the first four places are shown here; with six places the home tab lists
                // four, and the full list is reached through "더보기", which opens tab 1.
                placeList.take(4).forEach {
                    // The spacer comes before each row, so the 16dp gap also separates the first
                    // row from the heading.
                    Spacer(modifier = Modifier.height(16.dp))
                    // Tapping a place passes the brand's brandPointId (empty if not loaded) and
                    // the place's placeIdx (0 if null) to getUserPointInfo;
                    // NoRippleInteractionSource with a null indication gives the tap no ripple.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = NoRippleInteractionSource(),
                                indication = null,
                                onClick = {
                                    viewModel.getUserPointInfo( brandInfoDetail.value?.brandPointInfo?.brandPointId ?: "", it.placeIdx ?: 0 )
                                }
                            )
                    ) {

                        // A 56dp image clipped with a 50dp corner radius, more than half its size,
                        // so it renders as a full circle with a 1dp outline.
                        GlideImage(
                            model = WalkOnNet.fileUrl( it.image  ?: ""),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .size(56.dp)
                                .clip(RoundedCornerShape(50.dp))
                                .border(1.dp, colorResource(id = R.color.background_bkg_04), RoundedCornerShape(50.dp))
                        )

                        Text(
                            text = it.placeName,
                            style = TextStyleTitle01(),
                            color = colorResource(id = R.color.gray_g_900),
                            modifier = Modifier.padding(start = 12.dp)
                        )

                        // Weighted spacer pushes the arrow to the right edge whatever the length
                        // of the place name.
                        Spacer(modifier = Modifier.weight(1f))

                        Icon(
                            painter = painterResource(id = R.drawable.icn_arrow_right),
                            contentDescription = null,
                            tint = Color.Unspecified,
                            modifier = Modifier.padding(
                                top = 14.dp,
                                bottom = 14.dp
                            )
                        )
                    }
                }
            }

            // Tests the same null-as-empty list as above: no places gives the placeholder box, one
            // or more gives a divider and a "더보기" row.
            if( (brandInfoDetail.value?.pointUsePlaceList ?: mutableListOf()).isEmpty() ) {

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .fillMaxWidth().padding(horizontal = 24.dp, vertical = 0.dp)
                ) {

                    // aspectRatio(5.1f) derives height from width: on a 375dp-wide screen the 24dp
                    // side paddings leave 327dp, giving a box about 64dp tall.
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(
                                1.dp,
                                colorResource(id = R.color.background_bkg_04),
                                RoundedCornerShape(10.dp)
                            )
                            .background(
                                color = colorResource(id = R.color.whitefc)
                            )
                            .clip(RoundedCornerShape(10.dp))
                            .aspectRatio(5.1f)
                    ) {
                        // Flag icon and message sit side by side and are centred together by the
                        // Box's Center alignment.
                        Row {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_flag),
                                contentDescription = null,
                                tint = Color.Unspecified,
                            )

                            Spacer(modifier = Modifier.width(4.dp))

                            Text(
                                text = "진행중인 활동이 없습니다.",
                                color = colorResource(id = R.color.warm_grey),
                                style = TextStyleTitle02()
                            )

                        }
                    }

                    // Gives the empty branch its own 32dp bottom gap before the 8dp section band.
                    Spacer(modifier = Modifier.height(32.dp))
                }

            } else {

                // Divider inset 24dp on each side so it lines up with the list above instead of
                // spanning the full width.
                Box(modifier = Modifier.padding(horizontal = 24.dp)) {
                    HorizontalDivider(
                        thickness = 1.dp,
                        color = colorResource(id = R.color.blue_gray_background),
                    )
                }

                // The whole row is the tap target; it switches to tab 1, the full use-place list,
                // through the same tabIndex state the tab row uses.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = NoRippleInteractionSource(),
                            indication = null,
                            onClick = {
                                viewModel.tabIndex.value = 1
                            }
                        )
                ) {

                    Text(
                        text = "더보기",
                        style = TextStyleTitle02(),
                        color = colorResource(id = R.color.gray_g_750),
                        modifier = Modifier.padding(vertical = 15.dp)
                    )

                    Icon(
                        painter = painterResource(id = R.drawable.icn_arrow_right),
                        contentDescription = null,
                        tint = Color.Unspecified,
                        modifier = Modifier.padding(
                            top = 14.dp,
                            bottom = 14.dp
                        )
                    )
                }
            }

           // Second 8dp band, separating the use section from the challenge section.
           HorizontalDivider(
                thickness = 8.dp,
                color = colorResource(id = R.color.background_bkg_04),
            )

            // 모으기
            Column(

                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 32.dp, end = 24.dp, bottom = 16.dp)
            ) {
                // Heading of the challenge section, laid out like the use section above.
                Text(
                    text = "모으기",
                    style = TextStyleHeading03(),
                    color = colorResource(id = R.color.gray_g_900)
                )

                // Same null-as-empty fallback as placeList; take(4) below caps the home preview at
                // four challenges.
                val challengeList = brandInfoDetail.value?.challengeList ?: mutableListOf()
                challengeList.take(4).forEach {
                    Spacer(modifier = Modifier.height(16.dp))
                    // Tapping opens ChallengeActivity with the challenge's challengeId under the
                    // "challenge_id" extra, using mContext as the Intent context.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = NoRippleInteractionSource(),
                                indication = null,
                                onClick = {
                                    val intent =
                                        Intent(mContext, ChallengeActivity::class.java)
                                    intent.putExtra("challenge_id", it.challengeId)
                                    startActivity(intent)
                                }
                            )
                    ) {

                        // 64dp thumbnail with 10dp rounded corners and a 1dp outline; a null image
                        // path passes an empty string to fileUrl.
                        GlideImage(
                            model = WalkOnNet.fileUrl( it.challengeImgpathMain ?: ""),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .size(64.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .border(
                                    1.dp,
                                    colorResource(id = R.color.background_bkg_04),
                                    RoundedCornerShape(10.dp)
                                )
                        )

                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier.padding(start = 12.dp)
                        ) {

                            // weight(1f) gives the text column the width left after the thumbnail
                            // and arrow, so long text is cut with an ellipsis instead of pushing
                            // the arrow out of the row.
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                                modifier = Modifier
                                    .weight(1f)
                            ) {

                                // No time zone is set on this formatter, so dates use the device's
                                // default zone; the history tab sets Asia/Seoul explicitly.
                                val sdformat = SimpleDateFormat("yyyy/MM/dd", Locale.KOREA)
                                // challengeAttendStime is multiplied by 1000 to turn seconds into
                                // the milliseconds SimpleDateFormat takes: 1700000000 becomes
                                // 1700000000000. A null time becomes 0, which formats as the epoch
                                // start.
                                val startMillis: Long = (it.challengeAttendStime)?.times(1000) ?: 0
                                // End of the attend period, converted the same way, with null also
                                // becoming 0.
                                val endMillis: Long = (it.challengeAttendEtime)?.times(1000) ?: 0

                                // Shows the attend period as "start - end" on a single line,
                                // ellipsized if it does not fit.
                                Text(
                                    text = sdformat.format(startMillis) + " - " + sdformat.format( endMillis ),
                                    style = TextStyleNumberS01(),
                                    color = colorResource(id = R.color.brownish_grey),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )

                                Spacer(modifier = Modifier.height(4.dp))

                                Text(
                                    text = it.challengeTitle,
                                    style = TextStyleHeading06(),
                                    color = colorResource(id = R.color.gray_g_900),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                            }

                            Icon(
                                painter = painterResource(id = R.drawable.icn_arrow_right),
                                contentDescription = null,
                                tint = Color.Unspecified,
                                modifier = Modifier.padding(
                                    start = 14.dp,
                                    top = 14.dp,
                                    bottom = 14.dp
                                )
                            )
                        }
                    }
                }
            }

            if( (brandInfoDetail.value?.challengeList ?: mutableListOf()).isEmpty() ) {

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .fillMaxWidth().padding(horizontal = 24.dp)
                ) {
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(
                                1.dp,
                                colorResource(id = R.color.background_bkg_04),
                                RoundedCornerShape(10.dp)
                            )
                            .background(
                                color = colorResource(id = R.color.whitefc)
                            )
                            .clip(RoundedCornerShape(10.dp))
                            .aspectRatio(5.1f)
                    ) {
                        Row {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_flag),
                                contentDescription = null,
                                tint = Color.Unspecified,
                            )

                            Spacer(modifier = Modifier.width(4.dp))

                            Text(
                                text = "진행중인 활동이 없습니다.",
                                color = colorResource(id = R.color.warm_grey),
                                style = TextStyleTitle02()
                            )

                        }
                    }

                    Spacer(modifier = Modifier.height(32.dp))
                }

            } else {

                Box(modifier = Modifier.padding(horizontal = 24.dp)) {
                    HorizontalDivider(
                        thickness = 1.dp,
                        color = colorResource(id = R.color.blue_gray_background),
                    )
                }

                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = NoRippleInteractionSource(),
                            indication = null,
                            onClick = {
                                viewModel.tabIndex.value = 2
                            }
                        )
                ) {

                    Text(
                        text = "더보기",
                        style = TextStyleTitle02(),
                        color = colorResource(id = R.color.gray_g_750),
                        modifier = Modifier.padding(vertical = 15.dp)
                    )

                    Icon(
                        painter = painterResource(id = R.drawable.icn_arrow_right),
                        contentDescription = null,
                        tint = Color.Unspecified,
                        modifier = Modifier.padding(
                            top = 14.dp,
                            bottom = 14.dp
                        )
                    )
                }
            }
        }
    }


    /**
     * Full challenge tab. An empty challengeList shows a centred placeholder; a null brandInfo
     * makes that test false, so before data arrives the else branch runs with an empty list and
     * draws no rows. Rows use the home preview's layout and click action without the four-item
     * cap, inside a LazyColumn that composes only visible rows.
     */
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    fun CollectScreen() {

        val brandInfoDetail = viewModel.brandInfo.collectAsState()
        if( brandInfoDetail.value?.challengeList?.isEmpty() == true ) {

            // offset(y = -104dp) lifts the centred icon and message 104dp above the vertical
            // middle of the available area.
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxSize().offset(y = (-104).dp)
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_empty_brand),
                    contentDescription = null,
                    tint = Color.Unspecified
                )
                Text(
                    text = "준비 중이니 조금만 기다려주세요!",
                    style = TextStyleTitle02(),
                    color = colorResource(id = R.color.black),
                    modifier = Modifier.padding(top = 12.dp),
                    maxLines = 1
                )
            }

        } else {

            // rememberLazyListState keeps the scroll position across recompositions of this tab;
            // switching tabs removes it from composition, so coming back starts at the top.
            val listState = rememberLazyListState()
            // contentPadding adds 24dp at the sides and 32dp at top and bottom inside the scroll
            // area, while spacedBy puts 16dp only between rows, not before the first.
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues( horizontal = 24.dp, vertical = 32.dp ),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // 데이터 리스트 항목을 표시
                val challengeList = brandInfoDetail.value?.challengeList ?: mutableListOf()
                // items composes one row per challenge with no key, so rows are matched by
                // position when the list changes.
                items(challengeList) {

                    // Same date handling as the home preview: seconds times 1000, null to 0,
                    // formatted in the device time zone.
                    val sdformat = SimpleDateFormat("yyyy/MM/dd", Locale.KOREA)
                    val startMillis: Long = (it.challengeAttendStime)?.times(1000) ?: 0
                    val endMillis: Long = (it.challengeAttendEtime)?.times(1000) ?: 0

                    // Builds the Intent from this@BrandPointDetailActivity; the "challenge_id"
                    // extra name matches the one the home preview sends.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = NoRippleInteractionSource(),
                                indication = null,
                                onClick = {
                                    val intent =
                                        Intent(this@BrandPointDetailActivity, ChallengeActivity::class.java)
                                    intent.putExtra("challenge_id", it.challengeId)
                                    startActivity(intent)
                                }
                            )
                    ) {

                        GlideImage(
                            model = WalkOnNet.fileUrl( it.challengeImgpathMain ?: ""),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .size(64.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .border(
                                    1.dp,
                                    colorResource(id = R.color.background_bkg_04),
                                    RoundedCornerShape(10.dp)
                                )
                        )

                        // Start padding separates the text from the thumbnail, and weight(1f)
                        // keeps the arrow at the right edge with long titles ellipsized.
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                            modifier = Modifier
                                .padding(start = 12.dp)
                                .weight(1f)
                        ) {

                            Text(
                                text = sdformat.format(startMillis) + " - " + sdformat.format( endMillis ),
                                style = TextStyleNumberS01(),
                                color = colorResource(id = R.color.brownish_grey),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )

                            Spacer(modifier = Modifier.height(4.dp))

                            Text(
                                text = it.challengeTitle,
                                style = TextStyleHeading06(),
                                color = colorResource(id = R.color.gray_g_900),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }

                        Icon(
                            painter = painterResource(id = R.drawable.icn_arrow_right),
                            contentDescription = null,
                            tint = Color.Unspecified,
                            modifier = Modifier.padding(
                                start = 14.dp,
                                top = 14.dp,
                                bottom = 14.dp
                            )
                        )
                    }

                }
            }

        }


    }


    /**
     * Full use-place tab. An empty pointUsePlaceList shows the centred placeholder; a null
     * brandInfo takes the else branch and lists nothing. Every place is listed, and each tap calls
     * getUserPointInfo exactly as the home preview does.
     */
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    fun UsePointScreen() {

        val brandInfoDetail = viewModel.brandInfo.collectAsState()
        if( brandInfoDetail.value?.pointUsePlaceList?.isEmpty() == true ) {

            // Same placeholder layout as the collect tab, lifted 104dp above centre.
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxSize().offset(y = (-104).dp)
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_empty_brand),
                    contentDescription = null,
                    tint = Color.Unspecified
                )
                Text(
                    text = "준비 중이니 조금만 기다려주세요!",
                    style = TextStyleTitle02(),
                    color = colorResource(id = R.color.black),
                    modifier = Modifier.padding(top = 12.dp),
                    maxLines = 1
                )
            }

        } else {

            val listState = rememberLazyListState()
            // Lists every place in pointUsePlaceList; a null brandInfo or list yields an empty
            // list, so only the padding shows.
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues( horizontal = 24.dp, vertical = 32.dp ),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // 데이터 리스트 항목을 표시
                items( brandInfoDetail.value?.pointUsePlaceList ?: mutableListOf()) {
                    // Passes the brand's brandPointId (empty if missing) and the place's placeIdx
                    // (0 if null) to getUserPointInfo, matching the home tab's call.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = NoRippleInteractionSource(),
                                indication = null,
                                onClick = {
                                    viewModel.getUserPointInfo( brandInfoDetail.value?.brandPointInfo?.brandPointId ?: "", it.placeIdx ?: 0 )
                                }
                            )
                    ) {

                        // Circular 56dp image, since the 50dp corner radius exceeds half the size;
                        // a null image passes an empty path.
                        GlideImage(
                            model = WalkOnNet.fileUrl( it.image  ?: ""),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .size(56.dp)
                                .clip(RoundedCornerShape(50.dp))
                                .border(1.dp, colorResource(id = R.color.background_bkg_04), RoundedCornerShape(50.dp))
                        )

                        Text(
                            text = it.placeName,
                            style = TextStyleTitle01(),
                            color = colorResource(id = R.color.gray_g_900),
                            modifier = Modifier.padding(start = 12.dp)
                        )

                        Spacer(modifier = Modifier.weight(1f))

                        // Arrow padded 14dp left and right here, while the home preview pads it
                        // 14dp top and bottom.
                        Icon(
                            painter = painterResource(id = R.drawable.icn_arrow_right),
                            contentDescription = null,
                            tint = Color.Unspecified,
                            modifier = Modifier.padding(
                                start = 14.dp,
                                end = 14.dp
                            )
                        )
                    }
                }
            }
        }

    }

    /**
     * Point history tab. Unlike the other two list tabs, it shows its placeholder both when
     * brandInfo is null and when pointHistory is empty. Each row puts a Seoul-time date and a
     * title on the left and a signed point amount on the right.
     */
    @Composable
    fun PointHistoryScreen() {
        val brandInfoDetail = viewModel.brandInfo.collectAsState()
        // The explicit null check makes the placeholder appear before data loads, which the use
        // and collect tabs do not do.
        if( brandInfoDetail.value == null || (brandInfoDetail.value?.pointHistory ?: mutableListOf()).isEmpty() ) {

            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxSize().offset(y = (-104).dp)
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_empty_brand),
                    contentDescription = null,
                    tint = Color.Unspecified
                )

                Text(
                    text = "포인트 사용 내역이 없어요",
                    style = TextStyleTitle02(),
                    color = colorResource(id = R.color.black),
                    modifier = Modifier.padding(top = 12.dp),
                    maxLines = 1
                )
            }

        } else {
            // Remembered scroll state for this tab only; it is lost when the user switches away.
            val listState = rememberLazyListState()
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues( horizontal = 24.dp, vertical = 32.dp ),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // 데이터 리스트 항목을 표시
                items( brandInfoDetail.value?.pointHistory ?: mutableListOf()) {

                    // Centres the text column and the amount vertically against each other.
                    Row( verticalAlignment = Alignment.CenterVertically ) {
                        Column {

                            // yyyy-MM-dd in Asia/Seoul: an instant at 15:30 UTC is 00:30 the next
                            // day in Seoul, so the date shown is one day later than the UTC date.
                            val sdformat = SimpleDateFormat( "yyyy-MM-dd", Locale.KOREA )
                            sdformat.timeZone = TimeZone.getTimeZone( "Asia/Seoul" )
                            // Instant.parse expects ISO-8601 text and throws on anything it cannot
                            // parse; a null createdAt uses Instant.DISTANT_PAST instead.
                            val createdAt = it.createdAt?.let {createdAtText -> Instant.parse(createdAtText) } ?: Instant.DISTANT_PAST
                            // toEpochMilliseconds gives the Long millisecond value that
                            // SimpleDateFormat formats.
                            val createdDate = sdformat.format(  createdAt.toEpochMilliseconds() )
                            Text(
                                text = createdDate,
                                style = TextStyleNumberS02(),
                                color = colorResource(id = R.color.brownish_grey),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )

                            Spacer(modifier = Modifier.height(8.dp))

                            Text(
                                text = it.title,
                                style = TextStyleTitle01(),
                                color = colorResource(id = R.color.gray_g_900),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                        // Weighted spacer pushes the amount to the right edge.
                        Spacer(Modifier.weight(1f) )
                        // Types "NP" and "P" get a minus sign and every other value, null
                        // included, gets a plus: point 10 with type "P" shows "-10P", with any
                        // other type "+10P".
                        Text(
                            text = (if( it.pointType == "NP" || it.pointType == "P" ) "-" else "+" ) + it.point + "P",
                            style = TextStyleTitle01(),
                            color = colorResource(id = R.color.brownish_grey),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }



    /**
     * Reads the extras, seeds tabIndex and calls loadBrandInfo before setContent, so the first
     * composition already shows the requested tab, then registers the back handler.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // hasExtra leaves the default when the extra is missing; an extra present with a null
        // value still gives null, hence the ?: "".
        if( intent.hasExtra("brand_point_id") ) {
            brandPointId = intent.getStringExtra("brand_point_id") ?: ""
        }

        if( intent.hasExtra("view_index") ) {
            // getIntExtra returns the 0 default when the stored value is not an Int.
            viewIndex = intent.getIntExtra("view_index", 0)
        }

        // Written before setContent so the first frame shows the start tab rather than tab 0 and
        // then switching.
        viewModel.tabIndex.value = viewIndex
        // Runs once per onCreate, so a recreated activity calls it again on the same view model.
        loadBrandInfo()

        setContent {
            Walkon_v2_androidTheme {

                // The toolbar's close action calls finish(); innerPadding is applied so the body
                // sits below the top bar.
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    topBar = {
                        ToolbarRegularXmarkPlain({ finish() }, { })
                    }
                ) { innerPadding ->
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .padding(innerPadding)
                    ) {

                        // loadingState is compared with true, so null counts as not loading. The
                        // box is the first child of the Column and fills the maximum size, and its
                        // empty clickable takes taps within its area.
                        if (viewModel.loadingState.value == true) {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clickable {}
                            ) {
                                // Spinner centred inside the loading box.
                                SmallCircularProgressIndicator(Modifier.align(alignment = Alignment.Center))
                            }
                        }

                        // Composed after the loading box in the same Column, so the tabs come
                        // below it.
                        TabScreen()

                        // showDialog gates the dialog; setting it false from either button removes
                        // the dialog on the next recomposition.
                        if( viewModel.showDialog.value ){
                            // Content is a markup string with b, size and br tags built around
                            // brandPlaceDetail's placeName, and both onCancel and onConfirm only
                            // set showDialog back to false.
                            CustomAlarmDialogWithAction(
                                title = "포인트 사용",
                                content = "<b><size=40>" + viewModel.brandPlaceDetail.value?.placeName +"</size></b><br>에서<br><b><size=40>" + "10점" + "</size></b><br>사용합니다.",
                                cancel = "취소",
                                confirm = "사용하기",
                                onCancel = {
                                    viewModel.showDialog.value = false
                                },
                                onConfirm = {
                                    viewModel.showDialog.value = false
                                }
                            )
                        }
                    }
                }
            }
        }

        // Enabled callback bound to this activity's lifecycle; a back press finishes the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
