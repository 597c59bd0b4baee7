// Stand-in for the Kakao vector map class com.kakao.vectormap.camera.CameraUpdate (SDK not served here).
package com.kakao.vectormap.camera;

import com.kakao.vectormap.LatLng;

public final class CameraUpdate {
    private final LatLng position;
    private final Integer zoomLevel;

    CameraUpdate(LatLng position, Integer zoomLevel) {
        this.position = position;
        this.zoomLevel = zoomLevel;
    }

    public LatLng getPosition() { return position; }

    /** The camera after this update, starting from current. */
    public CameraPosition applyTo(CameraPosition current) {
        LatLng p = position != null ? position : current.getPosition();
        int z = zoomLevel != null ? zoomLevel : current.getZoomLevel();
        return CameraPosition.from(p, z, current.getTiltAngle(), current.getRotationAngle());
    }
}
