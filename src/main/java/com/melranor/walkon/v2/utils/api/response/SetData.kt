/*
 * Holds one item of an API response that Gson fills from JSON, with each field bound to its key by
 * @SerializedName. Only imageUrl and extra are public and mutable, so only those two can be read
 * or replaced from outside; the other fields are private vals that still count in the generated
 * equals, hashCode and toString.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, which lets a key
 * missing from the JSON leave its field at the empty default. Java serialization of this object
 * only succeeds if ExtraData is serializable too.
 */
data class SetData (
    @SerializedName("timestamp")
    private val timestamp: String = "",
    @SerializedName("text")
    private val text: String = "",
    @SerializedName("imageUrl")
    var imageUrl: String = "",
    @SerializedName("tags")
    private val tags: List<Any> = emptyList(),
    @SerializedName("action")
    private val action: Int = 0,
    @SerializedName("extra")
    var extra: ExtraData = ExtraData(),

    @SerializedName("thumb")
    private val thumb: String = "",
    @SerializedName("v")
    private val v: String = "",
    @SerializedName("degree")
    private val degree: String = "",
    @SerializedName("lDegree")
    private val lDegree: String = "",
    @SerializedName("hDegree")
    private val hDegree: String = "",
    @SerializedName("status")
    private val status: String = "",
    @SerializedName("statusPath")
    private val statusPath: String = "",
    @SerializedName("desc")
    private val desc: String = "",
    @SerializedName("microDust")
    private val microDust: String = "",
    @SerializedName("microDustStatus")
    private val microDustStatus: String = "",
    @SerializedName("microDustPath")
    private val microDustPath: String = "",
    @SerializedName("wind")
    private val wind: String = "",
    @SerializedName("humidity")
    private val humidity: String = "",
    @SerializedName("precipitation")
    private val precipitation: String = "",
    @SerializedName("message")
    private val message: String = ""
) : Serializable
