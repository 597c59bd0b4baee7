/*
 * Backs the program detail screen by loading program data, missions, sign-up results, ranks and
 * bonus score from ProgramRepository into StateFlows. The UI observes those flows and asks the
 * view model to turn the loaded program info into adapter items for curriculum, missions,
 * magazines and rewards. Most builders and checks read programInfo.value when called, so they
 * return empty lists, 0 or false until requestProgramInfo has delivered data. requestStatusMap
 * records which list sections have a request in flight. Per-program choices are kept through
 * PrefManager: a JSON map of programs whose dialog is hidden, and a timestamp that gates the
 * report badge.
 */
package com.melranor.walkon.v2.page.program

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeRankFilter
import com.melranor.walkon.v2.page.program.adapter.CurriculumDataItem
import com.melranor.walkon.v2.page.program.adapter.CurriculumItem
import com.melranor.walkon.v2.page.program.adapter.ProgramRewardItem
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.AssignmentResult
import com.melranor.walkon.v2.utils.api.BaseResponse
import com.melranor.walkon.v2.utils.api.BonusScoreResponse
import com.melranor.walkon.v2.utils.api.Mission
import com.melranor.walkon.v2.utils.api.MissonCheckResult
import com.melranor.walkon.v2.utils.api.ProgramAttendInfo
import com.melranor.walkon.v2.utils.api.ProgramAttendStatus
import com.melranor.walkon.v2.utils.api.ProgramInfoData
import com.melranor.walkon.v2.utils.api.ProgramMissionsData
import com.melranor.walkon.v2.utils.api.ProgramUserReport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONObject

class ProgramViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = ProgramRepository()

    /**
     * Receives every emission of the program info request; programInfo is the read-only view of
     * this same flow.
     */
    val _programInfo =
        MutableStateFlow<ApiState<ProgramInfoData>>(ApiState.Loading())
    val programInfo: StateFlow<ApiState<ProgramInfoData>> = _programInfo
    val attendStatus = MutableStateFlow<ApiState<ProgramAttendStatus>>(ApiState.Loading())
    var programId: String = ""
    /**
     * The program's type codes joined with ",", as set from the loaded info; while unset it is
     * worked out from programInfo (getProgramTypes).
     */
    @get:JvmName("programTypesOrJoined")
    var programTypes: String = ""
        get() = field.ifEmpty { getProgramTypes() }
    /**
     * Set when a started sign-up should continue after the next program load; the activity then
     * opens the sign-up dialog once and clears it.
     */
    var signUpStart = false
    var hasNoRank = false
    /**
     * Seeded once from programInfo at construction, giving 0 when no user report is held yet.
     * After that it is set by setSelectedWeek and getCurriculumDataItems.
     */
    var selectedWeek = MutableStateFlow(programInfo.value.data?.userReport?.currentWeek ?: 0)
    val missionsFlow = MutableStateFlow<ApiState<ProgramMissionsData>>(ApiState.Loading())
    val weeklyMissionsFlow = MutableStateFlow<ApiState<ProgramMissionsData>>(ApiState.Loading())
    private var selectedTabIndex = 0
    var showRankSheet = false
    /**
     * Shared with the repository, so loading state and rank lists reflect the repository's own
     * requests.
     */
    val isLoading = repository.isLoading
    val ranks: StateFlow<List<WalkOnNet.Response.Parser.ChallengeRank>> = repository.ranks
    val myRank: StateFlow<WalkOnNet.Response.Parser.ChallengeRank?> = repository.myRank
    val newPost = MutableLiveData(
        false
    )

    val selectBottomFilter: MutableStateFlow<ChallengeRankFilter?> = MutableStateFlow(null)
    val bottomFilterList: MutableStateFlow<List<ChallengeRankFilter>> =
        MutableStateFlow(emptyList())

    val bonusScoreState = MutableStateFlow<ApiState<BonusScoreResponse>>(ApiState.Loading())
    val scrollEvent = MutableLiveData<Boolean>(false)
    val doScroll: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Keyed by CurriculumDataItem type constants. A key is true while its section's request is
     * running and false after the first emission it collects.
     */
    var requestStatusMap = HashMap<Int, Boolean>()
        private set

    val missionStatus = MutableStateFlow<ApiState<AssignmentResult>>(ApiState.Loading())
    val checkMissionStatus = MutableStateFlow<ApiState<MissonCheckResult>>(ApiState.Loading())

    /**
     * List positions of the overall and weekly mission sections, written by getCurriculumDataItems
     * so callers can refresh those rows.
     */
    var indexOverallMissions = 0
    var indexWeeklyMissions = 0

    val loadingStatus: StateFlow<Boolean>
        get() = isLoading

    suspend fun checkProgramFilter(): BaseResponse? {
        return repository.checkProgramFilter(programId)
    }

    /**
     * Sends filter type and target 0 when no filter is selected, so clearing the filter asks for
     * the unfiltered ranking.
     */
    fun getRankData() {
        repository.getRanks(
            programId,
            selectBottomFilter.value?.filterType ?: 0,
            selectBottomFilter.value?.filterTarget ?: 0
        )

    }

    /**
     * Type 0 means no filter. Type 1 entries are age bands with targets 0 to 7, and type 2 entries
     * split by sex with targets 1 and 0.
     */
    fun SetBottomFilterData() {
        val filterList = mutableListOf<ChallengeRankFilter>(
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
            ChallengeRankFilter("여성", 2, 0),
        )
        bottomFilterList.value = filterList
    }

    /**
     * A filter of type 0 is stored as null, so the "show all" entry and a cleared selection both
     * end up as the 0/0 request in getRankData.
     */
    fun SetSelectBottomFilter(filter: ChallengeRankFilter?) {
        if (filter != null && filter.filterType == 0) {
            selectBottomFilter.value = null
        } else {
            selectBottomFilter.value = filter
        }
    }

    fun updateListStatus() {
        repository.rankReplaced = false
    }

    fun checkListReplaced(): Boolean {
        return repository.rankReplaced
    }

    /**
     * Drops the ranks the repository already holds before fetching again, so the new settings do
     * not mix with old entries.
     */
    fun updateUserRankSettings() {
        repository.resetRanks()
        getRankData()
    }

    fun scheduleProgramNotifications() {
        repository.scheduleProgramNotifications(context, programId, programInfo.value.data)
    }

    fun cancelNotifications() {
        repository.cancelNotifications(programId)
    }

    /**
     * Resets to Loading first so observers do not act on stale data. Each emission is published,
     * and the empty-section flag is cleared once collecting begins.
     */
    fun requestProgramInfo() = viewModelScope.launch {
        _programInfo.value = ApiState.Loading()

        requestStatusMap[CurriculumDataItem.typeEmpty] = true
        repository.getProgramInfo(programId)
            .onEach { _programInfo.value = it }
            .collectLatest {
                requestStatusMap[CurriculumDataItem.typeEmpty] = false
            }
    }


    /**
     * When a sign-up result carries data, program info is fetched again so the user status and
     * report match the new attendance.
     */
    fun signUpProgram() = viewModelScope.launch {
        attendStatus.value = ApiState.Loading()
        repository.applyProgram(programId)
            .onEach { attendStatus.value = it }
            .collect {
                if (it.data != null) requestProgramInfo()
            }
    }

    fun getProgramMissions() = viewModelScope.launch {
        requestStatusMap[CurriculumDataItem.typeMissionList] = true
        repository.getProgramMissions(programId, 0, false)
            .onEach { missionsFlow.value = it }
            .collectLatest { requestStatusMap[CurriculumDataItem.typeMissionList] = false }
    }

    /**
     * A null week is requested as week 1, which matches the value setSelectedWeek stores.
     */
    private fun getWeeklyMissions(week: Int?) = viewModelScope.launch {
        requestStatusMap[CurriculumDataItem.typeWeeklyMissionList] = true
        val targetWeek = week ?: 1
        repository.getProgramMissions(programId, targetWeek, true)
            .onEach { weeklyMissionsFlow.value = it }
            .collectLatest { requestStatusMap[CurriculumDataItem.typeWeeklyMissionList] = false }
    }

    /**
     * Reloads the overall mission list on every emission, whether or not that emission carries
     * data.
     */
    fun checkAutoMission(info: List<ProgramAttendInfo>) = viewModelScope.launch {
        repository.attendProgramAutoCertificate(info)
            .collect {
                getProgramMissions()
            }
    }

    /**
     * The mission list is reloaded only when the check result carries data; the result itself is
     * always published to checkMissionStatus.
     */
    fun CheckMissionDate(missionId: String) = viewModelScope.launch {
        repository.CheckMissionDate(programId, missionId)
            .onEach {
                checkMissionStatus.value = it
            }
            .collect {
                if (it.data != null) getProgramMissions()
            }
    }

    fun submitAssignment(missionId: String) = viewModelScope.launch {
        repository.submitAssignment(programId, missionId)
            .onEach {
                missionStatus.value = it
            }
            .collect {
                if (it.data != null) getProgramMissions()
            }
    }

    /**
     * Starts the weekly request before updating selectedWeek. A null week becomes 1 in both
     * places.
     */
    fun setSelectedWeek(week: Int?) {
        getWeeklyMissions(week)
        selectedWeek.value = week ?: 1
    }

    fun convertMissionItems(missions: List<Mission>): MutableList<CurriculumDataItem> {
        val missionList = mutableListOf<CurriculumDataItem>()
        for (mission in missions) {
            val missionItem = convertMissionItem(mission)
            missionList.add(missionItem)
        }
        return missionList
    }

    /**
     * Copies the fields every mission shares, then only the fields its mission type uses.
     */
    private fun convertMissionItem(mission: Mission): CurriculumDataItem {
        val missionItem = CurriculumDataItem(CurriculumDataItem.typeMission)
        missionItem.programId = mission.programId
        missionItem.missionId = mission.missionId
        missionItem.missionTitle = mission.missionCurriculumTitle
        missionItem.missionType = mission.missionType
        missionItem.missionStatus = mission.missionStatus
        missionItem.programWeekCurrent = mission.programCurrentWeek
        // A mission with current week 0 is treated as current unless the whole program is over.
        // Otherwise the server's own flag is kept.
        missionItem.isCurrentWeek = if (mission.programCurrentWeek == 0) !isProgramOver() else mission.isCurrentWeek
        missionItem.isTodayComplete = mission.isTodayComplete
        if (!mission.profiles.isNullOrEmpty()) {
            missionItem.missionParticipantsProfiles.addAll(mission.profiles)
        }
        missionItem.missionProgressText = mission.missionProgressText ?: ""
        missionItem.certificateStartTime = mission.certificateStartTime
        missionItem.certificateEndTime = mission.certificateEndTime
        missionItem.successScore = mission.successScore
        missionItem.isRepeated = mission.isRepeated
        missionItem.startDate = mission.missionStartTime
        missionItem.endDate = mission.missionEndTime
        if (!mission.day.isNullOrEmpty()) {
            missionItem.day.addAll(mission.day.orEmpty())
        }

        // Set specific fields based on mission type
        when (missionItem.missionType) {
            1 -> {
                missionItem.missionThumbnail = mission.missionImagePath
                missionItem.missionLink = mission.missionLink
            }

            // For type 2 the mission id doubles as the magazine id. The link is replaced only when
            // url is non-null.
            2 -> {
                missionItem.magazineId = mission.missionId
                mission.url?.let { missionItem.missionLink = it }
            }

            31, 32 -> {
                missionItem.missionAssignmentGoal = mission.missionAssignmentGoal
                missionItem.missionAssignmentProgress = mission.missionAssignmentProgress
            }

            // Types 41 to 45 also carry the program name, which is empty while info is not loaded.
            41, 42, 43, 44, 45 -> {
                missionItem.missionAssignmentGoal = mission.missionAssignmentGoal
                missionItem.missionAssignmentProgress = mission.missionAssignmentProgress
                missionItem.programTitle = programInfo.value.data?.info?.programName ?: ""
            }
        }

        return missionItem
    }


    private fun getBadgePrefKey(programId: String): String {
        return "badge_new_report:$programId"
    }

    private fun getBadgePrefValue(key: String): Long {
        return PrefManager.getInstance().getLong(key)
    }

    private fun setBadgePrefValue(key: String, value: Long) {
        PrefManager.getInstance().putLong(key, value)
    }

    /**
     * Returns 0 with no report, 2 once the program is over, 1 for a future week and -1 for a past
     * one. Week 0 never counts as past. Example: with current week 3, an item in week 5 gives 1
     * and one in week 2 gives -1.
     */
    fun WeekBeforeAfterCheck(item: CurriculumDataItem): Int {
        val userReport: ProgramUserReport? = programInfo.value.data?.userReport

        return when {
            userReport == null -> 0
            isProgramOver() -> 2
            item.programWeekCurrent > userReport.currentWeek -> 1
            item.programWeekCurrent < userReport.currentWeek && item.programWeekCurrent != 0 -> -1
            else -> 0
        }
    }

    /**
     * A current week of -1 marks a finished program; a missing report gives false.
     */
    fun isProgramOver(): Boolean {
        return programInfo.value.data?.userReport?.currentWeek == -1
    }

    /**
     * Weeks 0 and null both mean not started, while -1 (finished) counts as started.
     */
    fun hasProgramStarted(): Boolean {
        val currentWeek = programInfo.value.data?.userReport?.currentWeek
        return currentWeek != null && currentWeek != 0
    }

    fun isReportReady(): Boolean {
        return programInfo.value.data?.userReport?.showBadge ?: false
    }

    /**
     * Joins each type code with commas and no trailing comma. Types 3 and 5 give "3,5", because
     * the index check adds a comma after index 0 but not after index 1. Missing info or an empty
     * type list gives "0".
     */
    fun getProgramTypes(): String {
        val sb: StringBuilder = StringBuilder()
        val info = programInfo.value.data?.info

        if (info != null) {
            var idx = 0
            if (info.programType.isNullOrEmpty()) {
                sb.append(0)
            } else {
                for (type in info.programType) {
                    sb.append(type.programType)
                    if (idx++ < info.programType.size -1) {
                        sb.append(",")
                    }
                }
            }


        } else {
            sb.append(0)
        }

        return sb.toString()
    }

    /**
     * Stores a time in milliseconds, taken from seconds: the end of the curriculum week matching
     * the current week, or now if the program is over. For example, an endTime of 5000 stores
     * 5,000,000. With no matching week the stored value is 0.
     */
    fun setReportBadgePreference() {
        val info = programInfo.value.data
        if (info != null) {
            val endTime = if (!isProgramOver()) {
                info.curricula.firstOrNull { it.week == info.userReport.currentWeek }?.endTime ?: 0
            } else {
                System.currentTimeMillis() / 1000
            }
            setBadgePrefValue(getBadgePrefKey(programId), endTime * 1000)
        }
    }

    /**
     * Suspends until the repository flow completes, writing each state into bonusScoreState.
     */
    suspend fun getBonusScore() {
        repository.getBonusScore(programId)
            .onEach { }
            .collectLatest { bonusScoreState.value = it }
    }

    /**
     * The badge shows only when the server reports one and the current time has passed the value
     * saved by setReportBadgePreference. Saving after a view therefore hides the badge until that
     * week ends.
     */
    fun showReportBadge(): Boolean {
        val info = programInfo.value.data

        return if (info != null) {
            val userReport = info.userReport
            if (userReport != null) {
                val showBadge = userReport.showBadge ?: false
                showBadge && System.currentTimeMillis() > getBadgePrefValue(
                    getBadgePrefKey(programId)
                )
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * All four checks must pass: the sheet flag is on, tab 2 (ranking) is selected, the user
     * status is APPROVED, and ranks are present.
     */
    fun showBottomSheet(): Boolean {
        // ✅ 조건 1: 바텀시트 보여줄 플래그
        if (!showRankSheet) return false

        // ✅ 조건 2: 선택된 탭이 "랭킹" 탭
        if (selectedTabIndex != 2) return false

        val statusState = programInfo.value

        // ✅ 조건 3: 프로그램 상태가 APPROVED (정상 참여자)
        val data = statusState.data ?: return false
        val userStatus = data.userStatus ?: return false
        val status = userStatus.userStatus
        if (status != WalkOnNet.Response.Parser.CommunityProgram.ProgramStatus.APPROVED.statusCode) return false


        // ✅ 조건 4: 아직 랭킹 데이터가 없는 경우 -> 바텀시트 안 보여줌
        if (hasNoRank) return false

        // 여기까지 통과했다면 "랭킹 있음 + 정상 참여자 + 랭킹 탭 + 플래그 ON"
        return true
    }

    /**
     * Counts how many weeks are open. When finished this is the total week count, before start it
     * is 1, and otherwise it is the current week. Example: current week 3 marks indices 0 to 2 as
     * open, index 2 as the present week, and index 3 and later as future.
     */
    fun getSpinnerCurriculumItems(): MutableList<CurriculumItem> {
        val items = mutableListOf<CurriculumItem>()
        val totalWeek = programInfo.value.data?.userReport?.let {
            when {
                it.currentWeek < 0 -> it.totalWeek
                it.currentWeek == 0 -> 1
                else -> it.currentWeek
            }
        } ?: 1
        for ((index, weekItem) in getCurriculumItems().withIndex()) {
            val spinnerItem = weekItem.apply {
                itemType = CurriculumItem.typeSpinner
                isFutureWeek = index > (totalWeek) - 1
                // Highlights the week the user picked, which can differ from the present week
                // marked by isNowWeek.
                isCurrentWeek = index == selectedWeek.value - 1
                title = getCurriculumItems().get(index).title
                isNowWeek = index + 1 == totalWeek
            }
            items.add(spinnerItem)
        }
        return items

    }

    /**
     * Runs in its own IO scope, not viewModelScope, so clearing the view model does not cancel the
     * write. Only this program's key is removed from the stored JSON map.
     */
    fun deleteRemovedUserPreference() {
        CoroutineScope(Dispatchers.IO).launch {
            val pref = PrefManager.getInstance()
            val jsonString = pref?.getString("program_hide_dialog_list")
            if (jsonString.isNullOrEmpty()) {
                return@launch



            }
            val storedJson = JSONObject(jsonString)

            // 다시 보지 않기를 누른 프로그램 경우에만 지움.
            if (storedJson.has(programId)) {
                storedJson.remove(programId)
                pref?.putString("program_hide_dialog_list", storedJson.toString())

            }
        }
    }

    /**
     * True only when the preference exists, is non-empty and its JSON map holds this program id.
     */
    suspend fun hasRemovedUserPreference(): Boolean = CoroutineScope(Dispatchers.IO).async {

        val pref = PrefManager.getInstance()
        if (pref.contains("program_hide_dialog_list")) {
            val jsonString = pref.getString("program_hide_dialog_list")
            if (jsonString.isNullOrEmpty()) {
                return@async false
            }
            return@async JSONObject(jsonString).has(programId)

        }
        return@async false
    }.await()


    /**
     * Does nothing until program info is loaded. It stores the program's end time under the
     * program id, creating the JSON map when none exists or adding to the existing one.
     */
    fun saveRemovedUserPreference() {
        CoroutineScope(Dispatchers.IO).launch {
            programInfo.value.data?.let {

                val pref = PrefManager.getInstance()
                val jsonString = pref.getString("program_hide_dialog_list")
                if (jsonString.isNullOrEmpty()) {
                    // 새로 만들기
                    val json = JSONObject(mapOf(programId to it.info.endTime))
                    pref.putString("program_hide_dialog_list", json.toString())

                } else {
                    // 기존 preference 에 추가
                    val storedJson = JSONObject(jsonString)
                    storedJson.put(programId, it.info.endTime)

                    pref.putString("program_hide_dialog_list", storedJson.toString())
                }
            }
        }


    }

    fun updateBottomSheetVisibility(show: Boolean) {
        showRankSheet = show
    }

    /**
     * Ranks are fetched each time tab 2 is selected, using the current filter.
     */
    fun updateSelectedTabIndex(index: Int) {
        selectedTabIndex = index
        if (selectedTabIndex == 2) {
            getRankData()
        }
    }

    // viewmodel 에서 사용할 수 있는 context 필요 시
    val context: Context get() = getApplication<Application>().applicationContext

    /**
     * Builds the info tab in order: a border, then the description header with one child per
     * description item, then a border, then the curriculum header. That header's title is
     * formatted with the curriculum count and holds the curriculum rows.
     */
    fun getCurriculumListItems(): MutableList<CurriculumItem> {
        val items = mutableListOf<CurriculumItem>()
        // 구분선
        items.add(CurriculumItem(CurriculumItem.typeBorder))
        items.add(
            CurriculumItem(CurriculumItem.typeDescriptionTitle).apply {
                title =
                    context.getString(R.string.program_info_description) ?: ""
            }.apply {
                this@ProgramViewModel.programInfo.value.data?.info?.descriptionItems?.forEach {
                    subItems.add(
                        CurriculumItem(CurriculumItem.typeDescription).apply {
                            imagePath = it.imagePath
                            title = it.title
                            description = it.description
                        }
                    )
                }
            }
        )
        // 구분선
        items.add(CurriculumItem(CurriculumItem.typeBorder))
        // 기수 리스트 의 제목
        items.add(
            CurriculumItem(CurriculumItem.typeCurriculumTitle).apply {
                title = context.getString(
                    R.string.program_curriculum_title,
                    getCurriculumItems().size
                )
            }.apply {
                subItems.addAll(getCurriculumItems())
            }
        )
        return items
    }

    /**
     * One row per curriculum entry, in server order; a missing title becomes an empty string.
     * Returns a new list on each call.
     */
    fun getCurriculumItems(): MutableList<CurriculumItem> {
        val curriculumItems = mutableListOf<CurriculumItem>()
        programInfo.value.data?.let { programInfo ->
            if (programInfo.curricula.isNotEmpty()) {
                for (curriculum in programInfo.curricula) {
                    curriculumItems.add(
                        CurriculumItem(CurriculumItem.typeCurriculum).apply {
                            week = curriculum.week
                            title = curriculum.title ?: ""
                            startTime = curriculum.startTime
                            endTime = curriculum.endTime
                        }
                    )
                }
            }
        }
        return curriculumItems
    }

    /**
     * Maps each reward to an adapter item, copying usage window, availability, drawn state and
     * location onto it.
     */
    fun getRewardItems(): MutableList<ProgramRewardItem> {
        val rewardItems = mutableListOf<ProgramRewardItem>()

        programInfo.value.data?.rewards?.let { rewards ->
            if (rewards.isNotEmpty()) {
                for (reward in rewards) {
                    rewardItems.add(ProgramRewardItem(
                        reward.rewardId,
                        reward.giveType,
                        reward.rewardName,
                        reward.imagePath,
                        reward.rewardCount,
                        reward.userCount,
                        reward.score,
                        reward.goal,
                        reward.description,
                    ).apply {
                        useType = reward.useType
                        useSubType = reward.useSubtype
                        useStartTime = reward.useStartTime
                        useEndTime = reward.useEndTime
                        enabled = reward.itemAvailable
                        earned = reward.rewardDrawn
                        latitude = reward.latitude
                        longitude = reward.longitude
                        haveLocation = reward.haveLocation
                        address = reward.address
                    })
                }
            }
        }

        return rewardItems
    }

    fun getUserAlias(): String? = programInfo.value.data?.userStatus?.nickname

    /**
     * Builds the mission tab on the IO dispatcher and resets selectedWeek to the current week as a
     * side effect. The statistics section is added at the front only when the program has types,
     * and its first type starts out selected. After it come the overall missions, weekly missions
     * and magazines. With types, the mission indices become 1 and 2; without them, 0 and 1.
     */
    suspend fun getCurriculumDataItems(): MutableList<CurriculumDataItem> =
        CoroutineScope(Dispatchers.IO).async {
            val curriculumDataItems = mutableListOf<CurriculumDataItem>()

            programInfo.value.data?.let { programInfo ->
                val currentWeek = programInfo.userReport.currentWeek
                val totalWeek = programInfo.userReport.totalWeek

                this@ProgramViewModel.selectedWeek.value = currentWeek
                CurriculumDataItem(CurriculumDataItem.typeStatistics).apply {
                    programId = this@ProgramViewModel.programId

                    if (!programInfo.info.programType.isNullOrEmpty()) {
                        for (type in programInfo.info.programType) {
                            subList.add(
                                CurriculumDataItem(CurriculumDataItem.typeStatisticsType).apply {
                                    programType = type.programType
                                    programTypeName = type.programTypeName
                                }
                            )
                        }
                        // Index 0 always exists here because the loop above added one entry per
                        // type and the list was checked non-empty.
                        subList[0].isSelected = true
                        // 기존 통계 항목은 지우고 맨 앞에 추가
                        val existingStats: (CurriculumDataItem) -> Boolean =
                            { it.itemType == CurriculumDataItem.typeStatistics }
                        curriculumDataItems.removeAll(existingStats)
                        curriculumDataItems.add(0, this)
                    }
                }
                // 주간 미션
                val missionList = CurriculumDataItem(CurriculumDataItem.typeMissionList).apply {
                    programWeekTotal = totalWeek
                }
                curriculumDataItems.add(missionList)
                indexOverallMissions = curriculumDataItems.indexOf(missionList)
                // 주차별 미션
                val weeklyMissionList = CurriculumDataItem(CurriculumDataItem.typeWeeklyMissionList)
                curriculumDataItems.add(weeklyMissionList)
                indexWeeklyMissions = curriculumDataItems.indexOf(weeklyMissionList)
                // 매거진
                curriculumDataItems.add(
                    CurriculumDataItem(CurriculumDataItem.typeMagazineList).apply {
                        if (!programInfo.magazines.isNullOrEmpty()) {
                            for (item in programInfo.magazines) {
                                subList.add(CurriculumDataItem(CurriculumDataItem.typeMagazine).apply {
                                    magazineId = item.magazineId
                                    magazineImagePath = item.magazineImagePath
                                    magazineTitle = item.magazineTitle
                                })
                            }
                        }
                    }
                )

            }

            return@async curriculumDataItems
        }.await()

    companion object
}
