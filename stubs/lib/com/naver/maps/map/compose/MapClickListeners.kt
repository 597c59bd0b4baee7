// Stand-in for naver-map-compose's internal holder com.naver.maps.map.compose.MapClickListeners (the
// library needs the Naver SDK, which is not served here). The accessors keep the minified names a()..i()
// that com/naver/maps/map/compose/a.kt calls.
package com.naver.maps.map.compose

import android.graphics.PointF
import android.location.Location
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.Symbol

public class MapClickListeners(
    public var onObjectClick: (Any?) -> Unit = {},
    public var onLocationChange: (Location) -> Unit = {},
    public var onMapLongClick: (PointF, LatLng) -> Unit = { _, _ -> },
    public var onMapPress: (PointF, LatLng) -> Boolean = { _, _ -> false },
    public var onOptionChange: () -> Unit = {},
    public var onMapDoubleTap: (PointF, LatLng) -> Unit = { _, _ -> },
    public var onMapTouch: (PointF, LatLng) -> Boolean = { _, _ -> false },
    public var onMapLoaded: () -> Unit = {},
    public var onSymbolClick: (Symbol) -> Boolean = { false },
) {
    /** Map-object (indoor selection) handler; the argument is an unnamed.MapObject. */
    public fun a(): (Any?) -> Unit = onObjectClick
    public fun b(): (Location) -> Unit = onLocationChange
    public fun c(): (PointF, LatLng) -> Unit = onMapLongClick
    public fun d(): (PointF, LatLng) -> Boolean = onMapPress
    public fun e(): () -> Unit = onOptionChange
    public fun f(): (PointF, LatLng) -> Unit = onMapDoubleTap
    public fun g(): (PointF, LatLng) -> Boolean = onMapTouch
    public fun h(): () -> Unit = onMapLoaded
    public fun i(): (Symbol) -> Boolean = onSymbolClick
}
