// Stand-in for the Kakao vector map class com.kakao.vectormap.label.LabelStyles (SDK not served here).
package com.kakao.vectormap.label;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class LabelStyles {
    private final String styleId;
    private final List<LabelStyle> styles;

    private LabelStyles(String styleId, LabelStyle... styles) {
        this.styleId = styleId;
        this.styles = Collections.unmodifiableList(Arrays.asList(styles));
    }

    public static LabelStyles from(LabelStyle... styles) {
        return new LabelStyles(UUID.randomUUID().toString(), styles);
    }

    public static LabelStyles from(String styleId, LabelStyle... styles) {
        return new LabelStyles(styleId, styles);
    }

    public String getStyleId() { return styleId; }
    public List<LabelStyle> getStyles() { return styles; }
}
