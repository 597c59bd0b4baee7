/*
 * Builds the gift area's Compose lists: a coupon list with a sticky row of type filters, and a
 * certificate list under a section title, each showing an empty-state box when it has no data.
 * Both screens read their data through State objects, so reading .value during composition makes
 * them recompose when the caller updates the lists, the loading flag or the selected filter.
 * RewardItem draws the rows, and each screen turns that row's callback into its own click
 * listener. The smaller composables and the shared padding value supply the title, the empty views
 * and the horizontal inset.
 */
package com.melranor.walkon.v2.page.gift

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.ChallengeTypeFilter
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeFilter
import com.melranor.walkon.v2.page.challenge.compose.RewardItem
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading04
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle02

/**
 * 상품권 리스트
 * @param rewards 리스트 데이터
 * @param list 탭 필터
 * @param isLoading 로딩 여부
 * @param selectedFilter 선택한 탭 필터
 * @param onFilterSelect 필터 클릭 리스너
 * @param onItemClick 항목 클릭 리스너
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CouponScreen(
    rewards: State<List<ChallengeRewardsData>>,
    list: List<ChallengeFilter>,
    isLoading: State<Boolean>,
    selectedFilter: State<Int>,
    onFilterSelect: (Int) -> Unit,
    onItemClick: (SimpleClickAction, Boolean, Int, ChallengeRewardsData) -> Unit
) {
    // The message depends on the selected filter value; any value other than the four listed types
    // gets the same coupon message as the available tab.
    val emptyViewText = when (selectedFilter.value) {
        WalkOnNet.Response.Parser.GiftItemsList.GiftItems.typeRewardAvailable -> stringResource(id = R.string.gift_empty_message_coupon)
        WalkOnNet.Response.Parser.GiftItemsList.GiftItems.typeRewardWaiting -> stringResource(id = R.string.gift_empty_message_draw)
        WalkOnNet.Response.Parser.GiftItemsList.GiftItems.typeRewardNotWon -> stringResource(id = R.string.gift_empty_message_draw_result)
        WalkOnNet.Response.Parser.GiftItemsList.GiftItems.typeRewardExpired -> stringResource(id = R.string.gift_empty_message_coupon_expired)
        else -> stringResource(id = R.string.gift_empty_message_coupon)
    }
    // True for both the waiting and the not-won tabs, and passed to every row as isDrawPicked.
    val isDraw = selectedFilter.value == WalkOnNet.Response.Parser.GiftItemsList.GiftItems.typeRewardWaiting || selectedFilter.value == WalkOnNet.Response.Parser.GiftItemsList.GiftItems.typeRewardNotWon
    LazyColumn(
        modifier = Modifier
            .padding(top = 16.dp)
            .background(Color.White),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // stickyHeader needs the ExperimentalFoundationApi opt-in; it keeps the filter row pinned
        // while rows scroll, and its white background hides rows passing beneath it.
        stickyHeader {
            LazyRow(
                modifier = Modifier
                    .background(color = Color.White)
                    .padding(start = 24.dp, bottom = 8.dp, end = 24.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Every chip gets the same selectedFilter State, so the highlighted chip follows
                // whatever value the caller stores after onFilterSelect.
                items(list) { filter ->
                    ChallengeTypeFilter(
                        item = filter,
                        onFilterSelect = onFilterSelect,
                        selectedIndex = selectedFilter,
                        isReward = true
                    )
                }
            }
        }
        // The empty message appears only after loading ends; an empty list while loading falls to
        // the else branch, where items(0) draws no rows, so only the header shows.
        if (rewards.value.isEmpty() && isLoading.value.not()) {
            item {
                EmptyRewardView(
                    text = emptyViewText,
                    modifier = Modifier.fillParentMaxWidth()
                )
                // Placed inside the same item, so the extra space sits directly under the empty
                // message.
                Spacer(modifier = Modifier.height(14.dp))
            }
        } else {
            // Unlike isDraw, this is true only on the waiting tab, not on the not-won tab.
            val checkWait = selectedFilter.value == WalkOnNet.Response.Parser.GiftItemsList.GiftItems.typeRewardWaiting
            // Rows are keyed by position, and each one looks its data up again in rewards.value by
            // index.
            items(rewards.value.size) { index ->
                val data = rewards.value[index]
                Box(
                    modifier = couponListPadding,
                    contentAlignment = Alignment.TopStart
                ) {
                    // The Boolean passed on is true on every tab except the available one; for
                    // example, the waiting tab sends true. The lambda's own index parameter
                    // shadows the row index and is forwarded as RewardItem supplies it.
                    RewardItem(
                        reward = data,
                        callback = { action, reward, index ->
                            onItemClick(action, selectedFilter.value != WalkOnNet.Response.Parser.GiftItemsList.GiftItems.typeRewardAvailable, index, reward)
                        },
                        index = index,
                        isCertificate = false,
                        isDrawPicked = isDraw,
                        isDrawWaiting = checkWait
                    )
                }
                // Only the last row gets the trailing 14dp gap; with 3 rewards, that is index 2.
                if (index == rewards.value.size - 1) {
                    Spacer(modifier = Modifier.height(14.dp))
                }
            }
        }
    }
}

/**
 * 통합 인증인 리스트
 * @param certificates 리스트 데이터
 * @param onItemClick 항목 클릭 리스너
 */
