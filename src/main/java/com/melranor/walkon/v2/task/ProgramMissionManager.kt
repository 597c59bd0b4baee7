/*
 * Recomputes progress for a list of auto-certified walking missions from step data and, when any
 * mission gains a completion, sends the missions grouped by programId through ProgramRepository.
 * updateMissionStep is the entry point. It picks a start time, then either runs
 * SamsungHealthManager's callback chain (connect, daily history, slice history) into
 * updateMissionSamsungHealth, or, on an IO coroutine, reads local hour and day activity plus step
 * lists cached as JSON in PrefManager and scores them in updateMissionDeviceStep. Both paths clear
 * each mission's steps and completeTimeInfo, then score it by whole-day totals or by hour-window
 * sums. Missions are changed in place, and timestamps compared with mission fields are in seconds.
 */
package com.melranor.walkon.v2.task

import android.content.Context
import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melranor.walkon.engine.database.entity.AutoActivationMission
import com.melranor.walkon.engine.utils.DateTimeUtils
import com.melranor.walkon.engine.wearable.WalkonWearableListener
import com.melranor.walkon.engine.wearable.WearableManager
import com.melranor.walkon.engine.wearable.samsunghealth.SamsungHealthManager
import com.melranor.walkon.engine.wearable.samsunghealth.StepSliceData
import com.melranor.walkon.v2.page.program.ProgramRepository
import com.melranor.walkon.v2.task.data.DailyStep
import com.melranor.walkon.v2.task.data.HourStep
import com.melranor.walkon.v2.utils.DateUtils
import com.melranor.walkon.v2.utils.FirebaseLog
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.walkon_local_db.provider.deprecated.helper.DayActivityDatabaseHelper
import com.melranor.walkon.walkon_local_db.provider.deprecated.helper.HourActivityDatabaseHelper
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * Holds no fields, so the only shared state is the mission objects passed in, the PrefManager keys
 * and the local activity tables.
 */
class ProgramMissionManager {
    internal fun convertDailySteps(stepItemList: List<Pair<String, Int>>): List<DailyStep> {
        val dailyStepList = mutableListOf<DailyStep>()
        stepItemList.forEach {
            //step history data
            dailyStepList.add(DailyStep().apply {
                date = it.first
                // DailyStep.timestamp is kept in seconds, so the parsed date's milliseconds are
                // divided by 1000 to match the mission date fields.
                timestamp = DateTimeUtils.convertFormattedStringToDate(it.first).time / 1000
                step = it.second
            })
        }

        // Sorted by timestamp so setDailyMissionStatus visits days in order; for a mission, the
        // last matching day sets its final steps value.
        return dailyStepList.sortedBy { it.timestamp }
    }

    /**
     * startDay is in milliseconds, as is the upper bound System.currentTimeMillis() used in the
     * query below; the returned timestamps are in seconds.
     */
    private fun getDailySteps(startDay: Long): List<DailyStep> {
        val dailySteps = mutableListOf<DailyStep>()

        //local day activity
        val dayActivities = DayActivityDatabaseHelper.getDayActivityList(startDay, System.currentTimeMillis())
        // Database rows carry millis, which are divided by 1000 so they compare directly with the
        // cached entries and the mission fields.
        dayActivities.forEach {
            dailySteps.add(
                DailyStep().apply {
                    step = it.step
                    date = it.date
                    timestamp = it.millis / 1000
                }
            )
        }

        //temporarily saved daily steps
        val tempDailyStepsJson = PrefManager.getInstance().getString("temp_daily_steps")
        // A null or empty string means nothing is cached; an empty string is also what this method
        // writes back once no cached day is still current.
        if (tempDailyStepsJson.isNullOrEmpty().not()) {
            val type = object : TypeToken<List<DailyStep>>() {}.type
            val tempDailySteps = Gson().fromJson<List<DailyStep>>(tempDailyStepsJson, type)
            // All cached days are added to this result before pruning, so this call still counts
            // days that are then dropped from the cache.
            dailySteps.addAll(tempDailySteps)
            //update && clear temp_daily_steps
            val lastTempDailySteps = mutableListOf<DailyStep>()
            tempDailySteps.forEach {
                //keep only today's steps
                if (it.timestamp * 1000 == DateTimeUtils.todayMidnight.time) {
                    // Only an entry whose seconds timestamp, times 1000, equals today's midnight
                    // exactly is kept; every other date is discarded from the cache.
                    lastTempDailySteps.add(it)
                }
            }
            // Either clears the key or rewrites it with only today's entries, so past days cached
            // here are read at most once more.
            if (lastTempDailySteps.isEmpty()) {
                //clear
                PrefManager.getInstance().putString("temp_daily_steps", "")
            } else {
                val newTempDailyStepsJson = Gson().toJson(lastTempDailySteps)
                PrefManager.getInstance().putString(
                    "temp_daily_steps",
                    newTempDailyStepsJson
                )
            }
        }

        return dailySteps.sortedBy { it.timestamp }
    }

