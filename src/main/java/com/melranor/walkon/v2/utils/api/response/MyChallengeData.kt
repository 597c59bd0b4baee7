/*
 * Holds one challenge entry from the user's challenge list as parsed from API JSON, with each
 * field mapped by its serialized key. Because every constructor parameter has a default, Kotlin
 * generates a no-argument constructor, so keys missing from the JSON keep these defaults when Gson
 * uses it. The nested Attend record carries the user's join details. The status property turns the
 * raw status code into a filter type. getBaseChallenge copies the shared listing fields into a
 * BaseChallengeData.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName
import com.melranor.walkon.v2.task.ChallengeManager
import java.io.Serializable

/**
 * CARD_TYPE and CHALLENGE_ATTEND_COUNT are the only var fields, so they can change after parsing.
 * Every other field keeps its parsed or default value.
 */
data class MyChallengeData (

    @SerializedName("CHALLENGE_VIEW_STIME") val CHALLENGE_VIEW_STIME : Long = 0,
    @SerializedName("CHALLENGE_VIEW_ETIME") val CHALLENGE_VIEW_ETIME : Long = 0,

    @SerializedName("REWARD_STATUS") val REWARD_STATUS : Int = 0,
    @SerializedName("COVER_INFO") val COVER_INFO : String = "",
    @SerializedName("COVER_REWARD") val COVER_REWARD : String = "",
    @SerializedName("COVER_AD") val COVER_AD : String = "",
    @SerializedName("DONATION_SUMSTEPS") val DONATION_SUMSTEPS : Long = 0,
    @SerializedName("USED_POINT") val USED_POINT : Int = 0,
    @SerializedName("CARD_TYPE") var CARD_TYPE: Int = 0,
    @SerializedName("SEARCH_CARD") val SEARCH_CARD : Int = 922,
    @SerializedName("CHALLENGE_GOAL")val CHALLENGE_GOAL: Long = 0, //챌린지 목표

    @SerializedName("AUDIO_PLAY_COUNT") val AUDIO_PLAY_COUNT : Int = 0,
    @SerializedName("PHOTO_CERT_COUNT") val PHOTO_CERT_COUNT : Int = 0,

    @SerializedName("CHALLENGE_ATTEND_USED_POINT") val CHALLENGE_ATTEND_USED_POINT : Int = 0,
    @SerializedName("CHARACTER_MILEAGE") val CHARACTER_MILEAGE : Int = 0,
    @SerializedName("CHALLENGE_ATTEND_PROGRESS") val CHALLENGE_ATTEND_PROGRESS: Int = 0,
    @SerializedName("MY_REWARD") val MY_REWARD: List<RewardSummaryData> = emptyList(),

    @SerializedName("CHALLENGE_ID") val CHALLENGE_ID: String = "",
    @SerializedName("CHALLENGE_TYPE") val CHALLENGE_TYPE: Int = 0,
    @SerializedName("CHALLENGE_TITLE") val CHALLENGE_TITLE: String = "",
    @SerializedName("CHALLENGE_ATTEND_STIME") val CHALLENGE_ATTEND_STIME: Long = 0,
    @SerializedName("CHALLENGE_ATTEND_ETIME") val CHALLENGE_ATTEND_ETIME: Long = 0,
    @SerializedName("CHALLENGE_IMGPATH_MAIN") val CHALLENGE_IMGPATH_MAIN: String? = "",
    @SerializedName("CHALLENGE_STATUS") val CHALLENGE_STATUS: Int = 0,
    @SerializedName("CHALLENGE_ATTEND_COUNT") var CHALLENGE_ATTEND_COUNT: Int = 0,
    @SerializedName("REGION_FILTER_STATUS") val REGION_FILTER_STATUS: Int = 0,
    @SerializedName("IS_ATTENDED") val IS_ATTENDED: Int = 0,
    @SerializedName("REMAIN_REWARD_COUNT") val REMAIN_REWARD_COUNT: Int = 0,
    @SerializedName("LINK") val LINK: String? = "",
    // Numeric index of the challenge, the key its progress is fetched and matched by.
    @SerializedName("CHALLENGE_IDX") val CHALLENGE_IDX: Long = 0,
    // The user's attendance record; null when the user has not joined.
    @SerializedName("ATTEND") val attend: Attend? = null,

    ) : Serializable {

    // This class must also be Serializable. Otherwise Java serialization of the outer object would
    // fail whenever attend is non-null. ATTEND_TIME reads 0 when the key is absent.
    data class Attend(
        @SerializedName("USER_IDX") val USER_IDX: Long? = null,
        @SerializedName("ATTEND_TIME") val ATTEND_TIME: Long = 0,
    ) : Serializable

    // CHALLENGE_STATUS as its filter type; codes without an entry count as ALL.
    val status: ChallengeManager.StatusFilterType
        get() = ChallengeManager.StatusFilterType.values().firstOrNull { it.typeCode == CHALLENGE_STATUS }
            ?: ChallengeManager.StatusFilterType.ALL

    // Delegates the raw CHALLENGE_TYPE code to ChallengeManager.ChallengeType.getChallengeType on
    // every call; nothing is cached.
    fun challengeType(): ChallengeManager.ChallengeType = ChallengeManager.ChallengeType.getChallengeType(CHALLENGE_TYPE)

    // Builds a new BaseChallengeData holding twelve listing fields. Reward, cover, point, count
    // and attend data are not carried over.
    fun getBaseChallenge() : BaseChallengeData {

        // Inside apply, `this` is the new BaseChallengeData. An unqualified name would resolve to
        // its own property and assign it to itself, so each source value is qualified with
        // this@MyChallengeData.
        return BaseChallengeData().apply {
            this.CHALLENGE_ID = this@MyChallengeData.CHALLENGE_ID
            this.CHALLENGE_TYPE = this@MyChallengeData.CHALLENGE_TYPE
            this.CHALLENGE_TITLE = this@MyChallengeData.CHALLENGE_TITLE
            this.CHALLENGE_ATTEND_STIME = this@MyChallengeData.CHALLENGE_ATTEND_STIME
            this.CHALLENGE_ATTEND_ETIME = this@MyChallengeData.CHALLENGE_ATTEND_ETIME
            // Nullable here and passed through as is, so a null from the JSON stays null in the
            // copy.
            this.CHALLENGE_IMGPATH_MAIN = this@MyChallengeData.CHALLENGE_IMGPATH_MAIN
            this.CHALLENGE_STATUS = this@MyChallengeData.CHALLENGE_STATUS
            // Because this field is a var, the copy takes its value at call time, not necessarily
            // the parsed one.
            this.CHALLENGE_ATTEND_COUNT = this@MyChallengeData.CHALLENGE_ATTEND_COUNT
            this.REGION_FILTER_STATUS = this@MyChallengeData.REGION_FILTER_STATUS
            this.IS_ATTENDED = this@MyChallengeData.IS_ATTENDED
            this.REMAIN_REWARD_COUNT = this@MyChallengeData.REMAIN_REWARD_COUNT
            this.LINK = this@MyChallengeData.LINK
        }

    }

}
