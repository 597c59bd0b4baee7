// Stand-in for the Kakao vector map class com.kakao.vectormap.mapwidget.component.GuiText (SDK not served here).
package com.kakao.vectormap.mapwidget.component;

public class GuiText extends GuiView {
    private String text;
    private int textSize = 24;
    private int textColor = 0xFF000000;

    public GuiText(String text) {
        this.text = text;
    }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public int getTextSize() { return textSize; }
    public void setTextSize(int textSize) { this.textSize = textSize; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int textColor) { this.textColor = textColor; }
}
