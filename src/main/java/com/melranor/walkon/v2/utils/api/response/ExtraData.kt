/*
 * Holds Long from and to values, strings v and url, and integers ty and action, each defaulting
 * when absent.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only url is mutable.
 */
data class ExtraData (
    @SerializedName("from") val from: Long = 0,
    @SerializedName("to") val to: Long = 0,
    @SerializedName("v") val v: String = "",
    @SerializedName("ty") val ty: Int = 0,

    @SerializedName("url") var url: String = "",
    @SerializedName("action") val action: Int = 0
) : Serializable
