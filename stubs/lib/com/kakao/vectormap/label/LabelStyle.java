// Stand-in for the Kakao vector map class com.kakao.vectormap.label.LabelStyle (SDK not served here).
package com.kakao.vectormap.label;

public final class LabelStyle {
    private final int resId;

    private LabelStyle(int resId) {
        this.resId = resId;
    }

    public static LabelStyle from(int resId) {
        return new LabelStyle(resId);
    }

    public int getResId() {
        return resId;
    }
}
