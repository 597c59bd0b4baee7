/*
 * Exposes the pager's current page as a no-argument function, so snapshotFlow can read it as
 * observed snapshot state.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.pager.PagerState

internal class RewardPageLambda(private val pagerState: PagerState) : () -> Int {
    override operator fun invoke(): Int = pagerState.currentPage
}
