// Stand-in for the Naver Maps SDK enum com.naver.maps.map.LocationTrackingMode (SDK not served here).
package com.naver.maps.map;

public enum LocationTrackingMode {
    None, NoFollow, Follow, Face
}
