/*
 * Renders the slider thumb as a clear-blue pill and passes the thumb's interaction source, with a
 * callback, to f. That callback writes pressed changes into the shared isPressed state, which
 * other composables can read.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import com.github.krottv.compose.sliders.f
import com.melranor.walkon.R

internal class SliderThumbContent(
    private val isPressed: MutableState<Boolean>
) : @Composable (Modifier, Dp, MutableInteractionSource, Boolean, DpSize) -> Unit {
    @Composable
    override fun invoke(
        modifier: Modifier, offset: Dp, mutableSource: MutableInteractionSource, enabled: Boolean, thumbSize: DpSize
    ) {
        // Keyed on isPressed, this callback is kept across recompositions and rebuilt only when a
        // different state object is passed.
        val onPressedChange = remember(isPressed) { PressedChangeLambda(isPressed) }
        f(mutableSource, onPressedChange)
        // The Spacer takes its size and placement wholly from the caller's modifier. Corner radius
        // 50 percent rounds the short sides fully.
        Spacer(
            modifier = modifier
                .background(colorResource(R.color.clear_blue), RoundedCornerShape(50))
        )
    }
}
