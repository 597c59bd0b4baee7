/*
 * Header click handler that reads isExpanded when called and sends its opposite to onCardExpanded.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.runtime.State

private class AudioStepCardHeaderClick(
    private val onCardExpanded: (Boolean) -> Unit,
    private val isExpanded: State<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        onCardExpanded(!isExpanded.value)
    }

}
