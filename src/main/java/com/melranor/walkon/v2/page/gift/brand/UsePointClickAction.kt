/*
 * Click handler for a usage place row that asks the view model for the user's point info for this
 * brand point and place.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.runtime.State
import com.melranor.walkon.v2.utils.api.BrandInfo
import com.melranor.walkon.v2.utils.api.PointPlaceItem

class UsePointClickAction(
    val activity: BrandPointDetailActivity,
    val brandInfo: State<BrandInfo?>,
    val item: PointPlaceItem
): () -> Unit {

    override fun invoke() {
        // Missing values fall back to an empty brand point id and place index 0.
        activity.viewModel.getUserPointInfo(
            brandInfo.value?.brandPointInfo?.brandPointId ?: "",
            item.placeIdx ?: 0
        )
    }
}
