/*
 * Reports whether the bottom sheet is expanded or is moving toward expanded.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.SheetValue

internal class BottomSheetExpandedCheck(
    private val scaffoldState: BottomSheetScaffoldState,
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        // Uses targetValue, not currentValue, so the result turns true as soon as an expand
        // animation begins.
        return scaffoldState.bottomSheetState.targetValue == SheetValue.Expanded
    }
}
