// Stand-in for the Naver Maps SDK class com.naver.maps.map.overlay.CircleOverlay (SDK not served here).
package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;

/**
 * Keeps the circle's centre, radius, colours and outline width as plain fields and draws nothing,
 * unlike the SDK, which renders the circle on its map.
 */
public final class CircleOverlay extends Overlay {
    private LatLng center = new LatLng(0, 0);
    private double radius;
    private int color = 0xFFFFFFFF;
    private int outlineColor = 0xFF000000;
    private int outlineWidth;

    public CircleOverlay() {
    }

    public CircleOverlay(LatLng center, double radius) {
        this.center = center;
        this.radius = radius;
    }

    public LatLng getCenter() { return center; }
    public void setCenter(LatLng center) { this.center = center; }
    /** Radius in metres. */
    public double getRadius() { return radius; }
    public void setRadius(double radius) { this.radius = radius; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public int getOutlineColor() { return outlineColor; }
    public void setOutlineColor(int outlineColor) { this.outlineColor = outlineColor; }
    public int getOutlineWidth() { return outlineWidth; }
    public void setOutlineWidth(int outlineWidth) { this.outlineWidth = outlineWidth; }

    public LatLngBounds getBounds() {
        double dLat = Math.toDegrees(radius / LatLng.EARTH_RADIUS);
        double dLng = dLat / Math.max(1e-9, Math.cos(Math.toRadians(center.latitude)));
        return new LatLngBounds(new LatLng(center.latitude - dLat, center.longitude - dLng),
                new LatLng(center.latitude + dLat, center.longitude + dLng));
    }
}
