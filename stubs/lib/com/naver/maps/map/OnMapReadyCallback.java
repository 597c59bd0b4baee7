// Stand-in for the Naver Maps SDK interface com.naver.maps.map.OnMapReadyCallback (SDK not served here).
package com.naver.maps.map;

public interface OnMapReadyCallback {
    void onMapReady(NaverMap naverMap);
}
