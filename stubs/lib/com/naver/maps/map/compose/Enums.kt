// Stand-in for naver-map-compose enums com.naver.maps.map.compose.Align, LineJoin and CameraUpdateReason
// (the library needs the Naver SDK, which is not served here).
package com.naver.maps.map.compose

import com.naver.maps.map.CameraUpdate

/** Caption / label alignment around a marker. */
public enum class Align {
    Center, Left, Right, Top, Bottom, TopLeft, TopRight, BottomRight, BottomLeft
}

/** Corner style of a polyline. */
public enum class LineJoin(internal val value: com.naver.maps.map.overlay.PolylineOverlay.LineJoin) {
    Bevel(com.naver.maps.map.overlay.PolylineOverlay.LineJoin.Bevel),
    Miter(com.naver.maps.map.overlay.PolylineOverlay.LineJoin.Miter),
    Round(com.naver.maps.map.overlay.PolylineOverlay.LineJoin.Round),
}

/**
 * Why the camera last moved. The companion keeps its minified name `b` and `a(Int)` (value lookup),
 * as called by com/naver/maps/map/compose/a.kt.
 */
public enum class CameraUpdateReason(public val value: Int) {
    NO_MOVEMENT_YET(-100),
    UNKNOWN(-101),
    DEVELOPER(CameraUpdate.REASON_DEVELOPER),
    GESTURE(CameraUpdate.REASON_GESTURE),
    CONTROL(CameraUpdate.REASON_CONTROL),
    LOCATION(CameraUpdate.REASON_LOCATION);

    public companion object b {
        /** The reason for an SDK reason code; UNKNOWN when there is none. */
        public fun a(value: Int): CameraUpdateReason = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
