/*
 * Refreshes the account's data from the server in five independent jobs: daily step history, the
 * user profile with today's goal, challenge data, program notifications, and hourly and daily step
 * history. run() registers each job with a PollingScheduler under a name, a one-hour interval and
 * a preference key, then calls shouldBerunTasks. Each sync method starts a Volley request or an IO
 * coroutine and returns true at once. Completion comes later through checkTask(name), which
 * removes the job from the scheduler and calls TaskListener.onTaskComplete when the last pending
 * one goes. Results land in shared stores: the local database, PrefManager, WalkOnData and the
 * account utilities.
 */
package com.melranor.walkon.v2.task

import android.content.Context
import android.os.Bundle
import android.os.Handler

import com.android.volley.Request
import com.android.volley.Response
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.database.entity.Notification
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.program.ProgramRepository
import com.melranor.walkon.v2.utils.DateUtils
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnSettingsUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.ProgramCurriculum
import com.melranor.walkon.v2.utils.api.ProgramStepHistory
import com.melranor.walkon.v2.utils.api.PushProgramData
import com.melranor.walkon.v2.utils.api.PushProgramInfo
import com.melranor.walkon.v2.utils.api.WalkOnApiService
import com.melranor.walkon.v2.utils.api.response.WalkOnChallengesResponseData
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_framework.network.deprecated.api.GetStepResponse
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnVolleyError
import com.melranor.walkon.walkon_local_db.provider.deprecated.helper.AsyncQueryWorker
import com.melranor.walkon.walkon_local_db.provider.deprecated.helper.DayActivityDatabaseHelper
import com.melranor.walkon.walkon_model.persistant.deprecated.DayActivityTableDTO
import com.melranor.walkon.walkon_model.transitory.WalkOnData
import com.melranor.walkon.walkon_task.deprecated.PollingScheduler

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds one scheduler per run(); the context supplies strings, preferences, the Volley queue and
 * Firebase Analytics, and the listener receives the all-done callback.
 */
class SyncAccountData(val context: Context, private val listener: TaskListener){
    /**
     * Assigned only in run(); checkTask reads it, so a task callback arriving before run() would
     * throw UninitializedPropertyAccessException. A second run() replaces it, so callbacks still
     * in flight from the earlier run remove tasks from the new scheduler.
     */
    private lateinit var scheduler: PollingScheduler
    /**
     * Replaced with a new worker on every steps response that carries data; used only to queue the
     * day-activity refresh.
     */
    private lateinit var stepsQueryWorker: AsyncQueryWorker   // Database Worker

    /**
     * Days added to today's date to begin the steps window: −30 moves the calendar back thirty
     * days before DateUtils.getFirstDayOfWeekCalendar derives the start from it.
     */
    private val monthBefore: Int = -30
    private val ignoreError: Boolean = true //default
    /**
     * 1 × 60 × 60 × 1000 = 3,600,000 ms, one hour, used as the interval of every task in run().
     */
    private val SYNC_DATA_INTERVAL = 1L * 60L * 60L * 1000L

    /**
     * These names are the keys shared by addTask in run() and by checkTask; a mismatch would leave
     * a task pending, and onTaskComplete would never fire.
     */
    private val nameStepsTask = "stepsTask"
    val nameChallengesTask = "challengesTask"
    private val nameProfileTask = "profileTask"
    private val nameNotificationTask = "notificationsTask"
    private val nameAutoCertificateTask = "autoCertificateTask"

    /**
     * Each runnable returns its sync method's result, which is always true because the methods
     * only start asynchronous work; the real outcome is reported through checkTask.
     */
    private val stepsTask = PollingScheduler.ReturnRunnable { syncSteps() }
    private val profileTask = PollingScheduler.ReturnRunnable { syncProfile() }
    private val challengesTask = PollingScheduler.ReturnRunnable { syncChallenges() }
    private val notificationTask = PollingScheduler.ReturnRunnable { syncProgramNotifications() }
    private val autoCertificateTask = PollingScheduler.ReturnRunnable { syncAutoCertificateTask() }

