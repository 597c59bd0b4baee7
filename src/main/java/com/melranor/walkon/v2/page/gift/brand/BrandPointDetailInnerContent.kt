/*
 * Composable entry that renders BrandPointScreen for the detail activity.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.runtime.Composable

@Composable
fun BrandPointDetailInnerContent(activity: BrandPointDetailActivity) {
    BrandPointScreen(activity)
}
