// Stand-in for the Kakao vector map class com.kakao.vectormap.label.LabelManager (SDK not served here).
package com.kakao.vectormap.label;

import java.util.ArrayList;
import java.util.List;

public final class LabelManager {
    private final LabelLayer layer = new LabelLayer("default");
    private final List<LabelStyles> styles = new ArrayList<>();

    public LabelManager() {
    }

    /** The default label layer. */
    public LabelLayer getLayer() {
        return layer;
    }

    /** Registers the styles and returns them. */
    public LabelStyles addLabelStyles(LabelStyles labelStyles) {
        styles.add(labelStyles);
        return labelStyles;
    }

    public LabelStyles getLabelStyles(String styleId) {
        for (LabelStyles s : styles) if (s.getStyleId().equals(styleId)) return s;
        return null;
    }
}
