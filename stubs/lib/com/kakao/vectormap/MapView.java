// Stand-in for the Kakao vector map view com.kakao.vectormap.MapView (SDK not served here). A plain
// FrameLayout: start() builds a KakaoMap at each ready callback's position and calls onMapReady on the
// main looper; finish() reports onMapDestroy.
package com.kakao.vectormap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kakao.vectormap.camera.CameraPosition;

public class MapView extends FrameLayout {
    private MapLifeCycleCallback lifeCycleCallback;
    private boolean finished;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start(MapLifeCycleCallback lifeCycleCallback, KakaoMapReadyCallback... readyCallbacks) {
        this.lifeCycleCallback = lifeCycleCallback;
        finished = false;
        for (KakaoMapReadyCallback cb : readyCallbacks) {
            if (cb == null) continue;
            Runnable r = () -> {
                if (finished) return;
                try {
                    // Only the callback's position, zoom level and tag are read here; its map view
                    // info and visibility are ignored, while the SDK uses them to pick the map
                    // style and whether the map shows at start.
                    KakaoMap map = new KakaoMap(CameraPosition.from(cb.getPosition(), cb.getZoomLevel()), cb.getTag());
                    cb.onMapReady(map);
                } catch (RuntimeException e) {
                    if (lifeCycleCallback == null) throw e;
                    lifeCycleCallback.onMapError(e);
                }
            };
            Looper main = Looper.getMainLooper();
            if (main == null) r.run();
            else new Handler(main).post(r);
        }
    }

    public void resume() {
        if (lifeCycleCallback != null && !finished) lifeCycleCallback.onMapResumed();
    }

    public void pause() {
        if (lifeCycleCallback != null && !finished) lifeCycleCallback.onMapPaused();
    }

    public void finish() {
        if (finished) return;
        finished = true;
        if (lifeCycleCallback != null) lifeCycleCallback.onMapDestroy();
    }
}
