// Stand-in for the Naver Maps SDK view com.naver.maps.map.MapView (SDK not served here). A plain
// FrameLayout that owns one NaverMap and hands it to getMapAsync callbacks on the main looper; the
// lifecycle calls are accepted and do nothing. The minified names used by GiftDetailActivity are kept:
// f=getMapAsync, g=onCreate, h=onDestroy, i=onLowMemory, j=onPause, k=onResume, l=onSaveInstanceState,
// m=onStart, n=onStop.
package com.naver.maps.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final NaverMap map = new NaverMap();
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.setViewportSize(w, h);
    }

    /** Calls callback.onMapReady(map) on the main looper (at once when there is no looper). */
    public void getMapAsync(OnMapReadyCallback callback) {
        Runnable r = () -> {
            if (!destroyed) callback.onMapReady(map);
        };
        Looper main = Looper.getMainLooper();
        if (main == null) r.run();
        else new Handler(main).post(r);
    }

    public void onCreate(Bundle savedInstanceState) {
        destroyed = false;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void f(OnMapReadyCallback callback) { getMapAsync(callback); }
    public void g(Bundle savedInstanceState) { onCreate(savedInstanceState); }
    public void h() { onDestroy(); }
    public void i() { onLowMemory(); }
    public void j() { onPause(); }
    public void k() { onResume(); }
    public void l(Bundle outState) { onSaveInstanceState(outState); }
    public void m() { onStart(); }
    public void n() { onStop(); }
}
