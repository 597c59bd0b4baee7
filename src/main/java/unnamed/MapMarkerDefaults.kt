/*
 * Holds default marker values for Compose map code: the library's default icon, a caption offset,
 * 12 sp caption text aligned to the bottom, and zero Dp.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.naver.maps.map.compose.Align
import com.naver.maps.map.overlay.Marker
import com.naver.maps.map.overlay.OverlayImage

public object MapMarkerDefaults {
    public val defaultIcon: OverlayImage = Marker.DEFAULT_ICON
    /**
     * Copies the x and y of Marker.h into a Compose Offset.
     */
    public val captionOffset: Offset = Offset(Marker.h.x, Marker.h.y)
    public val captionTextSize: TextUnit = 12f.sp
    public val captionAligns: Array<Align> = arrayOf(Align.Bottom)
    public val zeroDp: Dp = 0f.dp
}
