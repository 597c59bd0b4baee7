/*
 * Wraps the WalkOn program endpoints in coroutine flows and keeps the state for paging the
 * challenge ranking and for building program notifications. Most request methods return a cold
 * flow that emits ApiState.Success with the response body or ApiState.Error with the error text or
 * exception message. The auto-certificate methods chain those flows with first() to gather
 * AutoActivationMission lists and send completion times back. getRanks fills the ranks, myRank,
 * hasNext and isLoading state flows, advancing rankOffset by one page per success until resetRanks
 * starts again. Notification scheduling cancels a program's notifications and then adds start,
 * weekly report, mission and final-report entries for each curriculum week.
 */
package com.melranor.walkon.v2.page.program

import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.melranor.walkon.R
import com.melranor.walkon.engine.database.entity.AutoActivationMission
import com.melranor.walkon.engine.database.entity.Notification
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengeRank
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnMaintenanceUtils
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.task.data.AutoCerificateUpdateData
import com.melranor.walkon.v2.task.data.AutoCertificateInfo
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.AssignmentResult
import com.melranor.walkon.v2.utils.api.AutoCertificate
import com.melranor.walkon.v2.utils.api.AutoCertificateIds
import com.melranor.walkon.v2.utils.api.BaseResponse
import com.melranor.walkon.v2.utils.api.BonusScoreResponse
import com.melranor.walkon.v2.utils.api.MissonCheckResult
import com.melranor.walkon.v2.utils.api.ProgramAttendStatus
import com.melranor.walkon.v2.utils.api.ProgramAttendInfo
import com.melranor.walkon.v2.utils.api.ProgramCurriculum
import com.melranor.walkon.v2.utils.api.ProgramInfoData
import com.melranor.walkon.v2.utils.api.ProgramMissionsData
import com.melranor.walkon.v2.utils.api.ScoreRank
import com.melranor.walkon.v2.utils.api.WalkOnApiService
import java.io.IOException
import java.util.Date
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * Holds one shared API client plus ranking paging state, so callers that page through rankings
 * must keep using the same instance until resetRanks.
 */
@Suppress("FunctionName")
class ProgramRepository {
    companion object {
        /**
         * Prefixes the url with "PROGRAM:: " so reports from this screen can be told apart, and
         * sends an empty string when the log is null.
         */
        fun sendErrors(activity: Context, url: String, log: String?) {
            WalkOnMaintenanceUtils.sendErrorReport(activity, ("PROGRAM:: $url"), log ?: "")
        }
    }

    /**
     * typeCode is the value written to Notification.type. MAIN and MISSION carry an empty
     * pathString.
     */
    enum class NotificationType(var typeCode: Int, var pathString: String) {
        MAIN(20, ""),
        WEEKLY_REPORT(21, "weekly-report"),
        CERTIFICATE(22, "certificate"),
        FINAL_REPORT(23, "report"),
        MISSION(24, "")
    }

    /**
     * Each link is a path segment starting and ending with a slash, so callers can append an id
     * directly after it.
     */
    enum class WebViewType(var link: String) {
        STATISTICS("/statistics/preview/"),
        STATISTICS_RECORD("/recording/"),
        STATISTICS_DETAIL("/statistics/detail/"),
        USER_REPORT_PROGRAM("/report/health/"),
        USER_REPORT_RESULT("/report/result/"),
        SURVEY("/qna/survey/"),
        SURVEY_QUIZ("/qna/quiz/")
    }

    /**
     * Every request in this class goes through this one client from ApiService.
     */
    internal val walkOnApiClient: WalkOnApiService = ApiService.client

    //챌린지 랭킹
    var rankReplaced = true
    /**
     * Offset of the next page to request. Only setRanks raises it and only resetRanks sets it back
     * to 0.
     */
    var rankOffset = 0
        private set
    /**
     * Holds only the most recently fetched page, because setRanks replaces the value instead of
     * appending to it.
     */
    val ranks = MutableStateFlow<List<ChallengeRank>>(listOf())
    /**
     * Set from the server's hasNext after each successful page. When rankReplaced is false,
     * getRanks stops once this is false.
     */
    var hasNext = false
    /**
     * The caller's own rank, taken from the same response as each page.
     */
    val myRank = MutableStateFlow<ChallengeRank?>(null)

