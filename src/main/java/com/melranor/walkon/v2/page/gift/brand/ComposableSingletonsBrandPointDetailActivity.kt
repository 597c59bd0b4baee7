/*
 * Holds two reusable composable lambdas for a brand point detail screen, a back arrow icon and a
 * divider, each built once in a singleton object.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R

internal object ComposableSingletonsBrandPointDetailActivity {
    @JvmField
    val backIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_left),
            contentDescription = "Localized description",
        )
    }

    /**
     * Draws a 2 dp horizontal line colored from the pale_grey resource.
     */
    @JvmField
    val divider: @Composable () -> Unit = {
        val gray400 = colorResource(id = R.color.pale_grey)
        HorizontalDivider(color = gray400, thickness = 2.dp)
    }
}
