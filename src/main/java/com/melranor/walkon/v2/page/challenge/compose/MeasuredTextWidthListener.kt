/*
 * Turns on a marquee flag when a previously measured text layout is wider than the layout reported
 * to this text-layout callback.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

internal class MeasuredTextWidthListener(
    private val measuredLayoutResult: TextLayoutResult,
    private val applyMarqueeState: MutableState<Boolean>,
) : Function1<TextLayoutResult, Unit> {
    override fun invoke(textLayoutResult: TextLayoutResult) {
        val listTextWidth = textLayoutResult.size.width
        // The flag is only ever set to true and never reset here. For example, a measured width of
        // 300 px against a shown width of 250 px sets it, and equal widths leave it unchanged.
        if (measuredLayoutResult.size.width > listTextWidth) {
            applyMarqueeState.value = true
        }
    }
}
