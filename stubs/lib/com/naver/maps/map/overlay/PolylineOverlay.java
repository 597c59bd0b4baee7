// Stand-in for the Naver Maps SDK class com.naver.maps.map.overlay.PolylineOverlay (SDK not served here).
// Like the SDK, setCoords needs at least two coordinates.
package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK polyline can also take a dash pattern; this stub draws nothing and keeps only width,
 * colour, cap and join.
 */
public final class PolylineOverlay extends Overlay {
    public enum LineCap { Butt, Round, Square }

    public enum LineJoin { Bevel, Miter, Round }

    private List<LatLng> coords = new ArrayList<>();
    private int width = 5;
    private int color = 0xFF000000;
    private LineCap capType = LineCap.Round;
    private LineJoin joinType = LineJoin.Round;

    public PolylineOverlay() {
    }

    public PolylineOverlay(List<LatLng> coords) {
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
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public LineCap getCapType() { return capType; }
    public void setCapType(LineCap capType) { this.capType = capType; }
    public LineJoin getJoinType() { return joinType; }
    public void setJoinType(LineJoin joinType) { this.joinType = joinType; }

    /** The smallest bounds holding every coordinate. */
    public LatLngBounds getBounds() {
        return LatLngBounds.from(coords);
    }
}
