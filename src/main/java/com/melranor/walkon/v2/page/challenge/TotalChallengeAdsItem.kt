/*
 * Lazy-list item content that shows the ad pager for the total challenge list, using the shared
 * main ad padding.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.melranor.walkon.v2.utils.api.response.SetData

private class TotalChallengeAdsItem(
    private val ads: State<List<SetData>>,
    private val onAdClick: (String) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Reading ads.value here subscribes this item to the state, so it recomposes when the ad
        // list changes.
        AdPager(
            ads = ads.value,
            onAdClick = onAdClick,
            paddingValues = mainAdPaddingValues
        )
    }
}
