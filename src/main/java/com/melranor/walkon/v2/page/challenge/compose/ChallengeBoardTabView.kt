/*
 * Draws a material3 TabRow with one tab per title in the list, driven by the shared selectedPage
 * state. The state's value picks the selected tab and colours that tab's title black, while the
 * other titles are warm grey. The indicator receives the tab positions on every layout. The
 * default divider is replaced with an empty one.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

/** Tabs over a board-like list; tapping a tab sets [selectedPage] to its index. */
@Composable
fun ChallengeBoardTabView(selectedPage: MutableState<Int>, list: List<String>) {
    // Keyed on the state object, not on its value, so switching tabs keeps the same indicator
    // instance.
    val indicator = remember(selectedPage) { SelectedTabIndicator(selectedPage) }
    TabRow(
        selectedTabIndex = selectedPage.value,
        containerColor = Color.White,
        indicator = { tabPositions -> indicator(tabPositions) },
        divider = {}
    ) {
        list.forEachIndexed { index, title ->
            val selected = selectedPage.value == index
            Tab(
                selected = selected,
                onClick = { selectedPage.value = index },
                text = {
                    Text(
                        text = title,
                        color = colorResource(if (selected) R.color.black else R.color.warm_grey),
                        style = TextStyleTitle01()
                    )
                }
            )
        }
    }
}
