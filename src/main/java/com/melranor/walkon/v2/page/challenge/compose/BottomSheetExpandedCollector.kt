/*
 * Passes each emitted expanded flag to a callback, together with the current empty flag for the ad
 * list.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class BottomSheetExpandedCollector(
    private val onBottomSheetExpanded: (Boolean, Boolean) -> Unit,
    private val isAdListEmptyState: MutableState<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The empty flag is read from state on every emission, so each call gets its latest value.
        onBottomSheetExpanded(value, isAdListEmptyState.value)
    }
}
