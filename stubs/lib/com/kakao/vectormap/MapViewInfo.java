// Stand-in for the Kakao vector map class com.kakao.vectormap.MapViewInfo (SDK not served here).
package com.kakao.vectormap;

public final class MapViewInfo {
    private final String appName;

    private MapViewInfo(String appName) {
        this.appName = appName;
    }

    public static MapViewInfo from(String appName) {
        return new MapViewInfo(appName);
    }

    public String getAppName() {
        return appName;
    }
}
