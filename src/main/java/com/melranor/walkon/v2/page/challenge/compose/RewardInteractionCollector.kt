/*
 * Reacts to pager interactions: a drag start sets the shared isTouched state to true, and each
 * interaction then collects the pager's current page, reading it through RewardPageLambda and
 * handing it on through RewardFocusCollector.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.FlowCollector

internal class RewardInteractionCollector(
    private val isTouched: MutableState<Boolean>,
    private val pagerState: PagerState,
    private val onRewardFocusChange: (Int) -> Unit,
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        if (value is DragInteraction.Start) {
            isTouched.value = true
        }
        // snapshotFlow emits the current page at once and again on each distinct change; collect
        // keeps suspending while the calling coroutine stays active.
        snapshotFlow(RewardPageLambda(pagerState))
            .collect(RewardFocusCollector(onRewardFocusChange))
    }
}
