/*
 * Forwards a click as SimpleClickAction.HISTORY to the shared simple-click callback, which decides
 * what happens next.
 */
package com.melranor.walkon.v2.page.challenge.compose

import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction

class LocalProgressCardHistoryAction(
    private val onSimpleClick: (SimpleClickAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onSimpleClick(SimpleClickAction.HISTORY)
    }
}
