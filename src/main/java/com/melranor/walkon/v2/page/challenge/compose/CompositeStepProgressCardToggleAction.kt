/*
 * Toggles a card's expansion by reading the current expanded state and passing its negation to the
 * callback.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.runtime.State

class CompositeStepProgressCardToggleAction(
    private val onCardExpanded: (Boolean) -> Unit,
    private val isExpanded: State<Boolean>
) : () -> Unit {
    override fun invoke() {
        onCardExpanded(!isExpanded.value)
    }
}
