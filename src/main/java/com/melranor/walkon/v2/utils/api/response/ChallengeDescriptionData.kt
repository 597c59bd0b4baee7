/*
 * Holds one description entry; all four fields, idx included, are Strings that read as empty when
 * their JSON key is absent.
 */
package com.melranor.walkon.v2.utils.api.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class ChallengeDescriptionData(
    /**  design idx    **/
    @SerializedName("idx") val idx: String = "",
    /**  design id     **/
    @SerializedName("t") val t: String = "",
    /**   design content   **/
    @SerializedName("c") val c: String = "",
    /**  image file name   **/
    @SerializedName("i") val i: String = "",

) : Serializable
