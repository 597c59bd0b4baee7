/*
 * Holds the state of the challenge home screen and hands loading to ChallengeHomeRepository, whose
 * flows it exposes under its own names. getChallenges asks the repository to load from the server.
 * getMyChallengesByStatus filters repository.originalChallengeList by status, converts it to cards
 * and emits them into myChallenge. Each myChallenge emission is collected in init, which runs
 * fetchChallengeProgress for the first open joined card and copies a successful summary into
 * challengeProgressContent, while every result also lands in progressFlow. The remaining helpers
 * map a type code and slot to card line limits and icons, and return the user's nickname.
 */
package com.melranor.walkon.v2.page.challenge

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeFilter
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.response.BaseChallengeData
import com.melranor.walkon.v2.utils.api.response.MyChallengeData
import com.melranor.walkon.v2.utils.api.response.SetData
import com.melranor.walkon.v2.utils.api.response.ThemeChallengeData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The progress last fetched for a card. Collecting it replays the latest UIFlowResult of that
 * fetch (New before any); value is the loaded summary, null until one arrived.
 */
class ChallengeProgressFlow(
    private val state: MutableStateFlow<UIFlowResult<ChallengeHomeRepository.ProgressSummary>> =
        MutableStateFlow(UIFlowResult.New)
) : Flow<UIFlowResult<ChallengeHomeRepository.ProgressSummary>> by state {
    /**
     * Reads the current state on each access, so it is null whenever the latest update was New or
     * Error; an Error arriving after a Success clears it.
     */
    val value: ChallengeHomeRepository.ProgressSummary?
        get() = (state.value as? UIFlowResult.Success)?.data

    /**
     * Replaces the state outright; collectors see only the latest result, so updates set faster
     * than they are collected can be skipped.
     */
    fun update(result: UIFlowResult<ChallengeHomeRepository.ProgressSummary>) {
        state.value = result
    }
}

