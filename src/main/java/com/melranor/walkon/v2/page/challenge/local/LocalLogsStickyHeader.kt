/*
 * Draws a sticky header for a lazy list as a secondary tab row, with one tab per string in list.
 * The selected index lives in a MutableState shared with the caller. Tapping a tab writes its
 * index there. The indicator, the tabs' selected flags and the title colours all read that state,
 * so they update together on recomposition, and the caller can switch content from the same state.
 */
package com.melranor.walkon.v2.page.challenge.local

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01
import kotlinx.coroutines.launch

class LocalLogsStickyHeader {
    /**
     * Index into list of the selected tab; the row and the indicator offset use it directly as a
     * tab position.
     */
    private var selectedPage: MutableState<Int>
    private var list: List<String>

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Scope tied to this composition, used so that tab clicks set the page from a coroutine.
        val coroutineScope = rememberCoroutineScope()
        // Titles get their own colours, black when selected and warm grey otherwise, set on each
        // Text as well as the tab's content colours.
        SecondaryTabRow(selectedTabIndex = selectedPage.value,
            containerColor = Color.White,
            indicator = {
                TabRowDefaults.SecondaryIndicator(
                    modifier = with(TabRowDefaults) {
                        // Moves the 2 dp indicator under the tab at selectedPage.value.
                        Modifier.tabIndicatorOffset(
                            selectedPage.value
                        )
                    },
                    height = 2.dp, color = colorResource(id = R.color.clear_blue)
                )
            },
            divider = {
                HorizontalDivider(
                    color = colorResource(id = R.color.pale_grey),
                    thickness = 1.dp
                )
            },
            tabs = {
                list.forEachIndexed { index, title ->
                    Tab(selected = selectedPage.value == index,
                        onClick = {
                            coroutineScope.launch { selectedPage.value = index }
                        },
                        modifier = Modifier.padding(vertical = 4.dp),
                        text = {
                            Text(
                                text = title,
                                color = colorResource(
                                    id = if (selectedPage.value == index) R.color.black else R.color.warm_grey
                                ),
                                style = TextStyleTitle01()
                            )
                        },
                        selectedContentColor = colorResource(id = R.color.clear_blue),
                        unselectedContentColor = colorResource(id = R.color.pale_grey)
                    )
                }
            }
        )
    }

    constructor(
        selectedPage: MutableState<Int>,
        list: List<String>,
    ) {
        this.selectedPage = selectedPage
        this.list = list
    }
}
