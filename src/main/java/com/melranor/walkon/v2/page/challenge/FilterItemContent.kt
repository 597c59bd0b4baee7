/*
 * Renders one filter entry of a lazy list by index. It looks up the ChallengeFilter, binds the
 * selection callback to that filter, and passes down a selected index derived from the shared
 * selectedFilter state.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeFilter

private class FilterItemContent(
    private val items: List<ChallengeFilter>,
    private val onFilterSelect: (ChallengeFilter) -> Unit,
    private val selectedFilter: State<ChallengeFilter>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val filter = items[index]
        // The derivedStateOf is remembered per selectedFilter instance and exposes only the index,
        // so readers are notified only when the index itself changes.
        ChallengeTypeFilter(
            item = filter,
            onFilterSelect = { onFilterSelect(filter) },
            selectedIndex = remember(selectedFilter) { derivedStateOf { selectedFilter.value.index } }
        )
    }
}