    /**
     * Returns hour slices as start/end pairs with step counts, merging database slices with the
     * JSON cache under "temp_hour_steps"; the cached start and end are converted from milliseconds
     * to seconds.
     */
    private fun getHourSteps(): List<HourStep> {
        val hourSteps = mutableListOf<HourStep>()

        //local hour activity
        val slices = HourActivityDatabaseHelper.getAllSlicesStepList()
        // Each stored slice can expand into several step items through makeStepItem, and each item
        // becomes one HourStep.
        slices.forEach {
            val stepItems = HourActivityDatabaseHelper.makeStepItem(it)
            stepItems.forEach { stepItem ->
                hourSteps.add(
                    HourStep().apply {
                        start = stepItem.startTime
                        end = stepItem.endTime
                        step = stepItem.step
                    }
                )
            }
        }

        //temporarily saved hour steps
        val tempHourStepsJson = PrefManager.getInstance().getString("temp_hour_steps")
        if (tempHourStepsJson.isNullOrEmpty().not()) {
            val type = object : TypeToken<List<HourStep>>() {}.type
            val tempHourSteps = Gson().fromJson<List<HourStep>>(tempHourStepsJson, type)
            // Two copy calls divide start and end by 1000 separately; tempHourSteps itself keeps
            // millisecond values.
            hourSteps.addAll(tempHourSteps.map { it.copy(start = it.start / 1000) }
                .map { it.copy(end = it.end / 1000) })

            //update && clear temp_hour_steps (keep only steps ending after today midnight)
            val lastTempHourSteps = tempHourSteps.filter { it.end > DateTimeUtils.todayMidnight.time }
            // The filter above runs on the unconverted list, so its end values in milliseconds
            // compare with todayMidnight.time; a slice ending before today's midnight is dropped
            // from the cache.
            if (lastTempHourSteps.isEmpty()) {
                //clear
                PrefManager.getInstance().putString("temp_hour_steps", "")
                println("asd empty")
            } else {
                val newTempHourStepsJson = Gson().toJson(lastTempHourSteps)
                PrefManager.getInstance().putString("temp_hour_steps", newTempHourStepsJson)
                println("asd today $newTempHourStepsJson")
            }
        }

        // lastSteps
        val lastSteps = hourSteps.maxByOrNull { it.end }

        // drop the latest slice if it is shorter than 10 minutes
        val trimInterval = TimeUnit.SECONDS.convert(10, TimeUnit.MINUTES)
        // trimInterval is 600, which compares with start and end in seconds. A latest slice
        // covering, for example, start 1000 to end 1300 spans 300 seconds and is removed; one
        // spanning 600 or more stays.
        if (lastSteps != null && (lastSteps.end - lastSteps.start) < trimInterval) {
            hourSteps.remove(lastSteps)
        }

        // Sorted by start so the per-date reset in updateMissionDeviceStep runs as the date
        // changes from one slice to the next.
        return hourSteps.sortedBy { it.start }
    }

    /**
     * groupBy keeps the input order, both of the keys and of the missions under each key.
     */
    private fun getListByProgramId(autoCertificateList: List<AutoActivationMission>): Map<String, List<AutoActivationMission>> {
        return autoCertificateList.groupBy { it.programId }
    }

