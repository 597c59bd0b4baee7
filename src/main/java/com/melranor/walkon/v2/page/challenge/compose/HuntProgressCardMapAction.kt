/*
 * Reports a map click by passing the fixed value 5 to the callback on every call.
 */
package com.melranor.walkon.v2.page.challenge.compose

class HuntProgressCardMapAction(
    private val onMapClicked: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        onMapClicked(5)
    }
}
