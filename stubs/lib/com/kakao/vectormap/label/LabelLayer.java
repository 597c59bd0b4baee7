// Stand-in for the Kakao vector map class com.kakao.vectormap.label.LabelLayer (SDK not served here).
// Keeps its labels by id; addLabel with a callback answers at once.
package com.kakao.vectormap.label;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LabelLayer {
    public interface OnLabelCreateCallback {
        void onLabelCreated(LabelLayer layer, Label label);
    }

    private final String layerId;
    private final Map<String, Label> labels = new LinkedHashMap<>();

    LabelLayer(String layerId) {
        this.layerId = layerId;
    }

    public String getLayerId() { return layerId; }

    public Label addLabel(LabelOptions options) {
        Label label = new Label(this, options);
        labels.put(label.getLabelId(), label);
        return label;
    }

    public void addLabel(LabelOptions options, OnLabelCreateCallback callback) {
        Label label = addLabel(options);
        if (callback != null) callback.onLabelCreated(this, label);
    }

    public Label getLabel(String labelId) { return labels.get(labelId); }
    public List<Label> getAllLabels() { return new ArrayList<>(labels.values()); }
    public void showAllLabel() { for (Label l : labels.values()) l.show(); }
    public void hideAllLabel() { for (Label l : labels.values()) l.hide(); }
    public void remove(Label label) { if (label != null) labels.remove(label.getLabelId()); }
    public void removeAll() { labels.clear(); }
}
