// Stand-in for the Naver Maps SDK class com.naver.maps.geometry.LatLngBounds (SDK not served here).
package com.naver.maps.geometry;

import java.util.Collection;

/** A rectangle given by its south-west and north-east corners. */
public final class LatLngBounds {
    public final LatLng southWest;
    public final LatLng northEast;

    public LatLngBounds(LatLng southWest, LatLng northEast) {
        this.southWest = southWest;
        this.northEast = northEast;
    }

    /** The smallest bounds holding every coordinate; null for an empty collection. */
    public static LatLngBounds from(Collection<? extends LatLng> coords) {
        double s = Double.POSITIVE_INFINITY, w = Double.POSITIVE_INFINITY;
        double n = Double.NEGATIVE_INFINITY, e = Double.NEGATIVE_INFINITY;
        boolean any = false;
        for (LatLng c : coords) {
            if (c == null) continue;
            any = true;
            s = Math.min(s, c.latitude);
            n = Math.max(n, c.latitude);
            w = Math.min(w, c.longitude);
            e = Math.max(e, c.longitude);
        }
        return any ? new LatLngBounds(new LatLng(s, w), new LatLng(n, e)) : null;
    }

    public LatLng getSouthWest() { return southWest; }
    public LatLng getNorthEast() { return northEast; }
    public double getSouthLatitude() { return southWest.latitude; }
    public double getNorthLatitude() { return northEast.latitude; }
    public double getWestLongitude() { return southWest.longitude; }
    public double getEastLongitude() { return northEast.longitude; }

    public LatLng getCenter() {
        return new LatLng((southWest.latitude + northEast.latitude) / 2,
                (southWest.longitude + northEast.longitude) / 2);
    }

    public boolean contains(LatLng p) {
        double s = Math.min(southWest.latitude, northEast.latitude);
        double n = Math.max(southWest.latitude, northEast.latitude);
        double w = Math.min(southWest.longitude, northEast.longitude);
        double e = Math.max(southWest.longitude, northEast.longitude);
        return p.latitude >= s && p.latitude <= n && p.longitude >= w && p.longitude <= e;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLngBounds)) return false;
        LatLngBounds b = (LatLngBounds) o;
        return southWest.equals(b.southWest) && northEast.equals(b.northEast);
    }

    @Override
    public int hashCode() {
        return 31 * southWest.hashCode() + northEast.hashCode();
    }

    @Override
    public String toString() {
        return "LatLngBounds{southWest=" + southWest + ", northEast=" + northEast + "}";
    }
}
