package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.melranor.walkon.v2.utils.api.BrandInfo

@Composable
fun BrandPointTopBar(brandInfo: State<BrandInfo?>, activity: BrandPointDetailActivity) {
    BrandPointDetailTopBar(brandInfo, activity).invoke()
}

/** Title slot of the detail top bar: the brand's point name. */
@Composable
fun BrandPointTopBarTitle(brandInfo: State<BrandInfo?>) {
    BrandPointNameTitle(brandInfo).invoke()
}

/** Navigation slot of the detail top bar: the close button. */
@Composable
fun BrandPointTopBarNavigation(activity: BrandPointDetailActivity) {
    BrandPointCloseButton(activity).invoke()
}
