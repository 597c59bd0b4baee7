// Stand-in for the Kakao vector map class com.kakao.vectormap.MapLifeCycleCallback (SDK not served here).
package com.kakao.vectormap;

public abstract class MapLifeCycleCallback {
    public abstract void onMapDestroy();

    public abstract void onMapError(Exception error);

    public void onMapResumed() {
    }

    public void onMapPaused() {
    }
}
