// Stand-in for the Naver Maps SDK interface com.naver.maps.map.Symbol (a map symbol such as a POI; SDK not served here).
package com.naver.maps.map;

import com.naver.maps.geometry.LatLng;

public interface Symbol {
    LatLng getPosition();

    String getCaption();
}
