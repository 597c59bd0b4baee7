/*
 * Click handler that selects a tab by writing its index into tabIndex.
 */
package com.melranor.walkon.v2.page.gift.brand

internal class TabSelectAction(
    private val activity: BrandPointDetailActivity,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.tabIndex.value = index
    }
}
