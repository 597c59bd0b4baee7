/*
 * Wraps BrandPointDetailInnerContent for the given activity in a Material 3 Surface, which gives
 * it a themed background.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

@Composable
fun BrandPointDetailOnCreateContent(activity: BrandPointDetailActivity) {
    Surface {
        BrandPointDetailInnerContent(activity)
    }
}
