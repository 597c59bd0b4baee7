/*
 * Whatever action arrives, the handler forwards SimpleClickAction.BACK to onClick.
 */
package com.melranor.walkon.v2.page.challenge.hunt

import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction

internal class HuntPointScreenClickHandler(val onClick: (Any) -> Unit) :
    (SimpleClickAction) -> Unit {
    override fun invoke(action: SimpleClickAction) {
        onClick.invoke(SimpleClickAction.BACK)
    }
}
