/*
 * Forwards every incoming action to onClick as SimpleClickAction.BACK, whatever action was passed
 * in.
 */
package com.melranor.walkon.v2.page.challenge.hunt

import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction

class HuntLogScreenBackClick(private val onClick: (SimpleClickAction) -> Unit) : (SimpleClickAction) -> Unit {
    override fun invoke(action: SimpleClickAction) { onClick(SimpleClickAction.BACK); }
}
