/*
 * Composable tab row content that draws one Tab per entry, with the selection held in the view
 * model's tab index so a click updates every tab.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.foundation.layout.height
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class TabScreenTabsContent(
    val tabs: List<String>,
    val activity: BrandPointDetailActivity
): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Tabs are matched to indexes by position, and each label is drawn by TabContent from its
        // index.
        tabs.forEachIndexed { index, tab ->
            Tab(
                selected = activity.viewModel.tabIndex.value == index,
                onClick = { activity.viewModel.setTabIndex(index) },
                modifier = Modifier
                    .height(54.dp),
                text = {
                    TabContent(
                        activity = activity,
                        tabIndex = index
                    )
                }
            )
        }
    }
}
