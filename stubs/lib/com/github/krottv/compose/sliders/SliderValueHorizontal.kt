/* Stand-in for krottv compose-sliders (not served here): the members this app calls, with the
 * single-letter name `f` of the shrunk build it was written against. */
package com.github.krottv.compose.sliders

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * A horizontal slider whose track and thumb are drawn by the caller. The thumb is dragged (or the
 * track tapped) to change the value; [onValueChange] gets values inside [valueRange].
 *
 * track: (modifier, fraction 0..1, interactionSource, tick fractions, enabled)
 * thumb: (modifier, x offset of the thumb's left edge, interactionSource, enabled, thumb size)
 */
@Composable
fun SliderValueHorizontal(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    onValueChangeFinished: (() -> Unit)? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    thumbSizeInDp: DpSize = DpSize(20.dp, 20.dp),
    thumbHeightMax: Boolean = false,
    track: @Composable (
        modifier: Modifier,
        fraction: Float,
        interactionSource: MutableInteractionSource,
        tickFractions: List<Float>,
        enabled: Boolean
    ) -> Unit,
    thumb: @Composable (
        modifier: Modifier,
        offset: Dp,
        interactionSource: MutableInteractionSource,
        enabled: Boolean,
        thumbSize: DpSize
    ) -> Unit
) {
    val onValueChangeState = rememberUpdatedState(onValueChange)
    val tickFractions = remember(steps) {
        if (steps <= 0) emptyList() else List(steps + 2) { it.toFloat() / (steps + 1) }
    }
    val span = valueRange.endInclusive - valueRange.start

    fun fractionOf(v: Float): Float =
        if (span == 0f) 0f else ((v.coerceIn(valueRange.start, valueRange.endInclusive) - valueRange.start) / span)

    fun snap(fraction: Float): Float {
        if (tickFractions.isEmpty()) return fraction
        return tickFractions.minByOrNull { kotlin.math.abs(it - fraction) } ?: fraction
    }

    BoxWithConstraints(
        modifier = modifier
            .height(thumbSizeInDp.height),
        contentAlignment = Alignment.CenterStart
    ) {
        val density = LocalDensity.current
        val thumbWidthPx = with(density) { thumbSizeInDp.width.toPx() }
        val widthPx = with(density) { maxWidth.toPx() }
        val trackWidthPx = (widthPx - thumbWidthPx).coerceAtLeast(0f)
        val boxMaxHeight = maxHeight
        var dragFraction by remember { mutableFloatStateOf(fractionOf(value)) }
        var dragging by remember { mutableStateOf(false) }
        val fraction = if (dragging) dragFraction else fractionOf(value)

        fun report(newFraction: Float) {
            val f = snap(newFraction.coerceIn(0f, 1f))
            dragFraction = f
            onValueChangeState.value(valueRange.start + f * span)
        }

        val dragState = rememberDraggableState { delta ->
            if (trackWidthPx > 0f) report(dragFraction + delta / trackWidthPx)
        }

        val gestures = Modifier
            .pointerInput(enabled, trackWidthPx) {
                if (!enabled) return@pointerInput
                detectTapGestures { pos ->
                    if (trackWidthPx > 0f) report((pos.x - thumbWidthPx / 2f) / trackWidthPx)
                    onValueChangeFinished?.invoke()
                }
            }
            .draggable(
                state = dragState,
                orientation = Orientation.Horizontal,
                enabled = enabled,
                interactionSource = interactionSource,
                onDragStarted = { start ->
                    dragging = true
                    if (trackWidthPx > 0f) report((start.x - thumbWidthPx / 2f) / trackWidthPx)
                },
                onDragStopped = {
                    dragging = false
                    onValueChangeFinished?.invoke()
                }
            )

        Box(modifier = Modifier.fillMaxWidth().then(gestures), contentAlignment = Alignment.CenterStart) {
            track(
                Modifier.fillMaxWidth(),
                fraction,
                interactionSource,
                tickFractions,
                enabled
            )
            val offset = with(density) { (trackWidthPx * fraction).toDp() }
            val thumbSize = if (thumbHeightMax) DpSize(thumbSizeInDp.width, boxMaxHeight) else thumbSizeInDp
            thumb(
                Modifier.size(thumbSize),
                offset,
                interactionSource,
                enabled,
                thumbSize
            )
        }
    }
}

/**
 * Reports whether the slider is pressed or dragged: calls [onPressedChange] with true when a press
 * or drag starts and false when it ends.
 */
@Composable
fun f(interactionSource: MutableInteractionSource, onPressedChange: (Boolean) -> Unit) {
    val callback = rememberUpdatedState(onPressedChange)
    LaunchedEffect(interactionSource) {
        var presses = 0
        var drags = 0
        var last = false
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> presses++
                is PressInteraction.Release, is PressInteraction.Cancel -> presses = (presses - 1).coerceAtLeast(0)
                is DragInteraction.Start -> drags++
                is DragInteraction.Stop, is DragInteraction.Cancel -> drags = (drags - 1).coerceAtLeast(0)
            }
            val pressed = presses > 0 || drags > 0
            if (pressed != last) {
                last = pressed
                callback.value(pressed)
            }
        }
    }
}
