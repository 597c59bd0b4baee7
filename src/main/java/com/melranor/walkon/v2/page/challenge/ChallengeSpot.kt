package com.melranor.walkon.v2.page.challenge

import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.BaseDescription
import com.naver.maps.geometry.LatLng

/**
 * One spot or stamp of a course challenge as the map screen shows it. Stamps carry no category,
 * descriptions or contacts.
 */
data class ChallengeSpot(
    val id: String,
    val imagePath: String? = null,
    val name: String? = null,
    val category: String? = null,
    val descriptions: List<BaseDescription> = arrayListOf(),
    val contactAddress: String? = null,
    val contactPhone: String? = null,
    val contactLink: String? = null,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
) {
    /** The spot's position on the map. */
    val latLng: LatLng get() = LatLng(latitude, longitude)
}
