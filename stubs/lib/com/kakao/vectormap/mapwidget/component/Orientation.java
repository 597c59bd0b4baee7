// Stand-in for the Kakao vector map enum com.kakao.vectormap.mapwidget.component.Orientation (SDK not served here).
package com.kakao.vectormap.mapwidget.component;

public enum Orientation {
    Horizontal, Vertical
}
