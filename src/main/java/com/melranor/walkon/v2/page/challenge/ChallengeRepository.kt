/*
 * Holds the state of the open challenge detail as MutableStateFlows: detail, rewards, progress,
 * board posts, ranks, hunt field and audio. It loads data through ApiService coroutines or through
 * Volley requests queued on NetworkManager, and those requests receive this repository to write
 * their results back. Once `challenge` holds data, setInitialProgress derives step and route
 * progress from the phone's stored record in BehaviorWorker.challengeList, and the event bus
 * receiver reruns it on step changes. One-off UI actions leave through eventFlow. Paging state for
 * posts (time, hasNext) and ranks (rankOffset, hasNextRanks) carries over between calls until
 * resetBoardData, resetRanks or clearData runs.
 */
package com.melranor.walkon.v2.page.challenge

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.google.gson.JsonObject
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RetryPolicy
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.engine.database.entity.ChallengeExtra
import com.melranor.walkon.engine.utils.DateTimeUtils
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeBoardItem
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeRankFilter
import com.melranor.walkon.v2.page.challenge.audio.AudioContentsDetailActivity
import com.melranor.walkon.v2.page.challenge.audio.PlaylistManager
import com.devbrackets.android.playlistcore.data.MediaProgress
import com.devbrackets.android.playlistcore.listener.ProgressListener
import com.melranor.walkon.v2.page.challenge.audio.data.MediaItem
import com.melranor.walkon.v2.task.BehaviorWorker
import com.melranor.walkon.v2.task.ChallengeHelper
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.FirebaseLog
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.response.AudioListData
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.v2.utils.api.response.ChallengeSpotData
import com.melranor.walkon.v2.utils.api.response.StampData
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.event.Subscriber
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.overlay.Marker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Locale
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterNotNull
import androidx.lifecycle.asFlow
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Timer
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * Shared state and server calls of the challenge detail screens. Every challenge view model built by
 * ChallengeViewModelFactory reads and writes the one instance held by the application.
 */
class ChallengeRepository(val context: Context, val application: WalkONApplication) {

    /**
     * Used as the log tag by the logd extension below.
     */
    val TAG = "ChallengeRepository"

    /**
     * Created once by initHelper during construction. The private setter keeps callers from
     * replacing it.
     */
    lateinit var challengeHelper: ChallengeHelper
        private set

    /**
     * Starts as Loading. Methods that need the loaded challenge read challenge.value.data and
     * return early while it is null.
     */
    val challenge = MutableStateFlow<ApiState<ChallengeInDetailData>>(ApiState.Loading())
    val rewards = MutableStateFlow<List<ChallengeRewardsData>>(emptyList())
    val isLoading = MutableStateFlow(false)
    val rewardInPrecess = MutableStateFlow(false)
    val clickable = MutableStateFlow(true)

    val challengeProgress = MutableStateFlow<StepProgress?>(null)
    val routeProgress = MutableStateFlow<RouteProgress?>(null)
    val spotItems = MutableStateFlow<List<ChallengeSpot>>(emptyList())
    val field = MutableStateFlow<WalkOnNet.Response.Parser.CharacterFieldData?>(null)
    /**
     * Hunt character images keyed by a nullable id. getCharacterBitmap hands out this same map,
     * and clearData empties it.
     */
    private val characterBitmap = HashMap<String?, Bitmap>()

    val showMine = MutableStateFlow(false)
    val posts = MutableStateFlow<List<ChallengeBoardItem>>(emptyList())
    val notices = MutableStateFlow(WalkOnNet.Response.Parser.ChallengeNotices())
    val newPostUpdate = MutableStateFlow(false)
    /**
     * Posts paging: hasNext and the cursor time (microseconds, 0 meaning not started) go with each
     * page request. resetBoardData sets listReplaced to true.
     */
    var hasNext = false
    var time: Long = 0
    var listReplaced = false

    val ranks = MutableStateFlow<List<WalkOnNet.Response.Parser.ChallengeRank>>(emptyList())
    val myRank = MutableStateFlow<WalkOnNet.Response.Parser.ChallengeRank?>(null)
    /**
     * Always equals the number of ranks loaded, as setRankData sets it. It is sent as the offset
     * of the next page.
     */
    val rankOffset = MutableStateFlow(0)
    var hasNextRanks = false
    val rankFilterList = mutableListOf<ChallengeRankFilter>()
    /**
     * A new list is built on every read. The second value is 0 for the first entry, 1 for the next
     * eight and 2 for the last two. The third numbers entries within a group.
     */
    val rankFilters: List<ChallengeRankFilter>
        get() = listOf(
            ChallengeRankFilter("전체보기", 0, 0),
            ChallengeRankFilter("10대 미만", 1, 0),
            ChallengeRankFilter("10대", 1, 1),
            ChallengeRankFilter("20대", 1, 2),
            ChallengeRankFilter("30대", 1, 3),
            ChallengeRankFilter("40대", 1, 4),
            ChallengeRankFilter("50대", 1, 5),
            ChallengeRankFilter("60대", 1, 6),
            ChallengeRankFilter("70대 이상", 1, 7),
            ChallengeRankFilter("남성", 2, 1),
            ChallengeRankFilter("여성", 2, 0)
        )

    /**
     * Starts expanded. getCardExpandPreference overwrites it from the stored per-challenge flag.
     */
    val isStepCardExpanded = MutableStateFlow(true)

