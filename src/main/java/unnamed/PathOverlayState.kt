/*
 * Holds a path overlay with its click callback and density. attach and detach only call
 * OverlayLifecycle's defaults, and remove passes null to overlay.m.
 */
package unnamed

import androidx.compose.ui.unit.Density
import com.naver.maps.map.overlay.PathOverlay

class PathOverlayState(
    val overlay: PathOverlay,
    var onPathOverlayClick: (PathOverlay) -> Boolean,
    var density: Density
) : OverlayLifecycle {

    override fun attach() {
        super.attach()
    }

    override fun detach() {
        super.detach()
    }

    override fun remove() {
        overlay.m(null)
    }

}
