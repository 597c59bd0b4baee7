/*
 * A mutable holder for one catchable character: its identity, display content, map position and
 * scoring values, all settable after construction.
 */
package com.melranor.walkon.v2.page.challenge

import com.naver.maps.geometry.LatLng

class HuntCharacter {
    var characterId: String? = null
    var name: String? = null
    var description: Description? = null
    var coordinate: LatLng? = null
    var distance: Int = 0
    var point: Int = 0
    var type: Int = 0
    var fieldId: String? = null

    /**
     * Immutable display content, in which only link may be null.
     */
    data class Description(
        val image: String,
        val title: String,
        val description: String,
        val link: String?
    )

    companion object
}
