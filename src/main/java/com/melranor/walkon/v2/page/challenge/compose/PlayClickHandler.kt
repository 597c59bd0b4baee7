package com.melranor.walkon.v2.page.challenge.compose

internal class PlayClickHandler(
    private val onPlayClick: () -> Unit,
) : Function0<Unit> {
    /**
     * Forwards each call to onPlayClick unchanged and holds no state of its own.
     */
    override fun invoke() {
        onPlayClick()
    }
}