    /**
     * Builds a MAIN notification shown from the given curriculum's end time up to the program's
     * end time; the id is the program id, so all notifications of one program share it.
     */
    fun addFinalNotification(context: Context, programTitle: String, certTitle: String, curricula: ProgramCurriculum, endTime: Long){
        val cert = Notification()
        cert.id = programTitle
        cert.type = ProgramRepository.NotificationType.MAIN.typeCode
        cert.title = context.getString(R.string.program_notif_final_title, certTitle)
        cert.content = context.getString(R.string.program_notif_final_description)
        cert.contentTitle = certTitle
        cert.startTime = Date(curricula.endTime)
        cert.endTime = Date(endTime)
        addNotifications(cert)
    }

    /**
     * Builds a MISSION notification spanning exactly one curriculum, with its week number taken
     * from curricula.week rather than from a loop index.
     */
    fun addMissionNotification(context: Context, programTitle: String, programCertTitle: String, curricula: ProgramCurriculum){
        val mission = Notification()
        val week = curricula.week
        mission.id = programTitle
        mission.type = ProgramRepository.NotificationType.MISSION.typeCode
        mission.title = context.getString(R.string.program_notif_mission_title, programCertTitle)
        mission.content = context.getString(R.string.program_notif_mission_description, programCertTitle, week)
        mission.contentTitle = programCertTitle
        mission.weekNum = week
        mission.startTime = Date(curricula.startTime)
        mission.endTime = Date(curricula.endTime)
        addNotifications(mission)
    }

    /**
     * Fire-and-forget insert: each call launches its own IO coroutine, so callers never wait, and
     * calls made in a row are not guaranteed to reach the database in call order.
     */
    fun addNotifications(notification: Notification){
        CoroutineScope(Dispatchers.IO).launch {
            WalkONApplication.getApplication().getWalkonDatabase().addNotifications(notification)
        }
    }

    /**
     * Called from IO coroutines and from request callbacks; onTaskComplete fires once, when the
     * removal of a pending task leaves the scheduler empty. A request that AuthRequest retries
     * after its error listener ran removes its task twice.
     */
    fun checkTask(name: String) {
        val pending = scheduler.getSize()
        scheduler.removeTask(name)
        // With one task left, pending is 1 and the size drops to 0, so the listener fires; a
        // repeat call for the same name finds pending 0 and does nothing.
        if (pending > 0 && scheduler.getSize() == 0) {
            listener.onTaskComplete()
        }
    }

    /**
     * Turns one program's curricula into notifications by position. The first gets an initial MAIN
     * plus a MISSION, middle ones a WEEKLY_REPORT plus a MISSION, and the last a WEEKLY_REPORT, a
     * MISSION and the final MAIN. For three curricula that is 2 + 2 + 3 = 7; an empty list yields
     * none. It runs in its own coroutine, so the caller returns before any notification is built.
     */
    private fun scheduleProgramNotifications(v3ProgramObj: PushProgramInfo){
        CoroutineScope(Dispatchers.IO).launch {
            val currentTime = Calendar.getInstance( TimeZone.getTimeZone("Seoul/Asia")).timeInMillis
            val curricula = v3ProgramObj.curricula
            // The lambda parameter shadows the list's name; inside the loop, curricula is the
            // current curriculum only.
            curricula.forEachIndexed { index, curricula ->
                val programTitle = v3ProgramObj.programId
                val week = curricula.week
                val programCertTitle = v3ProgramObj.title
                if(index == 0){
                    /**
                     * Initial Program Notification + Mission Notification
                     */
                    val initial = Notification()
                    initial.id = programTitle
                    initial.type = ProgramRepository.NotificationType.MAIN.typeCode
                    initial.title = context.getString(R.string.program_notif_initial_title, programCertTitle)
                    initial.content = context.getString(R.string.program_notif_initial_description)
                    initial.contentTitle = programCertTitle
                    initial.weekNum = week
                    initial.startTime = Date(curricula.startTime)
                    initial.endTime = Date(curricula.endTime)
                    addNotifications(initial)
                    this@SyncAccountData.addMissionNotification(context, programTitle, programCertTitle, curricula)
                    /**
                     * 1주 프로그램에만 해당
                     * Final Notification 추가
                     */
                    if(v3ProgramObj.curricula.size == 1){
                        this@SyncAccountData.addFinalNotification(context, programTitle, programCertTitle, curricula, v3ProgramObj.endTime)
                    }
                }else if(index == v3ProgramObj.curricula.size - 1){
                    /**
                     * 마지막주
                     * weekly_report + mission + final notification
                     */
                    val report = Notification()
                    report.id = programTitle
                    report.type = ProgramRepository.NotificationType.WEEKLY_REPORT.typeCode
                    // Weekly reports are numbered by the loop index, the count of curricula before
                    // this one: for the second curriculum, index is 1, while the MISSION for it
                    // uses curricula.week.
                    report.title = context.getString(R.string.program_notif_weekly_report_title, programCertTitle, index)
                    report.content = context.getString(R.string.program_notif_weekly_report_description, index)
                    report.contentTitle = programCertTitle
                    report.weekNum = index
                    report.startTime = Date(curricula.startTime)
                    report.endTime = Date(curricula.endTime)
                    addNotifications(report)
                    this@SyncAccountData.addMissionNotification(context, programTitle, programCertTitle, curricula)
                    this@SyncAccountData.addFinalNotification(context, programTitle, programCertTitle, curricula, v3ProgramObj.endTime)
                }else{
                    /**
                     * weekly_report + mission noti
                     */
                    val report = Notification()
                    report.id = programTitle
                    report.type = ProgramRepository.NotificationType.WEEKLY_REPORT.typeCode
                    report.title = context.getString(R.string.program_notif_weekly_report_title, programCertTitle, index)
                    report.content = context.getString(R.string.program_notif_weekly_report_description, index)
                    report.contentTitle = programCertTitle
                    report.weekNum = index
                    report.startTime = Date(curricula.startTime)
                    report.endTime = Date(curricula.endTime)
                    addNotifications(report)
                    this@SyncAccountData.addMissionNotification(context, programTitle, programCertTitle, curricula)
                }
            }
        }
    }

