/*
 * Builds the challenge page's LazyColumn content. Invoking an instance with a LazyListScope first
 * emits a fixed stack of header items: image header, info, progress, an audio block for audio
 * challenges only, ad banner and divider. After that come a sticky header and then the items of
 * whichever tab selectedPage holds. The constructor only stores state holders, callbacks and the
 * view model. Each item wrapper is handed the subset it needs and invoked with its item's
 * LazyItemScope. Tab 0 shows the info page, tab 1 the posts as a list or grid, and tab 2 the
 * ranking; any other value adds nothing below the sticky header.
 */
package com.melranor.walkon.v2.page.challenge.compose

import android.content.Context

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.ChallengeViewModel
import com.melranor.walkon.v2.page.challenge.RouteProgress
import com.melranor.walkon.v2.page.challenge.StepProgress
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeBoardItem
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.v2.utils.view.compose.PostClickAction
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 챌린지 페이지 LazyColumn 콘텐츠
 */
class ChallengeLazyListContent(
    private val challenge: ChallengeInDetailData,
    private val isApplyButtonVisible: Boolean,
    private val selectedPage: State<Int>,
    private val isAudioView: Ref.BooleanRef,
    private val postsAsState: State<List<ChallengeBoardItem>>,
    private val imageListType: MutableState<Boolean>,
    private val ranksAsState: State<List<WalkOnNet.Response.Parser.ChallengeRank>>,
    private val firstPostIndex: Ref.IntRef,
    private val onSimpleClick: (SimpleClickAction) -> Unit,
    private val dirty: Int,
    private val progressState: State<StepProgress?>,
    private val routeProgressState: State<RouteProgress?>,
    private val onMapClicked: (Int) -> Unit,
    private val progressItemHeight: MutableIntState,
    private val onAdClick: (String?) -> Unit,
    private val isStepCardExpanded: State<Boolean>,
    private val viewModel: ChallengeViewModel,
    private val permissionState: MutableState<Boolean>,
    private val permissions: Array<String>,
    private val context: Context,
    private val setSticky: State<Boolean>,
    private val contentPadding: PaddingValues,
    private val toolbarHeight: Float,
    private val noticeState: State<WalkOnNet.Response.Parser.ChallengeNotices?>,
    private val showMine: State<Boolean>,
    private val showNotice: MutableState<Boolean>,
    private val hasNotices: State<Boolean>,
    private val showRanking: Boolean,
    private val list: List<String>,
    private val tabSelectLog: (String) -> Unit,
    private val newPostUpdate: Ref.ObjectRef<MutableStateFlow<Boolean>?>,
    private val onRankFilter: () -> Unit,
    private val dirty1: Int,
    private val onRewardClicked: (SimpleClickAction, ChallengeRewardsData, Int) -> Unit,
    private val viewImagePath: MutableState<String>,
    private val loadImageViewer: MutableState<Boolean>,
    private val onRewardFocusChange: (Int) -> Unit,
    private val onPostClicked: (Int, PostClickAction, ChallengeBoardItem) -> Unit,
    private val isLoading: State<Boolean>,
    private val unitText: String,
    private val onRankClicked: (WalkOnNet.Response.Parser.ChallengeRank) -> Unit
) : (LazyListScope) -> Unit {

    // The opt-in is required because stickyHeader is an experimental foundation API.
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(lazyColumn: LazyListScope) {
        // Items appear in call order, so the header stack always sits above the sticky header and
        // the tab content. None of these items has a key, so each is identified by its position.
        lazyColumn.item { ChallengeImageHeaderItem(challenge, firstPostIndex) }
        lazyColumn.item { ChallengeInfoItem(challenge, onSimpleClick, firstPostIndex).invoke(this) }
        lazyColumn.item {
            ChallengeProgressItem(
                challenge, progressState, routeProgressState,
                onSimpleClick, onMapClicked, progressItemHeight, onAdClick,
                isStepCardExpanded, firstPostIndex, viewModel, permissionState, permissions, context
            ).invoke(this)
        }
        // The audio block is added only when the challenge type code equals the AUDIO type code,
        // which moves every later item down one position.
        if (challenge.CHALLENGE_TYPE == ChallengeManager.ChallengeType.AUDIO.typeCode) {
            lazyColumn.item {
                AudioContentsItem(viewModel, challenge, onSimpleClick, onAdClick, firstPostIndex).invoke(this)
            }
        }
        lazyColumn.item { AdBannerItem(challenge, onAdClick).invoke(this) }
        lazyColumn.item { DescriptionsDividerItem(firstPostIndex).invoke(this) }

        // Stays pinned at the top while the items below scroll. It is given the same selectedPage
        // and imageListType states that decide which content follows it.
        lazyColumn.stickyHeader {
            CollapsingToolbarStickyHeader(
                setSticky = setSticky,
                contentPadding = contentPadding,
                toolbarHeight = toolbarHeight.dp,
                selectedPage = selectedPage,
                noticeState = noticeState,
                challenge = challenge,
                showMine = showMine,
                imageListType = imageListType,
                showNotice = showNotice,
                onSimpleClick = onSimpleClick,
                hasNotices = hasNotices,
                showRanking = showRanking,
                viewModel = viewModel,
                firstPostIndex = firstPostIndex,
                list = list,
                tabSelectLog = tabSelectLog,
                newPostUpdate = newPostUpdate,
                onRankFilter = onRankFilter
            )
        }

        // 하단 여백(Apply 버튼 영역)
        val padding = Dp(if (isApplyButtonVisible) 80f else 0f)
        // The page is read once, outside any item, so changing tabs changes which items exist
        // rather than only their content.
        val page = selectedPage.value
        when (page) {
            // The info tab is one item holding the whole info page, with 80 dp bottom padding
            // while the apply button is visible and 0 dp otherwise.
            0 -> {
                // InfoPage
                lazyColumn.item {
                    InfoPageItem(
                        viewModel = viewModel,
                        onMapClicked = onMapClicked,
                        onSimpleClick = onSimpleClick,
                        onRewardClicked = onRewardClicked,
                        viewImagePath = viewImagePath,
                        loadImageViewer = loadImageViewer,
                        bottomPaddingForApplyButton = padding,
                        onRewardFocusChange = onRewardFocusChange,
                        dirty1 = dirty1,
                        dirty = dirty
                    ).invoke(this)
                }
                // isAudioView is a plain Ref holder, not Compose state, so its value is taken when
                // invoke runs. When it is true, a 65 dp spacer is appended.
                if (isAudioView.element) {
                    lazyColumn.item { Spacer(modifier = Modifier.height(65.dp)) }
                }
            }
            // On the posts tab, imageListType true gives one lazy item per post and false gives a
            // single grid item. An empty post list shows the empty view in list mode and only a 16
            // dp spacer in grid mode.
            1 -> {
                // PostPage
                val items = postsAsState.value
                if (!items.isNullOrEmpty()) {
                    if (imageListType.value) {
                        // Each item receives its index and the state rather than the post itself,
                        // and reads the current list when it composes.
                        lazyColumn.items(postsAsState.value.size) { index ->
                            ChallengeBoardPostItem(
                                index, postsAsState, onPostClicked, viewImagePath, loadImageViewer,
                                imageListType
                            )
                        }
                    } else {
                        // The filter only decides whether a grid is shown. For example, posts of
                        // types [3, 3] give a 16 dp spacer, while [1, 3] show the grid, which
                        // still receives the full unfiltered state.
                        val filteredItems = postsAsState.value.filter { it.itemType != 3 }
                        if (filteredItems.isEmpty()) {
                            lazyColumn.item { Spacer(modifier = Modifier.height(16.dp)) }
                        } else {
                            lazyColumn.item {
                                ChallengeGridItem(
                                    postsAsState, onPostClicked, viewImagePath, loadImageViewer,
                                    context
                                )
                            }
                        }
                    }
                } else {
                    if (imageListType.value) {
                        lazyColumn.item { EmptyPostsItem(showMine).invoke(this) }
                    } else {
                        lazyColumn.item { Spacer(modifier = Modifier.height(16.dp)) }
                    }
                }
                if (isAudioView.element) {
                    lazyColumn.item { Spacer(modifier = Modifier.height(65.dp)) }
                }
            }
            // On the ranking tab, a visible apply button shows only a 40 dp spacer and lists no
            // ranks. Otherwise an empty list shows EmptyRankItem with isLoading, and a non-empty
            // one shows one item per rank followed by a 10 dp spacer.
            2 -> {
                // RankPage
                if (isApplyButtonVisible) {
                    lazyColumn.item { Spacer(modifier = Modifier.height(40.dp)) }
                } else if (ranksAsState.value.isEmpty()) {
                    lazyColumn.item { EmptyRankItem(isLoading) }
                } else {
                    // As in the post list, each rank item gets its index and the state and looks
                    // up the rank itself.
                    lazyColumn.items(ranksAsState.value.size) { index ->
                        ChallengeRankItem(index, ranksAsState, unitText, onRankClicked)
                    }
                    lazyColumn.item { Spacer(modifier = Modifier.height(10.dp)) }
                }
            }
        }
    }
}
