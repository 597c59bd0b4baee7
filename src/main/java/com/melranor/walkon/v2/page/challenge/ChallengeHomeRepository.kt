/*
 * Loads the challenge home screen's data from the server and works out each joined challenge's
 * progress and reward state from the local database. getAllChallengesFromServer reads the device
 * location and fetches every list in one call. It then starts point and audio sync work and
 * publishes the joined, curated, theme and ad lists through MutableStateFlows that callers
 * observe. loadChallengeProgress builds a ProgressSummary from the local Challenge row according
 * to its type, with setProgress and setRewardStatus filling in walkway progress and reward
 * availability. getChallengeProgressData runs it in the background and posts the result to
 * challengeProgressContent. Every background task starts on a new CoroutineScope on
 * Dispatchers.Default, so none of them is cancelled together with a caller.
 */
package com.melranor.walkon.v2.page.challenge

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeFilter
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.response.BaseChallengeData
import com.melranor.walkon.v2.utils.api.response.ChallengeAdData
import com.melranor.walkon.v2.utils.api.response.MyChallengeData
import com.melranor.walkon.v2.utils.api.response.SetData
import com.melranor.walkon.v2.utils.api.response.ThemeChallengeData
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.min

/**
 * The application argument must be a WalkONApplication, because the cast below throws a
 * ClassCastException otherwise. context is used for permission checks, the location lookup and the
 * network requests.
 */
class ChallengeHomeRepository(private val context: Context, application: Application) {

    /**
     * Set to true when getAllChallengesFromServer starts. It is set back to false on the success,
     * missing-data, unsuccessful-response and exception paths.
     */
    val isLoading = MutableStateFlow(false)
    private val application = application as WalkONApplication

    private val challengeListFromServer = mutableListOf<WalkOnNet.Response.Parser.ChallengeList>()

    /**
     * Stays null until getChallengeProgressData finds a local row for a challenge, and then holds
     * the last summary computed.
     */
    val challengeProgressContent = MutableStateFlow<ProgressSummary?>(null)
    /**
     * Raw MY_CHALLENGES from the last response that contained them, without the search card. The
     * refresh clears and refills it under a lock on the list itself, so other code synchronized on
     * it sees both steps together.
     */
    val originalChallengeList: MutableList<MyChallengeData> = CopyOnWriteArrayList()
    /**
     * True when the last response listed at least one joined challenge. It is judged on the raw
     * list, not the card list.
     */
    val hasAttendedChallenges = MutableStateFlow(false)
    /**
     * Joined challenges plus one trailing search card from convertChallengeCard. It is empty when
     * the user has joined nothing.
     */
    val myChallenges = MutableStateFlow<List<MyChallengeData>>(listOf())
    /**
     * Curated challenges with advertisement cards inserted at their own positions by
     * addCuratedAdCard.
     */
    val curatedChallenges = MutableStateFlow<List<BaseChallengeData>>(listOf())
    val themeChallenges = MutableStateFlow<List<ThemeChallengeData>>(listOf())
    val ads = MutableStateFlow<List<SetData>>(listOf())

    /**
     * Mutable holder that loadChallengeProgress, setProgress and setRewardStatus fill step by
     * step. Only challengeId is in the primary constructor, so the generated copy() and toString()
     * carry only that id, and every body property resets to its default in a copy.
     */
    data class ProgressSummary(private val challengeId: String) {
        // Display string: a percentage, a formatted point or count, or a stamp count, depending on
        // the type.
        var progressText: String = ""
        // A 0..1 fraction for STEPS, AUDIO, STAMP and COURSE. DONATION can exceed 1, LOCAL stores
        // a raw count here, and the other types leave it at 0.0.
        var progress: Double = 0.0
        var progressCount: Number = 0
        // Set only for STAMP, as " / total".
        var progressUnit: String? = null
        var progressKey: String? = null
        var challengeType: Int = 1
        var status: Int = 0
        var rewardAvailable = false
        // The challenge's CHALLENGE_IDX, and how many users have joined it.
        var challengeIdx: Long = 0
        var applyRecordCount: Int = 0

