/* Stand-in for tlaster nestedscrollview (not served here): the members this app calls, with the
 * single-letter names `a` (remember the state) and `b` (the view) of the shrunk build. */
package moe.tlaster.nestedscrollview

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

/**
 * How far the header is scrolled away: offset runs from 0 (header fully shown) to -maxOffset
 * (header hidden).
 */
@Stable
class NestedScrollViewState {
    var offset by mutableFloatStateOf(0f)
        internal set
    var maxOffset by mutableFloatStateOf(0f)
        internal set

    internal val nestedScrollConnection = object : NestedScrollConnection {
        // Scrolling up first hides the header, then scrolls the content.
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            if (available.y >= 0f) return Offset.Zero
            return Offset(0f, drag(available.y))
        }

        // Scrolling down first scrolls the content back to its top, then shows the header.
        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            if (available.y <= 0f) return Offset.Zero
            return Offset(0f, drag(available.y))
        }
    }

    private fun drag(delta: Float): Float {
        val old = offset
        offset = (old + delta).coerceIn(-maxOffset, 0f)
        return offset - old
    }
}

/** rememberNestedScrollViewState. */
@Composable
fun a(): NestedScrollViewState = remember { NestedScrollViewState() }

/** VerticalNestedScrollView: [header] above [content]; scrolling the content collapses the header. */
@Composable
fun b(
    state: NestedScrollViewState,
    modifier: Modifier = Modifier,
    header: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    Layout(
        modifier = modifier.nestedScroll(state.nestedScrollConnection),
        content = {
            Box { header() }
            Box { content() }
        }
    ) { measurables, constraints ->
        val loose = constraints.copy(minHeight = 0)
        val headerPlaceable = measurables[0].measure(loose.copy(maxHeight = Constraints.Infinity))
        state.maxOffset = headerPlaceable.height.toFloat()
        val shown = (headerPlaceable.height + state.offset).roundToInt().coerceAtLeast(0)
        val contentConstraints = if (constraints.hasBoundedHeight) {
            val h = (constraints.maxHeight - shown).coerceAtLeast(0)
            loose.copy(minHeight = h, maxHeight = h)
        } else {
            loose
        }
        val contentPlaceable = measurables[1].measure(contentConstraints)
        val width = maxOf(headerPlaceable.width, contentPlaceable.width)
            .coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = if (constraints.hasBoundedHeight) constraints.maxHeight
        else (shown + contentPlaceable.height).coerceAtLeast(constraints.minHeight)
        layout(width, height) {
            headerPlaceable.placeRelative(0, state.offset.roundToInt())
            contentPlaceable.placeRelative(0, shown)
        }
    }
}
