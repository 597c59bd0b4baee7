/*
 * Draws one Tab per title, with selection kept in the activity view model's tabIndex. Clicking a
 * tab writes its index there. The tab whose index equals tabIndex is marked selected and titled in
 * black, while the others use warm grey.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.foundation.layout.height
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

internal data class TabBarContent(
    private val tabs: List<String>,
    private val activity: BrandPointActivity
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        tabs.forEachIndexed { index, title ->
            Tab(
                selected = activity.viewModel.tabIndex.value == index,
                onClick = { activity.viewModel.tabIndex.value = index },
                modifier = Modifier.height(54.dp),
                text = {
                    when (index) {
                        // Each index is compared with the current tabIndex value, so only the
                        // matching tab gets the black title. An index outside the tabs' range
                        // leaves every tab grey and unselected.
                        activity.viewModel.tabIndex.value -> {
                            Text(
                                text = title,
                                color = colorResource(R.color.black),
                                style = TextStyleTitle01()
                            )

                        }
                        else -> {
                            Text(
                                text = title,
                                color = colorResource(R.color.warm_grey),
                                style = TextStyleTitle01()
                            )

                        }
                    }
                }
            )
        }
    }
}