        // Returning false makes every new summary count as changed, so assigning one to
        // challengeProgressContent always reaches collectors, even for the same challenge.
        override fun equals(other: Any?): Boolean {
            return false
        }

        override fun hashCode(): Int {
            return challengeId.hashCode()
        }

        // True for the types whose branch in loadChallengeProgress does not set progress to a 0..1
        // fraction.
        fun hideIndicator(): Boolean {
            return challengeType == ChallengeManager.ChallengeType.POINT.typeCode ||
                    challengeType == ChallengeManager.ChallengeType.COURSE_DAILY.typeCode ||
                    challengeType == ChallengeManager.ChallengeType.PHOTO.typeCode ||
                    challengeType == ChallengeManager.ChallengeType.HUNT.typeCode ||
                    challengeType == ChallengeManager.ChallengeType.LOCAL.typeCode
        }

        // Matches setProgress, which sets progressUnit only for STAMP.
        fun requiresUnit(): Boolean {
            return challengeType == ChallengeManager.ChallengeType.STAMP.typeCode
        }

        // True for the three point-style types, whose progressText is a formatted number.
        fun showIcon(): Boolean {
            return challengeType == ChallengeManager.ChallengeType.POINT.typeCode ||
                    challengeType == ChallengeManager.ChallengeType.HUNT.typeCode ||
                    challengeType == ChallengeManager.ChallengeType.LOCAL.typeCode
        }
    }


    /**
     * Entries at or above stepMin get point recalculated and written back into the Challenge's
     * info as min(step, stepMax) / stepPerPoint with integer division. Entries below stepMin keep
     * their stored point. stepPerPoint must be non-zero, or the Long division throws. Example:
     * stepMin 1000, stepMax 10000, stepPerPoint 100, entries of 12000 steps and of 500 steps with
     * stored point 0 give 100 + 0. With usedPoints 30 and goal 0, the result is 70.
     */
    private fun getAvailablePoints(challenge: Challenge): Int {
        var points = 0
        challenge.info.forEach {
            if (it.step >= challenge.stepMin) {
                it.point = (min(it.step.toLong(), challenge.stepMax.toLong()) / challenge.stepPerPoint).toInt()
            }
            points += it.point
        }
        return points - challenge.usedPoints - challenge.goal.toInt()
    }

    /**
     * Same per-entry calculation as getAvailablePoints, but usedPoints is not subtracted. The HUNT
     * callers subtract CHALLENGE_ATTEND_USED_POINT and add CHARACTER_MILEAGE themselves.
     */
    private fun getCumulatedPoints(challenge: Challenge): Int {
        var points = 0
        challenge.info.forEach {
            if (it.step >= challenge.stepMin) {
                it.point = (min(it.step.toLong(), challenge.stepMax.toLong()) / challenge.stepPerPoint).toInt()
            }
            points += it.point
        }
        return points - challenge.goal.toInt()
    }