    /**
     * This property is declared before audioProgressListener. That works only because lazy runs
     * the initializer at first access, after construction has set the listener. The listener is
     * registered once, when the manager is created.
     */
    val playlistManager: PlaylistManager by lazy {
        PlaylistManagerInitializer(application).invoke().also { it.registerProgressListener(audioProgressListener) }
    }
    private val audioProgressListener = object : ProgressListener {
        override fun onProgressUpdated(mediaProgress: MediaProgress): Boolean {
            // When the playlist has no current item, the progress is tagged with an empty
            // challenge id.
            val progress = AudioProgress(playlistManager.currentItem?.challengeId ?: "")
            progress.duration = mediaProgress.duration
            // Fraction from 0 to 1, for example position 30000 of duration 120000 gives 0.25. A
            // duration of 0 or less gives 0 instead of dividing.
            progress.mainProgress = if (mediaProgress.duration > 0) mediaProgress.position.toFloat() / mediaProgress.duration else 0f
            progress.progressText = audioTimeText(mediaProgress.position)
            progress.durationText = audioTimeText(mediaProgress.duration)
            audioProgress.value = progress
            return true
        }
    }

    private fun audioTimeText(millis: Long): String {
        // Negative times are clamped to 0. 125000 ms gives 125 s and "02:05". Minutes are not
        // capped at 59, so 3725000 ms shows as "62:05".
        val seconds = millis.coerceAtLeast(0) / 1000
        return String.format(Locale.KOREA, "%02d:%02d", seconds / 60, seconds % 60)
    }
    /**
     * Reading this creates the playlist manager through playlistManager's lazy initializer.
     */
    val audioController by lazy { MutableStateFlow(playlistManager) }
    val audioProgress = MutableStateFlow<AudioProgress?>(null)
    val progressSkipKey = MutableStateFlow(0L)
    val currentAudio = MutableStateFlow(AudioListData())
    /**
     * Starts as the device clock at construction. validateTime replaces it with the server time.
     */
    val currentTime = MutableStateFlow(System.currentTimeMillis())
    /**
     * Set to the playing content's id by startAudio and emptied by audioStop.
     */
    var audioContentsId = ""
    val currentAudioItem: AudioListData get() = currentAudio.value

    /**
     * With no replay and 16 extra buffer slots, emit does not suspend while collectors lag by up
     * to 16 events. An event emitted while nobody collects is dropped.
     */
    private val _eventFlow = MutableSharedFlow<Event>(extraBufferCapacity = 16)
    val eventFlow: SharedFlow<Event> = _eventFlow.asSharedFlow()

    private val eventBusReceiver = EventBusReceiver()
    /**
     * Keeps attach and detach idempotent, so the receiver is never registered twice.
     */
    private var eventBusAttached = false
    private var walkwayTimer: Timer? = null

    private val service = ApiService.client_v3

    inner class EventBusReceiver {
        /**
         * A step or challenge change recalculates the progress of the challenge on screen.
         */
        @Subscriber
        fun onStepChanged(data: EventBusManager.StepChanged) {
            // Runs for any step change, not only this challenge's. It does nothing until a
            // challenge has loaded.
            challenge.value.data?.let { setInitialProgress(it) }
        }

        @Subscriber
        fun onChallengeChanged(data: EventBusManager.ChallengeChanged) {
            val current = challenge.value.data ?: return
            // Recalculates only when the changed record's mEid matches the challenge on screen.
            if (data.challenge?.mEid == current.CHALLENGE_ID) setInitialProgress(current)
        }
    }

    /**
     * The receiver string is the log tag, as in TAG.logd(...).
     */
    internal fun String.logd(message: String) {
        Log.d(this, message)
    }

    // The getters below hand out the same flows as the properties, for the view models that ask
    // for them by function.
    @JvmName("challengeFlow")
    fun getChallenge() = challenge

    @JvmName("rewardsFlow")
    fun getRewards() = rewards

    @JvmName("eventSharedFlow")
    fun getEventFlow() = eventFlow

    @JvmName("rewardInPrecessFlow")
    fun getRewardInPrecess() = rewardInPrecess

    @JvmName("isLoadingFlow")
    fun isLoading() = isLoading

    @JvmName("routeProgressFlow")
    fun getRouteProgress() = routeProgress

    @JvmName("spotItemsFlow")
    fun getSpotItems() = spotItems

    @JvmName("fieldFlow")
    fun getField() = field

    fun getCharacterBitmap(): HashMap<String?, Bitmap> = characterBitmap

    fun initHelper() {
        // The isInitialized check turns repeated calls into no-ops once the helper exists.
        if (!::challengeHelper.isInitialized) {
            challengeHelper = ChallengeHelper(application)
        }
    }

    /**
     * Runs in declaration order, after the properties above and before those declared below such
     * as gson. initHelper needs only application.
     */
    init {
        initHelper()
    }

    fun postEvent(event: Event) {
        // Each call launches its own coroutine on the main dispatcher, so callers on any thread
        // return at once. The emission happens on the main thread.
        CoroutineScope(Dispatchers.Main).launch { _eventFlow.emit(event) }
    }

    fun updateIsLoadingStatus(isLoading: Boolean) {
        this.isLoading.value = isLoading
    }

    fun setActivityOnHold(onHold: Boolean) {
        rewardInPrecess.value = onHold
    }

    fun updateClickState(value: Boolean) {
        clickable.value = value
    }

    fun addFirebaseLogs(key: String, value: String?) {
        val bundle = Bundle()
        // The bundle carries exactly one key, and a null value is stored as is.
        bundle.putString(key, value)
        FirebaseLog.addLog(application.applicationContext, bundle)
    }

    /**
     * Volley policy: a 10000 ms timeout and one retry, with the default backoff multiplier
     * stretching the timeout for the retry.
     */
    fun getRetryPolicy(): RetryPolicy = DefaultRetryPolicy(
        TimeUnit.SECONDS.toMillis(10).toInt(), 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
    )

