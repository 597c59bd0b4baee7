// Stand-in for the Kakao vector map class com.kakao.vectormap.label.LabelOptions (SDK not served here).
package com.kakao.vectormap.label;

import com.kakao.vectormap.LatLng;

import java.util.UUID;

public final class LabelOptions {
    private final String labelId;
    private final LatLng position;
    private LabelStyles styles;
    private Object tag;
    private boolean clickable;

    private LabelOptions(String labelId, LatLng position) {
        this.labelId = labelId;
        this.position = position;
    }

    public static LabelOptions from(LatLng position) {
        return new LabelOptions(UUID.randomUUID().toString(), position);
    }

    public static LabelOptions from(String labelId, LatLng position) {
        return new LabelOptions(labelId, position);
    }

    public LabelOptions setStyles(LabelStyles styles) {
        this.styles = styles;
        return this;
    }

    public LabelOptions setStyles(LabelStyle... styles) {
        this.styles = LabelStyles.from(styles);
        return this;
    }

    /** One style per drawable resource id. */
    public LabelOptions setStyles(int... resIds) {
        LabelStyle[] s = new LabelStyle[resIds.length];
        for (int i = 0; i < resIds.length; i++) s[i] = LabelStyle.from(resIds[i]);
        this.styles = LabelStyles.from(s);
        return this;
    }

    public LabelOptions setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public LabelOptions setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public String getLabelId() { return labelId; }
    public LatLng getPosition() { return position; }
    public LabelStyles getStyles() { return styles; }
    public Object getTag() { return tag; }
    public boolean isClickable() { return clickable; }
}
