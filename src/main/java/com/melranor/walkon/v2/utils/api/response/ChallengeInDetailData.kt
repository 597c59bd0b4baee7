/*
 * Holds one challenge's detail record as decoded from a JSON response by Gson. Each property is
 * bound to its JSON key by its SerializedName annotation, so renaming a property leaves the
 * mapping intact, while changing the annotation string breaks it. Several properties are nested
 * types (course, spots, audio, photo, badge, banner and description data) that are decoded the
 * same way. Implementing Serializable lets the whole record be written by Java serialization,
 * which only succeeds if every nested object's class is also serializable.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * Gson can use that constructor, which means a key missing from the JSON keeps the default shown
 * here rather than a JVM zero. Most defaults are empty strings, zero, false or empty lists, but
 * FILTER defaults to -1, and CHALLENGE_CUSTOM_POPUP_DELETED and GENDER_TARGET default to 1.
 * CHALLENGE_WALK_COURSE_POINTS is the only nested object that defaults to null.
 * CHALLENGE_IMGPATH_MAIN and LINK are nullable but start as empty strings. Only
 * CHARACTER_TODAY_MILEAGE, CHARACTER_TODAY_CATCH_COUNT, CHARACTER_MILEAGE and USER_IS_PRIVATE are
 * var. Because the generated equals and hashCode include them, changing one alters the object's
 * hash.
 */