    /**
     * Runs asynchronously and returns at once. Completion arrives through the listener chain,
     * which calls updateMissionSamsungHealth only after both history requests answer.
     */
    private fun getSamsungHealthStep(
        autoCertificateList: ArrayList<AutoActivationMission>,
        context: Context,
        startTime: Long,
        onCompleteListener: () -> Unit
    ) {
        val samsungHealthManager = SamsungHealthManager()
        // Filled by the stepHistory callback and read later in stepSliceData, so the daily history
        // must arrive before the slice history.
        val dailySteps = mutableListOf<DailyStep>()
        samsungHealthManager.initListener(object : WalkonWearableListener {
            override fun stepHistory(stepList: List<Pair<String, Int>>) {
                val dailyStepList = convertDailySteps(stepList)
                dailySteps.addAll(dailyStepList)

                // The slice request is made only after daily history arrives, which keeps the two
                // lists in order.
                samsungHealthManager.getStepSliceHistory(startTime)
            }

            // Left empty, so with no daily history no slice request is made,
            // updateMissionSamsungHealth is not reached and onCompleteListener is not called.
            override fun stepHistoryNoData() {
            }

            override fun stepSliceData(stepList: List<StepSliceData>) {
                //disconnect
                samsungHealthManager.disconnect()
                // Disconnects and removes this listener before scoring, so this manager instance
                // runs the chain only once.
                samsungHealthManager.removeListener(this)

                //update mission
                updateMissionSamsungHealth(
                    context,
                    autoCertificateList,
                    stepList.sortedBy { it.time },
                    dailySteps,
                    onCompleteListener
                )
            }

            override fun todaySteps(stepCount: Int) {
            }

            override fun notPermissionAcquired() {
            }

            override fun onConnected() {
                // First request in the chain, sent only after a connection succeeds; startTime is
                // passed as given by updateMissionStep.
                samsungHealthManager.getStepAllHistory(startTime)
            }

            override fun onDisconnected() {
            }

            override fun onConnectionFailed(errorMessage: String) {
            }

            override fun showPermissionAlarmDialog() {
            }

            // Only logged to FirebaseLog here; no resolution is attempted.
            override fun callResolution() {
                val bundle = Bundle()
                bundle.putString("callResolution", "samsungHealth")
                FirebaseLog.addLog(context, bundle)
            }
        })
        // The listener is set before init and connect so that onConnected can reach it.
        samsungHealthManager.init(context)
        samsungHealthManager.connect()
    }

    /**
     * Scores a whole-day mission. A day counts when its seconds timestamp lies in the week range,
     * is not before attendDate, falls on an allowed weekday, and userCertCount is below
     * successCount. Returns true if any day met the target.
     */
    private fun setDailyMissionStatus(
        mission: AutoActivationMission,
        dailySteps: List<DailyStep>
    ): Boolean {
        var completeOnce = false
        dailySteps.forEach { dailyStep ->
            if (
                mission.weekStartDate <= dailyStep.timestamp && dailyStep.timestamp <= mission.weekEndDate
                && mission.attendDate <= dailyStep.timestamp
                && CheckDayOfWeek(dailyStep.timestamp, mission.day)
                && mission.userCertCount < mission.successCount
            ) {
                // steps is overwritten, not summed, so it holds the last qualifying day's total.
                mission.steps = dailyStep.step
                // Whole-day missions need the full target: with certificateTypeItemValue 8000, a
                // 7999-step day does not count but an 8000-step day does.
                if (mission.steps >= mission.certificateTypeItemValue) {
                    mission.completeTime = dailyStep.timestamp
                    completeOnce = true
                    if (mission.completeTimeInfo == null) {
                        mission.completeTimeInfo = longArrayOf(mission.completeTime)
                    } else {
                        // Each qualifying day appends its timestamp, so three days that meet the
                        // target leave three entries.
                        mission.completeTimeInfo = mission.completeTimeInfo?.plus(mission.completeTime)
                    }
                }
            }
        }
        return completeOnce
    }

    // hour of day in Asia/Seoul for a timestamp in seconds
    private fun Long.toHour(): Int {
        // Used for the hour-window checks; CheckDayOfWeek instead uses the device's default time
        // zone.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
        calendar.timeInMillis = this * 1000
        return calendar.get(Calendar.HOUR_OF_DAY)
    }

