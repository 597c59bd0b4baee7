// Stand-in for the Kakao vector map class com.kakao.vectormap.mapwidget.InfoWindow (SDK not served here).
package com.kakao.vectormap.mapwidget;

import com.kakao.vectormap.LatLng;
import com.kakao.vectormap.mapwidget.component.GuiView;

public final class InfoWindow {
    private final InfoWindowLayer layer;
    private final String id;
    private final GuiView body;
    private LatLng position;
    private boolean visible;
    private Object tag;

    InfoWindow(InfoWindowLayer layer, InfoWindowOptions options) {
        this.layer = layer;
        this.id = options.getId();
        this.body = options.getBody();
        this.position = options.getPosition();
        this.visible = options.isVisible();
        this.tag = options.getTag();
    }

    public String getId() { return id; }
    public GuiView getBody() { return body; }
    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
    public boolean isShow() { return visible; }
    /**
     * Here show and hide only flip a flag, while the Kakao SDK also shows or hides the window on
     * the map.
     */
    public void show() { visible = true; }
    public void hide() { visible = false; }
    public void remove() { layer.remove(this); }
}
