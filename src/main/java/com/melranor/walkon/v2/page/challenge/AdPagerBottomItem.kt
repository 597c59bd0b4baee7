/*
 * Wraps a list of ad entries held in Compose State as a lazy-list item that draws them through
 * AdPager with the main ad padding.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.melranor.walkon.v2.utils.api.response.SetData

class AdPagerBottomItem(
    private val ads: State<List<SetData>>,
    private val onAdClick: (adTitle: String) -> Unit,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override operator fun invoke(scope: LazyItemScope) {
        // Reading ads.value here, not at construction, lets the item recompose when the held list
        // changes.
        AdPager(
            ads = ads.value,
            onAdClick = onAdClick,
            paddingValues = mainAdPaddingValues
        )
    }
}
