// Stand-in for naver-map-compose's com.naver.maps.map.compose.CameraPositionState and
// rememberCameraPositionState (the library needs the Naver SDK, which is not served here). Keeps the
// position; while a NaverMap is attached (h(map)) setting position moves that map's camera. The
// minified members h, f, i, l called by com/naver/maps/map/compose/a.kt are kept.
package com.naver.maps.map.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.naver.maps.map.CameraPosition
import com.naver.maps.map.CameraUpdate
import com.naver.maps.map.NaverMap

public class CameraPositionState(position: CameraPosition = NaverMap.DEFAULT_CAMERA_POSITION) {

    /** True while the camera is moving (set by the map binding). */
    public var isMoving: Boolean by mutableStateOf(false)
        private set

    /** Why the camera last moved. */
    public var cameraUpdateReason: CameraUpdateReason by mutableStateOf(CameraUpdateReason.NO_MOVEMENT_YET)
        private set

    private var rawPosition: CameraPosition by mutableStateOf(position)

    private var map: NaverMap? = null

    /** The current camera. Setting it moves the attached map, if any. */
    public var position: CameraPosition
        get() = rawPosition
        set(value) {
            val m = map
            if (m == null) rawPosition = value else m.moveCamera(CameraUpdate.toCameraPosition(value))
        }

    /** The attached map, or null. */
    public val naverMap: NaverMap? get() = map

    /** Moves the attached map, or only the stored position when no map is attached. */
    public fun move(update: CameraUpdate) {
        val m = map
        if (m != null) {
            m.moveCamera(update)
            rawPosition = m.cameraPosition
        }
    }

    /** Minified setMap: attaches (moving the map to the stored position) or detaches (null) a map. */
    public fun h(map: NaverMap?) {
        if (this.map === map) return
        check(this.map == null || map == null) { "CameraPositionState may only be associated with one NaverMap at a time" }
        this.map = map
        if (map != null) map.moveCamera(CameraUpdate.toCameraPosition(rawPosition))
    }

    /** Minified setter of cameraUpdateReason. */
    public fun f(reason: CameraUpdateReason) {
        cameraUpdateReason = reason
    }

    /** Minified setter of isMoving. */
    public fun i(moving: Boolean) {
        isMoving = moving
    }

    /** Minified setter of the raw position (does not move the map). */
    public fun l(position: CameraPosition) {
        rawPosition = position
    }
}

@Composable
public fun rememberCameraPositionState(
    key: String? = null,
    init: CameraPositionState.() -> Unit = {},
): CameraPositionState = remember(key) { CameraPositionState().apply(init) }
