package com.melranor.walkon.v2.page.gift.brand

import com.melranor.walkon.v2.utils.api.BrandPointItem

/**
 * Tapping a brand card in the grid opens that brand's point detail.
 */
internal class BrandPointCardClick(
    private val activity: BrandPointActivity,
    private val item: BrandPointItem
) : () -> Unit {
    override fun invoke() {
        BrandPointDetailClick(activity, item).invoke()
    }
}
