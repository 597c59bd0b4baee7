/*
 * Maps resultCode and resultCodeMsg into nullable statusCode and message fields.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class BaseResponse(
    @SerializedName("resultCode") val statusCode: Int?,
    @SerializedName("resultCodeMsg") val message: String?
)
