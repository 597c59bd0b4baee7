/*
 * Function object that simply runs the detail click action it was given.
 */
package com.melranor.walkon.v2.page.challenge.compose

internal class DetailClickHandler(
    private val onDetailClick: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        onDetailClick()
    }
}
