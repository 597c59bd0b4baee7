// Stand-in for the Kakao vector map class com.kakao.vectormap.mapwidget.component.GuiView (SDK not served
// here): the base of the info-window GUI parts, holding padding, id and visibility.
package com.kakao.vectormap.mapwidget.component;

public abstract class GuiView {
    private String id;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private boolean visible = true;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public int getPaddingLeft() { return paddingLeft; }
    public void setPaddingLeft(int v) { paddingLeft = v; }
    public int getPaddingTop() { return paddingTop; }
    public void setPaddingTop(int v) { paddingTop = v; }
    public int getPaddingRight() { return paddingRight; }
    public void setPaddingRight(int v) { paddingRight = v; }
    public int getPaddingBottom() { return paddingBottom; }
    public void setPaddingBottom(int v) { paddingBottom = v; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
}
