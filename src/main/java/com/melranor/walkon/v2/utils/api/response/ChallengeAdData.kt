/*
 * Carries one challenge ad entry where only idx and title are non-null, so img, url, buttonText
 * and subTitle need null checks before use.
 */
package com.melranor.walkon.v2.utils.api.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class ChallengeAdData(
    @SerializedName("idx")
    val idx: Int = 0,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("img")
    val img: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("buttonText")
    val buttonText: String?=null,
    @SerializedName("subTitle")
    val subTitle: String? = null,
): Serializable
