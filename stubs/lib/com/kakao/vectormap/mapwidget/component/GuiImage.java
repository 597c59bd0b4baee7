// Stand-in for the Kakao vector map class com.kakao.vectormap.mapwidget.component.GuiImage (SDK not served here).
package com.kakao.vectormap.mapwidget.component;

public class GuiImage extends GuiView {
    private final int resourceId;
    private final boolean ninePatch;
    private int fixedLeft, fixedTop, fixedRight, fixedBottom;

    public GuiImage(int resourceId, boolean isNinePatch) {
        this.resourceId = resourceId;
        this.ninePatch = isNinePatch;
    }

    public int getResourceId() { return resourceId; }
    public boolean isNinePatch() { return ninePatch; }

    /** The stretch-free border of a nine-patch image, in pixels. */
    public void setFixedArea(int left, int top, int right, int bottom) {
        fixedLeft = left;
        fixedTop = top;
        fixedRight = right;
        fixedBottom = bottom;
    }

    public int[] getFixedArea() {
        return new int[]{fixedLeft, fixedTop, fixedRight, fixedBottom};
    }
}