    fun attachEventBus() {
        if (!eventBusAttached) {
            EventBusManager.getEventBus().attach(eventBusReceiver)
            eventBusAttached = true
        }
    }

    fun detachEventBus() {
        if (eventBusAttached) {
            EventBusManager.getEventBus().detach(eventBusReceiver)
            eventBusAttached = false
        }
        // Detaching also stops the walkway timer, so the once-a-minute refresh ends with the
        // screen.
        walkwayTimer?.cancel()
        walkwayTimer = null
    }

    /**
     * Asks the step counter to refresh the walkway now and then once a minute while attached.
     */
    fun updateWalkway() {
        // Any earlier timer is cancelled first, so only one schedule runs. A cancelled Timer
        // cannot be reused, hence a new one each time.
        walkwayTimer?.cancel()
        // Delay 0 runs the task at once, then every 60000 ms on the timer's own thread.
        walkwayTimer = Timer().apply { schedule(WalkwayUpdateTask(), 0, TimeUnit.MINUTES.toMillis(1)) }
    }

    // region challenge info

    suspend fun getChallengeInfo(challengeId: String?, firstLoaded: Boolean = false) {
        // A null or empty id returns before isLoading is touched.
        if (challengeId.isNullOrEmpty()) return
        updateIsLoadingStatus(true)
        try {
            loadChallengeInfo(service, challengeId, this, firstLoaded)
        } catch (e: Exception) {
            e.printStackTrace()
            // Only the failure path clears the loading flag here.
            updateIsLoadingStatus(false)
        }
    }

    @JvmName("getChallengeInfoAsync")
    fun getChallengeInfo(challengeId: String?) {
        // Fire-and-forget on Dispatchers.IO. Java callers see this overload as
        // getChallengeInfoAsync.
        CoroutineScope(Dispatchers.IO).launch { getChallengeInfo(challengeId, false) }
    }

    fun showChallengePopup(message: String) {
        postEvent(Event.ShowSimpleDialog(0, message))
    }

    fun getCardExpandPreference() {
        val id = challenge.value.data?.CHALLENGE_ID ?: return
        // The stored flag means collapsed, so it is negated. No change happens while no challenge
        // is loaded.
        isStepCardExpanded.value = !PrefManager.getInstance().getBoolean("challenge_card_collapsed_$id")
    }

    fun setCardExpandPreference() {
        val id = challenge.value.data?.CHALLENGE_ID ?: return
        // Only ever writes true, so a collapse persists until clearChallengePreferences removes
        // the key.
        PrefManager.getInstance().putBoolean("challenge_card_collapsed_$id", true)
    }

    fun setStampDialogPreference() {
        val id = challenge.value.data?.CHALLENGE_ID ?: return
        PrefManager.getInstance().putBoolean("challenge_stamp_dialog_$id", true)
    }

    fun setHideDialogPreference(hide: Boolean) {
        // Stores the caller's value, so hiding the completion dialog can also be turned back off.
        val id = challenge.value.data?.CHALLENGE_ID ?: return
        PrefManager.getInstance().putBoolean("challenge_complete_dialog_$id", hide)
    }

    /**
     * Removes every per-challenge key this class writes, hunt characters and scan time included.
     */
    fun clearChallengePreferences(challengeId: String) {
        PrefManager.getInstance().remove("challenge_card_collapsed_$challengeId")
        PrefManager.getInstance().remove("challenge_stamp_dialog_$challengeId")
        PrefManager.getInstance().remove("challenge_complete_dialog_$challengeId")
        PrefManager.getInstance().remove("challenge_post_idx_$challengeId")
        clearCharacterList(challengeId)
    }

    /**
     * Builds the step and route progress of the challenge from the locally stored record.
     */
    fun setInitialProgress(data: ChallengeInDetailData) {
        // The phone's own record of the challenge. When it is missing, the step fields keep
        // StepProgress defaults.
        val local = BehaviorWorker.challengeList.find { it.challengeId == data.CHALLENGE_ID }
        val step = StepProgress(data.CHALLENGE_ID).apply {
            challengeType = data.CHALLENGE_TYPE
            status = data.ATTEND_STATUS
            local?.let {
                // points[0] is the total earned and points[1] is today's.
                val points = challengePoints(it)
                // a mileage or local challenge counts points: those left of all it earned, and today's
                val mileage = challengeType == ChallengeManager.ChallengeType.POINT.typeCode || challengeType == ChallengeManager.ChallengeType.LOCAL.typeCode
                // Mileage example: 50 points earned and 20 used gives mainProgress 30. Other types
                // show raw steps here.
                mainProgress = if (mileage) (points[0] - it.usedPoints).toLong() else it.step
                // For mileage this is today's points. For other types it is total minus used, for
                // example 50 − 20 = 30.
                pointProgress = if (mileage) points[1] else points[0] - it.usedPoints
                // The percent below is a 0–1 fraction for mileage cards but 0–100 for other types.
                // For example, 3000 of stepMax 10000 gives 0.3, while 4500 of goal 10000 gives
                // 45.0. A zero stepMax or goal gives 0.
                supplementaryProgress = it.todayStep
                // a mileage card's bar is today's steps of the day's most that count
                percentProgress = if (mileage) (if (it.stepMax > 0) it.todayStep.toDouble() / it.stepMax else 0.0)
                    else if (it.goal > 0) it.step * 100.0 / it.goal else 0.0
            }
        }
        // Step progress is published before the route, so it shows even when the route has no
        // spots.
        challengeProgress.value = step

        val route = RouteProgress(data.CHALLENGE_ID).apply {
            challengeType = data.CHALLENGE_TYPE
            status = data.ATTEND_STATUS
            if (data.CHALLENGE_TYPE == ChallengeManager.ChallengeType.STAMP.typeCode) {
                // Collects the date values of the complete info entries. A stamp counts as done
                // when its STAMP_ID is among them.
                val completed = local?.info?.filter { it.isComplete }?.map { it.date } ?: emptyList()
                data.CHALLENGE_COURSE.STAMPS.forEach { stamp ->
                    val point = RouteProgress.Route(stamp.STAMP_ID).apply {
                        pointName = stamp.STAMP_NAME
                        // POINT_Y is taken as latitude and POINT_X as longitude.
                        pointCoordinate = LatLng(stamp.POINT_Y, stamp.POINT_X)
                        pointComplete = completed.contains(stamp.STAMP_ID)
                    }
                    // Each stamp goes into both spots and routes, and complete ones also go into
                    // completeStamps.
                    spots.add(point)
                    routes.add(point)
                    if (point.pointComplete) completeStamps.add(point)
                }
                progressCount = completeStamps.size
                // Integer division: 2 of 3 stamps gives 66. No stamps gives 0 instead of dividing
                // by zero.
                progressPercent = if (spots.isNotEmpty()) progressCount * 100 / spots.size else 0
            } else {
                // Other types fill spots only. routes, completeStamps and the counts keep their
                // defaults.
                data.CHALLENGE_COURSE_SPOT.forEach { spot ->
                    spots.add(RouteProgress.Route(spot.SPOT_ID).apply {
                        pointName = spot.SPOT_NAME
                        pointCoordinate = LatLng(spot.SPOT_POINT_LAT, spot.SPOT_POINT_LNG)
                    })
                }
            }
        }
        routeProgress.value = route
        // The route is also sent as an event, besides the StateFlow.
        postEvent(Event.UpdateProgress(route))
    }

