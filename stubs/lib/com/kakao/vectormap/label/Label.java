// Stand-in for the Kakao vector map class com.kakao.vectormap.label.Label (SDK not served here).
package com.kakao.vectormap.label;

import com.kakao.vectormap.LatLng;

public final class Label {
    private final LabelLayer layer;
    private final String labelId;
    private LatLng position;
    private LabelStyles styles;
    private Object tag;
    private boolean clickable;
    private boolean visible = true;
    private float scaleX = 1f, scaleY = 1f;

    Label(LabelLayer layer, LabelOptions options) {
        this.layer = layer;
        this.labelId = options.getLabelId();
        this.position = options.getPosition();
        this.styles = options.getStyles();
        this.tag = options.getTag();
        this.clickable = options.isClickable();
    }

    public String getLabelId() { return labelId; }
    public LabelLayer getLayer() { return layer; }
    public LatLng getPosition() { return position; }
    public LabelStyles getStyles() { return styles; }
    public void setStyles(LabelStyles styles) { this.styles = styles; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
    public boolean isClickable() { return clickable; }
    public void setClickable(boolean clickable) { this.clickable = clickable; }
    public boolean isShow() { return visible; }
    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }

    /**
     * Here these calls only set fields that the getters read back, while in the Kakao SDK moving,
     * scaling, showing or hiding a label also changes what the map draws.
     */
    public void moveTo(LatLng position) { this.position = position; }
    public void scaleTo(float x, float y) { scaleX = x; scaleY = y; }
    public void show() { visible = true; }
    public void hide() { visible = false; }
    public void remove() { layer.remove(this); }
}
