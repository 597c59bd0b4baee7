/*
 * Holds one description item, nested in AudioListData.description, with idx fixed after parsing
 * and its text fields mutable.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BaseDescriptionData(
    @SerializedName("idx")
    val idx: Int = 0,

    @SerializedName("description")
    var description: String = "",

    @SerializedName("image")
    var image: String = "",

    @SerializedName("title")
    var title: String = ""
) : Serializable
