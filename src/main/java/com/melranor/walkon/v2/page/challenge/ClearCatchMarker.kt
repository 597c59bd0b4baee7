/*
 * A private helper that calls the given marker's m with null.
 */
package com.melranor.walkon.v2.page.challenge

import com.naver.maps.map.overlay.Marker

private fun clearCatchMarker(marker: Marker) {
    marker.m(null)
}
