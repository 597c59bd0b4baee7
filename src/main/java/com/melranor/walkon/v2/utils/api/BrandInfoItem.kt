/*
 * Holds brand point fields, each nullable and read from the same-named JSON key, so a missing key
 * leaves null.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class BrandInfoItem(
    @SerializedName("brandPointId") val brandPointId: String?,
    @SerializedName("pointName") val pointName: String?,
    @SerializedName("profile") val profile: String?,
    @SerializedName("introductionImage") val introductionImage: String?,
    @SerializedName("currentPoint") val currentPoint: Int?
)