data class ChallengeInDetailData(
    @SerializedName("CHALLENGE_INFO_DURATION")
    val CHALLENGE_INFO_DURATION: String = "",
    @SerializedName("CHALLENGE_INFO_REWARD")
    val CHALLENGE_INFO_REWARD: String = "",
    @SerializedName("CHALLENGE_INFO_GOAL")
    val CHALLENGE_INFO_GOAL: String = "",
    @SerializedName("PHONE_NO")
    val PHONE_NO: String = "",
    @SerializedName("CHALLENGE_VIEW_STIME")
    val CHALLENGE_VIEW_STIME: Long = 0L,
    @SerializedName("CHALLENGE_VIEW_ETIME")
    val CHALLENGE_VIEW_ETIME: Long = 0L,
    @SerializedName("CHALLENGE_GOAL")
    val CHALLENGE_GOAL: Long = 0,
    @SerializedName("CHALLENGE_STEPS_PER_POINT")
    val CHALLENGE_STEPS_PER_POINT: Int = 0,
    @SerializedName("CHALLENGE_STEPS_MIN")
    val CHALLENGE_STEPS_MIN: Int = 0,
    @SerializedName("CHALLENGE_STEPS_MAX")
    val CHALLENGE_STEPS_MAX: Int = 0,
    @SerializedName("DONATION_SUMSTEPS")
    val DONATION_SUMSTEPS: Long = 0,
    @SerializedName("FILTER")
    val FILTER: Int = -1,
    @SerializedName("IS_RETRY")
    val IS_RETRY: Int = 0,
    @SerializedName("CHALLENGE_USER_REWARD_COUNT")
    val CHALLENGE_USER_REWARD_COUNT: Int = 0,
    @SerializedName("CHALLENGE_CUSTOM_POPUP_DELETED")
    val CHALLENGE_CUSTOM_POPUP_DELETED: Int = 1,
    @SerializedName("CHALLENGE_CUSTOM_POPUP_TXT")
    val CHALLENGE_CUSTOM_POPUP_TXT: String = "",
    @SerializedName("popupMsg")
    val popupMsg: String = "",
    @SerializedName("CHALLENGE_SPONSORED")
    val CHALLENGE_SPONSORED: String = "",
    @SerializedName("CHALLENGE_SPONSOR_NAME")
    val CHALLENGE_SPONSOR_NAME: String = "",
    @SerializedName("CHALLENGE_DESCRIPTION")
    val CHALLENGE_DESCRIPTION: List<ChallengeDescriptionData> = listOf(),
    @SerializedName("USE_CHALLENGE_POST")
    val USE_CHALLENGE_POST: Int = 0,
    @SerializedName("NICKNAME")
    val NICKNAME: String = "",
    @SerializedName("CHALLENGE_WALK_COURSE_POINTS")
    val CHALLENGE_WALK_COURSE_POINTS: ChallengePointData? = null,
    @SerializedName("CHALLENGE_COURSE")
    val CHALLENGE_COURSE: ChallengeCourseData = ChallengeCourseData(),
    @SerializedName("CHALLENGE_COURSE_SPOT")
    val CHALLENGE_COURSE_SPOT: List<ChallengeSpotData> = listOf(),
    @SerializedName("LOCATION_LAT")
    val LOCATION_LAT: Double = 0.0,
    @SerializedName("LOCATION_LNG")
    val LOCATION_LNG: Double = 0.0,
    @SerializedName("CHALLENGE_ADDRESS")
    val CHALLENGE_ADDRESS: String = "",
    @SerializedName("CHALLENGE_EMD_FILTER")
    val CHALLENGE_EMD_FILTER: Boolean = false,
    @SerializedName("LOCATION_NAME")
    val LOCATION_NAME: String = "",
    @SerializedName("CHALLENGE_COMMUNITY_FILTER")
    val CHALLENGE_COMMUNITY_FILTER: Boolean = false,
    @SerializedName("COMMUNITY_NAME")
    val COMMUNITY_NAME: String = "",
    @SerializedName("CHALLENGE_GROUP_FILTER")
    val CHALLENGE_GROUP_FILTER: Boolean = false,
    @SerializedName("GROUP_NAME")
    val GROUP_NAME: String = "",
    @SerializedName("CHALLENGE_GENDER_FILTER")
    val CHALLENGE_GENDER_FILTER: Boolean = false,
    @SerializedName("GENDER_TARGET")
    val GENDER_TARGET: Int = 1,
    @SerializedName("CHALLENGE_AGE_FILTER")
    val CHALLENGE_AGE_FILTER: Boolean = false,
    @SerializedName("AGE_TARGET")
    val AGE_TARGET: String = "",
    @SerializedName("AUDIO")
    val AUDIO: AudioContentsData = AudioContentsData(),
    @SerializedName("CHALLENGE_BANNER_IMAGE")
    val CHALLENGE_BANNER_IMAGE: ArrayList<AdData> = arrayListOf(),
    @SerializedName("GPS_GOAL")
    val GPS_GOAL: Long = 0,
    @SerializedName("STEP_GOAL")
    val STEP_GOAL: Long = 0,
    @SerializedName("PHOTO_CERT")
    val PHOTO_CERT: PhotoCertificationData = PhotoCertificationData(),
    @SerializedName("DHA")
    val DHA: DhaData = DhaData(),
    @SerializedName("BADGE_CERT")
    val BADGE_CERT: BadgeCertificationData = BadgeCertificationData(),
    @SerializedName("CHALLENGE_MAX_POINT")
    val CHALLENGE_MAX_POINT: Long = 0L,
    @SerializedName("CHARACTER_TODAY_MILEAGE")
    var CHARACTER_TODAY_MILEAGE: Int = 0,
    @SerializedName("CHARACTER_TODAY_CATCH_COUNT")
    var CHARACTER_TODAY_CATCH_COUNT: Int = 0,
    @SerializedName("CHARACTER_MAX_POINT")
    val CHARACTER_MAX_POINT: Int = 0,
    @SerializedName("CHALLENGE_ATTEND_USED_POINT")
    val CHALLENGE_ATTEND_USED_POINT: Int = 0,
    @SerializedName("CHARACTER_MILEAGE")
    var CHARACTER_MILEAGE: Int = 0,
    @SerializedName("CHALLENGE_FIELD_ID")
    val CHALLENGE_FIELD_ID: String = "",
    @SerializedName("USE_RANK")
    val USE_RANK: Int = 0,
    @SerializedName("USER_IS_PRIVATE")
    var USER_IS_PRIVATE: Int =0,
    @SerializedName("CHALLENGE_IS_PRIVATE")
    val CHALLENGE_IS_PRIVATE: Int =0,
    @SerializedName("USE_GALLERY")
    val USE_GALLERY: Int = 0,
    @SerializedName("CHALLENGE_ID")
    val CHALLENGE_ID: String = "",
    @SerializedName("CHALLENGE_TYPE")
    val CHALLENGE_TYPE: Int = 0,
    @SerializedName("CHALLENGE_TITLE")
    val CHALLENGE_TITLE: String = "",
    @SerializedName("CHALLENGE_ATTEND_STIME")
    val CHALLENGE_ATTEND_STIME: Long = 0L,
    @SerializedName("CHALLENGE_ATTEND_ETIME")
    val CHALLENGE_ATTEND_ETIME: Long = 0L,
    @SerializedName("CHALLENGE_IMGPATH_MAIN")
    val CHALLENGE_IMGPATH_MAIN: String? = "",
    @SerializedName("CHALLENGE_STATUS")
    val CHALLENGE_STATUS: Int = 0,
    @SerializedName("CHALLENGE_ATTEND_COUNT")
    val CHALLENGE_ATTEND_COUNT: Int = 0,
    @SerializedName("REGION_FILTER_STATUS")
    val REGION_FILTER_STATUS: Int = 0,
    @SerializedName("IS_ATTENDED")
    val IS_ATTENDED: Int = 0,
    @SerializedName("REMAIN_REWARD_COUNT")
    val REMAIN_REWARD_COUNT: Int = 0,
    @SerializedName("LINK")
    val LINK: String? = "",
    @SerializedName("ATTEND_STATUS")
    val ATTEND_STATUS: Int = 0,
    @SerializedName("CHALLENGE_ATTEND_TIME")
    val CHALLENGE_ATTEND_TIME: Long = 0L,
) : Serializable
