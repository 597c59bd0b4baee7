// Stand-in for the Naver Maps SDK class com.naver.maps.map.overlay.Marker (SDK not served here). Holds its
// properties; nothing is drawn.
package com.naver.maps.map.overlay;

import android.graphics.PointF;

import com.naver.maps.geometry.LatLng;

public final class Marker extends Overlay {
    public static final int SIZE_AUTO = 0;
    public static final OverlayImage DEFAULT_ICON = OverlayImage.fromAsset("navermap_default_marker_icon_green.png");
    public static final PointF DEFAULT_ANCHOR = new PointF(0.5f, 1.0f);
    /** Minified constant read by unnamed.MapMarkerDefaults as the default caption offset (x, y). */
    public static final PointF h = new PointF(0f, 0f);

    private LatLng position;
    private OverlayImage icon = DEFAULT_ICON;
    private PointF anchor = new PointF(DEFAULT_ANCHOR.x, DEFAULT_ANCHOR.y);
    private int width = SIZE_AUTO;
    private int height = SIZE_AUTO;
    private float alpha = 1f;
    private float angle;
    private String captionText = "";

    public Marker() {
    }

    public Marker(LatLng position) {
        this.position = position;
    }

    public Marker(LatLng position, OverlayImage icon) {
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public OverlayImage getIcon() { return icon; }
    public void setIcon(OverlayImage icon) { this.icon = icon; }
    public PointF getAnchor() { return anchor; }
    public void setAnchor(PointF anchor) { this.anchor = anchor; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public float getAlpha() { return alpha; }
    public void setAlpha(float alpha) { this.alpha = alpha; }
    public float getAngle() { return angle; }
    public void setAngle(float angle) { this.angle = angle; }
    /**
     * The SDK marker also sets the caption colour, size and alignment and a subcaption; this stub
     * keeps only the caption text.
     */
    public String getCaptionText() { return captionText; }
    public void setCaptionText(String captionText) { this.captionText = captionText; }
}
