/*
 * True only while the pager rests exactly on a page, with zero offset fraction.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.pager.PagerState

private class FocusedPageCheck(
    private val pagerState: PagerState
) : () -> Boolean {
    override fun invoke() = pagerState.currentPageOffsetFraction == 0f
}
