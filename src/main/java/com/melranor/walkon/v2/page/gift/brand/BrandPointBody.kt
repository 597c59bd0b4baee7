/*
 * Fills the page body with either a progress indicator or the brand content, chosen by the loading
 * flag. While loading, only the indicator is shown. Otherwise a state from a() is passed to b
 * together with two composable lambdas: the brand header and the tab content.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.melranor.walkon.v2.utils.api.BrandInfo
import com.melranor.walkon.v2.utils.view.compose.LoadProgressIndicator
import moe.tlaster.nestedscrollview.a
import moe.tlaster.nestedscrollview.b

@Composable
internal fun BrandPointBody(
    contentPadding: PaddingValues,
    showIndicator: State<Boolean>,
    brandInfo: State<BrandInfo>,
    activity: BrandPointDetailActivity
) {
    // Only the scaffold's top and bottom padding are applied, so the content clears the bars while
    // start and end insets are dropped; children align to the bottom end.
    Box(
        modifier = Modifier
            .background(Color.White)
            .padding(
                top = contentPadding.calculateTopPadding(),
                bottom = contentPadding.calculateBottomPadding()
            ),
        contentAlignment = Alignment.BottomEnd
    ) {
        // while loading, only the progress indicator is shown
        when (showIndicator.value) {
            // The indicator receives the same State that drives this branch.
            true -> LoadProgressIndicator(showIndicator)
            false -> {
                // This state is made inside the false branch, so it exists only while content is
                // shown.
                val nestedScrollState = a()
                // The header lambda comes before the tab-content lambda.
                b(
                    nestedScrollState,
                    Modifier,
                    { BrandInfoHeader(brandInfo = brandInfo) },
                    { BrandPointTabContent(activity) },
                )
            }
        }
    }
}
