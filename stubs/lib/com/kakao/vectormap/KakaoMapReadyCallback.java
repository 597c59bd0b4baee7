// Stand-in for the Kakao vector map class com.kakao.vectormap.KakaoMapReadyCallback (SDK not served here).
// The defaults give the start camera of a new map.
package com.kakao.vectormap;

public abstract class KakaoMapReadyCallback {
    public abstract void onMapReady(KakaoMap kakaoMap);

    /** Start position; the SDK default is Kakao's Pangyo office. */
    public LatLng getPosition() {
        return LatLng.from(37.402005, 127.108621);
    }

    public int getZoomLevel() {
        return 15;
    }

    public MapViewInfo getMapViewInfo() {
        return MapViewInfo.from("openmap");
    }

    public Object getTag() {
        return "KakaoMap";
    }

    public boolean isVisible() {
        return true;
    }
}
