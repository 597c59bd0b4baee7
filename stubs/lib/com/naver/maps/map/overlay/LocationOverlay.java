// Stand-in for the Naver Maps SDK class com.naver.maps.map.overlay.LocationOverlay (SDK not served here).
// The map's single location indicator; NaverMap moves it when its location source reports.
package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;

public final class LocationOverlay extends Overlay {
    public static final int SIZE_AUTO = 0;

    private LatLng position = new LatLng(0, 0);
    private float bearing;
    private OverlayImage icon;
    private int iconWidth = SIZE_AUTO;
    private int iconHeight = SIZE_AUTO;

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public float getBearing() { return bearing; }
    public void setBearing(float bearing) { this.bearing = bearing; }
    public OverlayImage getIcon() { return icon; }
    public void setIcon(OverlayImage icon) { this.icon = icon; }
    public int getIconWidth() { return iconWidth; }
    public void setIconWidth(int iconWidth) { this.iconWidth = iconWidth; }
    public int getIconHeight() { return iconHeight; }
    public void setIconHeight(int iconHeight) { this.iconHeight = iconHeight; }
}
