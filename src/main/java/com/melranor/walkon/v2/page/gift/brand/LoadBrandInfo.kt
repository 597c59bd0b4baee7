/*
 * Asks the view model for brand info, skipping the request when the id is empty.
 */
package com.melranor.walkon.v2.page.gift.brand

fun BrandPointDetailActivity.loadBrandInfo() {
    if (brandPointId.isNotEmpty()) {
        viewModel.getBrandInfo(brandPointId)
    }
}