    /**
     * Device-step counterpart of updateMissionSamsungHealth. Returns the missions grouped by
     * programId and whether any completion was recorded.
     */
    private fun updateMissionDeviceStep(
        autoCertificateList: ArrayList<AutoActivationMission>,
        context: Context,
        startTime: Long
    ): Pair<Map<String, List<AutoActivationMission>>, Boolean> {
        var completeOnce = false
        // Any exception is logged and the loop stops; missions already processed keep their new
        // values and are still grouped and returned.
        try {
            //時間別歩数取得
            val hourSteps = getHourSteps()

            //日別歩数取得
            val dailySteps = getDailySteps(startTime)

            //認証mission update
            var stepDate = ""
            // stepDate is declared outside this loop, so it carries over from one mission to the
            // next; each mission still begins with steps set to 0.
            autoCertificateList.forEach { autoRegisterProgram ->
                //認証リセット
                autoRegisterProgram.completeTimeInfo = null
                //現在の認証steps clear
                autoRegisterProgram.steps = 0

                // Missions with window 0 to 24 use daily totals; any other window sums hour
                // slices.
                if (useDailySteps(autoRegisterProgram)) {
                    //daily step mission
                    if (setDailyMissionStatus(
                            autoRegisterProgram,
                            dailySteps
                        )
                    ) {
                        completeOnce = true
                    }
                } else {
                    //hour step mission
                    var completeDate = ""
                    hourSteps.forEach { hourStep ->
                        val startHour = hourStep.start.toHour()
                        // endHour is taken from the slice end, so a slice ending at exactly the
                        // certificateEndTime hour fails the check that follows.
                        val endHour = hourStep.end.toHour()
                        //日付変更
                        val currentDate = DateUtils.getDateformat(hourStep.start * 1000, "yyyyMMdd")
                        // A new calendar date restarts the running sum and allows one more
                        // completion record.
                        if (stepDate != currentDate) {
                            autoRegisterProgram.steps = 0
                            stepDate = currentDate
                            completeDate = ""
                        }
                        //認証期間内の step update
                        if (
                            autoRegisterProgram.weekStartDate <= hourStep.start && hourStep.end <= autoRegisterProgram.weekEndDate
                            && autoRegisterProgram.attendDate <= hourStep.start
                            && autoRegisterProgram.userCertCount < autoRegisterProgram.successCount
                            && autoRegisterProgram.certificateStartTime <= startHour
                            && (autoRegisterProgram.certificateEndTime > endHour || autoRegisterProgram.certificateEndTime == 0)
                            && CheckDayOfWeek(hourStep.start, autoRegisterProgram.day)
                        ) {
                            // Steps add up across qualifying slices of the same date, unlike
                            // whole-day missions where each day's total replaces the previous one.
                            autoRegisterProgram.steps += hourStep.step
                            // Hour missions need 90% of the target, truncated: 5000 gives 4500,
                            // and 3333 gives 2999.
                            if (autoRegisterProgram.steps >= (autoRegisterProgram.certificateTypeItemValue * 0.9).toInt()) {
                                // Updated on every qualifying slice past the threshold, so it ends
                                // as the last such slice's end.
                                autoRegisterProgram.completeTime = hourStep.end
                                //1dayに1step complete処理
                                if (completeDate == "") {
                                    // completeDate is non-empty after the first record of a date,
                                    // so slices of 2000, 2600 and 300 against a 4500 threshold
                                    // record one entry at the second slice, while the third only
                                    // moves completeTime.
                                    completeOnce = true
                                    completeDate = DateUtils.getDateformat(
                                        autoRegisterProgram.completeTime * 1000,
                                        "yyyy-MM-dd-HH-mm-ss"
                                    )

                                    if (autoRegisterProgram.completeTimeInfo == null) {
                                        autoRegisterProgram.completeTimeInfo =
                                            longArrayOf(autoRegisterProgram.completeTime)
                                    } else {
                                        autoRegisterProgram.completeTimeInfo =
                                            autoRegisterProgram.completeTimeInfo?.plus(autoRegisterProgram.completeTime)
                                    }
                                    completeOnce = true
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // The error text goes under "updateMissionDeviceStepError"; a missing message is
            // logged as an empty string.
            val bundle = Bundle()
            bundle.putString("updateMissionDeviceStepError", e.message ?: "")
            FirebaseLog.addLog(context, bundle)
        }

        // Grouping runs after the try block, so it happens on success and on failure.
        return Pair(getListByProgramId(autoCertificateList), completeOnce)
    }

    /**
     * Scores missions against SamsungHealthManager data. Slices give start times in milliseconds
     * and are treated as fixed 600-second blocks. dailySteps comes from convertDailySteps.
     */
    internal fun updateMissionSamsungHealth(
        context: Context,
        autoCertificateList: ArrayList<AutoActivationMission>,
        sliceList: List<StepSliceData>,
        dailySteps: List<DailyStep>,
        onCompleteListener: () -> Unit
    ) {
        var complete = false
        try {
            // Shared across all missions, just as stepDate is in updateMissionDeviceStep.
            var stepDate = ""
            autoCertificateList.forEach { mission ->
                //認証リセット
                mission.completeTimeInfo = null
                //現在の認証steps clear
                mission.steps = 0

                if (useDailySteps(mission)) {
                    //daily step mission
                    if (setDailyMissionStatus(mission, dailySteps)) {
                        complete = true
                    }
                } else {
                    //hour step mission
                    var completeDate = ""
                    sliceList.forEach { slice ->
                        val startSec = slice.time / 1000L
                        // Each slice is taken as ten minutes long: a slice at 1700000000000 ms
                        // gives startSec 1700000000 and endSec 1700000600.
                        val endSec =
                            (slice.time / 1000L) + 600
                        val startHour = startSec.toHour()
                        val endHour = endSec.toHour()
                        //日付変更
                        val currentDate = DateUtils.getDateformat(slice.time, "yyyyMMdd")
                        // Here the date comes from the slice's milliseconds directly, while the
                        // device path converts seconds back to milliseconds.
                        if (stepDate != currentDate) {
                            mission.steps = 0
                            stepDate = currentDate
                            completeDate = ""
                        }

                        //認証期間内の step update
                        if (
                            mission.weekStartDate <= startSec && endSec <= mission.weekEndDate
                            && mission.attendDate <= startSec
                            && mission.userCertCount < mission.successCount
                            && mission.certificateStartTime <= startHour
                            && (mission.certificateEndTime > endHour || mission.certificateEndTime == 0)
                            && CheckDayOfWeek(startSec, mission.day)
                        ) {
                            mission.steps += slice.steps
                            // Same 90% rule as the device path: a target of 10000 needs 9000
                            // summed slice steps on one date.
                            if (mission.steps >= (mission.certificateTypeItemValue * 0.9).toInt()) {
                                mission.completeTime = endSec
                                //1dayに1step complete処理
                                if (completeDate == "") {
                                    complete = true
                                    completeDate = DateUtils.getDateformat(
                                        mission.completeTime * 1000,
                                        "yyyy-MM-dd-HH-mm-ss"
                                    )

                                    if (mission.completeTimeInfo == null) {
                                        complete = true
                                        mission.completeTimeInfo =
                                            longArrayOf(mission.completeTime)
                                    } else {
                                        complete = true
                                        mission.completeTimeInfo =
                                            mission.completeTimeInfo?.plus(mission.completeTime)
                                    }
                                    complete = true
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            val bundle = Bundle()
            bundle.putString("MissionSamsungHealthStepError", e.message ?: "")
            FirebaseLog.addLog(context, bundle)
        }

        // The repository is called only when at least one mission recorded a completion; otherwise
        // onCompleteListener is not called.
        if (complete) {
            //update Auto mission
            CoroutineScope(Dispatchers.IO).launch {
                // Launched on a new IO scope, so this method returns before the update finishes.
                ProgramRepository().updateAutoCertificate(getListByProgramId(autoCertificateList))
                    .catch {
                        val bundle = Bundle()
                        bundle.putString("updateAutoCertificateError", it.message ?: "")
                        FirebaseLog.addLog(context, bundle)
                    }.collect {
                        // Runs per emission of the update flow; if the flow fails, only the catch
                        // block runs and this does not.
                        onCompleteListener()
                        // Saves today's midnight in milliseconds; updateMissionStep reads this on
                        // the next call instead of deriving a start from weekStartDate.
                        PrefManager.getInstance().putLong(
                            "auto_mission_start_time",
                            DateTimeUtils.todayMidnight.time
                        )
                        val bundle = Bundle()
                        bundle.putString("MissionUpdate", "samsungHealth")
                        FirebaseLog.addLog(context, bundle)
                    }
            }
        }

        // Runs right away, without waiting for the launched update, and clears by today's midnight
        // rather than yesterday's as the device path does.
        HourActivityDatabaseHelper.clearHourActivityList(DateTimeUtils.todayMidnight.time)
    }

    private fun useDailySteps(mission: AutoActivationMission): Boolean {
        // Only the exact window 0 to 24 counts as a whole day; 0 to 23, for example, uses hour
        // slices.
        return mission.certificateStartTime == 0 && mission.certificateEndTime == 24
    }

    /**
     * Takes seconds. Returns true when the date's weekday, numbered Monday 1 to Sunday 7, is in
     * days.
     */
    fun CheckDayOfWeek(timestamp: Long, days: IntArray?): Boolean {
        // A null or empty days array allows every weekday.
        if (days == null || days.isEmpty()) return true //すべての曜日

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp * 1000
        // Converts the Calendar numbering, Sunday 1 to Saturday 7: Sunday becomes 7, and Monday's
        // 2 becomes 1.
        val targetDay = when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> 7 //日曜
            else -> calendar.get(Calendar.DAY_OF_WEEK) - 1 //月-土
        }

        return targetDay in days
    }

    /**
     * The lock covers only picking the path and starting work; both paths continue asynchronously
     * after it is released.
     */
    @Synchronized
    fun updateMissionStep(
        autoCertificateList: ArrayList<AutoActivationMission>,
        context: Context,
        onCompleteListener: () -> Unit
    ) {
        //check start date
        var startTime = PrefManager.getInstance().getLong("auto_mission_start_time")
        // 0 means no start time is saved yet; updateMissionSamsungHealth saves one after a
        // successful update.
        if (startTime == 0L) {
            //new mission
            startTime = autoCertificateList.minByOrNull { it.weekStartDate }?.weekStartDate ?: 0L
            // weekStartDate is in seconds, so it is multiplied by 1000 to match the milliseconds
            // value read from PrefManager. An empty list gives 0.
            startTime *= 1000
        }

        // Only a registered wearable whose type is 3 uses SamsungHealthManager; every other case
        // reads device steps.
        if (WearableManager.isWearableRegistered(context) && WearableManager.getWearableType(context) == 3) {
            getSamsungHealthStep(autoCertificateList, context, startTime, onCompleteListener)
        } else {
            //device step
            CoroutineScope(Dispatchers.IO).launch {
                // Runs off the main thread because it reads the local databases and PrefManager.
                val (missionList, update) = updateMissionDeviceStep(
                    autoCertificateList,
                    context,
                    startTime
                )

                if (update) {
                    //update Auto mission
                    ProgramRepository().updateAutoCertificate(missionList).catch {
                        // The error goes to FirebaseLog and the coroutine continues to the
                        // clearing step, without calling onCompleteListener.
                        val bundle = Bundle()
                        bundle.putString("updateAutoCertificateError", it.message ?: "")
                        FirebaseLog.addLog(context, bundle)
                    }.collect {
                        // The log records how many program groups were sent.
                        onCompleteListener()
                        val bundle = Bundle()
                        bundle.putString("MissionUpdate", "count " + missionList.size)
                        FirebaseLog.addLog(context, bundle)
                    }
                } else {
                    //clear old slices
                    HourActivityDatabaseHelper.clearHourActivityList(DateTimeUtils.yesterdayMidnight.time)
                    // Returns early after clearing so the clear that follows is not run twice.
                    return@launch
                }

                // Reached only after an update attempt; clears slices by yesterday's midnight, as
                // the no-update branch does.
                HourActivityDatabaseHelper.clearHourActivityList(DateTimeUtils.yesterdayMidnight.time)
            }
        }
    }
}
