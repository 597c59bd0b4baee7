// Stand-in for the Naver Maps SDK interface com.naver.maps.map.LocationSource (SDK not served here).
package com.naver.maps.map;

import android.location.Location;

/** Supplies device locations to a NaverMap while location tracking is on. */
public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
