/*
 * Draws the brand header as a full-width box of fixed height, holding a constraint layout with
 * 24dp side padding whose children are placed by BrandInfoConstraints from the brand info state.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.melranor.walkon.v2.utils.api.BrandInfo

@Composable
internal fun BrandInfoHeader(brandInfo: State<BrandInfo>) {
    // The height is fixed at 104dp, so the header keeps the same size whatever the brand data
    // holds.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(0.dp)
            .height(104.dp)
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp)
        ) {
            // The layout scope and the State object itself are passed on; no value is read here.
            BrandInfoConstraints(
                layout = this,
                brandInfo = brandInfo
            )
        }
    }
}
