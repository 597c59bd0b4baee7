/*
 * Draws a tab row from a list of titles and shares one selected-page index with its caller. A tap
 * writes the tab's position into selectedPage, and the indicator, selection and text colors all
 * read it, so the row recomposes.
 */
package com.melranor.walkon.v2.page.challenge.hunt

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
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

/**
 * selectedPage is held by the caller and drives selectedTabIndex and the indicator offset, so its
 * value should stay within the indices of list.
 */
class HuntLogStickyHeader(private val selectedPage: MutableState<Int>, private val list: List<String>) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(stickyHeader: LazyItemScope) {
        // The scope is remembered across recompositions, and each tab click sets the state from a
        // coroutine launched in it.
        val coroutineScope = rememberCoroutineScope()

        SecondaryTabRow(
            selectedTabIndex = selectedPage.value,
            containerColor = Color.White,
            indicator = {
                TabRowDefaults.SecondaryIndicator(
                    modifier = Modifier.tabIndicatorOffset(selectedPage.value),
                    height = 2.dp,
                    color = colorResource(id = R.color.clear_blue),
                )
            },
            divider = {}
        ) {
            // There is one tab per title, in list order, so a title's position is the page it
            // selects; for example, the second title sets selectedPage to 1.
            list.forEachIndexed { index, _ ->
                Tab(
                    selected = selectedPage.value == index,
                    onClick = { coroutineScope.launch { selectedPage.value = index } },
                    modifier = Modifier.padding(vertical = 4.dp),
                    text = {
                        Text(
                            text = list[index],
                            color = colorResource(id = when(selectedPage.value == index) { true -> R.color.black; else -> R.color.warm_grey }),
                            style = TextStyleTitle01()
                        )
                    },
                    selectedContentColor = colorResource(id = R.color.clear_blue),
                    unselectedContentColor = colorResource(id = R.color.pale_grey)
                )
            }
        }
    }
}
