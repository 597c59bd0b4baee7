/*
 * Adapts a click callback: invoking it with any SimpleClickAction always forwards
 * SimpleClickAction.BACK to the stored handler.
 */
package com.melranor.walkon.v2.page.challenge.local

import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction

class HuntPointScreenBackAction {
    private var onClick: (SimpleClickAction) -> Unit

    operator fun invoke(it: SimpleClickAction) {
        onClick(SimpleClickAction.BACK)
    }

    constructor(
        onClick: (SimpleClickAction) -> Unit,
    ) {
        this.onClick = onClick
    }
}
