/*
 * Holds one challenge record as Gson reads it, with each property name matching its upper-case
 * JSON key exactly.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property except ATTEND_STATUS is a var, so callers can change a record after parsing.
 * CHALLENGE_ID, CHALLENGE_IMGPATH_MAIN and LINK are nullable but default to empty, so null appears
 * only when the JSON or a caller sets it.
 */
data class BaseChallengeData(

    @SerializedName("CHALLENGE_ID")
    var CHALLENGE_ID: String? = "",

    @SerializedName("CHALLENGE_TYPE")
    var CHALLENGE_TYPE: Int = 0,

    @SerializedName("CHALLENGE_TITLE")
    var CHALLENGE_TITLE: String = "",

    @SerializedName("CHALLENGE_ATTEND_STIME")
    var CHALLENGE_ATTEND_STIME: Long = 0,

    @SerializedName("CHALLENGE_ATTEND_ETIME")
    var CHALLENGE_ATTEND_ETIME: Long = 0,

    @SerializedName("CHALLENGE_IMGPATH_MAIN")
    var CHALLENGE_IMGPATH_MAIN: String? = "",

    @SerializedName("CHALLENGE_STATUS")
    var CHALLENGE_STATUS: Int = 0,

    @SerializedName("CHALLENGE_ATTEND_COUNT")
    var CHALLENGE_ATTEND_COUNT: Int = 0,

    @SerializedName("REGION_FILTER_STATUS")
    var REGION_FILTER_STATUS: Int = 0,

    @SerializedName("IS_ATTENDED")
    var IS_ATTENDED: Int = 0,

    @SerializedName("REMAIN_REWARD_COUNT")
    var REMAIN_REWARD_COUNT: Int = 0,

    @SerializedName("LINK")
    var LINK: String? = "",

    @SerializedName("ATTEND_STATUS")
    val ATTEND_STATUS: Int = 0
) : Serializable
