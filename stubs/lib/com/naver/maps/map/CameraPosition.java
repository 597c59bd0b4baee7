// Stand-in for the Naver Maps SDK class com.naver.maps.map.CameraPosition (SDK not served here).
package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;

/** Immutable camera state: target, zoom, tilt and bearing. */
public final class CameraPosition {
    public final LatLng target;
    public final double zoom;
    public final double tilt;
    public final double bearing;

    public CameraPosition(LatLng target, double zoom) {
        this(target, zoom, 0, 0);
    }

    public CameraPosition(LatLng target, double zoom, double tilt, double bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CameraPosition)) return false;
        CameraPosition p = (CameraPosition) o;
        return java.util.Objects.equals(target, p.target) && Double.compare(zoom, p.zoom) == 0
                && Double.compare(tilt, p.tilt) == 0 && Double.compare(bearing, p.bearing) == 0;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(target, zoom, tilt, bearing);
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing + "}";
    }
}
