/*
 * Holds an API reply's common result fields; with every parameter defaulted, missing JSON keys
 * leave resultCode at -1 and both messages empty.
 */
package com.melranor.walkon.v2.utils.api.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class BaseResponseData(
    @SerializedName("resultCode")
    val resultCode: Int = -1,
    @SerializedName("resultCodeMsg")
    val resultCodeMsg: String = "",
    @SerializedName("popupMsg")
    val popupMsg: String = "",
)
