// Stand-in for the Kakao vector map class com.kakao.vectormap.mapwidget.InfoWindowOptions (SDK not served here).
package com.kakao.vectormap.mapwidget;

import android.graphics.PointF;

import com.kakao.vectormap.LatLng;
import com.kakao.vectormap.mapwidget.component.GuiImage;
import com.kakao.vectormap.mapwidget.component.GuiView;

import java.util.UUID;

public final class InfoWindowOptions {
    private final String id;
    private final LatLng position;
    private GuiView body;
    private GuiImage tail;
    private float bodyOffsetX, bodyOffsetY, tailOffsetX, tailOffsetY;
    private boolean visible = true;
    private Object tag;

    private InfoWindowOptions(String id, LatLng position) {
        this.id = id;
        this.position = position;
    }

    public static InfoWindowOptions from(LatLng position) {
        return new InfoWindowOptions(UUID.randomUUID().toString(), position);
    }

    public static InfoWindowOptions from(String id, LatLng position) {
        return new InfoWindowOptions(id, position);
    }

    public String getId() { return id; }
    public LatLng getPosition() { return position; }
    public GuiView getBody() { return body; }
    public void setBody(GuiView body) { this.body = body; }
    public GuiImage getTail() { return tail; }
    public void setTail(GuiImage tail) { this.tail = tail; }
    public void setBodyOffset(float x, float y) { bodyOffsetX = x; bodyOffsetY = y; }
    public PointF getBodyOffset() { return new PointF(bodyOffsetX, bodyOffsetY); }
    public void setTailOffset(float x, float y) { tailOffsetX = x; tailOffsetY = y; }
    public PointF getTailOffset() { return new PointF(tailOffsetX, tailOffsetY); }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
}
