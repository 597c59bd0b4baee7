// Stand-in for the Naver Maps SDK class com.naver.maps.map.overlay.Overlay (SDK not served here). Keeps
// the common overlay properties; setMap (minified m) adds the overlay to / removes it from the map's list.
package com.naver.maps.map.overlay;

import com.naver.maps.map.NaverMap;

public abstract class Overlay {
    /** Called when the overlay is tapped; true consumes the tap so the map click listener does not run. */
    public interface OnClickListener {
        boolean onClick(Overlay overlay);
    }

    private NaverMap map;
    private Object tag;
    private boolean visible = true;
    private int zIndex;
    private int globalZIndex;
    private double minZoom = NaverMap.MINIMUM_ZOOM;
    private double maxZoom = NaverMap.MAXIMUM_ZOOM;
    private boolean minZoomInclusive = true;
    private boolean maxZoomInclusive = true;
    private OnClickListener onClickListener;

    public NaverMap getMap() {
        return map;
    }

    public void setMap(NaverMap map) {
        if (this.map == map) return;
        if (this.map != null) this.map.getOverlays().remove(this);
        this.map = map;
        if (map != null) map.getOverlays().add(this);
    }

    /** Minified setMap. */
    public void m(NaverMap map) {
        setMap(map);
    }

    public boolean isAdded() {
        return map != null;
    }

    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public int getZIndex() { return zIndex; }
    public void setZIndex(int zIndex) { this.zIndex = zIndex; }
    public int getGlobalZIndex() { return globalZIndex; }
    public void setGlobalZIndex(int globalZIndex) { this.globalZIndex = globalZIndex; }
    public double getMinZoom() { return minZoom; }
    public void setMinZoom(double minZoom) { this.minZoom = minZoom; }
    public double getMaxZoom() { return maxZoom; }
    public void setMaxZoom(double maxZoom) { this.maxZoom = maxZoom; }
    public boolean isMinZoomInclusive() { return minZoomInclusive; }
    public void setMinZoomInclusive(boolean v) { minZoomInclusive = v; }
    public boolean isMaxZoomInclusive() { return maxZoomInclusive; }
    public void setMaxZoomInclusive(boolean v) { maxZoomInclusive = v; }
    public OnClickListener getOnClickListener() { return onClickListener; }
    public void setOnClickListener(OnClickListener l) { onClickListener = l; }

    /** Delivers a tap to the click listener, as the map does; returns whether it was consumed. */
    public boolean performClick() {
        return onClickListener != null && onClickListener.onClick(this);
    }
}
