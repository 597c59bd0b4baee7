/*
 * Holds one banner entry that Gson fills from the JSON keys seq, link and image.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AdData (
    @SerializedName("seq")
    val seq: Int = 0,

    @SerializedName("link")
    val link: String = "",

    @SerializedName("image")
    val image: String = "",
) : Serializable
