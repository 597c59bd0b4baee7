/*
 * Describes one audio content entry as Gson reads it from JSON, nesting lists of
 * BaseDescriptionData and AdData. Every constructor parameter has a default, so Kotlin also emits
 * a no-argument constructor and keys missing from the JSON keep those defaults.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only image, mainContent, preAdvertisement and postAdvertisement are nullable. The other strings
 * default to empty and the numbers to zero. Both nested element types are Serializable, so the
 * whole entry can be Java-serialized.
 */
data class AudioListData (
    @SerializedName("audioContentId")
    val audioContentId: String = "",

    @SerializedName("title")
    val title: String = "",

    @SerializedName("category")
    val category: String = "",

    @SerializedName("producer")
    val producer: String = "",

    @SerializedName("image")
    val image: String? = null,

    @SerializedName("mainContent")
    val mainContent: String? = null,

    @SerializedName("preAdvertisement")
    val preAdvertisement: String? = null,

    @SerializedName("postAdvertisement")
    val postAdvertisement: String? = null,

    @SerializedName("playTime")
    val playTime: Int = 0,

    @SerializedName("preAdPlayTime")
    val preAdPlayTime: Int = 0,

    @SerializedName("postAdPlayTime")
    val postAdPlayTime: Int = 0,

    @SerializedName("openDate")
    val openDate: Long = 0,

    @SerializedName("description")
    val description: List<BaseDescriptionData> = emptyList(),

    @SerializedName("playerBannerImage")
    val playerBannerImage: List<AdData> = emptyList(),

    @SerializedName("playCompleted")
    val playCompleted: Int = 0
) : Serializable
