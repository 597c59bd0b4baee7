/*
 * Composable close button for the brand point detail screen; its click runs BrandPointCloseAction,
 * which finishes the given activity.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R

class BrandPointCloseButton(val activity: BrandPointDetailActivity): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        IconButton(BrandPointCloseAction(activity)) {
            // The icon is drawn at 24 dp and tinted black, so the drawable's own colours are not
            // shown.
            Icon(
                modifier = Modifier
                    .size(24.dp),
                contentDescription = "",
                tint = colorResource(R.color.black),
                painter = painterResource(R.drawable.icn_close)
            )
        }
    }
}
