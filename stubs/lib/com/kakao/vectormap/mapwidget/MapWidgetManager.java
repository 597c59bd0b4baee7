// Stand-in for the Kakao vector map class com.kakao.vectormap.mapwidget.MapWidgetManager (SDK not served here).
package com.kakao.vectormap.mapwidget;

public final class MapWidgetManager {
    private final InfoWindowLayer infoWindowLayer = new InfoWindowLayer();

    public MapWidgetManager() {
    }

    public InfoWindowLayer getInfoWindowLayer() {
        return infoWindowLayer;
    }
}
