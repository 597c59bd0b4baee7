/*
 * Draws a 2dp clear_blue indicator under the tab at the currently selected page.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R

internal class SelectedTabIndicator(
    private val selectedPage: State<Int>,
) {
    @Composable
    operator fun invoke(tabPositions: List<TabPosition>) {
        // selectedPage.value is read during composition, so changing it recomposes the indicator.
        // The value must be a valid index, since 3 with three tabs throws.
        TabRowDefaults.SecondaryIndicator(
            modifier = with(TabRowDefaults) { Modifier.tabIndicatorOffset(tabPositions[selectedPage.value]) },
            height = 2.dp,
            color = colorResource(R.color.clear_blue)
        )
    }
}
