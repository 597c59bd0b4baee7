// Stand-in for the minified Naver Maps SDK class com.naver.maps.map.a (the shrunk build's camera-update
// factory; GiftDetailActivity calls a.u(LatLng) where the public API has CameraUpdate.scrollTo).
package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;

public final class a {
    private a() {
    }

    /** Same as CameraUpdate.scrollTo(target). */
    public static CameraUpdate u(LatLng target) {
        return CameraUpdate.scrollTo(target);
    }
}
