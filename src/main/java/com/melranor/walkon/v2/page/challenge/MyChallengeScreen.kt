/*
 * Shows the member's challenges as a vertical, snapping card pager with a filter bar above it, or
 * an empty-state card with a search button instead. The view model's challenge list, selected
 * filter and has-any flag drive recomposition, while a snapshot flow over the pager's page and
 * offset works out the scroll direction passed to Filters. Picking a filter writes it back to the
 * view model, requests the filtered list and raises a flag that later scrolls the pager back to
 * its first page.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerSnapDistance
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.api.response.BaseChallengeData

@Composable
fun MyChallengeScreen(
    viewModel: ChallengeHomeViewModel,
    onItemClick: (challenge: BaseChallengeData) -> Unit,
    onSearchClick: () -> Unit) {

    /* 이벤트로 인해 리인컴포지션이 일어나는 컨트롤러 데라리스트 */
    val myChallenges = viewModel.myChallenge.collectAsState()
    val selectedFilter = viewModel.selectedFilter.collectAsState()
    // When false, the unfiltered empty card replaces everything; an empty list under a filter is
    // handled separately further down.
    val hasMyChallenges = viewModel.hasMyChallenges.collectAsState()
    // Set by the filter callback and read as the key of the scroll-to-top effect, which sets it
    // back to false once it has run.
    val filterChanged = remember { mutableStateOf(false) }

    //회원의 챌린지가 없을 경우
    if (!hasMyChallenges.value) { EmptyChallenge(filtered = false, onSearchClick) }
    else {
        /* 변화감지를 시작할 생성자 데라리스트와 페이저 매개변수 준비 */
        val pagerState = rememberPagerState(pageCount = { myChallenges.value.size })
        // Page and offset from the previous emission, kept across recompositions so each new
        // emission can be compared with the last one.
        val previousPage = remember {
            mutableIntStateOf ( 0 /* pager initialPage */ ) }
        val previousOffset = remember {
            mutableFloatStateOf (0f /* pager initialPageOffsetFraction */) }
        /* 리컴포지션 마다 데이터 생성을 해야 하므로 수동감지 */
        val scrollUp = remember { mutableStateOf(true) }
        LaunchedEffect(pagerState) { snapshotFlow {
            pagerState.currentPage to pagerState.currentPageOffsetFraction
        }.collect { (currentPage, currentOffset) ->
            //OffsetFraction을 활용해서 스크롤 방향을 인식하도록 한다
            val scrolledUp = when {
                // When the page changed, only the indices count: going from page 3 to page 2 means
                // scrolling up.
                previousPage.intValue != currentPage -> {
                    previousPage.intValue > currentPage
                }
                else -> {
                    // On the same page, an offset that shrinks or stays equal, e.g. 0.4 then 0.1,
                    // counts as up, so a pager at rest reports up.
                    previousOffset.floatValue >= currentOffset
                }
            }
            // Stored only after the comparison, so the next emission is measured against this one.
            previousPage.intValue = currentPage
            previousOffset.floatValue = currentOffset
            scrollUp.value = scrolledUp
        } }

        Filters(viewModel, scrollUp.value, selectedFilter ) { viewModel.run {
            viewModel.selectedFilter.value = it
            viewModel.getMyChallengesByStatus(it)
            filterChanged.value = true
        } }

        //회원의 현재 상태에 맞는 챌린지가 없을 경우 검색으로 이동버튼이 담김 별도 카드가 사용됨
        if (myChallenges.value.isEmpty()) { EmptyChallenge(true, onSearchClick) }
        else {
            // A fling can skip at most three pages before snapping.
            val behavior = PagerDefaults.flingBehavior(state = pagerState, pagerSnapDistance = PagerSnapDistance.atMost(3))
            //필터 변경 시 상단 페이저 정렬
            LaunchedEffect(key1 = filterChanged.value) {
                if (myChallenges.value.isNotEmpty()) {
                    pagerState.animateScrollToPage(page = 0)
                    filterChanged.value = false
                    // After the pager is back at page 0, refreshData on the view model is set to
                    // true.
                    viewModel.refreshData = true
                }
            }
            VerticalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                pageSize = PageSize.Fixed(444.dp),
                pageSpacing = 20.dp,
                flingBehavior = behavior,
                reverseLayout = false ) { page ->
                val myChallenge = myChallenges.value[page]
                // A card is treated as focused only when its page is current and the shared
                // derived state shows a zero offset, meaning the pager has settled.
                val isCurrentChallenge = pagerState.currentPage == page
                val isFocusedOffset = remember { derivedStateOf { pagerState.currentPageOffsetFraction == 0f } }
                val cardType = myChallenge.CARD_TYPE
                // Items whose CARD_TYPE equals SEARCH_CARD get a search card rather than a
                // challenge card.
                if (cardType == WalkOnNet.Response.Parser.MyChallenge.SEARCH_CARD)
                    MySearchCard { onSearchClick() }
                else
                    MyChallengeCard(viewModel, isCurrentChallenge, isFocusedOffset, myChallenge) { onItemClick(it) }
            }
        }
    }

}
