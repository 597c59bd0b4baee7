/*
 * Forwards a click to the wrapped onPlayClick callback.
 */
package com.melranor.walkon.v2.page.challenge.compose

internal class PlayClickAction(
    private val onPlayClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onPlayClick()
    }
}
