// Stand-in for the Naver Maps SDK enum com.naver.maps.map.CameraAnimation (SDK not served here).
package com.naver.maps.map;

public enum CameraAnimation {
    None, Linear, Easing, Fly
}
