// Stand-in for naver-map-compose's com.naver.maps.map.compose.MarkerState and rememberMarkerState (the
// library needs the Naver SDK, which is not served here).
package com.naver.maps.map.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.naver.maps.geometry.LatLng

public class MarkerState(position: LatLng = LatLng(0.0, 0.0)) {
    public var position: LatLng by mutableStateOf(position)
}

@Composable
public fun rememberMarkerState(
    key: String? = null,
    position: LatLng = LatLng(0.0, 0.0),
): MarkerState = remember(key) { MarkerState(position) }
