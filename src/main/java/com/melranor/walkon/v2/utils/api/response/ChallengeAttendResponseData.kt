/*
 * Pairs a result code and message with an optional ChallengeListData; challengeInfo stays null
 * when the reply omits that key.
 */
package com.melranor.walkon.v2.utils.api.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class ChallengeAttendResponseData(
    @SerializedName("resultCode")
    val resultCode: Int = -1,
    @SerializedName("resultCodeMsg")
    val resultCodeMsg: String = "",
    @SerializedName("challengeInfo")
    val challengeInfo: ChallengeListData? = null,
) : Serializable
