// Stand-in for the Kakao vector map class com.kakao.vectormap.camera.CameraUpdateFactory (SDK not served here).
package com.kakao.vectormap.camera;

import com.kakao.vectormap.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCenterPosition(LatLng position) {
        return new CameraUpdate(position, null);
    }

    public static CameraUpdate newCenterPosition(LatLng position, int zoomLevel) {
        return new CameraUpdate(position, zoomLevel);
    }

    public static CameraUpdate zoomTo(int zoomLevel) {
        return new CameraUpdate(null, zoomLevel);
    }
}