@Composable
fun CertificateScreen(certificates: State<List<ChallengeRewardsData>>, onItemClick: (Int, ChallengeRewardsData) -> Unit) {
    Column(
        modifier = Modifier
            .padding(top = 24.dp)
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Bottom padding is 0 because the LazyColumn below already adds 24dp at its top.
        RewardTypeName(text = stringResource(id = R.string.reward_list_title_certificate), bottomPadding = 0.dp)
        LazyColumn(
            modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // There is no loading flag here, so an empty list shows the empty view at once.
            if (certificates.value.isEmpty()) {
                item {
                    EmptyCertificateView(text = stringResource(R.string.gift_empty_message_certificate))
                }
            } else {
                // The callback's action argument is dropped; only the index and reward reach
                // onItemClick.
                items(certificates.value.size) {
                    val item = certificates.value[it]
                    RewardItem(
                        reward = item,
                        callback = { _, reward, index ->
                            onItemClick(index, reward)
                        },
                        index = it,
                        isCertificate = true,
                        isDrawPicked = false
                    )
                }
            }
        }
    }
}

/**
 * 필터 섹션 명
 * @param text 제목
 * @param bottomPadding padding
 */
@Composable
fun RewardTypeName(
    text: String,
    bottomPadding: Dp
) {
    // Background comes before padding in the chain, so the white also fills the padded area.
    val modifier = Modifier
        .fillMaxWidth()
        .background(Color.White)
    Text(
        text = text,
        modifier = modifier.padding(start = 24.dp, end = 24.dp, bottom = bottomPadding),
        color = colorResource(id = R.color.gray_g_900),
        style = TextStyleHeading04()
    )
}

/**
 * 비어있는 쿠폰 화면
 * @param text 내용
 */
@Composable
fun EmptyRewardView(text: String, modifier: Modifier) {
    // The caller's modifier goes first, so a width it sets, such as fillParentMaxWidth, includes
    // the 24dp side padding.
    Box(
        modifier = modifier.padding(horizontal = 24.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = colorResource(id = R.color.warm_grey),
            style = TextStyleTitle02()
        )
    }
}

/**
 * 비어있는 통합 인증인 화면
 * @param text 내용
 */
@Composable
fun EmptyCertificateView(text: String) {
    // Padding comes before the fixed 150dp height and the border, so the rounded border is drawn
    // 24dp inside each side; inside CertificateScreen's padded LazyColumn, this puts it 48dp from
    // the edge.
    Box(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .fillMaxWidth()
            .height(150.dp)
            .border(1.dp, colorResource(id = R.color.pale_grey), RoundedCornerShape(11.dp)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = colorResource(id = R.color.warm_grey),
            style = TextStyleTitle02()
        )
    }
}

/**
 * Shared top-level modifier for the Box around each coupon row; the coupon LazyColumn has no side
 * padding of its own, so this supplies the 24dp inset that the filter row gets separately.
 */
val couponListPadding = Modifier.padding(horizontal = 24.dp)
