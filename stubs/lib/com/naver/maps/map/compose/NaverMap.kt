// Stand-in for naver-map-compose's composables com.naver.maps.map.compose.NaverMap, Marker, PathOverlay
// and PolylineOverlay (the library needs the Naver SDK, which is not served here). NaverMap is a Box that
// owns a stand-in com.naver.maps.map.NaverMap, binds the camera state to it and shows its content; the
// overlay composables build the matching SDK overlay on that map and take it off when they leave.
package com.naver.maps.map.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.overlay.Overlay
import com.naver.maps.map.overlay.OverlayImage
import com.naver.maps.map.NaverMap as SdkNaverMap
import com.naver.maps.map.overlay.Marker as SdkMarker
import com.naver.maps.map.overlay.PathOverlay as SdkPathOverlay
import com.naver.maps.map.overlay.PolylineOverlay as SdkPolylineOverlay

/** The stand-in map of the enclosing NaverMap composable (null outside one). */
public val LocalNaverMap = staticCompositionLocalOf<SdkNaverMap?> { null }

@Composable
public fun NaverMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    properties: MapProperties = MapProperties(),
    uiSettings: MapUiSettings = MapUiSettings(),
    onMapClick: (android.graphics.PointF, LatLng) -> Unit = { _, _ -> },
    onMapLoaded: () -> Unit = {},
    content: @Composable () -> Unit = {},
) {
    val map = remember { SdkNaverMap() }
    SideEffect {
        map.minZoom = properties.minZoom
        map.maxZoom = properties.maxZoom
        map.locationTrackingMode = properties.locationTrackingMode
        map.uiSettings.apply {
            isScrollGesturesEnabled = uiSettings.isScrollGesturesEnabled
            isZoomGesturesEnabled = uiSettings.isZoomGesturesEnabled
            isTiltGesturesEnabled = uiSettings.isTiltGesturesEnabled
            isRotateGesturesEnabled = uiSettings.isRotateGesturesEnabled
            isCompassEnabled = uiSettings.isCompassEnabled
            isScaleBarEnabled = uiSettings.isScaleBarEnabled
            isZoomControlEnabled = uiSettings.isZoomControlEnabled
            isLocationButtonEnabled = uiSettings.isLocationButtonEnabled
            isLogoClickEnabled = uiSettings.isLogoClickEnabled
        }
        map.setOnMapClickListener { p, c -> onMapClick(p, c) }
    }
    DisposableEffect(cameraPositionState) {
        cameraPositionState.h(map)
        val idle = SdkNaverMap.f { cameraPositionState.l(map.cameraPosition) }
        map.addOnCameraIdleListener(idle)
        onMapLoaded()
        onDispose {
            map.removeOnCameraIdleListener(idle)
            cameraPositionState.h(null)
        }
    }
    Box(modifier = modifier) {
        CompositionLocalProvider(LocalNaverMap provides map) {
            content()
        }
    }
}

/** Attaches overlay to the enclosing map while in composition; update runs on every recomposition. */
@Composable
private fun <T : Overlay> OverlayNode(factory: () -> T, update: T.() -> Unit) {
    val map = LocalNaverMap.current
    val overlay = remember { factory() }
    SideEffect { overlay.update() }
    DisposableEffect(map) {
        overlay.map = map
        onDispose { overlay.map = null }
    }
}

@Composable
public fun Marker(
    state: MarkerState = rememberMarkerState(),
    icon: OverlayImage = SdkMarker.DEFAULT_ICON,
    width: Dp = 0.dp,
    height: Dp = 0.dp,
    zIndex: Int = 0,
    visible: Boolean = true,
    tag: Any? = null,
    onClick: (SdkMarker) -> Boolean = { false },
) {
    val density = LocalDensity.current
    OverlayNode({ SdkMarker() }) {
        position = state.position
        this.icon = icon
        this.width = with(density) { width.roundToPx() }
        this.height = with(density) { height.roundToPx() }
        this.zIndex = zIndex
        isVisible = visible
        this.tag = tag
        setOnClickListener { onClick(this) }
    }
}

/** Like the SDK, a path needs at least two non-null coordinates; shorter lists draw nothing. */
@Composable
public fun PathOverlay(
    coords: List<LatLng?>,
    width: Dp = 5.dp,
    outlineWidth: Dp = 1.dp,
    color: Color = Color.White,
    outlineColor: Color = Color.Black,
    progress: Double = 0.0,
    zIndex: Int = 0,
    visible: Boolean = true,
    tag: Any? = null,
) {
    val density = LocalDensity.current
    val points = coords.filterNotNull()
    if (points.size < 2) return
    OverlayNode({ SdkPathOverlay() }) {
        this.coords = points
        this.width = with(density) { width.roundToPx() }
        this.outlineWidth = with(density) { outlineWidth.roundToPx() }
        this.color = color.toArgb()
        this.outlineColor = outlineColor.toArgb()
        this.progress = progress
        this.zIndex = zIndex
        isVisible = visible
        this.tag = tag
    }
}

/** Like the SDK, a polyline needs at least two coordinates; shorter lists draw nothing. */
@Composable
public fun PolylineOverlay(
    coords: List<LatLng>,
    width: Dp = 1.dp,
    color: Color = Color.Black,
    lineJoin: LineJoin = LineJoin.Miter,
    zIndex: Int = 0,
    visible: Boolean = true,
    tag: Any? = null,
) {
    val density = LocalDensity.current
    if (coords.size < 2) return
    OverlayNode({ SdkPolylineOverlay() }) {
        this.coords = coords
        this.width = with(density) { width.roundToPx() }
        this.color = color.toArgb()
        joinType = lineJoin.value
        this.zIndex = zIndex
        isVisible = visible
        this.tag = tag
    }
}
