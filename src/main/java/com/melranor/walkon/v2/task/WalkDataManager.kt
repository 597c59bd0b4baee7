/*
 * Gathers daily and hourly step counts from the local database or a registered wearable and
 * uploads them, with challenge data, to the WalkOn server, logging progress through FirebaseLog.
 * uploadSteps is the entry point: after an optional delay it writes a start log, checks the step
 * service and permissions, restores a pending day record, then calls getLocalSteps or
 * getWearableSteps. Both of those feed updateStepHistory, which collects hour steps, updates
 * challenge daily steps and, when isServerUpload is set, hands off to uploadData. The logParams
 * Bundle is shared by these calls and locked on itself. The "last_hour_step_upload_time"
 * preference marks where the next hour batch starts and is reset to 0 after failed uploads, so the
 * next run resends all hour items since fromMillis.
 */
package com.melranor.walkon.v2.task

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.WalkonEngine
import com.melranor.walkon.engine.challenge.ChallengeUpdateData
import com.melranor.walkon.engine.utils.DateTimeUtils
import com.melranor.walkon.engine.utils.SharedPreferenceUtil
import com.melranor.walkon.engine.utils.StepModelUtils
import com.melranor.walkon.engine.wearable.WearableManager
import com.melranor.walkon.v2.task.data.DayStep
import com.melranor.walkon.v2.task.data.HourStep
import com.melranor.walkon.v2.task.data.StepCounterMode
import com.melranor.walkon.v2.task.data.WalkOnUpdateData
import com.melranor.walkon.v2.utils.DateUtils
import com.melranor.walkon.v2.utils.FirebaseLog
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountDataUtils
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.WalkOnApiService
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.walkon_local_db.provider.deprecated.helper.DayActivityDatabaseHelper
import com.melranor.walkon.walkon_local_db.provider.deprecated.helper.HourActivityDatabaseHelper
import com.melranor.walkon.walkon_model.persistant.deprecated.DayActivityTableDTO
import com.melranor.walkon.walkon_model.transitory.WalkOnData
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * challengeId, when non-empty, makes addLog send the full buffer and is passed to the challenge
 * conversion; fromMillis is the lower time bound for every day and hour query and dates the start
 * log key; isServerUpload decides whether updateStepHistory uploads at all.
 */
