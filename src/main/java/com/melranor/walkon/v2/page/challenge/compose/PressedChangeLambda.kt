/*
 * Copies each pressed/released change into the shared isPressed state.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.runtime.MutableState

internal class PressedChangeLambda(
    private val isPressed: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(pressed: Boolean) {
        isPressed.value = pressed
    }
}