class ChallengeHomeViewModel(
    application: Application
) : AndroidViewModel(application) {

    private val repository =
        ChallengeHomeRepository(getApplication<Application>().applicationContext, application)

    val showMine = MutableStateFlow(false)
    val filterList = repository.getMyChallengeFilterList()
    val selectedFilter = MutableStateFlow(0)

    val hasMyChallenges = repository.hasAttendedChallenges

    val myChallenge = repository.myChallenges
    val curatedChallenges = repository.curatedChallenges
    val themeChallenge = repository.themeChallenges
    val ads = repository.ads
    val challengeProgressContent = repository.challengeProgressContent
    val isLoading = repository.isLoading

    var refreshData = false

    /**
     * One instance is shared by every fetchChallengeProgress call, so it holds whichever
     * challenge's result arrived last, whichever card asked for it.
     */
    val progressFlow = ChallengeProgressFlow()

    /**
     * An empty list, or one where every card is closed or has no attend USER_IDX, starts no fetch
     * and leaves challengeProgressContent as it was; Error results reach only progressFlow.
     */
    init {
        // Each new list loads the progress of its first joined challenge, so progressFlow holds a
        // value the focused cards can start from.
        myChallenge.onEach { list ->
            list.firstOrNull { it.attend?.USER_IDX != null && !it.status.isClosed() }?.let { first ->
                fetchChallengeProgress(first.CHALLENGE_IDX, first.challengeType())
                    .onEach { if (it is UIFlowResult.Success) updateChallengeProgress(it.data) }
                    .launchIn(viewModelScope)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Loads the progress of the joined challenge with this index and type: worked out from its
     * local row, with the applicant count asked fresh from the server (the list's count stays if
     * that fails). Emits Success once, nothing when the challenge has no local row, Error on
     * failure; every result is also kept in progressFlow.
     */
    fun fetchChallengeProgress(
        challengeIdx: Long,
        challengeType: ChallengeManager.ChallengeType
    ): Flow<UIFlowResult<ChallengeHomeRepository.ProgressSummary>> =
        flow<UIFlowResult<ChallengeHomeRepository.ProgressSummary>> {
        // Index and type must both match, and only the first matching row is used.
        val challenge = repository.originalChallengeList.firstOrNull {
            it.CHALLENGE_IDX == challengeIdx && it.challengeType() == challengeType
        }
        // With no row, or no summary from the repository, nothing is emitted: the flow just
        // completes and progressFlow keeps its previous result.
        val summary = challenge?.let { repository.loadChallengeProgress(it) }
        if (challenge != null && summary != null) {
            // runCatching turns a thrown request error into null, so a failed count lookup never
            // becomes an Error and the local summary is still emitted.
            val response = runCatching { ApiService.client_v3.getChallengeInfo(challenge.CHALLENGE_ID) }.getOrNull()
            // The count is replaced only for a successful response with a body; otherwise
            // applyRecordCount keeps the value loadChallengeProgress gave it.
            response?.body()?.takeIf { response.isSuccessful }?.let {
                summary.applyRecordCount = it.CHALLENGE.CHALLENGE_ATTEND_COUNT
            }
            // catch turns an exception from the lookup or local load into one Error, and both run
            // on the IO dispatcher; the onEach after flowOn, which calls progressFlow.update, runs
            // in the collector's context.
            emit(UIFlowResult.Success(summary))
        }
    }.catch { emit(UIFlowResult.Error(it)) }
        .flowOn(Dispatchers.IO)
        .onEach { progressFlow.update(it) }

    /**
     * Stores the summary as it is, without stamping a challenge index or type; init uses this
     * form.
     */
    fun updateChallengeProgress(progress: ChallengeHomeRepository.ProgressSummary) {
        challengeProgressContent.value = progress
    }

    /**
     * Records the progress of one challenge and type; null clears the progress shown.
     */
    fun updateChallengeProgress(
        challengeIdx: Long,
        challengeType: ChallengeManager.ChallengeType,
        progress: ChallengeHomeRepository.ProgressSummary?
    ) {
        // The index and type are written into the passed object itself, so the caller's instance
        // changes too before it becomes the shown value.
        challengeProgressContent.value = progress?.also {
            it.challengeIdx = challengeIdx
            it.challengeType = challengeType.typeCode
        }
    }

    fun getMyChallengesByStatus(type: Int) {
        viewModelScope.launch {
            if (type == ChallengeManager.StatusFilterType.ALL.typeCode) {
                val list = repository.convertChallengeCard(
                    repository.originalChallengeList
                )
                myChallenge.emit(list)
            } else {
                // Any type above 2 is matched as status 5, so 3 and 4 both show status-5 rows;
                // other codes, such as 1, match CHALLENGE_STATUS as given.
                val showType = if (type > 2) 5 else type
                // This local list shadows the filterList property inside this branch.
                val filterList = mutableListOf<MyChallengeData>()
                repository.originalChallengeList.forEach {
                    if (it.CHALLENGE_STATUS == showType) {
                        filterList.add(it)
                    }
                }
                val list = repository.convertChallengeCard(filterList)
                // Emitting here also triggers the progress fetch collected in init, for the first
                // open joined card of the filtered list.
                myChallenge.emit(list)
            }
        }
    }

    fun getChallengeProgressData(challenge: MyChallengeData) {
        repository.getChallengeProgressData(challenge)
    }

    /**
     * Slot 2 allows 2 lines for donation challenges and 1 for others. Slot 3 is the reverse.
     * Every other slot gets 1 line.
     */
    fun getMaxLines(challengeType: Int, slot: Int): Int {
        val isDonationChallenge =
            challengeType == ChallengeManager.ChallengeType.DONATION.typeCode
        return when (slot) {
            2 -> if (isDonationChallenge) 2 else 1
            3 -> if (isDonationChallenge) 1 else 2
            else -> 1
        }
    }

    /**
     * The icon is chosen by challenge type, then by slot. A slot not listed falls back to that
     * type's default icon. A type not listed always gets the flag icon.
     */
    fun getIconResourceId(challengeType: Int, slot: Int): Int {
        return if (challengeType == ChallengeManager.ChallengeType.STEPS.typeCode) {
            when (slot) {
                1 -> R.drawable.icon_illu_flag_20
                2 -> R.drawable.icon_illu_fire_20
                3 -> R.drawable.icon_illu_megaphone_20
                else -> R.drawable.icon_illu_flag_20
            }
        } else if (challengeType == ChallengeManager.ChallengeType.DONATION.typeCode) {
            when (slot) {
                1 -> R.drawable.icon_illu_shoes_20
                else -> R.drawable.icon_illu_megaphone_20
            }
        } else if (challengeType == ChallengeManager.ChallengeType.STAMP.typeCode ||
            challengeType == ChallengeManager.ChallengeType.COURSE.typeCode
        ) {
            when (slot) {
                1 -> R.drawable.icon_illu_shoes_20
                2 -> R.drawable.icon_illu_flag_20
                3 -> R.drawable.icon_illu_megaphone_20
                else -> R.drawable.icon_illu_shoes_20
            }
        } else if (challengeType == ChallengeManager.ChallengeType.POINT.typeCode ||
            challengeType == ChallengeManager.ChallengeType.COURSE_DAILY.typeCode ||
            challengeType == ChallengeManager.ChallengeType.LOCAL.typeCode
        ) {
            when (slot) {
                1 -> R.drawable.icon_illu_fire_20
                2 -> R.drawable.icon_illu_giftbox_20
                3 -> R.drawable.icon_illu_megaphone_20
                else -> R.drawable.icon_illu_fire_20
            }
        } else if (challengeType == ChallengeManager.ChallengeType.PHOTO.typeCode) {
            // Only slot 2 is listed for photo challenges, so slot 1 gets the megaphone too.
            when (slot) {
                2 -> R.drawable.icon_illu_giftbox_20
                else -> R.drawable.icon_illu_megaphone_20
            }
        } else if (challengeType == ChallengeManager.ChallengeType.AUDIO.typeCode) {
            when (slot) {
                1 -> R.drawable.icon_illu_flag_20
                2 -> R.drawable.icon_illu_fire_20
                3 -> R.drawable.icon_illu_megaphone_20
                else -> R.drawable.icon_illu_flag_20
            }
        } else if (challengeType == ChallengeManager.ChallengeType.HUNT.typeCode) {
            // Hunt slot 1 and unlisted slots get the flag icon.
            when (slot) {
                2 -> R.drawable.icon_illu_giftbox_20
                3 -> R.drawable.icon_illu_megaphone_20
                else -> R.drawable.icon_illu_flag_20
            }
        } else {
            R.drawable.icon_illu_flag_20
        }
    }

    /**
     * A missing nickname becomes an empty string, so callers never get null.
     */
    fun getUserName(): String {
        return WalkOnAccountUtils.getActiveNickname(getApplication<Application>().applicationContext) ?: ""
    }

    /**
     * Runs in viewModelScope, so the load is cancelled when the ViewModel is cleared; nothing is
     * returned here.
     */
    fun getChallenges() {
        viewModelScope.launch {
            repository.getAllChallengesFromServer()
        }
    }

    companion object
}
