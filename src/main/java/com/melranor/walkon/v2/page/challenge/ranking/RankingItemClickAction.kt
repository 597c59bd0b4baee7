/*
 * Turns a handler that takes Any into a no-argument callback that sends the stored ranking item.
 */
package com.melranor.walkon.v2.page.challenge.ranking

private class RankingItemClickAction(private val onClick: (Any) -> Unit, private val rankItem: RankingsViewModel.RankingItem): () -> Unit {
    override fun invoke() {
        onClick(rankItem)
    }
}
