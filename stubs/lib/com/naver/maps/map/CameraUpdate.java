// Stand-in for the Naver Maps SDK class com.naver.maps.map.CameraUpdate (SDK not served here).
package com.naver.maps.map;

import android.graphics.PointF;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;

/**
 * A camera move. NaverMap.moveCamera applies it at once (the animation kind and duration are kept
 * but not played).
 */
public class CameraUpdate {
    public static final int REASON_DEVELOPER = 0;
    public static final int REASON_GESTURE = -1;
    public static final int REASON_CONTROL = -2;
    public static final int REASON_LOCATION = -3;
    public static final long DEFAULT_ANIMATION_DURATION = 800L;

    final LatLng target;
    final Double zoom;
    final double zoomDelta;
    final LatLngBounds bounds;
    final int paddingLeft, paddingTop, paddingRight, paddingBottom;
    final CameraPosition position;
    PointF pivot;
    CameraAnimation animation = CameraAnimation.None;
    long duration = DEFAULT_ANIMATION_DURATION;
    int reason = REASON_DEVELOPER;

    CameraUpdate(LatLng target, Double zoom, double zoomDelta, LatLngBounds bounds,
                 int l, int t, int r, int b, CameraPosition position) {
        this.target = target;
        this.zoom = zoom;
        this.zoomDelta = zoomDelta;
        this.bounds = bounds;
        this.paddingLeft = l;
        this.paddingTop = t;
        this.paddingRight = r;
        this.paddingBottom = b;
        this.position = position;
    }

    public static CameraUpdate scrollTo(LatLng target) {
        return new CameraUpdate(target, null, 0, null, 0, 0, 0, 0, null);
    }

    public static CameraUpdate zoomTo(double zoom) {
        return new CameraUpdate(null, zoom, 0, null, 0, 0, 0, 0, null);
    }

    public static CameraUpdate zoomBy(double delta) {
        return new CameraUpdate(null, null, delta, null, 0, 0, 0, 0, null);
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    public static CameraUpdate scrollAndZoomTo(LatLng target, double zoom) {
        return new CameraUpdate(target, zoom, 0, null, 0, 0, 0, 0, null);
    }

    public static CameraUpdate toCameraPosition(CameraPosition position) {
        return new CameraUpdate(null, null, 0, null, 0, 0, 0, 0, position);
    }

    public static CameraUpdate fitBounds(LatLngBounds bounds) {
        return fitBounds(bounds, 0);
    }

    public static CameraUpdate fitBounds(LatLngBounds bounds, int padding) {
        return fitBounds(bounds, padding, padding, padding, padding);
    }

    public static CameraUpdate fitBounds(LatLngBounds bounds, int left, int top, int right, int bottom) {
        return new CameraUpdate(null, null, 0, bounds, left, top, right, bottom, null);
    }

    /**
     * The pivot is only stored here: apply never reads it, so a zoom update keeps the current
     * target rather than zooming around the pivot point as the SDK does.
     */
    public CameraUpdate pivot(PointF pivot) {
        this.pivot = pivot;
        return this;
    }

    public CameraUpdate animate(CameraAnimation animation) {
        this.animation = animation;
        return this;
    }

    public CameraUpdate animate(CameraAnimation animation, long durationMs) {
        this.animation = animation;
        this.duration = durationMs;
        return this;
    }

    public CameraUpdate reason(int reason) {
        this.reason = reason;
        return this;
    }

    public PointF getPivot() { return pivot; }
    public CameraAnimation getAnimation() { return animation; }
    public long getAnimationDuration() { return duration; }
    public int getReason() { return reason; }

    /** The camera position this update leads to from current, for a view of width x height px. */
    CameraPosition apply(CameraPosition current, int width, int height, double minZoom, double maxZoom) {
        if (position != null) {
            return new CameraPosition(position.target, clamp(position.zoom, minZoom, maxZoom), position.tilt, position.bearing);
        }
        LatLng t = current.target;
        double z = current.zoom;
        if (bounds != null) {
            t = bounds.getCenter();
            double w = Math.max(1, width - paddingLeft - paddingRight);
            double h = Math.max(1, height - paddingTop - paddingBottom);
            double lngSpan = Math.abs(bounds.northEast.longitude - bounds.southWest.longitude);
            double ySpan = Math.abs(mercatorY(bounds.northEast.latitude) - mercatorY(bounds.southWest.latitude));
            double zx = lngSpan > 0 ? log2(w * 360.0 / (256.0 * lngSpan)) : maxZoom;
            double zy = ySpan > 0 ? log2(h / (256.0 * ySpan)) : maxZoom;
            z = Math.min(zx, zy);
        }
        if (target != null) t = target;
        if (zoom != null) z = zoom;
        z += zoomDelta;
        return new CameraPosition(t, clamp(z, minZoom, maxZoom), current.tilt, current.bearing);
    }

    private static double mercatorY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return 0.5 * Math.log((1 + s) / (1 - s)) / (2 * Math.PI);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    private static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
