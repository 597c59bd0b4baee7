/*
 * Holds one score record that Gson fills from the server's JSON.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class UserScore(
    @SerializedName("certificateStatus")
    val valid: Int,

    @SerializedName("createTime")
    val time: Long,

    @SerializedName("successScore")
    val score: Int,

    @SerializedName("totalScore")
    val cumulative: Int,

    @SerializedName("title")
    val title: String

)
