/*
 * Shows a brand's point page as a four-tab screen: home, spending places, collecting challenges
 * and point history. Every tab reads the same `brandInfo` state from `BrandPointViewModel` through
 * `collectAsState`, so any new value the view model publishes redraws whichever tab is visible.
 * `viewModel.tabIndex` chooses the tab: `TabScreen` reads it to pick a screen, and the home tab's
 * "더보기" rows write it to jump to another tab. Rows on the home tab open `CouponDetailActivity`,
 * `PlaceActivity` or `ChallengeActivity` through intents. The use, collect and history tabs fill
 * their lists with the helpers `usePointContent`, `collectScreenContent` and
 * `pointHistoryContent`.
 */
package com.melranor.walkon.v2.page.gift.brand

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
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
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.ChallengeActivity
import com.melranor.walkon.v2.page.challenge.compose.theme.Walkon_v2_androidTheme
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody02
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody03
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading04
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading05
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberXS01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle02
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Hosts the brand point tabs in Compose and builds its content in `onCreate`; the tab bodies are
 * member composables so they can reach `viewModel`, `mContext` and `startActivity`.
 */
class BrandPointActivity : WalkonBaseActivity() {
    /**
     * Activity-scoped view model created by the `viewModels()` delegate; it holds the `brandInfo`
     * state shared by all four tabs and the selected `tabIndex`.
     */
    val viewModel: BrandPointViewModel by viewModels()

