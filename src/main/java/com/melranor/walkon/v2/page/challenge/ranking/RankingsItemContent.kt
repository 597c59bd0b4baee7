/*
 * Renders one lazy-list row by taking the ranking item at index i and passing it, with the shared
 * handler, to Ranking.
 */
package com.melranor.walkon.v2.page.challenge.ranking

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class RankingsItemContent(
    private val items: List<RankingsViewModel.RankingItem>,
    private val onClick: (Any) -> Unit
) {

    @Composable
    fun invoke(scope: LazyItemScope, i: Int) {
        // An index outside items throws, and scope is not used.
        Ranking(items[i], onClick)
    }
}
