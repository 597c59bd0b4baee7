/*
 * Draws the label for one brand point tab. The text comes from a fixed list of four titles, and
 * the colour depends on whether the index equals the view model's current tab.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

/**
 * This list is indexed by tabIndex. An index outside 0..3 gives an empty label and not an
 * exception.
 */
private val tabTitles = listOf("홈", "사용하기", "모으기", "내역")

/** Tab label: black for the selected tab, warm grey for the others. */
@Composable
fun TabContent(activity: BrandPointDetailActivity, tabIndex: Int) {
    Text(
        text = tabTitles.getOrElse(tabIndex) { "" },
        color = colorResource(
            id = if (tabIndex == activity.viewModel.tabIndex.value) R.color.black else R.color.warm_grey
        ),
        style = TextStyleTitle01()
    )
}
