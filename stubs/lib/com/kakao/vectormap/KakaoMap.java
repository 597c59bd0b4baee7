// Stand-in for the Kakao vector map class com.kakao.vectormap.KakaoMap (SDK not served here). Nothing is
// drawn: it keeps the camera, the label and info-window layers and the listeners. moveCamera applies the
// update at once and calls the move-start and move-end listeners.
package com.kakao.vectormap;

import com.kakao.vectormap.camera.CameraPosition;
import com.kakao.vectormap.camera.CameraUpdate;
import com.kakao.vectormap.label.Label;
import com.kakao.vectormap.label.LabelLayer;
import com.kakao.vectormap.label.LabelManager;
import com.kakao.vectormap.mapwidget.InfoWindow;
import com.kakao.vectormap.mapwidget.MapWidgetManager;

public final class KakaoMap {
    public interface OnCameraMoveStartListener {
        void onCameraMoveStart(KakaoMap kakaoMap, GestureType gestureType);
    }

    public interface OnCameraMoveEndListener {
        void onCameraMoveEnd(KakaoMap kakaoMap, CameraPosition cameraPosition, GestureType gestureType);
    }

    public interface OnLabelClickListener {
        void onLabelClicked(KakaoMap kakaoMap, LabelLayer layer, Label label);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClicked(KakaoMap kakaoMap, InfoWindow infoWindow, String guiId);
    }

    private CameraPosition cameraPosition;
    private final Object tag;
    private final LabelManager labelManager = new LabelManager();
    private final MapWidgetManager mapWidgetManager = new MapWidgetManager();
    private OnCameraMoveStartListener onCameraMoveStartListener;
    private OnCameraMoveEndListener onCameraMoveEndListener;
    /**
     * No code in this stub ever calls the label-click or info-window-click listener, unlike the
     * SDK, which calls them when a clickable label or an info window is tapped on the map.
     */
    private OnLabelClickListener onLabelClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    KakaoMap(CameraPosition start, Object tag) {
        this.cameraPosition = start;
        this.tag = tag;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        moveCamera(update, GestureType.Unknown);
    }

    /** Stand-in helper: moves the camera as if by the given gesture (GestureType.Pan for a user drag). */
    public void moveCamera(CameraUpdate update, GestureType gesture) {
        if (onCameraMoveStartListener != null) onCameraMoveStartListener.onCameraMoveStart(this, gesture);
        cameraPosition = update.applyTo(cameraPosition);
        if (onCameraMoveEndListener != null) onCameraMoveEndListener.onCameraMoveEnd(this, cameraPosition, gesture);
    }

    public Object getTag() { return tag; }
    public LabelManager getLabelManager() { return labelManager; }
    public MapWidgetManager getMapWidgetManager() { return mapWidgetManager; }

    public void setOnCameraMoveStartListener(OnCameraMoveStartListener l) { onCameraMoveStartListener = l; }
    public void setOnCameraMoveEndListener(OnCameraMoveEndListener l) { onCameraMoveEndListener = l; }
    public void setOnLabelClickListener(OnLabelClickListener l) { onLabelClickListener = l; }
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) { onInfoWindowClickListener = l; }
    public OnCameraMoveStartListener getOnCameraMoveStartListener() { return onCameraMoveStartListener; }
    public OnCameraMoveEndListener getOnCameraMoveEndListener() { return onCameraMoveEndListener; }
    public OnLabelClickListener getOnLabelClickListener() { return onLabelClickListener; }
    public OnInfoWindowClickListener getOnInfoWindowClickListener() { return onInfoWindowClickListener; }
}
