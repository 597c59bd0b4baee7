/*
 * Lays out a challenge detail screen inside a ConstraintLayout scope: a scrolling list that fills
 * the parent height, a toolbar pinned to the top over it, a bottom area pinned to the bottom, and
 * a loading indicator centered vertically. The suppression lets the function reach the scope's
 * internal helper-tracking members, reset and helpersHashCode. The scope is reset before any
 * references are created. The helper hash is compared afterwards so the caller learns when the
 * helper setup changed. The list and toolbar appear only once challenge data is loaded, while the
 * bottom area and indicator are always composed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.melranor.walkon.v2.page.challenge.compose

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.melranor.walkon.R
import com.melranor.walkon.engine.database.entity.ChallengeExtra
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.ChallengeViewModel
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeBoardItem
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.v2.utils.view.compose.PostClickAction
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import com.melranor.walkon.v2.utils.view.compose.LoadProgressIndicator
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@Composable
fun ConstraintLayoutScope.CollapsingToolbarConstraintLayout(
    onHelpersChanged: () -> Unit,
    challenge: State<ApiState<ChallengeInDetailData>>,
    attendStatus: Int?,
    viewModel: ChallengeViewModel,
    selectedPage: State<Int>,
    lazyListState: LazyListState,
    isAudioView: Ref.BooleanRef,
    postsAsState: State<List<ChallengeBoardItem>>,
    imageListType: MutableState<Boolean>,
    ranksAsState: State<List<WalkOnNet.Response.Parser.ChallengeRank>>,
    firstPostIndex: Ref.IntRef,
    onSimpleClick: (SimpleClickAction) -> Unit,
    onMapClicked: (Int) -> Unit,
    progressItemHeight: MutableIntState,
    onAdClick: (String?) -> Unit,
    permissionState: MutableState<Boolean>,
    permissions: Array<String>,
    context: Context,
    setSticky: State<Boolean>,
    contentPadding: PaddingValues,
    toolbarHeight: Float,
    noticeState: State<WalkOnNet.Response.Parser.ChallengeNotices?>,
    showMine: State<Boolean>,
    showNotice: MutableState<Boolean>,
    hasNotices: State<Boolean>,
    tabSelectLog: (String) -> Unit,
    newPostUpdate: Ref.ObjectRef<MutableStateFlow<Boolean>?>,
    onRankFilter: () -> Unit,
    onRewardClicked: (SimpleClickAction, ChallengeRewardsData, Int) -> Unit,
    viewImagePath: MutableState<String?>,
    loadImageViewer: MutableState<Boolean>,
    onRewardFocusChange: (Int) -> Unit,
    onPostClicked: (Int, PostClickAction, ChallengeBoardItem) -> Unit,
    isLoading: State<Boolean>,
    onRankClicked: (WalkOnNet.Response.Parser.ChallengeRank) -> Unit,
    isCollapsed: State<Boolean>,
    id: String,
    onApply: (String) -> Unit,
    challengeAudioState: State<ChallengeExtra?>?,
) {
    // The hash must be read before reset, which starts a fresh helper pass, so the later
    // comparison has a baseline.
    val previousHelpersHashCode = helpersHashCode
    reset()

    // Missing data counts as no ranking, so the tab list stays at two entries until data arrives.
    val useRank = challenge.value.data?.USE_RANK == 1
    // A null status also counts as not ongoing, which later hides the my-rank card.
    val notOngoing = attendStatus != ChallengeManager.StatusFilterType.ONGOING.typeCode
    val challengeRankUnit = viewModel.getChallengeRankUnit()

    // 랭킹을 쓰는 챌린지에만 랭킹 탭을 붙임
    val tabs = mutableListOf(
        stringResource(R.string.challenge_tab_info),
        stringResource(R.string.challenge_tab_board)
    )
    // Tab indices follow this order: 0 is info, 1 is board and 2 is ranks, which the page checks
    // below rely on.
    if (useRank) {
        tabs.add(stringResource(R.string.challenge_tab_ranks))
    }

    // Collected here so that new emissions recompose the list content that receives these states.
    val progressData = viewModel.progressData.collectAsState()
    val routeProgress = viewModel.routeProgress.collectAsState()

    // Create references for the composables to constrain
    val (
        toolbarRef, lazyColumnRef, attendButtonRef, progressRef
    ) = createRefs()

    // The expansion flag is passed to the list content as State, so toggling it recomposes only
    // what reads it.
    val isStepCardExpanded = viewModel.isStepCardExpanded.collectAsState()

    // Keyed on the page index, so it runs on first composition and again each time the selected
    // tab changes, not on every recomposition.
    LaunchedEffect(selectedPage.value) {
        viewModel.loadPage(selectedPage.value)
    }

    // Delegated read, so the ranks condition at the bottom recomposes when the list changes.
    val ranks by ranksAsState
    // List Screen
    challenge.value.data?.let { data ->
        LazyColumn(
            modifier = Modifier
                .constrainAs(lazyColumnRef) {
                    // Linking both edges with fillToConstraints makes the list span the full
                    // parent height. The toolbar and bottom box then overlay it rather than push
                    // it.
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    height = Dimension.fillToConstraints
                },
            state = lazyListState,
            content = ChallengeLazyListContent(
                data, notOngoing, selectedPage, isAudioView, postsAsState, imageListType, ranksAsState, firstPostIndex,
                onSimpleClick, 0, progressData, routeProgress, onMapClicked, progressItemHeight, onAdClick,
                isStepCardExpanded, viewModel, permissionState, permissions, context, setSticky, contentPadding,
                toolbarHeight, noticeState, showMine, showNotice, hasNotices, useRank, tabs, tabSelectLog, newPostUpdate,
                onRankFilter, 0, onRewardClicked, @Suppress("UNCHECKED_CAST") (viewImagePath as MutableState<String>),
                loadImageViewer, onRewardFocusChange, onPostClicked, isLoading, challengeRankUnit, onRankClicked
            )
        )

        // Collapsing Toolbar
        Box(
            modifier = Modifier.constrainAs(toolbarRef) {
                // Only the top is constrained, so the toolbar's height comes from its own content.
                top.linkTo(parent.top)
            }
        ) {
            // A null title is passed on as "".
            CustomToolbar(
                onSimpleClick,
                data.CHALLENGE_TITLE ?: "",
                isCollapsed
            )
        }
    }

    // Bottom Attend Button
    Box(
        modifier = Modifier.constrainAs(attendButtonRef) {
            // Only the bottom is constrained, so the box's height comes from whichever children
            // are shown.
            bottom.linkTo(parent.bottom)
        }
    ) {
        // only at info page
        if (selectedPage.value == 0) {
            // Collected only while the info tab is shown, so the subscription ends when another
            // tab is selected.
            val clickState = viewModel.clickState.collectAsState()
            AttendButton(
                id = id,
                status = attendStatus ?: 1,
                onApply = onApply,
                clickState = clickState
            )
        }

        // Audio Bottom Sheet
        if (isAudioView.element && selectedPage.value != 2) {
            if (challengeAudioState?.value != null) {
                // The scope is tied to this composition, so a launched play or pause is cancelled
                // if the sheet leaves composition.
                val coroutineScope = rememberCoroutineScope()
                AudioBottomSheet(
                    audioController = viewModel.audioInfo,
                    audioProgress = viewModel.audioProgress,
                    audioState = challengeAudioState,
                    progressSkip = viewModel.progressSkipRange,
                    audioItem = viewModel.currentAudio,
                    onPlayClick = {
                        coroutineScope.launch { viewModel.pausePlayAudio() }
                    },
                    onDetailClick = { viewModel.moveCurrentAudioDetail() },
                    onAdClick = onAdClick,
                    onBottomSheetExpanded = { _, _ -> }
                )
            }
        }

        // Collected on every tab so the rank value is current when the ranks tab opens.
        val myRank = viewModel.myRank.collectAsState()

        // 내 랭크 뷰 - 진행 중인 챌린지에 참여 중일 때만
        if (selectedPage.value == 2 && !notOngoing && myRank.value != null && ranks.isNotEmpty()) {
            val name: CharSequence? = myRank.value?.name
            // A rank with a null or empty name shows no card.
            if (!name.isNullOrEmpty()) {
                // The same shape is used for the shadow and the card so the shadow outline matches
                // the card's corners.
                val shape = bottomSheetCardShape
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(
                            elevation = 12.dp,
                            shape = shape
                        ),
                    shape = shape,
                    colors = CardDefaults.cardColors(
                        containerColor = Color.White
                    )
                ) {
                    RankingContent(
                        myRankAsState = myRank,
                        unitText = challengeRankUnit
                    )
                }
            }
        }
    }

    // Progress Bar
    Box(
        modifier = Modifier.constrainAs(progressRef) {
            // Linking top and bottom with no height rule centers the indicator vertically.
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }) {
        LoadProgressIndicator(isLoading)
    }

    // Runs after all references are built, so the callback fires only when this pass changed the
    // helper setup compared with the previous one.
    if (helpersHashCode != previousHelpersHashCode) {
        onHelpersChanged()
    }
}
