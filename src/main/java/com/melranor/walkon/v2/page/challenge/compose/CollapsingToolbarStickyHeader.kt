/*
 * Draws the sticky header of a collapsing toolbar list: a white tab row whose selection and
 * indicator follow selectedPage, then a header that depends on the page. Page 1 shows the board
 * header, wired to the mine, image-list and notice toggles. Page 2 shows rank filter chips, but
 * only when ranking is enabled. The tabs get the remembered coroutine scope, the new-post flow
 * reference and the view model. After the header is drawn, every composition increments the
 * caller's shared firstPostIndex counter.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.ChallengeTypeFilter
import com.melranor.walkon.v2.page.challenge.ChallengeTypeFilterIcon
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeFilter
import com.melranor.walkon.v2.page.challenge.ChallengeViewModel
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.internal.Ref

@Composable
@OptIn(ExperimentalMaterial3Api::class)
internal fun LazyItemScope.CollapsingToolbarStickyHeader(
    setSticky: State<Boolean>,
    contentPadding: PaddingValues,
    toolbarHeight: Dp,
    selectedPage: State<Int>,
    noticeState: State<WalkOnNet.Response.Parser.ChallengeNotices?>,
    challenge: ChallengeInDetailData,
    showMine: State<Boolean>,
    imageListType: MutableState<Boolean>,
    showNotice: MutableState<Boolean>,
    onSimpleClick: (SimpleClickAction) -> Unit,
    hasNotices: State<Boolean>,
    showRanking: Boolean,
    viewModel: ChallengeViewModel,
    firstPostIndex: Ref.IntRef,
    list: List<String>,
    tabSelectLog: (String) -> Unit,
    newPostUpdate: Ref.ObjectRef<MutableStateFlow<Boolean>?>,
    onRankFilter: () -> Unit
) {
    // The scope is remembered across recompositions and is cancelled when this item leaves
    // composition; only the tabs receive it.
    val coroutineScope = rememberCoroutineScope()
    // When sticky, the row is pushed below the top content padding plus the toolbar height, for
    // example 24.dp + 56.dp = 80.dp. Otherwise it uses a fixed 4.dp.
    SecondaryTabRow(
        selectedTabIndex = selectedPage.value,
        modifier = Modifier
            .padding(
                top = if (setSticky.value) contentPadding.calculateTopPadding() + toolbarHeight else 4.dp
            ),
        containerColor = Color.White,
        indicator = {
            TabRowDefaults.SecondaryIndicator(
                Modifier.tabIndicatorOffset(selectedPage.value)
            )
        },
        divider = {}
    ) {
        CollapsingToolbarTabs(list, tabSelectLog, selectedPage, coroutineScope, newPostUpdate, viewModel)
    }

    // Only the first notice's title is used. It is null if there is no notice state, the notices
    // are null, or the list is empty.
    val note = noticeState.value?.notices?.firstOrNull()?.title

    // The board counts as used only when the flag is exactly 1; 0 or any other value turns it off.
    val usePost = challenge.USE_CHALLENGE_POST == 1
    // Any other page, such as 0, draws only the tab row with nothing below it.
    when (selectedPage.value) {
        1 -> {
            // The list-type and notice toggles are remembered, keyed on their state holders, so
            // the same lambdas survive recomposition. The mine toggle is rebuilt on every
            // composition.
            ChallengeBoardHeader(
                showMine = showMine,
                showMineToggle = CollapsingToolbarMineAction(viewModel, showMine, challenge),
                imageListType = imageListType,
                showListTypeToggle = remember(imageListType) { { CollapsingToolbarImageListToggle(imageListType) } },
                showNotice = showNotice,
                toggleNotice = remember(showNotice) { { CollapsingToolbarNoticeToggle(showNotice) } },
                onSimpleClick = onSimpleClick,
                usingBoard = usePost,
                hasNotices = hasNotices,
                noticeTitle = note
            )
        }

        2 -> {
            // With ranking hidden, page 2 gets no filter row at all.
            if (showRanking) {
                val filterList = viewModel.filterList
                // Both flows are collected as state, so a change to the rank type or bottom filter
                // recomposes the chips.
                val selectedIndex = viewModel.selectedRankType.collectAsState()
                val selectedBottomFilter = viewModel.SelectBottomFilter.collectAsState()
                Box(modifier = Modifier.background(Color.White), contentAlignment = Alignment.TopStart) {
                    LazyRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 24.dp, top = 12.dp, bottom = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The bottom-filter icon always comes first and calls onRankFilter when
                        // used.
                        item {
                            ChallengeTypeFilterIcon(selectedBottomFilter, onRankFilter)
                        }

                        // Type chips appear only when hasMultipleRanks() returns true. Each chip
                        // is built from the item's name and its position in filterList.
                        if (viewModel.hasMultipleRanks()) {
                            itemsIndexed(filterList) { index, item ->
                                ChallengeTypeFilter(
                                    ChallengeFilter(item.name, index),
                                    ChallengeFilterAction(viewModel),
                                    selectedIndex,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // This side effect runs on every composition of the header, not just the first, so the
    // caller's counter grows with each recomposition.
    firstPostIndex.element++
}
