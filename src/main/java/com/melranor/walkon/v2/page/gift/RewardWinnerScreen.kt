/*
 * Renders the reward winner page: a header with the reward image and titles, then the list of
 * winners, inside one vertically scrolling column under an app bar. All data comes from
 * RewardWinnerViewModel flows: rewardData feeds the header and the winner count, winnerList feeds
 * the rows, and isLoading drives a progress overlay. Scrolling to the bottom asks the view model
 * for the next page, and the new rows appear when winnerList emits again. The back button in the
 * top bar is reported to the caller through onClick as SimpleClickAction.BACK.
 */
package com.melranor.walkon.v2.page.gift

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengeWinData
import com.melranor.walkon.v2.page.challenge.compose.addBorder
import com.melranor.walkon.v2.page.challenge.compose.MainDescriptionsDivider
import com.melranor.walkon.v2.page.challenge.search.BasicAppBar
import com.melranor.walkon.v2.utils.view.compose.LoadProgressIndicator
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading04
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle02

/**
 * Top-level screen that wires the Scaffold, the paging trigger and the loading overlay around the
 * header and list composables, which share the same scroll state.
 */
@Composable
fun RewardWinnerScreen(viewModel: RewardWinnerViewModel, onClick: (SimpleClickAction) -> Unit) {
    Scaffold(
        topBar = {
            Box (
                modifier = Modifier.padding(end = 24.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The end padding on the wrapping Box narrows the bar by 24dp on the right, and
                // tapping its back control only forwards BACK to the caller.
                BasicAppBar(
                    onSimpleClick = {
                        onClick(SimpleClickAction.BACK)
                    },
                    string = stringResource(id = R.string.reward_winner_list)
                )
            }
        }
    ) { paddingValues ->
        val scrollState = rememberScrollState()
        // Collected as State so the overlay below recomposes whenever the view model toggles
        // loading.
        val isLoading = viewModel.isLoading.collectAsState()

        // Load the next page once the list is scrolled to the bottom
        LaunchedEffect(key1 = scrollState) {
            // snapshotFlow emits only when the scroll offset actually changes, so resting at the
            // bottom does not call loadMore repeatedly; the next call needs the offset to move
            // away and back to maxValue.
            snapshotFlow { scrollState.value }
                .collect {
                    // The non-empty check keeps the bottom-of-list trigger from requesting more
                    // pages before any winner has been loaded.
                    if (it == scrollState.maxValue && viewModel.winnerList.value.isNotEmpty()) {
                        viewModel.loadMore()
                    }
                }
        }
        // The Box stacks the progress indicator on top of the scrolling column instead of placing
        // it below the content.
        Box(
            modifier = Modifier
        ) {
            // Because padding comes after verticalScroll and background, the Scaffold insets are
            // part of the scrolled content and are painted white.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .background(Color.White)
                    .padding(
                        top = paddingValues.calculateTopPadding(),
                        bottom = paddingValues.calculateBottomPadding()
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Header and list sit in the same Column, so they scroll together as one page.
                GiftMain(viewModel = viewModel)
                WinnerListView(viewModel = viewModel)
            }
            if (isLoading.value) {
                // The State object itself is passed, so the indicator can read later changes
                // without this Box recomposing.
                LoadProgressIndicator(show = isLoading)
            }
        }
    }
}

/**
 * Draws the reward header from rewardData; while rewardData is null nothing is emitted, so the
 * page starts directly with the list.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun GiftMain(viewModel: RewardWinnerViewModel) {
    val reward = viewModel.rewardData.collectAsState().value

    if (reward != null) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Padding is applied before background, so the white fill covers only the area inside
            // the 24dp margin.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp)
                    .background(Color.White),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Border and clip use the same 24dp rounded shape, so the cropped 120dp image and
                // its outline share one corner radius.
                GlideImage(model = WalkOnNet.fileUrl(reward.rewardImgpathMain),
                    contentDescription = null,
                    modifier = Modifier
                        .size(120.dp)
                        .addBorder(RoundedCornerShape(24.dp))
                        .clip(RoundedCornerShape(24.dp)),
                    contentScale = ContentScale.Crop
                )
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    Text(
                        text = reward.challengeTitle,
                        color = colorResource(id = R.color.brownish_grey),
                        textAlign = TextAlign.Center,
                        style = TextStyleTitle02()
                    )
                    Text(
                        text = reward.rewardTitle,
                        color = colorResource(id = R.color.gray_g_900),
                        textAlign = TextAlign.Center,
                        style = TextStyleHeading04()
                    )
                }
            }
            // The divider belongs to the header, so it disappears together with it when there is
            // no reward data.
            MainDescriptionsDivider()
        }
    }
}

/**
 * One winner row: a 56dp profile picture followed by the winner's name, vertically centred.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun WinnerItem(winner: ChallengeWinData.RewardWinUser) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null or empty profile path falls back to the bundled default drawable, so the Glide
        // model is either the fileUrl result or a resource id.
        val profile = winner.profile?.takeIf { it.isNotEmpty() }?.let { WalkOnNet.fileUrl(it) }
            ?: R.drawable.walkon_default_profile_80
        GlideImage(model = profile,
            contentDescription = null,
            modifier = Modifier
                .size(56.dp)
                .addBorder(RoundedCornerShape(20.dp))
                .clip(RoundedCornerShape(20.dp)),
            contentScale = ContentScale.Crop
        )
        // A missing name renders as empty text rather than skipping the Text, which keeps every
        // row the same height.
        val name = winner.name ?: ""
        Text(text = name, color = colorResource(id = R.color.black), style = TextStyleTitle01())
    }
}

/**
 * Shows the winner heading, the total count and one WinnerItem per loaded winner, all taken from
 * the view model.
 */
@Composable
fun WinnerListView(viewModel: RewardWinnerViewModel) {
    val winnerList = viewModel.winnerList.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // With an empty list neither the heading nor the count is shown; only the padded empty
        // Column remains.
        if (winnerList.value.isNotEmpty()) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(id = R.string.winner_list),
                    color = colorResource(id = R.color.brownish_grey),
                    style = TextStyleHeading03()
                )
                // The count comes from rewardWinUserCount, not from the list size, so it can
                // exceed the rows loaded so far while paging. It is read with .value, so this text
                // is refreshed only when the list recomposes, and a null reward shows 0.
                Text(
                    text = "${viewModel.rewardData.value?.rewardWinUserCount ?: 0}명",
                    color = colorResource(id = R.color.clear_blue),
                    style = TextStyleHeading03()
                )
            }
            // Rows are composed eagerly in a plain Column because the parent already uses
            // verticalScroll, so every page loaded so far stays composed.
            winnerList.value.forEach { winnerData ->
                WinnerItem(winner = winnerData)
            }
        }
    }
}
