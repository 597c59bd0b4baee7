// Stand-in for the Naver Maps SDK class com.naver.maps.map.overlay.PathOverlay (SDK not served here).
// Like the SDK, setCoords needs at least two coordinates.
package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * In the SDK, progress also splits the path into a passed part and a remaining part drawn in
 * passed colours; this stub has no passed colours and only stores the number.
 */
public final class PathOverlay extends Overlay {
    private List<LatLng> coords = new ArrayList<>();
    private int width = 10;
    private int outlineWidth = 2;
    private int color = 0xFFFFFFFF;
    private int outlineColor = 0xFF000000;
    private double progress;

    public PathOverlay() {
    }

    public PathOverlay(List<LatLng> coords) {
        setCoords(coords);
    }

    public List<LatLng> getCoords() { return coords; }

    public void setCoords(List<LatLng> coords) {
        if (coords == null || coords.size() < 2) {
            throw new IllegalArgumentException("coords.size() < 2");
        }
        this.coords = new ArrayList<>(coords);
    }

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getOutlineWidth() { return outlineWidth; }
    public void setOutlineWidth(int outlineWidth) { this.outlineWidth = outlineWidth; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public int getOutlineColor() { return outlineColor; }
    public void setOutlineColor(int outlineColor) { this.outlineColor = outlineColor; }
    public double getProgress() { return progress; }
    public void setProgress(double progress) { this.progress = progress; }

    /** The smallest bounds holding every coordinate. */
    public LatLngBounds getBounds() {
        return LatLngBounds.from(coords);
    }
}