    /**
     * Collect tab, the body shown for tab index 2: either an empty-state message or a lazy list of
     * challenges.
     */
    @Composable
    fun CollectScreen() {
        val brandInfo = viewModel.brandInfo.collectAsState()
        // The empty state shows only when data has arrived and the challenge list is empty. While
        // `brandInfo` is still null, or when `challengeList` itself is null, the comparison with
        // `true` fails, so the lazy list is built instead.
        if (brandInfo.value != null && brandInfo.value?.challengeList?.isEmpty() == true) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_empty_brand),
                    contentDescription = null,
                    tint = Color.Unspecified,
                )
                Text(
                    modifier = Modifier.padding(top = 12.dp),
                    text = "모으기 활동이 없어요",
                    color = colorResource(id = R.color.black),
                    style = TextStyleTitle02(),
                    maxLines = 1,
                )
                Text(
                    modifier = Modifier.padding(top = 2.dp),
                    text = "준비 중이니 조금만 기다려주세요!",
                    color = colorResource(id = R.color.brownish_grey),
                    style = TextStyleBody03(),
                    maxLines = 1,
                )
            }
        } else {
            // The list items come from `collectScreenContent`, which gets the state object rather
            // than its value, plus this activity, which it can use as a `Context` when handling
            // items.
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                contentPadding = PaddingValues(start = 24.dp, top = 32.dp, end = 24.dp, bottom = 32.dp),
                content = collectScreenContent(brandInfo, this@BrandPointActivity)
            )
        }
    }

    /**
     * Home tab, the body shown for tab index 0: a single scrolling column with the point's name
     * and introduction image, two fixed explanation rows, up to four places to spend points and up
     * to four challenges. Each preview section ends in a "더보기" row that switches tabs.
     */
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    fun HomeScreen() {
        // Null until the view model supplies data; each field read below falls back to an empty
        // string or an empty list, so the page lays out before loading ends.
        val brandInfo = viewModel.brandInfo.collectAsState()

        // This outer column scrolls as a whole with `verticalScroll`. The preview lists are plain
        // `forEach` loops inside it rather than lazy lists.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 32.dp),
            ) {
                Text(
                    text = brandInfo.value?.brandPointInfo?.pointName ?: "",
                    color = colorResource(id = R.color.gray_g_900),
                    style = TextStyleHeading03()
                )
                // Two spacers in a row add up to a 44dp gap (12 + 32) between the name and the
                // introduction image.
                Spacer(modifier = Modifier.height(12.dp))

                Spacer(modifier = Modifier.height(32.dp))
                // Shows the introduction image at the URL built by `WalkOnNet.fileUrl`. When the
                // field is null, an empty string is passed to `fileUrl` instead.
                GlideImage(
                    model = WalkOnNet.fileUrl(brandInfo.value?.brandPointInfo?.introductionImage ?: ""),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.clickable {

                    }
                )
                Spacer(modifier = Modifier.height(32.dp))
                // A 1dp rule separates sections inside the padded column. The 8dp dividers further
                // down span the full width, because they sit outside the padded columns.
                HorizontalDivider(
                    thickness = 1.dp,
                    color = colorResource(id = R.color.blue_gray_background)
                )
                Spacer(modifier = Modifier.height(32.dp))
                Text(
                    text = "포인트 설명",
                    color = colorResource(id = R.color.gray_g_900),
                    style = TextStyleHeading03()
                )
                // Both explanation rows carry fixed text and icons and do not depend on
                // `brandInfo`.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Icon(
                        painter = painterResource(R.drawable.icon_illu_flag_20),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp),
                        tint = Color.Unspecified
                    )

                    Column(
                        modifier = Modifier.padding(start = 12.dp)
                    ) {
                        Text(
                            text = "걸음수",
                            color = colorResource(id = R.color.black),
                            style = TextStyleHeading04()
                        )
                        Text(
                            text = "하루 8000보 걷고 포인트를 받으세요.",
                            color = colorResource(id = R.color.brownish_grey),
                            style = TextStyleBody02()
                        )
                    }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Icon(
                        painter = painterResource(R.drawable.icn_mission),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp),
                        tint = Color.Unspecified
                    )

                    Column(
                        modifier = Modifier.padding(start = 16.dp)
                    ) {
                        Text(
                            text = "미션",
                            color = colorResource(id = R.color.black),
                            style = TextStyleHeading04()
                        )
                        Text(
                            text = "다양한 건강 미션을 수행하고 포인트를 받으세요.",
                            color = colorResource(id = R.color.brownish_grey),
                            style = TextStyleBody02()
                        )
                    }
                }
            }

            HorizontalDivider(
                thickness = 8.dp,
                color = colorResource(id = R.color.background_bkg_04)
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 32.dp),
            ) {
                // Below this heading, at most the first four entries of `pointUsePlaceList` are
                // drawn. A null list draws nothing under the heading.
                Text(
                    text = "사용하기",
                    color = colorResource(id = R.color.gray_g_900),
                    style = TextStyleHeading03()
                )
                (brandInfo.value?.pointUsePlaceList ?: listOf()).take(4).forEach {
                    // Every row is preceded by 16dp, so four rows take 4 × 16dp of spacing plus
                    // their own height.
                    Spacer(modifier = Modifier.height(16.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The place entry's `type` chooses the destination. Only the exact
                                // string "C" opens the coupon screen; any other value, including
                                // null, opens the place screen.
                                val intent = if (it.type == "C") {
                                    // The coupon screen receives `pidx` converted with `toInt()`
                                    // under the key "coupon_idx".
                                    Intent(mContext, CouponDetailActivity::class.java)
                                        .also { intent ->
                                            intent.putExtra(
                                                "coupon_idx",
                                                it.pidx.toInt()
                                            )
                                        }
                                } else {
                                    // The place screen receives `pidx` unconverted under the key
                                    // "idx", so its extra type matches whatever type `pidx` has.
                                    Intent(mContext, PlaceActivity::class.java)
                                        .also { intent ->
                                            intent.putExtra("idx", it.pidx)
                                        }
                                }
                                // Starts the chosen screen on top of this one; this activity stays
                                // on the back stack.
                                startActivity(intent)
                            },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        GlideImage(
                            model = WalkOnNet.fileUrl(it.image ?: ""),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .size(56.dp)
                                .clickable { }
                        )
                        // `placeName` is used directly, so the field must be non-null for this to
                        // compile.
                        Text(
                            text = it.placeName,
                            modifier = Modifier.padding(start = 12.dp),
                            color = colorResource(id = R.color.gray_g_900),
                            style = TextStyleTitle01(),
                        )
                        // The weighted spacer takes all leftover width, pushing the arrow icon to
                        // the row's right edge whatever the name's length.
                        Spacer(modifier = Modifier.weight(1.0f))
                        Icon(
                            painter = painterResource(R.drawable.icn_arrow_right),
                            contentDescription = null,
                            modifier = Modifier.padding(
                                start = 0.dp,
                                top = 14.dp,
                                end = 0.dp,
                                bottom = 14.dp
                            ),
                            tint = Color.Unspecified
                        )
                    }
                }

            }

            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 24.dp),
                thickness = 1.dp,
                color = colorResource(id = R.color.blue_gray_background)
            )
            // Tapping anywhere on this full-width row sets `tabIndex` to 1, the same index
            // `TabScreen` maps to `UsePointScreen`. The tab row and the body then follow that
            // value.
            Row(
                modifier = Modifier
                    .fillMaxWidth().clickable {
                        viewModel.tabIndex.value = 1
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = "더보기",
                    modifier = Modifier.padding(vertical = 15.dp),
                    color = colorResource(id = R.color.gray_g_750),
                    style = TextStyleTitle02()
                )
                Icon(
                    painter = painterResource(R.drawable.icn_arrow_right),
                    contentDescription = null,
                    modifier = Modifier.padding(vertical = 14.dp),
                    tint = Color.Unspecified
                )
            }
            HorizontalDivider(
                thickness = 8.dp,
                color = colorResource(id = R.color.background_bkg_04)
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 32.dp),
            ) {
                Text(
                    text = "모으기",
                    color = colorResource(id = R.color.gray_g_900),
                    style = TextStyleHeading03()
                )
                (brandInfo.value?.challengeList ?: listOf()).take(4).forEach {
                    // At most the first four entries of `challengeList` are drawn, each after a
                    // 16dp gap.
                    Spacer(modifier = Modifier.height(16.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The challenge's id is passed under "challenge_id" to
                                // `ChallengeActivity`. Unlike the place rows, there is no type
                                // switch here.
                                val intent = Intent(mContext, ChallengeActivity::class.java)
                                intent.putExtra("challenge_id", it.challengeId)
                                startActivity(intent)
                            },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The 72dp thumbnail is clipped to 10dp rounded corners, and then a 1dp
                        // border with the same shape is drawn over it, so the outline follows the
                        // clipped corners.
                        GlideImage(
                            model = WalkOnNet.fileUrl(it.challengeImgpathMain ?: ""),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .size(72.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .border(
                                    1.dp,
                                    colorResource(id = R.color.background_bkg_04),
                                    RoundedCornerShape(10.dp)
                                ),
                        )
                        Column(
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // A new formatter is built for each row on every recomposition. It
                            // uses the Korean locale and prints year/month/day with slashes.
                            val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.KOREA)
                            // Attend times are in seconds
                            val startDate = it.challengeAttendStime?.let { it * 1000 }
                            // Both times are multiplied by 1000 to get the milliseconds that
                            // `SimpleDateFormat` expects; for example, 86400 seconds becomes
                            // 86,400,000 ms. A null time stays null and skips formatting.
                            val endDate = it.challengeAttendEtime?.let { it * 1000 }
                            // `format` receives the Long millisecond value as a `Number`. If
                            // either end is null it prints as an empty string, so with both null
                            // the label is just " - ".
                            Text(
                                text = "${startDate?.let { sdf.format(it) } ?: ""} - ${endDate?.let { sdf.format(it) } ?: ""}",
                                modifier = Modifier.padding(start = 12.dp),
                                color = colorResource(id = R.color.warm_grey),
                                style = TextStyleNumberXS01(),
                            )
                            Spacer(modifier = Modifier.height(3.dp))
                            // The title is limited to one line, so long titles are cut at the row
                            // width.
                            Text(
                                text = it.challengeTitle,
                                modifier = Modifier.padding(start = 12.dp),
                                color = colorResource(id = R.color.black),
                                style = TextStyleHeading05(),
                                maxLines = 1
                            )
                        }

                        // The same weighted spacer pushes the arrow to the row's end as in the
                        // place rows.
                        Spacer(modifier = Modifier.weight(1.0f))
                        Icon(
                            painter = painterResource(R.drawable.icn_arrow_right),
                            contentDescription = null,
                            modifier = Modifier.padding(
                                vertical = 14.dp,
                            ),
                            tint = Color.Unspecified
                        )
                    }
                }

            }

            HorizontalDivider(
                thickness = 1.dp,
                color = colorResource(id = R.color.blue_gray_background)
            )
            // Sets `tabIndex` to 2, which `TabScreen` maps to `CollectScreen`.
            Row(
                modifier = Modifier
                    .fillMaxWidth().clickable {
                        viewModel.tabIndex.value = 2
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = "더보기",
                    modifier = Modifier.padding(vertical = 15.dp),
                    color = colorResource(id = R.color.gray_g_750),
                    style = TextStyleTitle02()
                )
                Icon(
                    painter = painterResource(R.drawable.icn_arrow_right),
                    contentDescription = null,
                    modifier = Modifier.padding(vertical = 14.dp),
                    tint = Color.Unspecified
                )
            }
        }
    }

    /**
     * History tab, the body shown for tab index 3: either one empty-state message or the lazy list
     * from `pointHistoryContent`.
     */
    @Composable
    fun PointHistoryScreen() {
        val brandInfo = viewModel.brandInfo.collectAsState()
        // As on the other tabs, the empty message needs loaded data and a non-null empty
        // `pointHistory`; a null `brandInfo` or a null list falls through to the lazy list.
        if (brandInfo.value != null && brandInfo.value?.pointHistory?.isEmpty() == true) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_empty_brand),
                    contentDescription = null,
                    tint = Color.Unspecified,
                )
                Text(
                    modifier = Modifier.padding(top = 12.dp),
                    text = "포인트 사용 내역이 없어요",
                    color = colorResource(id = R.color.black),
                    style = TextStyleTitle02(),
                    maxLines = 1,
                )
            }
        } else {
            // Only the state is passed to `pointHistoryContent`, not the activity, so the history
            // items are built without the activity context.
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                contentPadding = PaddingValues(start = 24.dp, top = 32.dp, end = 24.dp, bottom = 32.dp),
                content = pointHistoryContent(brandInfo)
            )
        }
    }

    /**
     * Builds the tab header and places the body for the current `tabIndex` below it. The order of
     * `items` must match the indices used in the `when` block below and in the home tab's "더보기"
     * rows.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun TabScreen() {
        // Four labels, at indices 0 to 3: home, use, collect, history. The tab composables
        // themselves are built by `tabScreenTabs` from this list and the activity.
        val items = listOf(
            "홈",
            "사용하기",
            "모으기",
            "내역"
        )
        Column(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            // The selected tab is read from `viewModel.tabIndex` on each composition, so any write
            // to it, from a tab tap or a "더보기" row, moves both the indicator and the body.
            TabRow(
                selectedTabIndex = viewModel.tabIndex.value,
                containerColor = Color.White,
                indicator = { tabPositions ->
                    if (viewModel.tabIndex.value < tabPositions.size) {
                        // `tabIndicatorOffset` is an extension defined inside `TabRowDefaults`, so
                        // this `with` block is needed to call it. It places the clear-blue
                        // underline over the tab at `tabPositions[tabIndex]`.
                        with(TabRowDefaults) {
                            TabRowDefaults.SecondaryIndicator(
                                modifier = Modifier.tabIndicatorOffset(
                                    tabPositions[viewModel.tabIndex.value]
                                ),
                                color = colorResource(id = R.color.clear_blue),
                            )
                        }
                    }
                },
                tabs = tabScreenTabs(items, this@BrandPointActivity)
            )
            // Index 0 goes to the home tab, 1 to use, 2 to collect and 3 to history. Any other
            // value matches no branch, leaving only the tab row on screen.
            when (viewModel.tabIndex.value) {
                0 -> HomeScreen()
                1 -> UsePointScreen()
                2 -> CollectScreen()
                3 -> PointHistoryScreen()
            }
        }
    }

    /**
     * Use-points tab, the body shown for tab index 1: either a message saying there are no brand
     * points or the lazy list from `usePointContent`.
     */
    @Composable
    fun UsePointScreen() {
        val brandInfo = viewModel.brandInfo.collectAsState()
        // The empty state is decided from `pointUsePlaceList`, the same list the home tab previews
        // four entries of.
        if (brandInfo.value != null && brandInfo.value?.pointUsePlaceList?.isEmpty() == true) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_empty_brand),
                    contentDescription = null,
                    tint = Color.Unspecified,
                )
                Text(
                    modifier = Modifier.padding(top = 12.dp),
                    text = "브랜드 포인트가 없어요",
                    color = colorResource(id = R.color.black),
                    style = TextStyleTitle02(),
                    maxLines = 1,
                )
                Text(
                    modifier = Modifier.padding(top = 2.dp),
                    text = "준비 중이니 조금만 기다려주세요!",
                    color = colorResource(id = R.color.brownish_grey),
                    style = TextStyleBody03(),
                    maxLines = 1,
                )
            }
        } else {
            // This activity is passed with the state, so `usePointContent` has a `Context`
            // available for its items.
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                contentPadding = PaddingValues(start = 24.dp, top = 32.dp, end = 24.dp, bottom = 32.dp),
                content = usePointContent(brandInfo, this@BrandPointActivity)
            )
        }
    }

    /**
     * Builds the Compose content and registers the back-press handling. Both are done here, once
     * per activity creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Wraps everything in the app theme with `wearSmallRound` set to false.
            Walkon_v2_androidTheme(
                wearSmallRound = false
            ) {
                // The screen body comes from `onCreateContent`, called with this activity inside
                // the theme.
                onCreateContent(this)
            }
        }
        // The callback is bound to this activity's lifecycle and created enabled. Every back press
        // runs only `finish()`.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })

    }

    /**
     * Only calls the parent; this activity adds no work when it resumes.
     */
    override fun onResume() { // 어플이 사용자와 마주하고 있을 때 수행
        super.onResume()

    }

    /**
     * Only calls the parent; this activity adds no work when it pauses.
     */
    override fun onPause() { // 화면에서 보이지 않을 때 수행
        super.onPause()

    }

}