    fun updateChallengeResult(resultCode: Int, reward: ChallengeRewardsData, challenge: Challenge) {
        // A successful exchange marks the reward as earned locally until the refetch arrives.
        if (resultCode == ChallengeHelper.RewardResponseCode.SUCCESS.responseCode) {
            // Every reward with that REWARD_ID is replaced by a copy, and a new list is assigned.
            // Other result codes leave the rewards as they are.
            rewards.value = rewards.value.map { if (it.REWARD_ID == reward.REWARD_ID) it.copy(REWARD_EARNED = true) else it }
        }
    }

    fun getFieldInfo(challengeId: String?, fieldId: String, saveData: Boolean) {
        // A null challenge id sends nothing.
        val id = challengeId ?: return
        val request = FieldInfoRequest(this, id, saveData, fieldId, context)
        request.setBodyArgs(id, fieldId)
        NetworkManager.getInstance(context).queue.add(request)
    }

    fun setField(challengeId: String, fieldInfo: WalkOnNet.Response.Parser.CharacterFieldData) {
        // A result for a challenge that is no longer on screen is dropped.
        if (challenge.value.data?.CHALLENGE_ID == challengeId) field.value = fieldInfo
    }

    fun removeChallenge() {
        val data = challenge.value.data ?: return
        val request = RemoveChallengeRequest(data, this, context)
        request.setBodyArgs(data.CHALLENGE_ID)
        NetworkManager.getInstance(context).queue.add(request)
    }

