/*
 * Holds one challenge reward as parsed from JSON, with Gson's SerializedName binding each property
 * to its upper-case key. Besides carrying server data, it checks whether the reward can still be
 * used now, and it picks a row count and a matching minimum height for showing the reward. Picking
 * the row count also rewrites the REWARD_TYPE flags, so calling getRewardMinHeight has the same
 * side effect. The flags read afterwards therefore depend on the challenge type most recently
 * passed in.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName
import com.melranor.walkon.v2.task.ChallengeManager.ChallengeType
import java.io.Serializable

/**
 * Implementing Serializable lets the whole object, including the nested STORE and
 * REWARD_DESCRIPTION values, be written with Java serialization, which succeeds only if those
 * nested types are serializable as well.
 */
data class ChallengeRewardsData(
    @SerializedName("REWARD_ID") var REWARD_ID: String? = null,
    @SerializedName("REWARD_TITLE") var REWARD_TITLE: String = "",
    @SerializedName("REWARD_SPONSORED") var REWARD_SPONSORED: String? = null,
    @SerializedName("REWARD_SUMMARY") var REWARD_SUMMARY: String? = null,
    @SerializedName("REWARD_MAX_COUNT") var REWARD_MAX_COUNT:Int = 0,
    @SerializedName("REWARD_CURRENT_COUNT") var REWARD_CURRENT_COUNT: Int = 0,
    @SerializedName("REWARD_REMAIN_COUNT") var REWARD_REMAIN_COUNT: Int = 0,
    @SerializedName("REWARD_USE_STIME") var REWARD_USE_STIME: Long = 0,
    @SerializedName("REWARD_USE_ETIME") var REWARD_USE_ETIME: Long = 0,
    @SerializedName("REWARD_USE_DAY") var REWARD_USE_DAY: Int = 0 ,
    @SerializedName("REWARD_USE_TYPE") var REWARD_USE_TYPE: Int  = 0,
    @SerializedName("REWARD_LOCATION_LAT") var REWARD_LOCATION_LAT: Double = 0.0,
    @SerializedName("REWARD_LOCATION_LNG") var REWARD_LOCATION_LNG: Double = 0.0,
    @SerializedName("HAVE_LOCATION") var HAVE_LOCATION: Int = 0,
    @SerializedName("REWARD_IS_DUPLICATE") var REWARD_IS_DUPLICATE: Int = 0,
    @SerializedName("REWARD_GIVE_TYPE") var REWARD_GIVE_TYPE: Int = 0,
    @SerializedName("BRAND_POINT_ID") var BRAND_POINT_ID: String? = null,
    @SerializedName("REWARD_IMG_URL") var REWARD_IMG_URL: String? = null,
    @SerializedName("REWARD_IMGPATH_MAIN") var REWARD_IMGPATH_MAIN: String = "",
    @SerializedName("REWARD_COUNT") var REWARD_COUNT: Int = 0,
    @SerializedName("REWARD_USE_SUBTYPE") var REWARD_USE_SUBTYPE: Int = 0,
    @SerializedName("REWARD_DESCRIPTION") var REWARD_DESCRIPTION: List<ChallengeDescriptionData> = listOf(),
    @SerializedName("REWARD_POINT_PER_GET") var REWARD_POINT_PER_GET: Int = 0,
    @SerializedName("REWARD_STAMP_PER_GET") var REWARD_STAMP_PER_GET: Int = 0,
    @SerializedName("REWARD_STEP_PER_GET") var REWARD_STEP_PER_GET: Int = 0,
    @SerializedName("REWARD_USER_COUNT") var REWARD_USER_COUNT: Int = 0,
    @SerializedName("REWARD_TOTAL_DRAW_COUNT") var REWARD_TOTAL_DRAW_COUNT: Int = 0,
    @SerializedName("REWARD_ADDRESS") var REWARD_ADDRESS: String? = null,
    @SerializedName("REWARD_CONTACT") var REWARD_CONTACT: String? = null,
    @SerializedName("LINK") var LINK: String? = null,
    @SerializedName("PHONE_NO") var PHONE_NO: String? = null,
    @SerializedName("REWARD_TYPE_DEFAULT") var REWARD_TYPE_DEFAULT: Boolean = true,
    @SerializedName("REWARD_TYPE_COMPOSITE") var REWARD_TYPE_COMPOSITE: Boolean = false,
    @SerializedName("REWARD_TYPE_ALL_CONTENTS_FIX_HEIGHT") var REWARD_TYPE_ALL_CONTENTS_FIX_HEIGHT: Boolean = false,
    @SerializedName("STORE") var STORE: StoreData? = StoreData(),
    @SerializedName("ADDITIONAL_TITLE") var ADDITIONAL_TITLE: String? = null,
    @SerializedName("CHALLENGE_TITLE") var CHALLENGE_TITLE:  String = "",
    @SerializedName("REWARD_SOURCE_NAME") var REWARD_SOURCE_NAME: String = "",
    @SerializedName("REWARD_TYPE_NAME") var REWARD_TYPE_NAME: String = "",
    @SerializedName("IS_EXPIRED") var IS_EXPIRED: Boolean = false,
    @SerializedName("FORM_FILLED") var FORM_FILLED: Boolean = false,
    @SerializedName("REWARD_STATUS") var REWARD_STATUS: String? = null,
    @SerializedName("REWARD_PROGRESS_STATUS") var REWARD_PROGRESS_STATUS: Boolean = false,
    @SerializedName("REWARD_EARNED") var REWARD_EARNED: Boolean = false,
    @SerializedName("REWARD_TYPE_FROM") var REWARD_TYPE_FROM: Int = 0
) : Serializable {
    /**
     * 보상 사용 가능한지 여부
     */
    fun CheckUseDrawDate(): Boolean {
        // The time fields are multiplied by 1000 before comparison, so they are treated as seconds
        // while the clock reads milliseconds. For example, with REWARD_USE_ETIME = 100 the reward
        // stays usable until the clock passes 100000 ms.
        val currentTimeMillis = System.currentTimeMillis()
        return if((currentTimeMillis < REWARD_USE_ETIME * 1000)) {
            // Only give type 1 with a store adds a second check: the store's auto-draw date, also
            // in seconds, must still lie ahead. STORE is a mutable property, so the null check
            // cannot smart-cast it, and the next line needs !!.
            if(STORE != null && REWARD_GIVE_TYPE == 1) {
                STORE!!.REWARD_AUTO_DRAW_DATE * 1000 > currentTimeMillis
            } else { true }
        } else { false }
    }

    fun getRewardItemCount(challengeType: Int): Int {
        // Starts from three rows; only the composite group below can raise the count.
        var itemCount = 3
        when(ChallengeType.getChallengeType(challengeType)) {
            // Every branch clears REWARD_TYPE_DEFAULT, so it is false after any call. Only the
            // second group sets REWARD_TYPE_COMPOSITE, and nothing here resets it to false.
            ChallengeType.STEPS,                 //건기 미션
            ChallengeType.COURSE,                    //코스 미션
            ChallengeType.STAMP,						//스캔 미션
            ChallengeType.POINT,                    //포인트 미션
            ChallengeType.COURSE_DAILY,             //코스 인증
            ChallengeType.HUNT,
            ChallengeType.LOCAL -> {                        //동네 지정
                REWARD_TYPE_DEFAULT = false
            }
            ChallengeType.PHOTO,                    //인증 미션(사진)
            ChallengeType.AUDIO,                    //인증 미션(음성)
            ChallengeType.COURSE_COMPOSITE,         //임무수행(코스)
            ChallengeType.STAMP_COMPOSITE -> {      //임무수행(스탬프)
                // A step-per-get value of exactly 1 adds a fourth row: a value of 1 gives 4, while
                // 0 or 2 give 3.
                itemCount = if(REWARD_STEP_PER_GET == 1) 4 else 3
                REWARD_TYPE_DEFAULT = false
                REWARD_TYPE_COMPOSITE = true
            }
            else -> {
                REWARD_TYPE_DEFAULT = false
            }
        }

        return itemCount
    }

    // Maps the row count to a minimum height. Since getRewardItemCount yields only 3 or 4, the
    // result is 70 or 94, and the call also applies that method's flag changes.
    fun getRewardMinHeight(challengeType: Int): Int {
        return when(getRewardItemCount(challengeType)) {
            2 -> 48
            3 -> 70
            4 -> 94
            else -> 48
        }
    }
}