    /**
     * Returns (0.0, 0.0) when neither location permission is granted or no location is found. That
     * pair is what the server then receives.
     */
    suspend fun getLocationReflesh(): Pair<Double, Double> {
        // The async block belongs to a new scope, not the caller's, so cancelling the caller only
        // stops the await, not the lookup.
        return CoroutineScope(Dispatchers.Default).async {
            var latitude = 0.0
            var longitude = 0.0
            val fineLocation = ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION)
            val coarseLocation = ContextCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION)
            // Either fine or coarse permission is enough to attempt the lookup.
            if (fineLocation == PackageManager.PERMISSION_GRANTED || coarseLocation == PackageManager.PERMISSION_GRANTED) {
                val location = getLastKnownLocation()
                if (location != null) {
                    latitude = location.latitude
                    longitude = location.longitude
                }
            }
            return@async Pair(latitude, longitude)
        }.await()
    }

    /**
     * A null result from WalkOnV2Util.getLocationFromProvider is passed through unchanged.
     */
    private suspend fun getLastKnownLocation(): Location? {
        return CoroutineScope(Dispatchers.Default).async {
            WalkOnV2Util.getLocationFromProvider(context)
        }.await()
    }

    /**
     * Handles only STAMP and COURSE. When isWalkwayCreate returns -1, nothing is set: the summary
     * keeps its defaults, and setRewardStatus is not called, so rewardAvailable stays false.
     */
    private fun setProgress(myData: MyChallengeData, challenge: Challenge, progressSummary: ProgressSummary) {
        val walkwayId = application.getWalkonDatabase().isWalkwayCreate(challenge.challengeId)
        if (walkwayId != -1) {
            val challengeType = challenge.type
            if (challengeType == ChallengeManager.ChallengeType.STAMP.typeCode) {
                // A null list from the database counts as zero.
                val progressCount = application.getWalkonDatabase().getWalkwayCampaignCompletedPoint(walkwayId)?.size ?: 0
                val stampCount = application.getWalkonDatabase().getWalkwayPoint(walkwayId)?.size ?: 0
                progressSummary.progressText = progressCount.toString()
                // Example: 3 of 8 stamps done gives progressText "3", progressUnit " / 8" and
                // progress 0.375.
                progressSummary.progressUnit = " / $stampCount"
                progressSummary.progressCount = progressCount
                // A walkway with no stamp points yields 0.0 instead of dividing by zero.
                progressSummary.progress = if (stampCount == 0) 0.0 else (progressCount.toDouble() / stampCount)
            } else if (challengeType == ChallengeManager.ChallengeType.COURSE.typeCode) {
                // The value is read as a percentage. Example: 40 gives progress 0.4 and text
                // "40%".
                val progress = application.getWalkonDatabase().getWalkwayCampaignPercent(walkwayId)
                progressSummary.progressCount = progress
                progressSummary.progress = progress.toDouble() / 100
                progressSummary.progressText = "$progress%"
            }
            setRewardStatus(myData, challenge, progressSummary)
        }
    }

    /**
     * Scans MY_REWARD entries whose CHALLENGE_ID matches this challenge. Each one overwrites
     * rewardAvailable, and the scan returns at the first entry that makes it true. An empty list
     * leaves the flag untouched. Every branch requires a remaining reward count above zero and
     * that the user is not already counted as rewarded. The type comes from the server's
     * CHALLENGE_TYPE, while loadChallengeProgress chooses its branch from the local row's type.
     */
    private fun setRewardStatus(myData: MyChallengeData, challenge: Challenge, progressSummary: ProgressSummary) {
        if (myData.MY_REWARD.isNotEmpty()) {
            val challengeType = ChallengeManager.ChallengeType.getChallengeType(myData.CHALLENGE_TYPE)
            myData.MY_REWARD.forEach {
                if (it.CHALLENGE_ID == myData.CHALLENGE_ID) {
                    val remain = it.REWARD_REMAIN_COUNT > 0
                    // For POINT and LOCAL, a user who has already received a reward stays eligible
                    // while REWARD_IS_DUPLICATE is above zero. For other types, any
                    // REWARD_USER_COUNT above zero blocks the reward.
                    val rewardUserCount = if (challengeType == ChallengeManager.ChallengeType.POINT || challengeType == ChallengeManager.ChallengeType.LOCAL) {
                        it.REWARD_USER_COUNT > 0 && it.REWARD_IS_DUPLICATE <= 0
                    } else {
                        it.REWARD_USER_COUNT > 0
                    }
                    progressSummary.rewardAvailable = when (challengeType) {
                        ChallengeManager.ChallengeType.STEPS -> {
                            // progressCount is the step count capped at the goal, so this holds
                            // once steps reach CHALLENGE_GOAL.
                            remain && !rewardUserCount && progressSummary.progressCount.toLong() >= myData.CHALLENGE_GOAL
                        }
                        ChallengeManager.ChallengeType.COURSE -> {
                            remain && !rewardUserCount && progressSummary.progress.toLong() >= myData.CHALLENGE_GOAL
                        }
                        ChallengeManager.ChallengeType.POINT -> {
                            // Recomputes the available points, which also rewrites the info
                            // entries' points again.
                            val point = getAvailablePoints(challenge)
                            remain && !rewardUserCount && point >= it.REWARD_POINT_PER_GET
                        }
                        ChallengeManager.ChallengeType.COURSE_DAILY, ChallengeManager.ChallengeType.STAMP -> {
                            // For STAMP, progressCount is the number of completed stamps. For
                            // COURSE_DAILY, it is the number of completed days.
                            remain && !rewardUserCount && progressSummary.progressCount.toInt() >= it.REWARD_STAMP_PER_GET
                        }
                        ChallengeManager.ChallengeType.PHOTO -> {
                            var photoBonus = myData.PHOTO_CERT_COUNT >= it.REWARD_STAMP_PER_GET
                            // Only a REWARD_STEP_PER_GET of exactly 1 adds the step condition. Any
                            // other value leaves photoBonus resting on the photo count alone.
                            if (it.REWARD_STEP_PER_GET == 1) {
                                // 포토챌린지는 목표 걸음수도 충족해야 한다.
                                photoBonus = progressSummary.progressCount.toLong() >= myData.CHALLENGE_GOAL && photoBonus
                            }
                            remain && !rewardUserCount && photoBonus
                        }
                        ChallengeManager.ChallengeType.HUNT -> {
                            // Same formula as the HUNT text in loadChallengeProgress. Example: 500
                            // cumulated, 200 used and 50 mileage give 350, which must reach
                            // REWARD_POINT_PER_GET.
                            val point = getCumulatedPoints(challenge) - myData.CHALLENGE_ATTEND_USED_POINT + myData.CHARACTER_MILEAGE
                            remain && !rewardUserCount && point >= it.REWARD_POINT_PER_GET
                        }
                        ChallengeManager.ChallengeType.AUDIO -> {

                            // Needs both the step goal and at least REWARD_STAMP_PER_GET completed
                            // audio items. A missing row gives an empty list, and a null
                            // isComplete counts as not complete.
                            val challengeAudioData = application.getWalkonDatabase().getChallengeAudioData(challenge.challengeId)
                            val extraData = challengeAudioData?.info ?: listOf()

                            val completeExtraData = extraData.count { item -> item.isComplete ?: false }

                            remain && !rewardUserCount && progressSummary.progressCount.toLong() >= myData.CHALLENGE_GOAL && it.REWARD_STAMP_PER_GET <= completeExtraData
                        }
                        ChallengeManager.ChallengeType.LOCAL -> {
                            // Progress minus used points, capped at a positive goal. Example:
                            // progress 1200, used 300 and goal 800 give 900, capped to 800.
                            var progress = challenge.progress - myData.CHALLENGE_ATTEND_USED_POINT
                            if (progress > myData.CHALLENGE_GOAL && myData.CHALLENGE_GOAL > 0L) {
                                progress = myData.CHALLENGE_GOAL
                            }
                            var isUnExpired = false
                            // This loop checks every MY_REWARD entry, not only those for the
                            // current challenge. One entry whose IS_EXPIRED is not 1 is enough.
                            for (reward in myData.MY_REWARD) {
                                if (reward.IS_EXPIRED != 1) { //not expired
                                    isUnExpired = true
                                    break
                                }
                            }
                            remain && !rewardUserCount && progress >= it.REWARD_POINT_PER_GET && isUnExpired
                        }
                        else -> false
                    }
                    if (progressSummary.rewardAvailable) {
                        return
                    }
                }
            }
        }
    }

    /**
     * For each stored audio extra, queues one fire-and-forget request per completed item, sending
     * the extra id, the item id and the completion time. Nothing here records an item as sent, so
     * each call queues every completed item again.
     */
    fun syncAudioContents() {

        CoroutineScope(Dispatchers.Default).launch {

            val challengeAudioExtraList = application.getWalkonDatabase().findAudioChallengeExtra()

            challengeAudioExtraList?.forEach { audioExtra ->

                audioExtra.info.forEach { data ->
                    if (data.isComplete == true) {
                        // Milliseconds become whole seconds, for example 90500 becomes 90. A null
                        // time is sent as 0.
                        val completeTime = (data.completeTime ?: 0L) / 1000
                        val audioCompleteRequest = object : AuthRequest<WalkOnNet.Response.Parser.ChallengeAudioRecordResponse>(context) {
                            // The server answers with no data (null).
                            override fun deliverResponse(response: WalkOnNet.Response.Parser.ChallengeAudioRecordResponse?) {}
                        }
                        audioCompleteRequest.setBodyArgs(audioExtra.extraId, data.id, completeTime)
                        // The request runs asynchronously on the shared NetworkManager queue, so
                        // this loop does not wait for any answer.
                        NetworkManager.getInstance(context).queue.add(audioCompleteRequest)
                    }
                }

            }
        }
    }

    /**
     * Copies the server's used-point figures into the local rows that getAvailablePoints and the
     * LOCAL branches read. POINT gets USED_POINT, LOCAL gets the used points and the progress, and
     * other types are skipped. It is launched without being awaited, so the writes can still be
     * running when progress is loaded.
     */
    fun syncUsedPoint(challengeList: List<MyChallengeData>) {
        CoroutineScope(Dispatchers.Default).launch {
            val walkOnDatabase = application.walkonDatabase
            challengeList.forEach {
                if (it.CHALLENGE_TYPE == ChallengeManager.ChallengeType.POINT.typeCode) {
                    walkOnDatabase.challengeSyncPoint(it.CHALLENGE_ID, it.USED_POINT)
                } else if (it.CHALLENGE_TYPE == ChallengeManager.ChallengeType.LOCAL.typeCode) {
                    walkOnDatabase.challengeSyncPointAndProgress(it.CHALLENGE_ID, it.CHALLENGE_ATTEND_USED_POINT, it.CHALLENGE_ATTEND_PROGRESS)
                }
            }
        }
    }

    /**
     * Fetches every home list in one request, sized to the device location, and publishes the
     * results through the repository's flows.
     */
    fun getAllChallengesFromServer() {
        CoroutineScope(Dispatchers.Default).launch {
            isLoading.emit(true)
            val client = ApiService.client_v3
            try {
                // coroutineScope makes failures in the inner launch propagate here, so the catch
                // below also resets isLoading for them.
                coroutineScope {
                    val location = getLocationReflesh()
                    val response = client.getAllChallengesFromServer(location.first, location.second)
                    if (response.isSuccessful) {
                        // coroutineScope does not return until this child finishes.
                        launch {
                            val data = response.body()
                            // The cached list is replaced only when the response contains
                            // MY_CHALLENGES. Otherwise the previous contents stay.
                            if (data?.MY_CHALLENGES != null) {
                                synchronized(originalChallengeList) {
                                    originalChallengeList.clear()
                                    originalChallengeList.addAll(data.MY_CHALLENGES!!)
                                }
                            }
                            val myChallenges = data?.MY_CHALLENGES
                            // With no body or no joined list, only isLoading is reset, and every
                            // other flow keeps its previous value.
                            if (data == null || myChallenges == null) {
                                isLoading.emit(false)
                                return@launch
                            }
                            // Both sync calls start their own work and return at once.
                            syncUsedPoint(myChallenges)

                            syncAudioContents()
                            // The qualifier is needed because the local myChallenges shadows the
                            // property of the same name.
                            this@ChallengeHomeRepository.myChallenges.emit(convertChallengeCard(myChallenges))
                            hasAttendedChallenges.value = myChallenges.isNotEmpty()
                            curatedChallenges.emit(addCuratedAdCard(data.CUSTOM_CHALLENGES, data.ADVERTISEMENT_CARD))
                            themeChallenges.emit(data.ThemeChallenges)
                            ads.emit(data.ADVERTISEMENT)
                            isLoading.emit(false)
                        }
                    } else {
                        isLoading.emit(false)
                    }
                }
            } catch (e: Exception) {
                isLoading.emit(false)
            }
        }
    }

    /**
     * Appends one SEARCH_CARD entry after the joined challenges, so 3 challenges become 4 entries.
     * An empty input stays empty, so there is never a lone search card.
     */
    fun convertChallengeCard(originalChallengeList: List<MyChallengeData>) =
        if (originalChallengeList.isEmpty()) {
            listOf()
        } else {
            mutableListOf<MyChallengeData>().apply {
                addAll(originalChallengeList)
                add(MyChallengeData().apply { CARD_TYPE = WalkOnNet.Response.Parser.MyChallenge.SEARCH_CARD })
            }
        }

    /**
     * Ad cards become BaseChallengeData with CHALLENGE_TYPE -1 and the ad's subTitle in
     * CHALLENGE_ID. Each card goes in at its idx, clamped to the current size, in list order, so
     * earlier inserts shift later positions. Example: 3 challenges with ads at idx 1 and 10 put
     * the first at 1 and the second at min(10, 4) = 4, the end. A negative idx makes add throw.
     */
    fun addCuratedAdCard(challenges: List<BaseChallengeData>, advertisementCard: List<ChallengeAdData>) =
        mutableListOf<BaseChallengeData>()
            .apply {
                addAll(challenges)
                if (advertisementCard.isNotEmpty()) {
                    advertisementCard.forEach {
                        val card = BaseChallengeData().apply {
                            LINK = it.url
                            CHALLENGE_IMGPATH_MAIN = it.img
                            CHALLENGE_TITLE = it.title
                            CHALLENGE_ID = it.subTitle
                            CHALLENGE_TYPE = -1
                        }
                        add(min(it.idx, size), card)
                    }
                }
            }

    /**
     * Fixed list of four filters, ALL, ONGOING, UPCOMING and FINISHED, paired with codes 0 to 3 in
     * that order.
     */
    fun getMyChallengeFilterList(): List<ChallengeFilter> {
        return listOf(
                ChallengeFilter(ChallengeManager.StatusFilterType.ALL.typeName, 0),
                ChallengeFilter(ChallengeManager.StatusFilterType.ONGOING.typeName, 1),
                ChallengeFilter(ChallengeManager.StatusFilterType.UPCOMING.typeName, 2),
                ChallengeFilter(ChallengeManager.StatusFilterType.FINISHED.typeName, 3)
        )
    }

    /**
     * When no local row exists, loadChallengeProgress returns null and the previously posted
     * summary stays.
     */
    fun getChallengeProgressData(challenge: MyChallengeData) {
        CoroutineScope(Dispatchers.Default).launch {
            loadChallengeProgress(challenge)?.let { challengeProgressContent.value = it }
        }
    }

    /**
     * Works out the progress of one joined challenge from its local row; null when there is no
     * local row. Reads the database, so it must run off the main thread.
     */
    fun loadChallengeProgress(challenge: MyChallengeData): ProgressSummary? {
            val progressSummary = ProgressSummary(challenge.CHALLENGE_ID)
            val result = application.getWalkonDatabase().getChallenge(challenge.CHALLENGE_ID)
            // Only the first matching local row is used.
            if (result != null && result.isNotEmpty()) {
                progressSummary.challengeIdx = challenge.CHALLENGE_IDX
                progressSummary.applyRecordCount = challenge.CHALLENGE_ATTEND_COUNT
                // The branch below is chosen from the local row's type, not from the server's
                // CHALLENGE_TYPE.
                progressSummary.challengeType = result[0].type
                progressSummary.progressKey = ChallengeManager.ChallengeType.getChallengeContentKey(progressSummary.challengeType)
                progressSummary.status = challenge.CHALLENGE_STATUS
                val challengeType = ChallengeManager.ChallengeType.getChallengeType(progressSummary.challengeType)
                when (challengeType) {
                    ChallengeManager.ChallengeType.STEPS, ChallengeManager.ChallengeType.AUDIO -> {

                        val walkingSteps = result[0].step
                        // Steps are capped at the goal. Example: 7500 steps with a 5000 goal give
                        // progressCount 5000, progress 1.0 and text "100%".
                        progressSummary.progressCount = min(walkingSteps, result[0].goal)
                        progressSummary.progress = progressSummary.progressCount.toDouble() / result[0].goal
                        progressSummary.progressText = "${(progressSummary.progress * 100).toInt()}%"
                        setRewardStatus(challenge, result[0], progressSummary)
                    }
                    ChallengeManager.ChallengeType.STAMP -> {
                        // STAMP and COURSE are calculated from walkway data, and their reward
                        // check runs only when a walkway exists.
                        setProgress(challenge, result[0], progressSummary)
                    }
                    ChallengeManager.ChallengeType.POINT -> {
                        val point = getAvailablePoints(result[0])
                        // Only the text is set here, and progress stays at 0.0.
                        progressSummary.progressText = WalkOnV2Util.formatNumberString(point)
                        setRewardStatus(challenge, result[0], progressSummary)
                    }
                    ChallengeManager.ChallengeType.DONATION -> {
                        // The server's donated-step sum over the local goal, with no cap and no
                        // reward check. Example: 15000 over 10000 gives 1.5.
                        progressSummary.progress = challenge.DONATION_SUMSTEPS.toDouble() / result[0].goal
                        progressSummary.progressText = WalkOnV2Util.formatNumberString(challenge.DONATION_SUMSTEPS)
                    }
                    ChallengeManager.ChallengeType.COURSE -> {
                        setProgress(challenge, result[0], progressSummary)
                    }
                    ChallengeManager.ChallengeType.COURSE_DAILY -> {
                        // Counts completed info entries, and the text is that number followed by a
                        // fixed suffix.
                        progressSummary.progressCount = result[0].info.count { it.isComplete }
                        progressSummary.progressText = "${WalkOnV2Util.formatNumberString(progressSummary.progressCount)}회"
                        setRewardStatus(challenge, result[0], progressSummary)
                    }
                    ChallengeManager.ChallengeType.PHOTO -> {
                        // The count comes from the server's PHOTO_CERT_COUNT, not from the local
                        // row.
                        progressSummary.progressCount = challenge.PHOTO_CERT_COUNT
                        progressSummary.progressText = "${WalkOnV2Util.formatNumberString(progressSummary.progressCount)}회"
                        setRewardStatus(challenge, result[0], progressSummary)
                    }
                    ChallengeManager.ChallengeType.HUNT -> {
                        val point = getCumulatedPoints(result[0]) - challenge.CHALLENGE_ATTEND_USED_POINT + challenge.CHARACTER_MILEAGE
                        progressSummary.progressText = WalkOnV2Util.formatNumberString(point)
                        setRewardStatus(challenge, result[0], progressSummary)
                    }
                    ChallengeManager.ChallengeType.LOCAL -> {
                        var progressCount: Long = 0
                        // An UPCOMING challenge keeps a progress of 0.
                        if (progressSummary.status != ChallengeManager.StatusFilterType.UPCOMING.typeCode) {
                            progressCount = result[0].progress - challenge.CHALLENGE_ATTEND_USED_POINT
                            if (progressCount > challenge.CHALLENGE_GOAL && challenge.CHALLENGE_GOAL > 0L) {
                                progressCount = challenge.CHALLENGE_GOAL
                            }
                            // Today's steps converted to points by integer division. When the raw
                            // local progress, before any used points are subtracted, is below that
                            // figure, it replaces the capped value. Example: progress 20, used 5
                            // and goal 100 give 15, but 3000 steps at 100 per point give 30, and
                            // since 20 < 30 the result is 30.
                            val progress = result[0].todayStep / result[0].stepPerPoint.toLong()
                            if (result[0].progress < progress) {
                                progressCount = progress
                            }
                        }
                        progressSummary.progress = progressCount.toDouble()
                        progressSummary.progressText = WalkOnV2Util.formatNumberString(progressCount)
                        setRewardStatus(challenge, result[0], progressSummary)
                    }
                    else -> {
                        // not support challenge type
                    }
                }
                // Unsupported types still get a summary, holding only the common fields set above.
                return progressSummary
            }
            return null
    }
}
