/*
 * Wraps the InfoPage composable as a LazyColumn item. The constructor holds the view model,
 * callbacks and image viewer states, and invoke forwards them to InfoPage, swapping in a
 * remembered focus callback.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp

import com.melranor.walkon.v2.page.challenge.ChallengeViewModel
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction

/**
 * 챌린지 정보 페이지(InfoPage) 아이템
 */
class InfoPageItem(
    private val viewModel: ChallengeViewModel,
    private val onMapClicked: (Int) -> Unit,
    private val onSimpleClick: (SimpleClickAction) -> Unit,
    private val onRewardClicked: (SimpleClickAction, ChallengeRewardsData, Int) -> Unit,
    private val viewImagePath: MutableState<String>,
    private val loadImageViewer: MutableState<Boolean>,
    private val bottomPaddingForApplyButton: Dp,
    private val onRewardFocusChange: (Int) -> Unit,
    private val dirty1: Int,
    private val dirty: Int
) {

    @Composable
    fun invoke(scope: LazyItemScope) {
        // Keying remember on the callback keeps one wrapper lambda across recompositions while
        // onRewardFocusChange stays the same instance, so InfoPage gets a stable argument. Passing
        // a new callback creates a new wrapper.
        val onFocusChange = remember(onRewardFocusChange) {
            { index: Int -> onRewardFocusChange(index) }
        }
        // Casting to MutableState<String?> copies nothing, so InfoPage reads and writes the same
        // image path state the caller holds alongside loadImageViewer.
        InfoPage(
            viewModel = viewModel,
            onMapClicked = onMapClicked,
            onSimpleClick = onSimpleClick,
            onRewardClick = onRewardClicked,
            viewImagePath = viewImagePath as MutableState<String?>,
            loadImageViewer = loadImageViewer,
            bottomPadding = bottomPaddingForApplyButton,
            onRewardFocusChange = onFocusChange
        )
    }
}
