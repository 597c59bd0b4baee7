/*
 * Maps one image entry: idx is kept private, url fills nullable linkUrl.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class MagazineContent(
    @SerializedName("idx") private val index: Int,
    @SerializedName("image") val imagePath: String,
    @SerializedName("url") val linkUrl: String?
)
