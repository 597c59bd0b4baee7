/*
 * Composable tab label drawn black when its index equals the view model's tabIndex and warm grey
 * otherwise; reading tabIndex.value during composition lets the label recolour when
 * TabSelectAction changes the selection.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

internal class TabTitleText(
    private val index: Int,
    private val activity: BrandPointDetailActivity
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = "",
            color = colorResource(
                id = if (index == activity.viewModel.tabIndex.value) { R.color.black } else { R.color.warm_grey }
            ),
            style = TextStyleTitle01()
        )
    }
}