    /**
     * Asks the server whether the user may attend (filter codes 1101-1109), then attends, stores
     * the challenge for the step engine and reloads the detail. A community filter opens the
     * community join; the join comes back here with the community id.
     */
    fun validateStartChallenge(id: String?, communityId: String) {
        if (id.isNullOrEmpty()) return
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Location is read only with fine permission. Without it, or with no fix, 0.0 and
                // 0.0 are sent.
                val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                val at = if (granted) getLastKnownLatLng() else null
                // body() is null for an unsuccessful HTTP response. filter is then null and falls
                // to the else branch with the default error text.
                val filter = service.validateStartChallenge(id, at?.latitude ?: 0.0, at?.longitude ?: 0.0, communityId).body()
                when (filter?.resultCode) {
                    // 0 means the user may attend. The challenge is stored for the step engine
                    // only when attending also returns 0, but the detail reloads either way.
                    0 -> {
                        val body = JsonObject().apply {
                            addProperty(WalkOnNet.Param.Key.CHALLENGE_ID_CAP, id)
                            addProperty(WalkOnNet.Param.Key.CHALLENGE_ATTEND_AGREE, 1)
                            addProperty("communityId", communityId)
                        }
                        val attend = service.startChallenge(body).body()
                        if (attend?.resultCode == 0) challengeHelper.addChallengeDB(attend, 0, System.currentTimeMillis())
                        updateClickState(true)
                        // This suspends inside this coroutine, with firstLoaded true, so the
                        // reload finishes before the launch ends.
                        getChallengeInfo(id, true)
                    }
                    WalkOnNet.MelranorResponseCode.CHALLENGE_FILTER_NOT_A_MEMBER.code,
                    WalkOnNet.MelranorResponseCode.CHALLENGE_FILTER_NOT_A_GROUP_MEMBER.code -> postEvent(Event.JoinCommunity(id))
                    // The location-auth code passes the server's message on to the registration
                    // prompt.
                    WalkOnNet.MelranorResponseCode.CHALLENGE_FILTER_LOCATION_AUTH.code -> postEvent(Event.RegisterLocation(filter?.resultCode ?: 0, filter?.resultCodeMsg ?: ""))
                    else -> {
                        updateClickState(true)
                        showChallengePopup(filter?.resultCodeMsg ?: context.getString(R.string.error_default_text))
                    }
                }
            } catch (e: Exception) {
                // Any exception re-enables clicks without showing a dialog.
                e.printStackTrace()
                updateClickState(true)
            }
        }
    }

    fun checkLocationAuth() {
        CoroutineScope(Dispatchers.IO).launch {
            val location = WalkOnV2Util.getLocationFromProvider(context)
            // Only a missing location posts the prompt. A found location sends nothing.
            if (location == null) {
                postEvent(Event.RegisterLocation(0, context.getString(R.string.challenge_alert_location_enable_gps)))
            }
        }
    }

    suspend fun getLastKnownLatLng(): LatLng? {
        // Returns null when the provider has no location.
        val location = WalkOnV2Util.getLocationFromProvider(context) ?: return null
        return LatLng(location.latitude, location.longitude)
    }

    // endregion

    // region rewards

    fun convertRewardItem(reward: ChallengeRewardsData): WalkOnNet.Response.Parser.GiftItemsList.GiftItems {
        // Copies field by field, with two renames: CHALLENGE_TITLE goes to TITLE and
        // REWARD_TYPE_FROM to TYPE_FROM.
        return WalkOnNet.Response.Parser.GiftItemsList.GiftItems().apply {
            HAVE_LOCATION = reward.HAVE_LOCATION
            TITLE = reward.CHALLENGE_TITLE
            REWARD_ADDRESS = reward.REWARD_ADDRESS
            REWARD_CONTACT = reward.REWARD_CONTACT
            REWARD_SUMMARY = reward.REWARD_SUMMARY
            REWARD_USE_STIME = reward.REWARD_USE_STIME
            REWARD_USE_ETIME = reward.REWARD_USE_ETIME
            REWARD_ID = reward.REWARD_ID
            REWARD_USE_SUBTYPE = reward.REWARD_USE_SUBTYPE
            REWARD_USE_TYPE = reward.REWARD_USE_TYPE
            REWARD_TITLE = reward.REWARD_TITLE
            REWARD_SPONSORED = reward.REWARD_SPONSORED
            REWARD_LOCATION_LAT = reward.REWARD_LOCATION_LAT
            REWARD_LOCATION_LNG = reward.REWARD_LOCATION_LNG
            REWARD_IMGPATH_MAIN = reward.REWARD_IMGPATH_MAIN
            PHONE_NO = reward.PHONE_NO
            LINK = reward.LINK
            BRAND_POINT_ID = reward.BRAND_POINT_ID
            REWARD_GIVE_TYPE = reward.REWARD_GIVE_TYPE
            TYPE_FROM = reward.REWARD_TYPE_FROM
        }
    }

    /**
     * A reward bound to a place needs a current location first; otherwise the exchange is
     * validated at once.
     */
    fun validateLocation(reward: ChallengeRewardsData, challenge: Challenge) {
        // Only HAVE_LOCATION 1 needs a location. Any other value validates at once on the caller's
        // thread rather than on IO.
        if (reward.HAVE_LOCATION == 1) {
            CoroutineScope(Dispatchers.IO).launch {
                val location = WalkOnV2Util.getLocationFromProvider(context)
                if (location == null) {
                    postEvent(Event.RegisterLocation(0, context.getString(R.string.challenge_alert_location_enable_gps)))
                } else {
                    validateReward(challenge.challengeId, reward)
                }
            }
        } else {
            validateReward(challenge.challengeId, reward)
        }
    }

    fun validateReward(id: String?, reward: ChallengeRewardsData) {
        // A null or empty challenge id stops the exchange silently.
        if (id.isNullOrEmpty()) return
        validateRewardById(id, reward)
    }

    /**
     * The exchange is checked against server time, so a changed device clock cannot open a reward
     * early.
     */
    fun validateTime(challenge: Challenge, reward: ChallengeRewardsData) {
        val request = object : AuthRequest<WalkOnNet.Response.Parser.TimeCheck>(context, WalkOnNet.Url.TIME_CHECK) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.TimeCheck?) {
                super.deliverResponse(response)
                response?.let {
                    currentTime.value = it.t
                    // REWARD_USE_STIME is in seconds and is compared in milliseconds. For example,
                    // 1000 s becomes 1000000 ms, and a server time of 999999 shows the error
                    // dialog. A null response does nothing.
                    if (reward.REWARD_USE_STIME * 1000 > it.t) {
                        postEvent(Event.ShowSimpleDialog(0, context.getString(R.string.error_default_text)))
                    } else {
                        validateTimeCheck(challenge, reward)
                    }
                }
            }
        }
        NetworkManager.getInstance(context).queue.add(request)
    }

    /** [all points, today's] of a challenge the phone keeps; a local one keeps no daily steps. */
    private fun challengePoints(challenge: Challenge): IntArray =
        if (challenge.type == ChallengeManager.ChallengeType.LOCAL.typeCode) calculateChallengePointLocal(challenge, today())
        else calculateChallengePoint(challenge, today())

    fun validateProgress(challenge: Challenge, reward: ChallengeRewardsData): Boolean {
        // Points still available, for example 50 earned − 45 used = 5.
        val points = challengePoints(challenge)[0] - challenge.usedPoints
        return when {
            // A point requirement is checked first, and steps only when no point requirement is
            // set. With neither, the check passes. For example, 5 available against 10 needed
            // fails and posts NotifyResult.
            reward.REWARD_POINT_PER_GET > 0 -> points >= reward.REWARD_POINT_PER_GET
            reward.REWARD_STEP_PER_GET > 0 -> challenge.step >= reward.REWARD_STEP_PER_GET
            else -> true
        }.also {
            // A null response code in FAILED_TOO_EARLY falls back to 400.
            if (!it) postEvent(Event.NotifyResult(ChallengeHelper.RewardResponseCode.FAILED_TOO_EARLY.responseCode ?: 400,
                context.getString(R.string.walkOnChallengeCutoffFail), reward))
        }
    }

    fun confirmExchange(challenge: Challenge, reward: ChallengeRewardsData) {
        // The exchange runs on its own IO coroutine, and this method returns at once.
        CoroutineScope(Dispatchers.IO).launch { exchangeRewardScope(this@ChallengeRepository, challenge, reward) }
    }

    // endregion

    // region board

    fun setIndividualBoardItem(post: WalkOnNet.Response.Parser.ChallengePost): ChallengeBoardItem {
        val item = ChallengeBoardItem(
            context,
            post.postType,
            post.author.name,
            post.getContentText(),
            post.idx,
            post.getTimestampMs(),
            post.reply
        )
        item.profileImagePath = post.author.profile
        // The board counts as active unless USE_CHALLENGE_POST is exactly 0, and also when no
        // challenge is loaded.
        item.boardActivated = challenge.value.data?.USE_CHALLENGE_POST != 0
        // Only item types 1, 2 and 4 carry post content. Type 2 adds the ad fields, and types 1
        // and 4 get the blocked flag.
        if (item.itemType == 1 || item.itemType == 2 || item.itemType == 4) {
            item.post = post
            item.imagePath = post.getImageUrl()
            item.likeCount = post.like
            item.hasLiked = post.isLike
            item.hasReported = post.isReport
            if (item.itemType == 2) {
                item.adLink = post.actionButtonUrl
                item.adButtonText = post.actionButtonText
                item.adId = post.advertisementId
            } else {
                // For example, a post with 15 reports is blocked even if isBlocked is false.
                item.postBlocked = post.isBlocked || post.report >= 15
            }
        }
        return item
    }

    /**
     * Called from the Volley response thread; the page is merged on a coroutine.
     */
    fun setPostsIntoBoardItemsList(response: WalkOnNet.Response.Parser.ChallengePostList, challengeId: String) {
        // Merging on Main keeps updates to posts on one thread.
        CoroutineScope(Dispatchers.Main).launch { applyPostsPage(response, challengeId) }
    }

    fun resetBoardData() {
        // With time back at 0, the next getChallengePosts computes a fresh cursor.
        time = 0
        hasNext = false
        listReplaced = true
    }

    fun getChallengePosts(isMine: Boolean, challengeId: String?) {
        val id = challengeId ?: return
        updateIsLoadingStatus(true)
        if (time == 0L) {
            // The cursor is in microseconds, one minute ahead of now. For example, 5000 ms becomes
            // 5000000 + 60000000 = 65000000 µs.
            time = TimeUnit.MICROSECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS) +
                    TimeUnit.MICROSECONDS.convert(1, TimeUnit.MINUTES)
        }
        val url = if (isMine) WalkOnNet.Url.CHALLENGE_POSTS_USER else WalkOnNet.Url.CHALLENGE_POSTS
        val request = ChallengePostsRequest(url, this, id, context)
        // Each request asks for LIMIT posts older than the cursor time.
        request.setBodyArgs(id, time, WalkOnNet.Response.Parser.ChallengePostList.LIMIT)
        NetworkManager.getInstance(context).queue.add(request)
    }

    fun getChallengeNotices(challengeId: String?) {
        val id = challengeId ?: return
        val request = ChallengeNoticeRequest(this, context)
        request.setBodyArgs(id, 999, 0)
        NetworkManager.getInstance(context).queue.add(request)
    }

    fun getSinglePostData(index: Long, position: Int, challengeId: String?, update: Boolean) {
        val id = challengeId ?: return
        updateIsLoadingStatus(true)
        // update and position go to the request, which uses them for the result.
        val request = SinglePostRequest(this, update, position, index, id, context)
        request.setBodyArgs(id, index)
        NetworkManager.getInstance(context).queue.add(request)
    }

    fun updateIndividualPost(post: WalkOnNet.Response.Parser.ChallengePost, position: Int) {
        val list = posts.value.toMutableList()
        // A position outside the list changes nothing. Otherwise a new list is assigned, so the
        // StateFlow emits.
        if (position in list.indices) {
            list[position] = setIndividualBoardItem(post)
            posts.value = list
        }
    }

    fun likePost(postId: Long, liked: Boolean, position: Int, challengeId: String?) {
        val id = challengeId ?: return
        // liked is the current state: true sends the unlike URL and false sends the like URL.
        val url = if (liked) WalkOnNet.Url.CHALLENGE_POST_UNLIKE else WalkOnNet.Url.CHALLENGE_POST_LIKE
        val request = LikeRequest(url, this, postId, position, id, context)
        request.setBodyArgs(postId)
        NetworkManager.getInstance(context).queue.add(request)
    }

    fun reportPost(item: WalkOnNet.Response.Parser.ChallengePost, position: Int) {
        updateIsLoadingStatus(true)
        val request = ReportPostRequest(this, item, position, context, WalkOnNet.Url.CHALLENGE_POST_REPORT)
        request.setBodyArgs(item.idx)
        NetworkManager.getInstance(context).queue.add(request)
    }

    fun deletePost(postId: Long?) {
        updateIsLoadingStatus(true)
        val request = DeleteRequest(this, context, WalkOnNet.Url.CHALLENGE_POST_DELETE)
        request.setBodyArgs(postId)
        NetworkManager.getInstance(context).queue.add(request)
    }

    fun trackAds(id: String?, source: String?) {
        val request = TrackAdsRequest(context, WalkOnNet.Url.CHALLENGE_POST_ADVERTISEMENT_CLICK)
        // The challenge id is sent as null when no challenge is loaded.
        request.setBodyArgs(challenge.value.data?.CHALLENGE_ID, id, source)
        NetworkManager.getInstance(context).queue.add(request)
    }

    // endregion

    // region ranks

    fun resetRanks() {
        ranks.value = emptyList()
        myRank.value = null
        rankOffset.value = 0
        // Together with offset 0, this makes the next getChallengeRanks fetch a first page.
        hasNextRanks = false
    }

    /**
     * Type 0 asks for the progress ranking and any other type for the step ranking. Pages are
     * appended while the server reports more.
     */
    fun getChallengeRanks(type: Int, filter: Int, target: Int) {
        val id = challenge.value.data?.CHALLENGE_ID ?: return
        // The first page (offset 0) is always fetched. Later pages only while hasNextRanks is
        // true.
        if (rankOffset.value != 0 && !hasNextRanks) return
        updateIsLoadingStatus(true)
        val request = if (type == 0) {
            ProgressRanksRequest(this, context)
        } else {
            StepRanksRequest(this, context)
        }
        // The offset is the number of ranks already loaded.
        request.setBodyArgs(id, rankOffset.value, filter, target)
        NetworkManager.getInstance(context).queue.add(request)
    }

    fun setRankData(list: List<WalkOnNet.Response.Parser.ChallengeRank>?) {
        val merged = ranks.value.toMutableList()
        // Pages are appended, for example 20 loaded plus 20 gives offset 40. A null page adds
        // nothing but still clears loading.
        list?.let { merged.addAll(it) }
        ranks.value = merged
        rankOffset.value = merged.size
        updateIsLoadingStatus(false)
    }

    // endregion

    // region spots / stamps

    fun convertStampData(stamp: StampData): ChallengeSpot = ChallengeSpot(
        id = stamp.STAMP_ID,
        imagePath = stamp.STAMP_IMGPATH_MAIN,
        name = stamp.STAMP_NAME,
        latitude = stamp.POINT_Y,
        longitude = stamp.POINT_X
    )

    /**
     * Spot data carries category, descriptions and contacts, which stamps lack.
     */
    fun convertSpotData(spot: ChallengeSpotData): ChallengeSpot = ChallengeSpot(
        id = spot.SPOT_ID,
        imagePath = spot.SPOT_IMAGE,
        name = spot.SPOT_NAME,
        category = spot.CLASS_NAME,
        descriptions = spot.DESCRIPTION.map {
            WalkOnNet.Response.Parser.BaseDescription().apply {
                idx = it.idx
                title = it.title
                description = it.description
                image = it.image
            }
        },
        contactAddress = spot.ADDRESS,
        contactPhone = spot.PHONE_NO,
        contactLink = spot.LINK,
        latitude = spot.SPOT_POINT_LAT,
        longitude = spot.SPOT_POINT_LNG
    )

    // endregion

    // region hunt

    private val gson = Gson()

    fun getCharacterList(challengeId: String): List<HuntCharacter> {
        val json = PrefManager.getInstance().getString("challenge_characters_$challengeId")
        // A missing or empty value, or JSON that fails to parse, gives an empty list.
        if (json.isNullOrEmpty()) return emptyList()
        return try {
            gson.fromJson(json, object : TypeToken<List<HuntCharacter>>() {}.type)
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun setCharacterList(challengeId: String, list: List<HuntCharacter>) {
        // Stored as JSON under the same key getCharacterList reads.
        PrefManager.getInstance().putString("challenge_characters_$challengeId", gson.toJson(list))
    }

    fun clearCharacterList(challengeId: String) {
        PrefManager.getInstance().remove("challenge_characters_$challengeId")
        // The scan time is cleared together with the list.
        PrefManager.getInstance().remove("challenge_character_scan_$challengeId")
    }

    fun getCharacterScanTime(challengeId: String): Long =
        PrefManager.getInstance().getLong("challenge_character_scan_$challengeId")

    fun setCharacterScanTime(challengeId: String, time: Long) {
        PrefManager.getInstance().putLong("challenge_character_scan_$challengeId", time)
    }

    fun getCharacterLatestLocation(): LatLng? {
        val value = PrefManager.getInstance().getString("challenge_character_location")
        if (value.isNullOrEmpty()) return null
        val parts = value.split(",")
        return if (parts.size == 2) LatLng(parts[0].toDouble(), parts[1].toDouble()) else null
    }

    fun setCharacterLatestLocation(location: LatLng) {
        // Written as "lat,lng" for getCharacterLatestLocation. Double's string form uses '.', so
        // the comma only separates.
        PrefManager.getInstance().putString("challenge_character_location", "${location.latitude},${location.longitude}")
    }

    fun updateCatch(character: HuntCharacter, marker: Marker) {
        // Nothing happens while no challenge is loaded.
        val data = challenge.value.data ?: return
        updateCatch(character, data, marker)
    }

    fun updateCatchCount(
        info: WalkOnNet.Response.Parser.CharacterCatchResult.ResultData?,
        huntCharacter: HuntCharacter,
        marker: Marker
    ) {
        // The catch result carries the new totals, so the shown challenge is updated in place.
        val data = challenge.value.data
        // The loaded data object is changed in place and re-published wrapped in a new
        // ApiState.Success.
        if (info != null && data != null) {
            data.CHARACTER_MILEAGE = info.characterMileage
            data.CHARACTER_TODAY_MILEAGE = info.characterTodayMileage
            data.CHARACTER_TODAY_CATCH_COUNT = info.todayCatchCount
            challenge.value = ApiState.Success(data)
        }
        // The event is posted even when info or the challenge is null.
        postEvent(Event.UpdateCatchResult(huntCharacter.point, huntCharacter, marker))
    }

    fun updateRandomDisplay(characterId: String?, displayedCount: Int) {
        val data = challenge.value.data ?: return
        val request = UpdateRandomDisplayRequest(this, context)
        // today() sends the date in the same format used for the point calculation.
        request.setBodyArgs(data.CHALLENGE_ID, characterId, today(), displayedCount)
        NetworkManager.getInstance(context).queue.add(request)
    }

    fun updateRandomDisplayResult(result: WalkOnNet.Response.Parser.RandomCharacterResult.ResultData?) {
        "updateRandomDisplayResult".let { TAG.logd("$it: ${result?.characterId} ${result?.appearedNumber}/${result?.maxAppearNumber}") }
        // Copies the server's count of random appearances onto the matching field character.
        result ?: return
        // Characters are changed in place and field is not reassigned, so its StateFlow does not
        // emit. Readers see the counts on their next read.
        field.value?.fieldCharacter?.filter { it.characterId == result.characterId }?.forEach {
            it.randomAppearedNumber = result.appearedNumber
            it.maxRandomAppearNumber = result.maxAppearNumber
        }
    }

    // endregion

    // region audio

    @Composable
    fun getAudioInfoState(challengeId: String): State<ChallengeExtra> {
        // Room refuses main-thread reads: the row is watched instead, so later progress shows too.
        val flow = androidx.compose.runtime.remember(challengeId) {
            // remember rebuilds the flow only when challengeId changes. getInstance returning null
            // throws on !!, and filterNotNull skips the absent row until it exists.
            @Suppress("UNCHECKED_CAST")
            (com.melranor.walkon.engine.database.AppDatabase.getInstance(context)!!.challengeExtraDao()
                .findChallengeExtra(challengeId) as androidx.lifecycle.LiveData<ChallengeExtra?>)
                .asFlow().filterNotNull()
        }
        // A blank ChallengeExtra is shown until the first row arrives.
        return flow.collectAsState(ChallengeExtra())
    }

    fun startAudio(list: ArrayList<MediaItem>, data: AudioListData, seekTime: Long) {
        // An empty list leaves all audio state unchanged.
        if (list.isEmpty()) return
        currentAudio.value = data
        audioContentsId = data.audioContentId
        // Progress restarts empty, tagged with the open challenge's id.
        audioProgress.value = AudioProgress(challenge.value.data?.CHALLENGE_ID ?: "")
        // Playback starts at the first item of the list, seeking to seekTime.
        playlistManager.setParameters(list, 0)
        playlistManager.play(seekTime, false)
        // Assigning the same manager instance again does not make this StateFlow emit, since
        // StateFlow skips equal values.
        audioController.value = playlistManager
    }

    fun pauseAudio() {
        // One call toggles between pause and play.
        playlistManager.invokePausePlay()
    }

    fun audioStop() {
        audioContentsId = ""
        playlistManager.invokeStop()
    }

    fun moveAudioDetail(data: AudioListData) {
        val intent = Intent(context, AudioContentsDetailActivity::class.java)
        // NEW_TASK lets the activity start from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("challenge_id", challenge.value.data?.CHALLENGE_ID)
        intent.putExtra("audio_content_id", data.audioContentId)
        intent.putExtra("view_item", data)
        context.startActivity(intent)
    }

    fun moveCurrentAudioDetail() {
        moveAudioDetail(currentAudio.value)
    }

    // endregion

    fun clearData() {
        // Resets paging, lists, progress, field and images, and sets the detail back to Loading.
        // Audio state, the event bus and stored preferences are left as they are.
        resetBoardData()
        resetRanks()
        posts.value = emptyList()
        spotItems.value = emptyList()
        field.value = null
        routeProgress.value = null
        challengeProgress.value = null
        rewards.value = emptyList()
        rankFilterList.clear()
        characterBitmap.clear()
        challenge.value = ApiState.Loading()
    }

    /**
     * A Korean-format date string, matched against each info entry's date in the point
     * calculation.
     */
    private fun today(): String = DateTimeUtils.dateFormatKorea.format(Calendar.getInstance().timeInMillis)

    companion object {
        /**
         * Returns [total points, today's points]. A day counts from stepMin, and its steps are
         * capped at stepMax before being divided by stepPerPoint.
         */
        @JvmStatic
        fun calculateChallengePoint(challenge: Challenge, today: String): IntArray {
            var total = 0
            var todayPoint = 0
            challenge.info.forEach {
                // Example: stepPerPoint 100, stepMin 1000, stepMax 10000. A day of 12000 steps
                // gets min(12000, 10000) / 100 = 100 points. A day below stepMin, or any day when
                // stepPerPoint is 0, keeps its stored point.
                if (challenge.stepPerPoint > 0 && it.step >= challenge.stepMin) {
                    // The computed points are written back into the info entry, so the record
                    // itself changes.
                    it.point = (min(it.step.toLong(), challenge.stepMax.toLong()) / challenge.stepPerPoint).toInt()
                }
                total += it.point
                // If several entries carry today's date, the last one wins.
                if (it.date == today) todayPoint = it.point
            }
            return intArrayOf(total, todayPoint)
        }

        /**
         * A local challenge keeps no daily steps: today's points come from today's steps, the total is
         * the points the server counted (progress); today's points are never more than the total.
         */
        @JvmStatic
        fun calculateChallengePointLocal(challenge: Challenge, today: String): IntArray {
            // For example, todayStep 2500 and stepPerPoint 100 give 25. With progress 20, the
            // total becomes max(20, 25) = 25.
            val todayPoint = if (challenge.stepPerPoint > 0) challenge.todayStep / challenge.stepPerPoint else 0
            return intArrayOf(maxOf(challenge.progress.toInt(), todayPoint), todayPoint)
        }
    }
}
