// Stand-in for the Kakao vector map class com.kakao.vectormap.camera.CameraPosition (SDK not served here).
package com.kakao.vectormap.camera;

import com.kakao.vectormap.LatLng;

public final class CameraPosition {
    private final LatLng position;
    private final int zoomLevel;
    private final double tiltAngle;
    private final double rotationAngle;

    private CameraPosition(LatLng position, int zoomLevel, double tiltAngle, double rotationAngle) {
        this.position = position;
        this.zoomLevel = zoomLevel;
        this.tiltAngle = tiltAngle;
        this.rotationAngle = rotationAngle;
    }

    public static CameraPosition from(LatLng position, int zoomLevel) {
        return new CameraPosition(position, zoomLevel, 0, 0);
    }

    public static CameraPosition from(LatLng position, int zoomLevel, double tiltAngle, double rotationAngle) {
        return new CameraPosition(position, zoomLevel, tiltAngle, rotationAngle);
    }

    public LatLng getPosition() { return position; }
    public int getZoomLevel() { return zoomLevel; }
    public double getTiltAngle() { return tiltAngle; }
    public double getRotationAngle() { return rotationAngle; }

    @Override
    public String toString() {
        return "CameraPosition{position=" + position + ", zoomLevel=" + zoomLevel + "}";
    }
}
