/*
 * Adapts a handler that takes Any into a SimpleClickAction callback. It ignores the incoming
 * action and always forwards SimpleClickAction.BACK.
 */
package com.melranor.walkon.v2.page.challenge.ranking

import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction

private class RankingScreenBackAction(private val onClick: (Any) -> Unit) : (SimpleClickAction) -> Unit {
    override fun invoke(it: SimpleClickAction) {
        onClick(SimpleClickAction.BACK)
    }
}