    /**
     * Fetches the hour and day step history and stores both lists as JSON under temp_hour_steps
     * and temp_daily_steps, but only when programAttended is true; otherwise earlier stored values
     * stay. Every exception is swallowed, and the finally block removes the task once on every
     * path.
     */
    private fun syncAutoCertificateTask(): Boolean{
        CoroutineScope(Dispatchers.IO).launch {
            val programClient: WalkOnApiService = ApiService.getClient()
            try {
                val response = programClient.getHourSteps()
                if(response.isSuccessful()){
                    val programStepHistory: ProgramStepHistory? = response.body()
                    if(programStepHistory != null){
                        if(programStepHistory.programAttended){
                            // Gson serialises the list as it is; a null list becomes the JSON text
                            // null.
                            val hourSteps: String = Gson().toJson(programStepHistory.userHourStep)
                            PrefManager.getInstance().putString("temp_hour_steps", hourSteps)

                            val dailySteps: String = Gson().toJson(programStepHistory.userDayStep)
                            PrefManager.getInstance().putString("temp_daily_steps", dailySteps)
                        }
                    }
                }
            } catch (ignored: Exception) {

            } finally {
                checkTask(nameAutoCertificateTask)
            }
        }
        return true
    }

    /**
     * Asks the v3 API for challenges and step counts. A thrown call is logged and ends the task
     * early. On a successful status, attendance is written to the local database in a separate
     * coroutine while today's count goes into WalkOnData and Firebase Analytics.
     */
    private fun syncChallenges(): Boolean {
        val v3Client = ApiService.getClient_v3()
        CoroutineScope(Dispatchers.IO).launch {
            val response = try {
                v3Client.syncChallenges()
            } catch (e: Exception) {
                WalkOnUtils.logException(e)
                checkTask(nameChallengesTask)
                return@launch
            }
            if(response.isSuccessful()){
                val responseData: WalkOnChallengesResponseData? = response.body()
                // This nested coroutine is not awaited, so the checkTask call below can run before
                // the attendance write finishes.
                CoroutineScope(Dispatchers.IO).launch {
                    val challenges = responseData?.challenges
                    var steps = responseData?.step
                    // A missing or empty challenge list skips the local attendance update
                    // entirely.
                    if(challenges != null && challenges.size > 0){
                        val challengeHelper = ChallengeHelper(context.applicationContext as WalkONApplication)
                        challengeHelper.attendEventLocalDB(challenges, steps!!)
                    }
                }
                try{
                    val walkOnData: WalkOnData = WalkOnData.getInstance()
                    // A null body throws here and is caught below, so neither the step count nor
                    // the analytics event is recorded.
                    walkOnData.setStepCount(responseData!!.todayStep)  //오늘 걸음수
                    val bundle = Bundle()
                    // Logged as a SELECT_CONTENT event whose item name carries the count as text;
                    // 8421 becomes "8421".
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "setStepCount")
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, responseData.todayStep.toString())
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "count")
                    FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
                }catch (e: Exception){
                    WalkOnUtils.logException(e)
                }
            }
            // Reached on success and on a failed status; a failed call removed the task above.
            checkTask(nameChallengesTask)

        }
        return true
    }


    /**
     *  오늘 목표 걸음수를 요청하고 응답 후 profile 작업을 완료 처리한다.
     */
    private fun syncGoals() {
        // The request body is built from locally stored account data: weight from the my_weight
        // preference and age computed from the stored birthday.
        val userGender = WalkOnAccountUtils.getGender(context)
        val userWeight = PrefManager.getInstance().getDouble("my_weight")
        val userHeight = WalkOnAccountUtils.getHeight(context)
        val userAge = WalkOnSettingsUtils.getAgeFromBirthday(WalkOnAccountUtils.getBirthday(context))
        // The profile task is marked done only when this goal response is delivered or fails, not
        // when the profile arrives.
        val getTodayGoal: AuthRequest<WalkOnNet.Response.Parser.GetTodayGoalStep> = object: AuthRequest<WalkOnNet.Response.Parser.GetTodayGoalStep>(
            context, null, Response.ErrorListener { checkTask(nameProfileTask) }){
            // The base delivery runs first; the profile task is cleared only afterwards.
            override fun deliverResponse(response: WalkOnNet.Response.Parser.GetTodayGoalStep?) {
                super.deliverResponse(response)
                checkTask(nameProfileTask)
            }
        }
        getTodayGoal.setBodyArgs(
            userGender,
            userWeight,
            userHeight,
            userAge
        )
        // Queued only from the profile response, so the goal request always follows a stored
        // profile.
        NetworkManager.getInstance(context).queue.add(getTodayGoal)
    }

    /**
     * GETs the user profile. Only a non-null response stores the user, requests today's goal and
     * notifies the push server, and syncGoals then finishes the profile task. A null response
     * leaves the task pending, and an error finishes it directly.
     */
    private fun syncProfile(): Boolean {
        val getProfile: AuthRequest<WalkOnNet.Response.Parser.User> = object: AuthRequest<WalkOnNet.Response.Parser.User>(
            context,
            WalkOnNet.Url.USER,
            Response.ErrorListener {error ->
                if(error is WalkOnVolleyError) {
                    error.getResultCode()
                    WalkOnNet.MelranorResponseCode.API_NEW_ACCOUNT_CREATED.getCode()
                }
                checkTask(nameProfileTask)
            },
            Request.Method.GET,
            ignoreError
        ) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.User?) {
                response?.let{
                    WalkOnAccountUtils.putUser(context, it)

                    syncGoals()

                    WalkOnV2Util.notifyPushServer(context, false)
                }
            }
        }

        NetworkManager.getInstance(context).queue.add(getProfile)
        return true
    }

    /**
     * Fetches push program data and schedules notifications for each program. Every path calls
     * checkTask exactly once: a successful body, a null body, a failed status and a thrown call.
     */
    private fun syncProgramNotifications(): Boolean {
        CoroutineScope(Dispatchers.IO).launch {
            val client: WalkOnApiService = ApiService.getClient()
            try{
                val response = client.getPushInfo()
                if(response.isSuccessful()){
                    val data: PushProgramData? = response.body()
                    data?.let {
                        if(it.programs.isNotEmpty()){
                            it.programs.forEach {
                                scheduleProgramNotifications(it)
                            }
                        }
                        // checkTask returns Unit, so let yields a non-null value, and the elvis
                        // branch runs only when the body itself is null. The task finishes as soon
                        // as the program coroutines are launched, before their notifications are
                        // stored.
                        checkTask(nameNotificationTask)
                    } ?: checkTask(nameNotificationTask)
                } else {
                    checkTask(nameNotificationTask)
                }
            }
            catch(e: Exception){
                checkTask(nameNotificationTask)
            }
        }


        return true
    }

    /**
     * Requests daily step totals between a start derived from the date thirty days back and now,
     * both in Unix seconds on an Asia/Seoul calendar. The rows it gets back are stored through
     * AsyncQueryWorker.
     */
    private fun syncSteps(): Boolean {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
        // Captured before the calendar is moved back, so the window ends at the current instant;
        // dividing by 1000 turns milliseconds into seconds.
        val endTimeStamp = calendar.timeInMillis / 1000L
        calendar.add(Calendar.DAY_OF_YEAR, monthBefore)

        val firstDayOfWeek = DateUtils.getFirstDayOfWeekCalendar(calendar)
        val startTimeStamp = firstDayOfWeek.timeInMillis / 1000L

        val getStepsRequest: AuthRequest<GetStepResponse.Data> = object: AuthRequest<GetStepResponse.Data>(
            context,
            WalkOnNet.Url.USER_STEPS,
            Response.ErrorListener { error ->
                if(error is WalkOnVolleyError) {
                    error.getResultCode()
                    WalkOnNet.MelranorResponseCode.API_NEW_ACCOUNT_CREATED.getCode()
                }
                checkTask(nameStepsTask)
            },
            Request.Method.POST,
            ignoreError
        ) {
            override fun deliverResponse(responseData: GetStepResponse.Data?) {
                responseData?.let{
                    if(it.steps != null && it.steps.size > 0){
                        val values = ArrayList<DayActivityTableDTO>()
                        for(currentStep in it.steps){
                            //currentStep 0:초 (second * 1000 = 밀리세컨드)
                            //currentStep 1:step
                            val second = currentStep.get(0).asLong * 1000
                            val step = currentStep.get(1).asInt

                            val dayActivity = DayActivityTableDTO()
                            dayActivity.date = DateUtils.getDateformat(second, "yyyy-MM-dd")        //날짜 yyyy-MM-dd
                            dayActivity.millis = second                                             //밀리세컨드
                            dayActivity.step = step                                                 //걸음수
                            values.add(dayActivity)
                        }
                        // The whole batch goes over in one request; Handler() binds to the looper
                        // of the thread delivering this response.
                        stepsQueryWorker = AsyncQueryWorker()
                        stepsQueryWorker.request(
                            45,
                            DayActivityDatabaseHelper.RefreshDayActivityTask(null, Handler(), values)
                        )
                    }
                    // Reached for any non-null response, including an empty step list; a null
                    // response leaves the steps task pending.
                    checkTask(nameStepsTask)
                }
            }
        }
        // Body order is start seconds, end seconds, the string "day", the account uid and the zone
        // offset in seconds. ZONE_OFFSET is the raw offset and excludes daylight saving, so a zone
        // with summer time sends its standard offset.
        getStepsRequest.setBodyArgs(
            startTimeStamp,
            endTimeStamp,
            "day",
            WalkOnAccountUtils.getWalkOnUid(context),
            /**
             * 타임존 오프셋(밀리세컨드)을 초 단위로 변환
             * Asia/Seoul 경우 32400000 / 1000 = 32400
             */
            firstDayOfWeek.get(Calendar.ZONE_OFFSET) / 1000
        )

        /**
         * queue 큐를 이용해 비동기 처리(네트워크 처리)를 해준다.
         */
        NetworkManager.getInstance(context).queue.add(getStepsRequest)
        return true
    }

    /**
     * Builds a new scheduler and registers the five tasks, each with the one-hour interval and its
     * own preference key. It then calls shouldBerunTasks, which decides which tasks start. Because
     * the field is replaced here, calling run() again discards the old scheduler's pending list.
     */
    fun run() {
        scheduler = PollingScheduler()
        scheduler.addTask(nameStepsTask, stepsTask, SYNC_DATA_INTERVAL, "last_sync_step_time")
        scheduler.addTask(nameProfileTask, profileTask, SYNC_DATA_INTERVAL, "last_sync_user_time")
        scheduler.addTask(nameChallengesTask, challengesTask, SYNC_DATA_INTERVAL, "last_sync_attend_event_time")
        scheduler.addTask(nameNotificationTask, notificationTask, SYNC_DATA_INTERVAL, "last_sync_version_time")
        scheduler.addTask(nameAutoCertificateTask, autoCertificateTask, SYNC_DATA_INTERVAL, "last_sync_autocertificate_time")

        scheduler.shouldBerunTasks()
    }

    /**
     * Implemented by whoever calls run(); onTaskComplete may arrive on an IO dispatcher thread,
     * since several tasks call checkTask from coroutines.
     */
    interface TaskListener {
        fun onTaskComplete()
    }
}
