// Stand-in for the Kakao vector map enum com.kakao.vectormap.GestureType (SDK not served here).
package com.kakao.vectormap;

public enum GestureType {
    Unknown, OneFingerDoubleTap, TwoFingerSingleTap, Pan, Rotate, Zoom, Tilt, LongTapAndDrag, RotateZoom, OneFingerZoom
}
