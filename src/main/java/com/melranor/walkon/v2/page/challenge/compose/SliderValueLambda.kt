/*
 * Writes each new slider value into the shared stateSlider state.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.runtime.MutableState

internal class SliderValueLambda(
    private val stateSlider: MutableState<Float>
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        stateSlider.value = value
    }
}
