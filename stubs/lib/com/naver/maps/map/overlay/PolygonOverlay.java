// Stand-in for the Naver Maps SDK class com.naver.maps.map.overlay.PolygonOverlay (SDK not served here).
// Like the SDK, setCoords needs at least three coordinates.
package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK polygon can also hold inner holes; this stub keeps only the outer ring of coordinates.
 */
public final class PolygonOverlay extends Overlay {
    private List<LatLng> coords = new ArrayList<>();
    private int color = 0xFFFFFFFF;
    private int outlineColor = 0xFF000000;
    private int outlineWidth;

    public PolygonOverlay() {
    }

    public PolygonOverlay(List<LatLng> coords) {
        setCoords(coords);
    }

    public List<LatLng> getCoords() { return coords; }

    public void setCoords(List<LatLng> coords) {
        if (coords == null || coords.size() < 3) {
            throw new IllegalArgumentException("coords.size() < 3");
        }
        this.coords = new ArrayList<>(coords);
    }

    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public int getOutlineColor() { return outlineColor; }
    public void setOutlineColor(int outlineColor) { this.outlineColor = outlineColor; }
    public int getOutlineWidth() { return outlineWidth; }
    public void setOutlineWidth(int outlineWidth) { this.outlineWidth = outlineWidth; }

    public LatLngBounds getBounds() {
        return LatLngBounds.from(coords);
    }
}
