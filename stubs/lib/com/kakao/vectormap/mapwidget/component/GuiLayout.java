// Stand-in for the Kakao vector map class com.kakao.vectormap.mapwidget.component.GuiLayout (SDK not served here).
package com.kakao.vectormap.mapwidget.component;

import java.util.ArrayList;
import java.util.List;

public class GuiLayout extends GuiView {
    private final Orientation orientation;
    private final List<GuiView> children = new ArrayList<>();
    private GuiImage background;

    public GuiLayout(Orientation orientation) {
        this.orientation = orientation;
    }

    public Orientation getOrientation() { return orientation; }
    public void addView(GuiView view) { children.add(view); }
    public List<GuiView> getChildren() { return children; }
    public GuiImage getBackground() { return background; }
    public void setBackground(GuiImage background) { this.background = background; }
}