    /**
     * Updated through updateIsLoadingStatus, so a change lands on the main thread a little after
     * the call that requested it.
     */
    val isLoading = MutableStateFlow(false)

    //보너스 점수 받기
    suspend fun getBonusScore(programId: String) = flow<ApiState<BonusScoreResponse>> {
        // A successful response with a null body emits nothing, so collectors may see an empty
        // flow. The same pattern holds in the other single-request flows below.
        try {
            val response = walkOnApiClient.getBonusScore(programId)
            if (response.isSuccessful) {
                response.body()?.let { body ->
                    emit(ApiState.Success(body))
                }
            } else {
                // On a non-success code, the error body text becomes the Error message. If reading
                // that body fails with an IOException, the exception message is used instead.
                try {
                    response.errorBody()?.string().orEmpty().let { errorMsg ->
                        emit(ApiState.Error(errorMsg))
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    emit(ApiState.Error(e.message.orEmpty()))
                }
            }
        } catch (e: Exception) {
            e.message.orEmpty().let { errorMsg ->
                emit(ApiState.Error(errorMsg))
            }
        }
    }.flowOn(Dispatchers.IO)

    //자동 발급 preflight 체크
    private suspend fun requestAutoCertificate(programId: String) = flow<ApiState<AutoCertificate>> {
        try {
            // The callers take only the first emission with first(), so each call of this flow
            // makes exactly one request.
            val response = walkOnApiClient.getAutoCertificate(programId)
            if (response.isSuccessful) {
                response.body()?.let { data ->
                    emit(ApiState.Success(data))
                }
            } else {
                try {
                    emit(ApiState.Error(response.errorBody()?.string().orEmpty()))
                } catch (e: IOException) {
                    e.printStackTrace()
                    emit(ApiState.Error(e.message.orEmpty()))
                }
            }
        } catch (e: Exception) {
            // first() stops the flow by throwing from emit: that must pass, not be emitted as an error.
            if (e is kotlinx.coroutines.CancellationException) throw e
            emit(ApiState.Error(e.message.orEmpty()))
        }
    }.flowOn(Dispatchers.IO)

    //발급할 수 있는 프로그램 목록 받기
    private suspend fun attendAutoCertificate() = flow<ApiState<AutoCertificateIds>> {
        try {
            // Lists the programs eligible for automatic certification.
            // attendProgramAutoCertificate() reads info from the Success data.
            val response = walkOnApiClient.getAutoCertificateAttend()
            if (response.isSuccessful) {
                response.body()?.let { data ->
                    emit(ApiState.Success(data))
                }
            } else {
                emit(ApiState.Error(response.errorBody()?.string().orEmpty()))
            }
        } catch (e: Exception) {
            // first() stops the flow by throwing from emit: that must pass, not be emitted as an error.
            if (e is kotlinx.coroutines.CancellationException) throw e
            emit(ApiState.Error(e.message.orEmpty()))
        }
    }.flowOn(Dispatchers.IO)

    //주차별 미션 완료한 개수 전송
    internal suspend fun responseAutoCertificate(programId: String, requiredList: List<AutoActivationMission>) = flow<ApiState<BaseResponse>> {
        try {
            // Resolves to the WalkOnApiService extension below, which turns the missions into one
            // entry per completion time.
            val response = walkOnApiClient.responseAutoCertificate(programId, requiredList)
            if (response.isSuccessful) {
                response.body()?.let { data ->
                    emit(ApiState.Success(data))
                }
            } else {
                try {
                    emit(ApiState.Error(response.errorBody()?.string().orEmpty()))
                } catch (e: IOException) {
                    e.printStackTrace()
                    emit(ApiState.Error(e.message.orEmpty()))
                }
            }
        } catch (e: Exception) {
            emit(ApiState.Error(e.message.orEmpty()))
        }
    }.flowOn(Dispatchers.IO)

    //미션별 기간별 리워드용 api
    suspend fun CheckMissionDate(programId: String, missionId: String) = flow<ApiState<MissonCheckResult>> {
        try {
            val response = walkOnApiClient.CheckDayMission(programId, missionId)
            if (response.isSuccessful) {
                response.body()?.let { data ->
                    emit(ApiState.Success(data))
                }
            } else {
                try {
                    // A null error body throws here rather than producing an IOException. The
                    // outer catch then turns that exception into an Error.
                    emit(ApiState.Error(response.errorBody()!!.string()))
                } catch (e: IOException) {
                    e.printStackTrace()
                    emit(ApiState.Error(e.message.orEmpty()))
                }
            }
        } catch (e: Exception) {
            emit(ApiState.Error(e.message.orEmpty()))
        }
    }.flowOn(Dispatchers.IO)

    private fun setRanks(list: List<ScoreRank>) {
        // The page size is fixed at 100. For example, the first call requests offset 0, and after
        // it succeeds the next call requests offset 100.
        rankOffset += 100    //변경되면 여기랑 API에서 수정 필요
        // Clears the loading flag only after the page has been published.
        ranks.value = convertRanks(list)
        updateIsLoadingStatus(false)
    }

    fun getRanks(programId: String, filterType: Int, filterTarget: Int) {
        // A fetch goes ahead when rankReplaced is true or the last page reported hasNext. If both
        // are false, the call returns without changing any state.
        if (!rankReplaced && !hasNext) return
        try {
            // Exceptions thrown inside this coroutine reach this handler, which prints them and
            // clears isLoading. They never reach the catch at the end of the method.
            CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e -> e.printStackTrace(); updateIsLoadingStatus(false) }) {
                updateIsLoadingStatus(true)
                val response = walkOnApiClient.getRanksV2(programId, rankOffset, filterType, filterTarget)
                if (response.isSuccessful) {
                    response.body()?.let { ranking ->
                        ranking.let {
                            // setRanks runs before hasNext is updated. A collector reacting to the
                            // new page may therefore still read the previous hasNext value.
                            setRanks(ranking.ranks)
                            myRank.emit(convertRankItem(it.myRank))
                            hasNext = ranking.hasNext
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Only catches failures raised while launching the coroutine, not failures from the
            // request itself.
            e.printStackTrace()
        }
    }

    /**
     * Returns every piece of ranking state to its initial value, including rankReplaced = true, so
     * the next getRanks always fetches offset 0.
     */
    fun resetRanks() {
        ranks.value = listOf()
        myRank.value = null
        rankOffset = 0
        hasNext = false
        rankReplaced = true
    }

    private fun updateIsLoadingStatus(isLoading: Boolean){
        // Each update launches its own coroutine on the main dispatcher, and the caller does not
        // wait for the emit.
        CoroutineScope(Dispatchers.Main).launch {
            this@ProgramRepository.isLoading.emit(isLoading)
        }
    }


    /**
     * totalScore maps to progressCount and scoreRank maps to progressRank, so the UI model reuses
     * its progress fields for scores.
     */
    private fun convertRankItem(item: ScoreRank): ChallengeRank = ChallengeRank().also {
        it.userId = item.userId
        it.name = item.name
        it.progressCount = item.totalScore
        it.progressRank = item.scoreRank
        it.isPrivate = item.isPrivate
        it.profile = item.profile
    }

    private fun convertRanks(list: List<ScoreRank>): List<ChallengeRank> {
        val ranks = mutableListOf<ChallengeRank>()
        list.forEach { rank ->
            ranks.add(convertRankItem(rank))
        }
        return ranks
    }

    //노티피케이션 등록하는 데 필요한 정보
    suspend fun getProgramInfo(programId: String) = flow<ApiState<ProgramInfoData>> {
        try {
            val response = walkOnApiClient.getProgramInfo(programId)
            if (response.isSuccessful) {
                response.body()?.let { data ->
                    emit(ApiState.Success(data))
                }
            } else {
                try {
                    emit(ApiState.Error(response.errorBody()!!.string()))
                } catch (e: IOException) {
                    e.printStackTrace()
                    emit(ApiState.Error(e.message.orEmpty()))
                }
            }
        } catch (e: Exception) {
            emit(ApiState.Error(e.message.orEmpty()))
        }
    }.flowOn(Dispatchers.IO)

    //프로그램의 Preflight 체크 응답 받기
    suspend fun checkProgramFilter(programId: String): BaseResponse? {
        // Runs in a new IO scope and is awaited here, so the request is not a child of the
        // caller's job. A non-success code, a null body or any exception all return null.
        val deferred = CoroutineScope(Dispatchers.IO).async {
            try {
                val response = walkOnApiClient.checkProgramFilterV2(programId)
                return@async if (response.isSuccessful) {
                    response.body()?.let { data ->
                        data
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                return@async null
            }
        }
        return deferred.await()
    }

    //미션 정보들 받기
    suspend fun getProgramMissions(programId: String, offset: Int, isRefresh: Boolean) = flow<ApiState<ProgramMissionsData>> {
        try {
            // A refresh at offset 0 sends 1 instead. For example, (0, true) sends 1, (0, false)
            // sends 0 and (20, true) sends 20. This flow has no flowOn, so it runs in the
            // collector's context.
            val response = walkOnApiClient.getMissions(programId, if (isRefresh && offset == 0) 1 else offset)
            if (response.isSuccessful) {
                response.body()?.let { data ->
                    emit(ApiState.Success(data))
                }
            } else {
                try {
                    emit(ApiState.Error(response.errorBody()?.string().orEmpty()))
                } catch (e: IOException) {
                    e.printStackTrace()
                    emit(ApiState.Error(e.message.orEmpty()))
                }
            }
        } catch (e: Exception) {
            emit(ApiState.Error(e.message.orEmpty()))
        }
    }

    //자동 발급 preflight 체크하기
    suspend fun attendProgramAutoCertificate(programList: List<ProgramAttendInfo>) = flow {
        // Collects the mission lists from every program into one list and emits it once, at the
        // end.
        var requiredList = arrayListOf<AutoActivationMission>()
        programList.forEach { it ->
            try {
                var programId = it.programId
                // If the flow emits nothing because the body was null, first() throws
                // NoSuchElementException. The catch below prints it and moves on to the next
                // program, so one failing program does not stop the others.
                var resultData = requestAutoCertificate(programId).first()
                if (resultData is ApiState.Success) {
                    resultData.data?.let { resp ->
                        resp.info?.let {
                            requiredList.addAll(it)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

       // Emits the missions gathered so far, which is an empty list when no program returned any.
       emit(requiredList )
    }

    //발급할 수 있는 프로그램 목록 발급하러 가기
    internal suspend fun attendAllAutoCertificate(programId:String) = flow {
        // The emitted value is the data of the first state, which may be null. An empty flow makes
        // first() throw to the caller.
        var autoCertificate = requestAutoCertificate(programId).first()
        var info = autoCertificate.data

        emit( info )
    }

    //발급할 수 있는 프로그램 목록 받기
    suspend fun attendProgramAutoCertificate() = flow {
        var missionList = arrayListOf<AutoActivationMission>()
        try {
            // Waits for the first state from the eligibility request before deciding anything.
            var certificateIds = attendAutoCertificate()
            var resultData = certificateIds.first()
            var info = resultData.data?.info
            // Emits an empty list and stops when the request returned no programs, skipping the
            // stored check time.
            if(info.isNullOrEmpty()){
                emit(missionList)
                return@flow
            }

            // 종료 시간이 가장 늦은 프로그램 기준으로 다음 체크 시간 저장
          val program_info = info?.maxByOrNull{it.endTime}
          if(program_info != null){
              var plusSeconds = (7 * 24 * 60 * 60).toLong() // 7일
              // endTime is treated as seconds and stored in milliseconds. For example, an endTime
              // of 1,000,000 gives 1,604,800 seconds, stored as 1,604,800,000.
              val updateTime = program_info.endTime + plusSeconds
              PrefManager.getInstance().putLong("auto_mission_check_time", (updateTime * 1000))
            }

            // Only programs with autoCertificateYn set and an attendStatus of 1, 2 or 3 are
            // queried. Their missions are appended in list order.
            info?.forEachIndexed() { index, it ->
                if(it.autoCertificateYn && (it.attendStatus == 1 || it.attendStatus == 2 || it.attendStatus == 3)){
                    var programId = it.programId
                    //자동 체크 미션 처리 하는 부분
                    var resultData = attendAllAutoCertificate(programId).first()
                    resultData?.let {
                        it.info?.let {
                            missionList.addAll(it)
                        }
                    }
                }
            }
            // Emits a single list. Any exception before this point, including an empty flow from
            // attendAllAutoCertificate, ends the flow with nothing emitted.
            emit(missionList)
        } catch (e: Exception) {
            // The exception is only printed, so collectors see a flow that completes without a
            // value.
            e.printStackTrace()
        }
    }

    //자동 발급한 데이터 전송하기
    suspend fun updateAutoCertificate(autoMissions: Map<String, List<AutoActivationMission>>) = flow<ApiState<Boolean>> {
        // Sends one request per map entry, keyed by program id, and emits one state for each. A
        // failure on one entry is caught there, so the later entries are still sent. This flow has
        // no flowOn.
        autoMissions.forEach {
            try {
                val response = walkOnApiClient.responseAutoCertificate(it.key, it.value)
                if (response.isSuccessful) {
                    emit(ApiState.Success(true))
                } else {
                    try {
                        var errorStr = response.errorBody()!!.string()
                        emit(ApiState.Error(errorStr))
                    } catch (e: IOException) {
                        e.printStackTrace()
                        emit(ApiState.Error(e.message.orEmpty()))
                    }
                }
            } catch (e: Exception) {
                var errStr = e.message.orEmpty()
                emit(ApiState.Error(errStr))
            }
        }
    }

    //자동 발급 결과 body: 완료 시간마다 한 항목
    private suspend fun WalkOnApiService.responseAutoCertificate(programId: String, missions: List<AutoActivationMission>): Response<BaseResponse> {
        // Flattens the missions into one AutoCertificateInfo per completion time. For example,
        // mission A with two times and mission B with one time produce three entries. A mission
        // whose completeTimeInfo is null adds nothing.
        val list = arrayListOf<AutoCertificateInfo>()
        missions.forEach { mission ->
            mission.completeTimeInfo?.forEach { time ->
                list.add(AutoCertificateInfo().apply {
                    missionId = mission.missionId
                    certificateTime.add(time)
                })
            }
        }
        // Only fields marked with Gson's Expose annotation are written into the request JSON.
        val json = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
            .toJsonTree(AutoCerificateUpdateData(list, programId)).asJsonObject
        return updateAutoCertificate(json)
    }

    /**
     * Packs both ids into a JSON body using the keys "program_id" and "missionId" exactly as
     * written.
     */
    private suspend fun WalkOnApiService.submitAssignment(programId: String, missionId: String): Response<AssignmentResult> =
        submitAssignment(JsonObject().apply {
            addProperty("program_id", programId)
            addProperty("missionId", missionId)
        })

    //노티피케이션 삭제하기
    fun cancelNotifications(programId: String) {
        // Fire-and-forget: the caller returns before the cancellation has run.
        CoroutineScope(Dispatchers.IO).launch {
            cancelNotificationsBody(programId)
        }
    }

    // 최종 리포트 노티 생성
    internal fun addFinalNotification(context: Context, id: String, programName: String, curriculum: ProgramCurriculum, endTime: Long) {
        // Uses the MAIN type code, and the notification's window runs from the end of the given
        // curriculum week to the program's end time.
        val notification = Notification()
        notification.id = id
        notification.type = NotificationType.MAIN.typeCode
        notification.title = context.getString(R.string.program_notif_final_title, programName)
        notification.content = context.getString(R.string.program_notif_final_description)
        notification.contentTitle = programName
        // Date(Long) reads these values as epoch milliseconds.
        notification.startTime = Date(curriculum.endTime)
        notification.endTime = Date(endTime)
        addNotifications(notification)
    }

    // 주간별 미션 노티 생성
    internal fun addMissionNotification(context: Context, id: String, programName: String, curriculum: ProgramCurriculum) {
        // Covers exactly one curriculum week, with weekNum set to that curriculum's own week
        // value.
        val week = curriculum.week
        val notification = Notification()
        notification.id = id
        notification.type = NotificationType.MISSION.typeCode
        notification.title = context.getString(R.string.program_notif_mission_title, programName)
        notification.content = (context.getString(R.string.program_notif_mission_description, programName, week))
        notification.contentTitle = programName
        notification.weekNum = week
        notification.startTime = Date(curriculum.startTime)
        notification.endTime = Date(curriculum.endTime)
        addNotifications(notification)
    }

    /**
     * Launches a separate IO coroutine for each call, so notifications added one after another may
     * be stored in any order.
     */
    internal fun addNotifications(notification: Notification) {
        CoroutineScope(Dispatchers.IO).launch {
            addNotificationsBody(notification)
        }
    }

    //노티피케이션 등록하기
    fun scheduleProgramNotifications(context: Context, programId: String, data: ProgramInfoData?) {
        // Cancellation and scheduling run in one IO coroutine, so the cancel finishes before
        // scheduling starts.
        CoroutineScope(Dispatchers.IO).launch {
            // When data is null, the program's notifications are still cancelled but none are
            // added back.
            cancelNotificationsBody(programId)
            // Receives this repository so the body can reuse addMissionNotification and
            // addFinalNotification. Those two launch their own coroutines, which start after the
            // cancel but run alongside each other.
            scheduleProgramNotificationsBody(data, this@ProgramRepository, context, programId)
        }
    }

    //퀴즈 결과 전송하기
    suspend fun submitAssignment(programId: String, robust: String) = flow<ApiState<AssignmentResult>> {
        try {
            // robust is passed through unchanged as the second string argument.
            val response = walkOnApiClient.submitAssignment(programId, robust)
            if (response.isSuccessful) {
                response.body()?.let { result ->
                    emit(ApiState.Success(result))
                }
            } else {
                try {
                    emit(ApiState.Error(response.errorBody()?.string().orEmpty()))
                } catch (e: IOException) {
                    e.printStackTrace()
                    emit(ApiState.Error(e.message.orEmpty()))
                }
            }
        } catch (e: Exception) {
            emit(ApiState.Error(e.message.orEmpty()))
        }
    }.flowOn(Dispatchers.IO)

    //프로그램에 신청하기
    suspend fun applyProgram(programId: String) = flow<ApiState<ProgramAttendStatus>> {
        try {
            // The request body carries only the program id, under the "program_id" key.
            val payload = JsonObject().apply {
                addProperty("program_id", programId)
            }
            val response = walkOnApiClient.applyProgram(payload)
            if (response.isSuccessful) {
                response.body()?.let { result ->
                    emit(ApiState.Success(result))
                }
            } else {
                try {
                    emit(ApiState.Error(response.errorBody()!!.string()))
                } catch (e: IOException) {
                    e.printStackTrace()
                    emit(ApiState.Error(e.message.orEmpty()))
                }
            }
        } catch (e: Exception) {
            emit(ApiState.Error(e.message.orEmpty()))
        }
    }.flowOn(Dispatchers.IO)
}

/**
 * Delegates to the package-level cancelNotifications with the same program id, on the calling
 * thread.
 */
private fun cancelNotificationsBody(programId: String) = cancelNotifications(programId)

/**
 * Delegates to the package-level addNotifications on the calling thread, unlike the class member,
 * which launches a coroutine.
 */
private fun addNotificationsBody(notification: Notification) = addNotifications(notification)

// 첫 주차: 시작 알림 + 미션, 그 다음 주차: 지난 주차 주간 리포트 + 미션, 마지막 주차 뒤: 최종 리포트
private fun scheduleProgramNotificationsBody(programData: ProgramInfoData?, repository: ProgramRepository, context: Context, programId: String) {
    // A null programData returns before anything is added.
    programData ?: return
    val programName = programData.info.programName
    // With no curricula, lastIndex is -1 and the loop never runs, so no final-report notification
    // is added.
    val lastIndex = programData.curricula.size - 1
    programData.curricula.forEachIndexed { index, e ->
        val notif = Notification()
        notif.id = programId
        notif.contentTitle = programName
        notif.startTime = Date(e.startTime)
        notif.endTime = Date(e.endTime)
        // For example, three curricula give: index 0, start and mission; index 1, report for week
        // 1 and mission; index 2, report for week 2, mission and final report. That is seven
        // notifications, all with the program id.
        if (index == 0) {
            notif.type = ProgramRepository.NotificationType.MAIN.typeCode
            notif.title = context.getString(R.string.program_notif_initial_title, programName)
            notif.content = context.getString(R.string.program_notif_initial_description)
            notif.weekNum = e.week
        } else {
            // 주간 레포트; weekNum 은 지난주차
            notif.type = ProgramRepository.NotificationType.WEEKLY_REPORT.typeCode
            notif.title = context.getString(R.string.program_notif_weekly_report_title, programName, index)
            notif.content = context.getString(R.string.program_notif_weekly_report_description, index)
            // weekNum is the loop index, not e.week, so it counts the finished week from 1.
            notif.weekNum = index
        }
        addNotificationsBody(notif)
        // Every curriculum week gets a mission notification, including the first.
        repository.addMissionNotification(context, programId, programName, e)
        // The final report is attached after the last week's other notifications, using the
        // program's overall end time.
        if (index == lastIndex) {
            repository.addFinalNotification(context, programId, programName, e, programData.info.endTime)
        }
    }
}
