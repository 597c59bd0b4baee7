/*
 * Gson model holding a reward call's resultCode and its resultMsg text.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class RewardResultStatus (
        val resultCode : Int,
        @SerializedName("resultMsg")
        val resultMessage : String
)
