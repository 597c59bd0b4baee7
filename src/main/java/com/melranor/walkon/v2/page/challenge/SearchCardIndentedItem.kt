/*
 * Lazy-list item showing TotalSearchCard with no top or bottom padding, passing through the search
 * callback and loading State.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

class SearchCardIndentedItem(
    private val onSearchClick: () -> Unit,
    private val isLoadingAsState: State<Boolean>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope) {
        // Both paddings are zero, so any spacing around the card must come from neighbouring
        // items.
        TotalSearchCard(
            onSearchClick = onSearchClick,
            topPadding = 0.dp,
            bottomPadding = 0.dp,
            isLoadingAsState = isLoadingAsState
        )
    }
}
