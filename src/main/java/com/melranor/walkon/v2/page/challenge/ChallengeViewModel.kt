/*
 * A screen model for one challenge's detail pages: info, a post board, rankings, rewards and audio
 * playback. Most of its flows are taken straight from the repository, and most actions pass
 * through to it, so the screen reads and writes one shared state. Its own flows hold the selected
 * page, rank type, rank filter and reward page, and these feed the parameters of repository
 * requests. The repository's event bus is attached in the constructor and detached in onCleared,
 * so the two must stay paired.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.engine.database.entity.ChallengeExtra
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeRankFilter
import com.melranor.walkon.v2.page.challenge.audio.data.MediaItem
import com.melranor.walkon.v2.page.challenge.audio.data.PlayItem
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.response.AudioListData
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ChallengeViewModel(private val repository: ChallengeRepository) : ViewModel() {
    /**
     * Turned off by setDelay and turned back on one second later; callers can read it to ignore
     * repeated retries in that window.
     */
    var canRetry: Boolean = true
    val showMine = repository.showMine
    val checkLoadMoreOffset = repository.rankOffset
    val newPostUpdate = repository.newPostUpdate
    val challenge = repository.challenge
    val rewards = repository.rewards
    val progressData = repository.challengeProgress
    val routeProgress = repository.routeProgress
    val eventFlow = repository.eventFlow
    val posts = repository.posts
    val notices = repository.notices
    val isLoading = repository.isLoading
    val ranks = repository.ranks
    val myRank = repository.myRank
    val selectedRankType = MutableStateFlow(0)
    val selectedPage = MutableStateFlow(0)
    val loadChallengeBoard = MutableStateFlow(false)
    val rewardInProcess = repository.rewardInPrecess
    /**
     * Set only by getChallengeAudioState and cleared by audioServiceInit; getAudioCompleteCount
     * reads it, so audio progress counts 0 until a non-empty challenge id has been passed in.
     */
    var audioState: State<ChallengeExtra>? = null
        private set
    val audioInfo = repository.audioController
    val audioProgress = repository.audioProgress
    val audioBottomPadding = MutableStateFlow(-55)
    val progressSkipRange = repository.progressSkipKey
    val currentAudio = repository.currentAudio
    val currentTime = repository.currentTime
    val clickState = repository.clickable
    val isStepCardExpanded = repository.isStepCardExpanded
    val selectedrewardPage = MutableStateFlow(0)
    /**
     * Computed once from the challenge value held at construction; it does not follow later
     * changes of that flow.
     */
    val showPostDialog = mutableStateOf(challenge.value.data?.USE_GALLERY == 1)
    val reservationState = mutableStateOf(false)

    init {
        // Attached before anything else runs; onCleared detaches it, so every view model attaches
        // exactly once and detaches exactly once.
        repository.attachEventBus()
        updateWalkway()
    }

    val filterList = repository.rankFilterList
    /**
     * Null means no filter; SetSelectBottomFilter stores the type-0 entry as null, and rank
     * requests then send filter 0 and target 0.
     */
    val SelectBottomFilter = MutableStateFlow<ChallengeRankFilter?>(null)
    val BottomFilterList = MutableStateFlow<List<ChallengeRankFilter>>(emptyList())

    private fun getContext() = WalkONApplication.getApplication().applicationContext
    private fun getTimestamp() {
        val callback = object : AuthRequest<WalkOnNet.Response.Parser.TimeCheck>(
            getContext(), WalkOnNet.Url.TIME_CHECK
        ) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.TimeCheck?) {
                super.deliverResponse(response)
                response?.let {
                    // The stored time is the server time minus five minutes; for example, t =
                    // 1,000,000,000 ms is stored as 999,700,000 ms.
                    currentTime.value = it.t - TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES)
                }
            }
        }
        // The request is queued and returns at once, so currentTime keeps its old value until the
        // response is delivered; a null response leaves it unchanged.
        NetworkManager.getInstance(getContext()).queue.add(callback)
    }

    private fun getAudioCompleteCount(): Int {
        // Counts the audio entries whose isComplete is exactly true; null or false entries are not
        // counted, and a missing state or info list gives 0.
        return audioState?.value?.info?.count { it.isComplete == true } ?: 0
    }

    fun getChallengeData(challengeId: String?, firstLoaded: Boolean = false) {
        viewModelScope.launch {
            // Both calls run in one coroutine, so initHelper starts only after getChallengeInfo
            // returns.
            repository.getChallengeInfo(challengeId, firstLoaded)
            repository.initHelper()
        }
    }

    @Composable
    fun getChallengeAudioState(challengeId: String): State<ChallengeExtra>? {
        // An empty id returns null without touching audioState, so any earlier state stays in
        // place.
        if (challengeId == "") return null
        audioState = repository.getAudioInfoState(challengeId)
        return audioState
    }

    fun getChallengeRankUnit(): String {
        // Only rank type 0 has a unit; any other type gives an empty string. A challenge with no
        // type falls back to type code 1.
        return if (selectedRankType.value == 0) {
            ChallengeManager.ChallengeType.getChallengeRankUnit(
                challenge.value.data?.CHALLENGE_TYPE ?: 1
            )
        } else ""
    }

    fun getWatermarkProgress(): String {
        val type =
            challenge.value.data?.CHALLENGE_TYPE ?: return ""
        // Picks the progress source by challenge type: step-like types use progressData,
        // route-like types use routeProgress, and photo, hunt and audio read the challenge or
        // audio state. A missing type or an unlisted one gives "".
        return when (type) {
            ChallengeManager.ChallengeType.STEPS.typeCode -> {
                WalkOnV2Util.formatNumberString(progressData.value?.mainProgress ?: 0L)
            }

            ChallengeManager.ChallengeType.POINT.typeCode -> {
                WalkOnV2Util.formatNumberString(
                    progressData.value?.supplementaryProgress ?: 0
                )
            }

            ChallengeManager.ChallengeType.COURSE.typeCode -> {
                WalkOnV2Util.formatNumberString(routeProgress.value?.progressPercent ?: 0)
            }

            ChallengeManager.ChallengeType.COURSE_DAILY.typeCode -> {
                "${WalkOnV2Util.formatNumberString(routeProgress.value?.progressCount ?: 0)}회"
            }

            ChallengeManager.ChallengeType.STAMP.typeCode -> {
                "${WalkOnV2Util.formatNumberString(routeProgress.value?.progressCount ?: 0)}개"
            }

            ChallengeManager.ChallengeType.PHOTO.typeCode -> {
                // Shows the next attempt number, so a cert count of 2 shows as 3 with the suffix,
                // and a missing count shows as 1.
                val count = challenge.value.data?.PHOTO_CERT?.PHOTO_CERT_COUNT?.inc() ?: 1
                "${WalkOnV2Util.formatNumberString(count)}회"
            }

            ChallengeManager.ChallengeType.HUNT.typeCode -> {
                WalkOnV2Util.formatNumberString(challenge.value?.data?.CHARACTER_TODAY_CATCH_COUNT ?: 0)
            }

            ChallengeManager.ChallengeType.AUDIO.typeCode -> {
                val count = getAudioCompleteCount()
                WalkOnV2Util.formatNumberString(count)
            }

            ChallengeManager.ChallengeType.DONATION.typeCode -> {
                WalkOnV2Util.formatNumberString(progressData.value?.mainProgress ?: 0L)
            }

            ChallengeManager.ChallengeType.LOCAL.typeCode -> {
                WalkOnV2Util.formatNumberString(
                    progressData.value?.supplementaryProgress ?: 0
                )
            }

            else -> {
                return ""
            }
        }
    }

    fun getWatermarkStepProgress(): Int? {
        val type = challenge.value.data?.CHALLENGE_TYPE ?: return null
        // Composite types report mainProgress cast to Int and HUNT reports supplementaryProgress;
        // all other types return null, as does a missing type.
        return when {
            ChallengeManager.ChallengeType.isCompositeChallenge(type) -> progressData.value?.mainProgress?.toInt()
            ChallengeManager.ChallengeType.getChallengeType(type) == ChallengeManager.ChallengeType.HUNT -> progressData.value?.supplementaryProgress
            else -> null
        }
    }

    fun getChallengePosts(challengeId: String?) {
        viewModelScope.launch {
            // showMine is read when the coroutine runs, and notices are requested only after the
            // posts call returns.
            repository.getChallengePosts(showMine.value, challengeId)
            repository.getChallengeNotices(challengeId)
        }
    }

    fun moveCurrentAudioDetail() {
        repository.moveCurrentAudioDetail()
    }

    fun moveAudioDetail(data: AudioListData) {
        repository.moveAudioDetail(data)
    }

    fun validateReward(challengeId: String?, item: ChallengeRewardsData) {
        repository.validateReward(challengeId, item)
    }

    fun removeChallenge() {
        repository.removeChallenge()
    }

    fun updateRankStatus(value: Int) {
        selectedRankType.value = value
        // Ranks are cleared before the request so the list starts again from its first entry for
        // the new type.
        repository.resetRanks()

        val filter = SelectBottomFilter.value?.filterType ?: 0
        val target = SelectBottomFilter.value?.filterTarget ?: 0

        repository.getChallengeRanks(selectedRankType.value, filter, target)
    }

    /**
     * No request is made while the repository is loading, which keeps scroll-driven calls from
     * stacking up; the current rank type and filter are sent.
     */
    fun getChallengeRanks() = if (!isLoading.value) {
        val filter = SelectBottomFilter.value?.filterType ?: 0
        val target = SelectBottomFilter.value?.filterTarget ?: 0
        repository.getChallengeRanks(selectedRankType.value, filter, target)
    } else Unit

    fun resetData() {
        repository.resetBoardData()
    }

    fun pausePlayAudio() {
        repository.pauseAudio()
    }

    fun CheckNowDate(endTime: Long): Boolean {
        val currentTime = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
        // endTime is in seconds and is scaled to milliseconds. timeInMillis is an epoch value that
        // the chosen zone does not change, so the result is true only while the end instant is
        // still ahead.
        return endTime * 1000 > currentTime.timeInMillis
    }

    fun reportPost(item: WalkOnNet.Response.Parser.ChallengePost, position: Int) {
        repository.reportPost(item, position)
    }

    fun deletePost(postId: Long?) {
        repository.deletePost(postId)
    }

    fun convertRewardItem(reward: ChallengeRewardsData): WalkOnNet.Response.Parser.GiftItemsList.GiftItems {
        return repository.convertRewardItem(reward)
    }

    fun CheckLocalReward(): Boolean = rewards.value.isNotEmpty()

    fun CheckUseAlbum(): Boolean = challenge.value.data?.USE_GALLERY == 1

    fun audioServiceInit() {
        getTimestamp()
        // Clearing audioState makes getAudioCompleteCount return 0 until getChallengeAudioState is
        // called again, and the progress is reset to an empty key.
        audioState = null
        repository.audioProgress.value = AudioProgress("")
    }

    fun playAudio(id: String?, data: AudioListData, isCommunity: Boolean, seekTime: Long) {
        // Pre-ad, main and post-ad items share title, image, owner id and content id; only the
        // main item is built with true, and both ads use -1 where the main item uses 1 or 0.
        val preAd = PlayItem.ChallengeAudioItem(
            -1,
            data.title,
            WalkOnNet.fileUrl(data.preAdvertisement),
            PlayItem.ChallengeAudioItem.Category.AUDIO,
            WalkOnNet.fileUrl(data.image),
            false,
            id ?: "",
            data.audioContentId)
        val main = PlayItem.ChallengeAudioItem(
            if (isCommunity) 1 else 0,
            data.title,
            WalkOnNet.fileUrl(data.mainContent),
            PlayItem.ChallengeAudioItem.Category.AUDIO,
            WalkOnNet.fileUrl(data.image),
            true,
            id ?: "",
            data.audioContentId
        )
        val postAd = PlayItem.ChallengeAudioItem(
            -1,
            data.title,
            WalkOnNet.fileUrl(data.postAdvertisement),
            PlayItem.ChallengeAudioItem.Category.AUDIO,
            WalkOnNet.fileUrl(data.image),
            false,
            id ?: "",
            data.audioContentId
        )
        val list = ArrayList<MediaItem>()
        // Community playback queues only the main content. Otherwise the order is pre-ad, main,
        // post-ad, and each part whose URL field is null is skipped.
        if (isCommunity) {
            if (data.mainContent != null) {
                list.add(MediaItem(main))
            }
        } else {
            // The pre-ad is queued only when playback starts from the beginning; a positive
            // seekTime skips it.
            if (data.preAdvertisement != null && seekTime <= 0L) {
                list.add(MediaItem(preAd))
            }
            if (data.mainContent != null) {
                list.add(MediaItem(main))
            }
            if (data.postAdvertisement != null) {
                list.add(MediaItem(postAd))
            }
        }

        // The list may be empty when every content field is null; it is passed on unchanged.
        repository.startAudio(list, data, seekTime)
    }

    fun setCardExpandPreferences() {
        // The preference is written only for an attended challenge whose attend status is 1, but
        // the card is always collapsed afterwards.
        if (challenge.value.data?.IS_ATTENDED == 1) {
            if (challenge.value.data?.ATTEND_STATUS == 1) repository.setCardExpandPreference()
        }

        repository.isStepCardExpanded.value = false
    }

    fun setHideDialogPreference(type: Int, isChecked: Any) {
        if (type == ChallengeManager.ChallengeType.STAMP.typeCode) {
            repository.setStampDialogPreference()
        } else {
            // The cast is made only in the non-stamp branch, so isChecked must be a Boolean there
            // or a ClassCastException is thrown; the stamp branch ignores it.
            repository.setHideDialogPreference(isChecked as Boolean)
        }
    }

    fun attendChallenge(id: String?, communityId: String = "") {
        repository.validateStartChallenge(id, communityId)
    }

    fun updateUserRankSettings() {
        // After the reset, getChallengeRanks skips the request while loading is in progress, which
        // leaves the list empty until the next call.
        repository.resetRanks()
        getChallengeRanks()
    }

    fun toggleShowMine(current: Boolean) {
        // The new value is the inverse of the argument, not of the stored value, so callers must
        // pass the current state.
        repository.showMine.value = !current
    }

    public override fun onCleared() {
        // Data is cleared before the event bus is detached; this is the counterpart of the init
        // block.
        super.onCleared()
        repository.clearData()
        repository.detachEventBus()
    }

    fun updateSelectedPage(value: Int) {
        selectedPage.value = value
    }

    /**
     * Loads the data of a detail page from its start: page 1 loads the board again, page 2 the
     * ranking of the selected rank type. The info page (0) needs no load of its own.
     */
    fun loadPage(page: Int) {
        when (page) {
            1 -> {
                resetData()
                getChallengePosts(challenge.value.data?.CHALLENGE_ID)
            }
            2 -> updateRankStatus(selectedRankType.value)
        }
    }

    fun formatPlayTime(timeMs: Int): String {
        // Any negative time shows as "--:--".
        if (timeMs < 0) return "--:--"

        // Example: 3,725,000 ms is 3725 s, which gives hour 1, minute 2 and second 5, shown as
        // "1:02:05"; 65,000 ms gives "01:05". Hours are taken modulo a day.
        val totalSecond = timeMs / 1000L
        val second = totalSecond % 60
        val minute = totalSecond % 3600 / 60
        val hour = totalSecond % 86400 / 3600

        return if (hour > 0) {
            String.format("%d:%02d:%02d", hour, minute, second)
        } else {
            String.format("%02d:%02d", minute, second)
        }
    }

    fun updateWalkway() {
        repository.updateWalkway()
    }

    fun SetBottomFilterData() {
        // Each entry pairs a filter type with a target: type 0 is the show-all entry, type 1 uses
        // targets 0 to 7 for age bands, and type 2 uses 1 and 0 for the two gender labels.
        val result = ArrayList<ChallengeRankFilter>()
        result.add(ChallengeRankFilter("전체보기", 0, 0))
        result.add(ChallengeRankFilter("10대 미만", 1, 0))
        result.add(ChallengeRankFilter("10대", 1, 1))
        result.add(ChallengeRankFilter("20대", 1, 2))
        result.add(ChallengeRankFilter("30대", 1, 3))
        result.add(ChallengeRankFilter("40대", 1, 4))
        result.add(ChallengeRankFilter("50대", 1, 5))
        result.add(ChallengeRankFilter("60대", 1, 6))
        result.add(ChallengeRankFilter("70대 이상", 1, 7))
        result.add(ChallengeRankFilter("남성", 2, 1))
        result.add(ChallengeRankFilter("여성", 2, 0))
        BottomFilterList.value = result
    }

    fun SetSelectBottomFilter(value: ChallengeRankFilter?) {
        // The type-0 entry is stored as null, so show-all and no selection send the same 0/0
        // parameters to rank requests.
        if (value?.filterType == 0) {
            SelectBottomFilter.value = null
        } else {
            SelectBottomFilter.value = value
        }
    }

    fun getReward(item: ChallengeRewardsData, data: Challenge) {
        repository.validateLocation(item, data)
    }

    fun CheckLocation() {
        // A location check is requested only for an attended, ongoing challenge whose attend
        // status is 1 and which has a non-empty location name; in every other case nothing
        // happens.
        val validate = if (challenge.value.data?.IS_ATTENDED == 1 &&
            challenge.value.data?.CHALLENGE_STATUS == ChallengeManager.StatusFilterType.ONGOING.typeCode &&
            challenge.value.data?.ATTEND_STATUS == 1 &&
            !challenge.value.data?.LOCATION_NAME.isNullOrEmpty()
        ) true else false

        if (validate) {
            repository.checkLocationAuth()
        }
    }

    fun handleDeeplink(postId: String?, challengeId: String?) {
        // postId must be numeric if present, since toLong throws on any other text; a null id
        // loads nothing.
        val id = postId?.toLong()

        id?.let {
            repository.getSinglePostData(it, 0, challengeId, false)
        }
    }

    fun likePost(postId: Long, liked: Boolean, position: Int) {
        repository.likePost(postId, liked, position, challenge.value.data?.CHALLENGE_ID)
    }

    fun hasMultipleRanks(): Boolean {
        val type = challenge.value.data?.CHALLENGE_TYPE ?: return false
        return when (ChallengeManager.ChallengeType.getChallengeType(type)) {
            // The three composite types and AUDIO always have several rankings; PHOTO has them
            // only when its cert is marked IS_WITH_STEP, and a missing cert gives false.
            ChallengeManager.ChallengeType.COURSE_DAILY_COMPOSITE, ChallengeManager.ChallengeType.STAMP_COMPOSITE, ChallengeManager.ChallengeType.COURSE_COMPOSITE, ChallengeManager.ChallengeType.AUDIO -> {
                true
            }

            ChallengeManager.ChallengeType.PHOTO -> {
                val data = challenge.value.data?.PHOTO_CERT ?: return false
                return data.IS_WITH_STEP
            }

            else -> false
        }
    }

    fun setDelay() {
        canRetry = false
        // The reset runs on a scope of its own, so it still happens one second later even if the
        // view model has been cleared.
        CoroutineScope(Dispatchers.Default).launch {
            delay(1000)
            canRetry = true
        }
    }

    fun updateClickState(value: Boolean) {
        repository.updateClickState(value)
    }

    fun trackAds(id: String?, source: String?) {
        repository.trackAds(id, source)
    }

    fun updateSelectRewardPage(index: Int) {
        selectedrewardPage.value = index
    }

    companion object
}
