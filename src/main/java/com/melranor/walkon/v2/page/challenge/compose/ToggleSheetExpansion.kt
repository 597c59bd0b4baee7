/*
 * Switches a bottom sheet between partially expanded and expanded. It launches a coroutine in the
 * given scope because expand and partialExpand are suspending animations.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.SheetValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ToggleSheetExpansion(
    private val scope: CoroutineScope,
    private val scaffoldState: BottomSheetScaffoldState,
) : Function0<Unit> {
    override fun invoke() {
        scope.launch {
            // The choice depends on currentValue, the settled state. Any value other than
            // PartiallyExpanded, Hidden included, leads to partialExpand.
            if (scaffoldState.bottomSheetState.currentValue == SheetValue.PartiallyExpanded) {
                scaffoldState.bottomSheetState.expand()
            } else {
                scaffoldState.bottomSheetState.partialExpand()
            }
        }
    }
}