class WalkDataManager(
    private val application: WalkONApplication,
    private var challengeId: String,
    private var fromMillis: Long,
    private var isServerUpload: Boolean
) {
    /**
     * The application context is used so every helper call gets a context that is not tied to any
     * screen.
     */
    internal var context: Context = application.applicationContext
    /**
     * Read from PowerManager in uploadSteps before its coroutine starts, and false until then;
     * while true, addLog flushes each entry at once instead of buffering it.
     */
    private var isPowerSaveMode = false
    /**
     * Shared buffer that addLog keeps adding to between uploads. sendLog sends everything in it
     * and then clears it.
     */
    private val logParams = Bundle()

    /**
     * Builds one text line: current time, "b:" for an immediate run (delay 0) or "f:" for a
     * delayed one, ANDROID_ID, the last walking and screen time entries, and the last transfer
     * hour. It is logged under "start_" plus fromMillis as yyyyMMdd.
     */
    internal fun initFirebaseLog(delayMillis: Long) {
        try {
            val log = StringBuilder()

            val requestTime = DateUtils.getDateformat(fromMillis, "yyyyMMdd")

            log.append("time:")
            log.append(getCurrentTimeString())
            log.append(",")
            if (delayMillis == 0L) {
                log.append("b:")
            } else {
                log.append("f:")
            }
            log.append(getUniqueDeviceID(context))
            log.append(",")
            // 걸은시간
            val walkTimeSize = application.walkingTimeLog.size
            if (walkTimeSize > 0) {
                log.append("w:")
                // The last entry and the list size are appended with no separator, so a last entry
                // printing as 5 with 3 entries gives "w:53".
                log.append(application.walkingTimeLog[walkTimeSize - 1])
                log.append(application.walkingTimeLog.size)
            } else {
                log.append("w:0")
            }
            val screenTimeSize = application.screenTimeLog.size
            if (screenTimeSize > 0) {
                log.append("s:")
                log.append(application.screenTimeLog[screenTimeSize - 1])
                log.append(application.screenTimeLog.size)
            } else {
                log.append("s:0")
            }

            // 마지막 업로드 시간
            val lastTransferSyncTime =
                PrefManager.getInstance().getLong("last_transfer_sync_time")
            val lastTransferTime = DateUtils.getDateformat(lastTransferSyncTime, "yyyyMMddHH")
            log.append("last:").append(lastTransferTime)

            val params = Bundle()
            params.putString("start_$requestTime", log.toString())
            FirebaseLog.addLog(context, params)

            // Reached only after the log is queued; an exception earlier skips it and leaves both
            // time logs as they were.
            application.clearTimeLog()

        } catch (e: Exception) {
            WalkOnUtils.logException(e)
        }
    }

    private fun getCurrentTimeString(): String {
        return DateUtils.getDateformat(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss")
    }

    /**
     * The ANDROID_ID from Settings.Secure is the device tag in the start log.
     */
    private fun getUniqueDeviceID(context: Context): String {
        return Settings.Secure.getString(context.contentResolver,
                Settings.Secure.ANDROID_ID)
    }

    // 마지막 기록 후 12시간이 지났으면 시간을 갱신하고 true
    private fun isLogAppendTime(): Boolean {
        val lastLogTime = SharedPreferenceUtil.getLongSharedPreference(context, "walk_data_log_time", 0L)
        val currentTime = System.currentTimeMillis()
        // 43,200,000 ms is 12 hours; with the default of 0 the first call ever returns true. Each
        // true result also stores the new time, so calling this has a side effect.
        if (lastLogTime + 43200000L < currentTime) {
            SharedPreferenceUtil.putSharedPreference(context, "walk_data_log_time", currentTime)
            return true
        }
        return false
    }

    /**
     * Outside power-save mode the entry stays in logParams and is not cleared here, so entries
     * pile up until a sendLog. With isUploadFirebase, the whole buffer is sent at most once per 12
     * hours unless challengeId is set; otherwise only the current step_history entry goes out,
     * under "wolkDataManagerRunning". All exceptions are swallowed.
     */
    private fun addLog(key: String, value: String, isUploadFirebase: Boolean = false) {

        try {
            if (isPowerSaveMode) {
                sendLog(key, value)
                return
            }
            // Locks on the same Bundle as sendLog, because callers run both on Default coroutines
            // and on the main looper.
            synchronized(logParams) {
                logParams.putString(key, value)
                if (isUploadFirebase) {
                    // isLogAppendTime runs first, so the 12-hour timestamp is refreshed whenever
                    // it returns true, even when challengeId would have been enough on its own.
                    if (isLogAppendTime() || challengeId.isNotEmpty()) {
                        FirebaseLog.addLog(context, logParams)
                    } else {
                        val params = Bundle()
                        params.putString(
                            "wolkDataManagerRunning",
                            logParams.getString("step_history")
                        )
                        FirebaseLog.addLog(context, params)
                    }
                }
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Sends the new entry together with everything addLog has buffered, then empties the buffer.
     * Used for errors and early exits.
     */
    internal fun sendLog(key: String, value: String) {
        try {
            synchronized(logParams) {
                logParams.putString(key, value)
                FirebaseLog.addLog(context, logParams)
                logParams.clear()
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * A registered wearable reports its own type and registration time. Otherwise the phone's step
     * model for Build.MODEL is used. A "setting_pedo_mode" value of "accelerometer" forces
     * isPedometer, giving mode 10, and mode 11 otherwise. registerDate is the time divided by 1000
     * with truncation, so 12,345 becomes 12.
     */
    fun getStepMode(): StepCounterMode {
        val mode = StepCounterMode()

        if (WearableManager.isWearableRegistered(context)) {
            mode.mode = WearableManager.getWearableType(context)
            mode.registerDate = WearableManager.getWearableRegisterTime(context) / 1000
        } else {
            val stepModelData = StepModelUtils.getStepModelData(context, Build.MODEL)
            val customMode = SharedPreferenceUtil.getSharedPreference(context, "setting_pedo_mode", "")
            if (customMode == "accelerometer") {
                stepModelData.isPedometer = true
            }

            if (stepModelData.isPedometer) {
                mode.mode = 10
            } else {
                mode.mode = 11
            }

            mode.registerDate = WearableManager.getStepCounterRegisterTime(context) / 1000
        }

        return mode
    }

    /**
     * Writes a day record stored as JSON under "temp_day_activity" into the day table before steps
     * are read, so getLocalSteps includes it. An empty string skips the step. The preference is
     * not removed here, so each run writes the record again.
     */
    internal fun checkDayActivity() {
        try {
            val dayActivity = PrefManager.getInstance().getString("temp_day_activity")
            if (dayActivity.isNotEmpty()) {
                Gson().fromJson(dayActivity, DayActivityTableDTO::class.java)?.let {
                    DayActivityDatabaseHelper.updateDayActivity(it)
                    addLog("updateDayActivity", "${it.date}: ${it.step}")
                }
            }
        } catch (e: Exception) {
            WalkOnUtils.logException(e)
        }
    }

    /**
     * Restarts the step service if WalkonEngine is not running, then notes each of the three
     * permissions that is not granted. One "Permission_denied" log with the uid is sent if
     * anything was noted, including the case where only the service was down.
     */
    internal fun checkPermissions() {
        try {
            val needPermissions =
                StringBuilder()
            val targetPermissions = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACTIVITY_RECOGNITION,
                Manifest.permission.FOREGROUND_SERVICE
            )

            if (!WalkONApplication.isForegroundServiceRunning(
                    context,
                    WalkonEngine::class.java
                )){
                needPermissions.append("service not running ")
                application.startStepService(context)
            }

            for (permission in targetPermissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    needPermissions.append(permission).append(",")
                }
            }

            if (needPermissions.isNotEmpty()) {
                val params = Bundle()
                val walkOnId = WalkOnAccountUtils.getWalkOnUid(application.applicationContext)
                params.putString("Permission_denied", "permission:$needPermissions,uid:$walkOnId")

                FirebaseLog.addLog(context, params)
            }

        } catch (e: Exception) {
            WalkOnUtils.logException(e)
        }
    }

    /**
     * Both tokens must be present; if either is blank, the log is flushed and nothing is
     * scheduled. Each call creates its own scope, and nothing here cancels it.
     */
    fun uploadSteps(delayMillis: Long = 0L) {
        val walkOnId = WalkOnAccountUtils.getWalkOnUid(application.applicationContext)
        if (PrefManager.getInstance().getString("walkon_access_token").isNullOrBlank()) {
            sendLog("accessToken_null", "uid:$walkOnId")
            return
        }
        if (PrefManager.getInstance().getString("walkon_refresh_token").isNullOrBlank()) {
            sendLog("refreshToken_null", "uid:$walkOnId")
            return
        }
        val serverUpdateScope = CoroutineScope(Dispatchers.Default)

        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Read on the calling thread so that addLog already knows the mode when the coroutine
        // starts.
        isPowerSaveMode = powerManager.isPowerSaveMode

        serverUpdateScope.launch {

            delay(delayMillis)

            try {
                initFirebaseLog(delayMillis)

                checkPermissions()

                checkDayActivity()

                // The local path runs when there is no wearable or the wearable type is 2; every
                // other registered wearable uses its own history.
                if (!WearableManager.isWearableRegistered(context) || WearableManager.getWearableType(context) == 2) {
                    getLocalSteps() // 로컬 steps 가져오기
                } else {
                    getWearableSteps() // 워치 steps 가져오기
                }

            } catch (e: Exception) {
                e.printStackTrace()
                sendLog("uploadSteps", e.message ?: "error")
                WalkOnUtils.logException(e)
            }
        }
    }

    /**
     * Reads hour rows from fromMillis to now, splits each into items, and keeps items starting at
     * or after the stored marker. With the marker at 0, every item in range is kept.
     */
    private fun getHourSteps(): ArrayList<HourStep> {
        val hourSteps = java.util.ArrayList<HourStep>()

        val lastUploadTime = PrefManager.getInstance().getLong("last_hour_step_upload_time")
        for (hourActivity in HourActivityDatabaseHelper.getHourActivityList(fromMillis, System.currentTimeMillis())) {

            val hourList = HourActivityDatabaseHelper.makeStepItem(hourActivity)
            for (item in hourList) {
                if (lastUploadTime <= item.startTime) {
                    val hourStep = HourStep()
                    hourStep.start = item.startTime
                    hourStep.end = item.endTime
                    hourStep.step = item.step
                    hourSteps.add(hourStep)
                }
            }
        }

        val maxEndHour = hourSteps.maxByOrNull { it.end }
        // 10 minutes converted to seconds is 600, so start and end are compared as seconds.
        val upDateTerm = TimeUnit.SECONDS.convert(10, TimeUnit.MINUTES)

        // The newest item's start becomes the next marker. Because the filter uses <=, that slot
        // is read again next run. If it spans under 600, e.g. start 1000 and end 1300, it is
        // dropped now and resent once it is longer. An empty list leaves the marker unchanged.
        maxEndHour?.let {
            PrefManager.getInstance().putLong("last_hour_step_upload_time", it.start)
            if (it.end - it.start < upDateTerm) {
                hourSteps.remove(it)
            }
        }

        return hourSteps
    }

    /**
     * Everything here runs on the main looper, including updateStepHistory and its database reads.
     * Upload itself moves to a Default coroutine in uploadData.
     */
    internal fun getLocalSteps() {
        Handler(Looper.getMainLooper()).post {
            try {
                // Failures in refreshing hour data are ignored, so the day table is read even if
                // this throws.
                WalkOnData.getInstance()
                    .updateHourStepData(context, false, 0)
            } catch (ignore: Exception) {

            }

            try {
                val steps = mutableMapOf<String, Int>()
                val dayActivities = DayActivityDatabaseHelper.getDayActivityList(
                fromMillis, System.currentTimeMillis())

                dayActivities.forEach {
                    val dayStep = DayStep()
                    dayStep.date = it.date
                    // Today's row takes the live count from WalkOnData instead of the stored
                    // value.
                    dayStep.step = if(it.date == DateUtils.getDateStringKorea()) WalkOnData.getInstance().getTodayStepCount()
                    else it.step
                    steps[it.date] = dayStep.step
                }
                // Adds today even when the table has no row for it yet.
                steps[DateUtils.getDateStringKorea()] = WalkOnData.getInstance().getTodayStepCount()
                updateStepHistory(steps)

            } catch (e: Exception) {
                sendLog("getLocalSteps", e.message ?: "error")
                WalkOnUtils.logException(e)
            }
        }
    }

    /**
     * Runs on the uploadSteps coroutine thread. The map is passed on even when empty; an empty map
     * also logs the wearable name and uid.
     */
    internal fun getWearableSteps() {
        val steps = WearableManager.loadStepHistory(context)

        updateStepHistory(steps)
        if (steps.isEmpty()) {
            val params = Bundle()
            val walkOnId = WalkOnAccountUtils.getWalkOnUid(application.applicationContext)
            params.putString("wearableSteps_EMPTY", "uid:$walkOnId")
            params.putString("wearableName", WearableManager.getWearableName(context))
            FirebaseLog.addLog(context, params)
        }

    }

    /**
     * The listed result codes clear account data through clearData(false); any other code leaves
     * it alone.
     */
    private fun checkResultData(resultCode: Int) {
        when(resultCode) {
            21, 34, 51, 31, 32 -> {
                WalkOnAccountDataUtils(context).clearData(false)
            }
        }
    }

    /**
     * Runs in its own Default coroutine and waits one second before building the request.
     */
    private fun uploadData(
        dayStepList: ArrayList<DayStep>,
        hourStepList: ArrayList<HourStep>
    ) {
        val serverUpdateScope = CoroutineScope(Dispatchers.Default)
        serverUpdateScope.launch {
            try {
                val walkOnApiService = ApiService.client_v3
                delay(1000)

                val gson = GsonBuilder().setPrettyPrinting().create()
                // Fallback used when convertChallengeToUpload returns null: the tree of a fresh
                // ChallengeUpdateData's CONTENT.
                val body = Gson().toJsonTree(ChallengeUpdateData().CONTENT)
                val challengeJsonTree =
                    ChallengeManager.convertChallengeToUpload(context, challengeId, BehaviorWorker.challengeList, logParams) ?: body
                application.walkonDatabase.challengeUpdate(BehaviorWorker.challengeList)

                // Pretty printing affects only text output, not this JSON tree.
                val jsonTree = gson.toJsonTree(
                    WalkOnUpdateData(
                        dayStepList,
                        hourStepList,
                        challengeJsonTree
                    )
                )

                val response = walkOnApiService.uploadStepData(
                   jsonTree as JsonObject
                )
                // Every response path posts WalkDataSync: HTTP success with RESULT_OK, HTTP
                // success with another code, and HTTP failure. Thrown exceptions caught below do
                // not post it.
                if (response.isSuccessful) {
                    val result = response.body()?.resultCode
                    if (result == WalkOnApiService.ApiResponseCode.RESULT_OK.responseCode) {
                        WearableManager.saveSyncDate(context, System.currentTimeMillis())
                        val autoMissionEnable =
                            PrefManager.getInstance().getBoolean("auto_mission_enable")
                        val checkDay =
                            PrefManager.getInstance().getLong("auto_mission_check_time")
                        // When auto missions are enabled, hour rows are kept.
                        if (!autoMissionEnable) {
                            if (checkDay < System.currentTimeMillis()) {
                                // 다음 자동미션 업데이트 시간이 지나면 HOUR DATA 모두 삭제
                                HourActivityDatabaseHelper.clearHourActivityList()
                            } else {
                                // 아직 확인 시간 전이면 오늘 자정 기준으로 HOUR DATA 삭제
                                val today = DateTimeUtils.getTodayMidnight().time
                                HourActivityDatabaseHelper.clearHourActivityList(today)
                            }
                        }

                        // Old day data is cleared on every successful result, whatever the mission
                        // setting.
                        DayActivityDatabaseHelper.clearOldData()
                        // Passing true lets addLog send the whole accumulated buffer.
                        addLog(
                            "serverUpdate_success",
                            "${getCurrentTimeString()}Mission:${autoMissionEnable},DeleteTime${checkDay}",
                            true
                        )
                        EventBusManager.getEventBus().postAtMainThread(EventBusManager.WalkDataSync())
                    } else {
                        // Resetting the marker to 0 makes the next getHourSteps resend every hour
                        // item since fromMillis.
                        PrefManager.getInstance().putLong("last_hour_step_upload_time", 0)
                        try {
                            sendLog("serverUpdate_error", "$result")
                            EventBusManager.getEventBus().postAtMainThread(EventBusManager.WalkDataSync())
                            // A null result code makes result!! throw, so the catch below logs
                            // serverUpdate_Exception and posts WalkDataSync a second time.
                            checkResultData(result!!)
                        } catch (e: Exception) {
                            sendLog("serverUpdate_Exception", e.message ?: "Exception")
                            EventBusManager.getEventBus().postAtMainThread(EventBusManager.WalkDataSync())
                        }
                    }
                } else {
                    sendLog("serverUpdate_Network_ERROR", "uid:${WalkOnAccountUtils.getWalkOnUid(application.applicationContext)}")
                    PrefManager.getInstance().putLong("last_hour_step_upload_time", 0)
                    EventBusManager.getEventBus().postAtMainThread(EventBusManager.WalkDataSync())
                }

            } catch (e: Exception) {
                sendLog("uploadData", e.message ?: "error")
                PrefManager.getInstance().putLong("last_hour_step_upload_time", 0)
                WalkOnUtils.logException(e)
            } catch (e: OutOfMemoryError) {
                sendLog("OutOfMemoryError", e.message ?: "error")
                WearableManager.saveSyncDate(context, System.currentTimeMillis())
                PrefManager.getInstance().putLong("last_hour_step_upload_time", 0)
                DayActivityDatabaseHelper.clearOldData()
            } catch (e: Error) {
                sendLog("Error", e.message ?: "error")
                WearableManager.saveSyncDate(context, System.currentTimeMillis())
                PrefManager.getInstance().putLong("last_hour_step_upload_time", 0)
                DayActivityDatabaseHelper.clearOldData()
            } catch (throwable: Throwable) {
                sendLog("throwable", throwable.message ?: "error")
                WearableManager.saveSyncDate(context, System.currentTimeMillis())
                PrefManager.getInstance().putLong("last_hour_step_upload_time", 0)
                DayActivityDatabaseHelper.clearOldData()
            }
            // Runs after every outcome, including caught throwables; initFirebaseLog reports this
            // value as "last:".
            PrefManager.getInstance().putLong("last_transfer_sync_time", System.currentTimeMillis())
        }
    }

    /**
     * Called from the main looper on the local path and from a coroutine on the wearable path.
     * getHourSteps advances the marker even when isServerUpload is false, so those hour items are
     * skipped by later uploads.
     */
    fun updateStepHistory(map: Map<String, Int>) {
        var hourList: ArrayList<HourStep>
        // This is the step_history entry that addLog's fallback bundle sends.
        addLog("step_history", "mode ${getStepMode().mode} : $map")
        try {
            hourList = getHourSteps()
            val upload = ArrayList<DayStep>()
            upload.addAll(map.map { step -> DayStep(step.key, step.value) })

            // Challenge daily steps are updated only while BehaviorWorker holds challenges;
            // otherwise an empty-list marker is logged.
            if (BehaviorWorker.challengeList.isNotEmpty()) {
                ChallengeManager.updateChallengeDailySteps(context, map.toList())
            } else {
                addLog("challengeListEmpty", getCurrentTimeString())
            }

            if (isServerUpload) {
                uploadData(upload, hourList)
            }

        } catch (e: Exception) {
            sendLog("updateStepHistory", e.message ?: "error")
            WalkOnUtils.logException(e)
        } catch (throwable: Throwable) {
            sendLog("throwableErr", throwable.message ?: "error")
            WearableManager.saveSyncDate(context, System.currentTimeMillis())
            DayActivityDatabaseHelper.clearOldData()
        }
    }

    /*------------------------- WORKER --------------------------*/

    // 오늘 걸음 수가 어제 기록과 다르고 로컬 값보다 크면 오늘 걸음 수로 갱신
    fun updateTodaySteps(todaySteps: Int) {
        // Both branches only raise the stored count. With yesterday at 8000 and local at 5000,
        // today 6000 is stored, while today 8000 (equal to yesterday) and today 4000 are skipped.
        val scope = CoroutineScope(Dispatchers.Default)

        scope.launch {
            val dateFormat = DateTimeUtils.getDateFormatKorea()
            var yesterdayStep = 0
            if (WearableManager.isWearableRegistered(context) &&
                WearableManager.getWearableType(context) != 2) {

                // Wearable branch, run on the Default coroutine using the wearable's history map.
                val stepsHistory = WearableManager.loadStepHistory(context)
                yesterdayStep = stepsHistory[dateFormat.format(DateTimeUtils.getYesterdayMidnight())] ?: 0

                if (yesterdayStep != todaySteps) {
                    val prevStep = WalkOnData.getInstance().getLocalTodayStepCount()
                    if (todaySteps > prevStep) {
                        WalkOnData.getInstance().setStepCount(todaySteps)
                        val params = Bundle()
                        params.putString("setStepCount",
                            "yesterdayStep:$yesterdayStep -> prevStep:$prevStep -> today:$todaySteps")
                        FirebaseLog.addLog(context, params)
                    }
                }

            } else {

                // Local branch: it rebuilds the same date map as getLocalSteps on the main looper,
                // only to look up yesterday's value.
                Handler(Looper.getMainLooper()).post {
                    try {
                        WalkOnData.getInstance()
                            .updateHourStepData(context, false, 0)
                    } catch (ignore: Exception) {

                    }

                    val steps = mutableMapOf<String, Int>()
                    val dayActivities = DayActivityDatabaseHelper.getDayActivityList(
                        fromMillis, System.currentTimeMillis())

                    dayActivities.forEach {
                        val dayStep = DayStep()
                        dayStep.date = it.date
                        dayStep.step = if(it.date == DateUtils.getDateStringKorea()) WalkOnData.getInstance().getTodayStepCount()
                        else it.step
                        steps[it.date] = dayStep.step
                    }

                    steps[DateUtils.getDateStringKorea()] = WalkOnData.getInstance().getTodayStepCount()

                    yesterdayStep = steps[dateFormat.format(DateTimeUtils.getYesterdayMidnight())] ?: 0

                    if (yesterdayStep != todaySteps) {
                        val prevStep = WalkOnData.getInstance().getLocalTodayStepCount()
                        if (todaySteps > prevStep) {
                            WalkOnData.getInstance().setStepCount(todaySteps)
                            val params = Bundle()
                            params.putString("setStepCount",
                                "yesterdayStep:$yesterdayStep -> prevStep:$prevStep -> today:$todaySteps")
                            FirebaseLog.addLog(context, params)
                        }
                    }
                }
            }
        }
    }

    /*------------------------- END --------------------------*/
}
