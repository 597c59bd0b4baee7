// Stand-in for the Kakao vector map class com.kakao.vectormap.mapwidget.InfoWindowLayer (SDK not served here).
// Keeps its info windows by id (a new window replaces one with the same id).
package com.kakao.vectormap.mapwidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class InfoWindowLayer {
    private final Map<String, InfoWindow> windows = new LinkedHashMap<>();

    InfoWindowLayer() {
    }

    public InfoWindow addInfoWindow(InfoWindowOptions options) {
        InfoWindow w = new InfoWindow(this, options);
        windows.put(w.getId(), w);
        return w;
    }

    /** The window with this id, or null. */
    public InfoWindow getInfoWindow(String id) { return windows.get(id); }
    public List<InfoWindow> getAllInfoWindows() { return new ArrayList<>(windows.values()); }

    public void remove(InfoWindow window) {
        if (window != null && windows.get(window.getId()) == window) windows.remove(window.getId());
    }

    public void removeAll() { windows.clear(); }
}
