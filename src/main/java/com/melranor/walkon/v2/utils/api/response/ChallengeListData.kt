/*
 * Holds one challenge record from a server response, filled by Gson from the upper-case JSON keys
 * named in each SerializedName annotation. Every property is private, so callers read only the get
 * methods and the two millisecond properties, and the remaining fields travel with the object
 * without an accessor here. The attend window arrives in seconds and is scaled to milliseconds on
 * read, while the view window is returned as stored.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * As a data class, equals, hashCode, copy and toString cover every constructor property, including
 * private ones with no getter, so two instances are equal only when all parsed fields match.
 */
data class ChallengeListData(
    @SerializedName("CHALLENGE_ID") private val CHALLENGE_ID: String = "",
    @SerializedName("CHALLENGE_TYPE") private val CHALLENGE_TYPE: Int = 0,
    @SerializedName("CHALLENGE_TITLE") private val CHALLENGE_TITLE: String = "",
    @SerializedName("CHALLENGE_INFO_DURATION") private val CHALLENGE_INFO_DURATION: String = "",
    @SerializedName("CHALLENGE_INFO_REWARD") private val CHALLENGE_INFO_REWARD: String = "",
    @SerializedName("CHALLENGE_INFO_GOAL") private val CHALLENGE_INFO_GOAL: String = "",
    @SerializedName("CHALLENGE_SPONSOR_NAME") private val CHALLENGE_SPONSOR_NAME: String = "",
    @SerializedName("CHALLENGE_ATTEND_COUNT") private val CHALLENGE_ATTEND_COUNT: Int = 0,
    @SerializedName("CHALLENGE_STATUS") private val CHALLENGE_STATUS: String = "",
    @SerializedName("CHALLENGE_STATUS_TXT") private val CHALLENGE_STATUS_TXT: String = "",
    @SerializedName("CHALLENGE_SPONSORED") private val CHALLENGE_SPONSORED: String? = "",
    @SerializedName("popupMsg") private val popupMsg: String = "",

    @SerializedName("CHALLENGE_VIEW_STIME") private val CHALLENGE_VIEW_STIME: Long = 0,
    @SerializedName("CHALLENGE_VIEW_ETIME") private val CHALLENGE_VIEW_ETIME: Long = 0,

    @SerializedName("CHALLENGE_ATTEND_STIME") private val CHALLENGE_ATTEND_STIME: Long = 0,
    @SerializedName("CHALLENGE_ATTEND_ETIME") private val CHALLENGE_ATTEND_ETIME: Long = 0,

    @SerializedName("CHALLENGE_VIEW_TYPE") private val CHALLENGE_VIEW_TYPE: Int = 0,

    @SerializedName("CHALLENGE_IMGPATH_MAIN") private val CHALLENGE_IMGPATH_MAIN: String = "",
    @SerializedName("CHALLENGE_IMGPATH_SUB") private val CHALLENGE_IMGPATH_SUB: String = "",

    @SerializedName("CHALLENGE_DESCRIPTION") private val CHALLENGE_DESCRIPTION: List<ChallengeDescriptionData>? = null,

    @SerializedName("CHALLENGE_GOAL") private val CHALLENGE_GOAL: Long = 0,

    @SerializedName("IS_ATTENDED") private val IS_ATTENDED: Int = 0,

    @SerializedName("IS_RETRY") private val IS_RETRY: Int = 0,

    @SerializedName("CHALLENGE_GROUP_ID") private val CHALLENGE_GROUP_ID:String = "",

    @SerializedName("ATTEND_STATUS") private val ATTEND_STATUS:Int = 0,
    @SerializedName("IS_CHALLENGE_ATTENDED") private val IS_CHALLENGE_ATTENDED:Int = 0,

    @SerializedName("CHALLENGE_REWARD_TYPE") private val CHALLENGE_REWARD_TYPE:Int = 0,
    @SerializedName("CHALLENGE_STEPS_PER_POINT") private val CHALLENGE_STEPS_PER_POINT:Int = 0,

    @SerializedName("CHALLENGE_STEPS_MIN") private val CHALLENGE_STEPS_MIN:Int = 0,
    @SerializedName("CHALLENGE_STEPS_MAX") private val CHALLENGE_STEPS_MAX:Int = 0,

    @SerializedName("FILTER") private var FILTER: Int = -1,

    @SerializedName("CHALLENGE_CUSTOM_POPUP_DELETED") private val CHALLENGE_CUSTOM_POPUP_DELETED: Int = 1,

    @SerializedName("CHALLENGE_CUSTOM_POPUP_TXT") private val CHALLENGE_CUSTOM_POPUP_TXT: String = "",

    @SerializedName("USE_CHALLENGE_POST") private val USE_CHALLENGE_POST:Int = 0,
    @SerializedName("DONATION_SUMSTEPS") private val DONATION_SUMSTEPS:Long = 0,

    @SerializedName("CHALLENGE_WALK_COURSE_POINTS") private val CHALLENGE_WALK_COURSE_POINTS: ChallengePointData?= null,
    @SerializedName("USED_POINT") private val USED_POINT: Long= 0,
    @SerializedName("CHALLENGE_COURSE") private val CHALLENGE_COURSE: ChallengeCourseData?= null,

    @SerializedName("CHALLENGE_EMD_FILTER") private val CHALLENGE_EMD_FILTER: Boolean = false,
    @SerializedName("LOCATION_NAME") private val LOCATION_NAME: String ="",

    @SerializedName("NICKNAME") private val NICKNAME: String ="",
    @SerializedName("STEP_GOAL") private val STEP_GOAL: Long = 0,
    @SerializedName("GPS_GOAL") private val GPS_GOAL:Long = 0
): Serializable{
    fun getCHALLENGE_ID(): String {
        return this.CHALLENGE_ID
    }

    fun getCHALLENGE_TYPE(): Int {
        return this.CHALLENGE_TYPE
    }

    fun getCHALLENGE_TITLE(): String {
        return this.CHALLENGE_TITLE
    }

    // This is the only getter typed as a nullable String, because the property is declared
    // String?, so callers must handle null as well as the empty-string default.
    fun getCHALLENGE_SPONSORED(): String? {
        return this.CHALLENGE_SPONSORED
    }

    fun getCHALLENGE_VIEW_STIME(): Long {
        return this.CHALLENGE_VIEW_STIME
    }

    // Unlike stimeMs and etimeMs, no scaling is applied to the view times, so the unit is whatever
    // the server sends and they cannot be compared with the millisecond values without conversion.
    fun getCHALLENGE_VIEW_ETIME(): Long {
        return this.CHALLENGE_VIEW_ETIME
    }

    // 서버에서 받은 초단위 값이므로 ms 단위로 변경
    val stimeMs: Long
        get() = this.CHALLENGE_ATTEND_STIME * 1000

    // Same conversion as stimeMs for the attend end, for example 90 seconds becomes 90000 ms, and
    // because the field is Long the multiplication is done in Long rather than Int.
    val etimeMs: Long
        get() = this.CHALLENGE_ATTEND_ETIME * 1000

    // Read from its own key and not derived from STEP_GOAL or GPS_GOAL; nothing in this class
    // relates the three goals.
    fun getCHALLENGE_GOAL(): Long {
        return this.CHALLENGE_GOAL
    }

    fun getCHALLENGE_GROUP_ID(): String {
        return this.CHALLENGE_GROUP_ID
    }

    fun getATTEND_STATUS(): Int {
        return this.ATTEND_STATUS
    }

    fun getCHALLENGE_REWARD_TYPE(): Int {
        return this.CHALLENGE_REWARD_TYPE
    }

    // The constructor default is 0, so a caller that divides a step count by this value must check
    // for zero first.
    fun getCHALLENGE_STEPS_PER_POINT(): Int {
        return this.CHALLENGE_STEPS_PER_POINT
    }

    // The minimum and maximum come from separate keys, and this class does not check that the
    // minimum is at most the maximum.
    fun getCHALLENGE_STEPS_MIN(): Int {
        return this.CHALLENGE_STEPS_MIN
    }
    fun getCHALLENGE_STEPS_MAX(): Int {
        return this.CHALLENGE_STEPS_MAX
    }

    // Nested object whose constructor default is null, so callers must handle its absence.
    fun getCHALLENGE_WALK_COURSE_POINTS(): ChallengePointData? {
        return this.CHALLENGE_WALK_COURSE_POINTS
    }

    // Returned exactly as parsed, with no unit conversion, unlike the attend times.
    fun getSTEP_GOAL() : Long{
        return this.STEP_GOAL
    }
    // Like STEP_GOAL, returned as parsed, with the same constructor default of 0.
    fun getGPS_GOAL() : Long{
        return this.GPS_GOAL
    }

}
