/*
 * Adapts an Int callback into a flow collector, passing each emitted value straight to the
 * callback.
 */
package com.melranor.walkon.v2.page.challenge.compose

import kotlinx.coroutines.flow.FlowCollector

internal class RewardFocusCollector(private val onRewardFocusChange: (Int) -> Unit) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        onRewardFocusChange(value)
    }
}
