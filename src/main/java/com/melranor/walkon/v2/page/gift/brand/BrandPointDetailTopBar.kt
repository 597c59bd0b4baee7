/*
 * Renders a centered Material 3 top app bar on a white background. Its title and navigation slots
 * are filled by other composables, which receive the brand state and the hosting activity. The
 * State is passed on unread here, so any read of its value happens inside the title slot. The
 * invoke operator lets callers use an instance as if it were a composable function.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.api.BrandInfo

/**
 * The opt-in is required because CenterAlignedTopAppBar and TopAppBarDefaults are marked
 * experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
class BrandPointDetailTopBar(
    private val brandInfo: State<BrandInfo?>,
    private val activity: BrandPointDetailActivity
) {

    @Composable
    operator fun invoke() {
        CenterAlignedTopAppBar(
            title = {
                BrandPointTopBarTitle(brandInfo)
            },
            navigationIcon = {
                BrandPointTopBarNavigation(activity)
            },
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                containerColor = Color.White,
                titleContentColor = colorResource(id = R.color.black),
            ),
        )
    }
}
