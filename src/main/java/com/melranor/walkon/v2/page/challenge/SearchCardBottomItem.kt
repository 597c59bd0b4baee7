/*
 * Lazy-list item that shows TotalSearchCard with 24dp above and below, forwarding the search
 * callback and loading State unchanged.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

class SearchCardBottomItem(
    private val onSearchClick: () -> Unit,
    private val isLoadingAsState: State<Boolean>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope) {
        // Passing the State object rather than its value means this item never reads the loading
        // flag itself.
        TotalSearchCard(
            onSearchClick = onSearchClick,
            topPadding = 24.dp,
            bottomPadding = 24.dp,
            isLoadingAsState = isLoadingAsState
        )
    }
}
