/*
 * Asks the activity's view model to fetch the brand point list.
 */
package com.melranor.walkon.v2.page.gift.brand

internal fun BrandPointActivity.loadBrandPointList() {
    viewModel.getBrandPointList()
}
