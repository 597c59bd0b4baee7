/*
 * Function object that runs the supplied detail action when invoked and adds nothing of its own.
 */
package com.melranor.walkon.v2.page.challenge.compose

internal class DetailClickHandlerAlt(
    private val onDetailClick: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        onDetailClick()
    }
}
