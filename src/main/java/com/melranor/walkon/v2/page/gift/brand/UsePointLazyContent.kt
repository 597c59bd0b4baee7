/*
 * Fills a lazy column with one row per usage place in the current brand info, reading the state
 * when the list content runs.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.melranor.walkon.v2.utils.api.BrandInfo
import com.melranor.walkon.v2.utils.api.PointPlaceItem

class UsePointLazyContent(
    val brandInfo: State<BrandInfo?>,
    val activity: BrandPointDetailActivity
): (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        // With no brand info or no place list the column gets zero items. The same list goes to
        // both the content type and the row builder, so their indexes match.
        val items = brandInfo.value?.pointUsePlaceList ?: listOf()
        lazyColumn.items(
            count = items.size,
            key = null,
            contentType = UsePointItemContentType(items),
            itemContent = UsePointItemContent(items, activity, brandInfo)
        )
    }
}
