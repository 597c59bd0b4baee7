// Stand-in for naver-map-compose classes com.naver.maps.map.compose.MapProperties and MapUiSettings
// (the library needs the Naver SDK, which is not served here). Plain value holders.
package com.naver.maps.map.compose

import com.naver.maps.map.LocationTrackingMode
import com.naver.maps.map.NaverMap

public data class MapProperties(
    public val minZoom: Double = NaverMap.MINIMUM_ZOOM,
    public val maxZoom: Double = NaverMap.MAXIMUM_ZOOM,
    public val locationTrackingMode: LocationTrackingMode = LocationTrackingMode.None,
    public val isIndoorEnabled: Boolean = false,
    public val isNightModeEnabled: Boolean = false,
)

public data class MapUiSettings(
    public val isScrollGesturesEnabled: Boolean = true,
    public val isZoomGesturesEnabled: Boolean = true,
    public val isTiltGesturesEnabled: Boolean = true,
    public val isRotateGesturesEnabled: Boolean = true,
    public val isCompassEnabled: Boolean = true,
    public val isScaleBarEnabled: Boolean = true,
    public val isZoomControlEnabled: Boolean = true,
    public val isLocationButtonEnabled: Boolean = false,
    public val isLogoClickEnabled: Boolean = true,
)
