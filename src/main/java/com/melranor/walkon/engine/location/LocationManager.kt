/*
 * Callback for components that receive new Location updates.
 */
package com.melranor.walkon.engine.location

import android.location.Location

interface LocationManager {
    fun onLocationChanged(location:Location)
}
