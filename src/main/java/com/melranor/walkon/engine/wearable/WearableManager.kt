/*
 * Keeps the wearable link in shared preferences: whether a device is registered, its name, numeric
 * type and id, registration and sync timestamps, the last step count and a step history keyed by
 * string. Every method is a static companion function that reads or writes these keys through the
 * given Context, so callers share state only through preferences. registerWearableDevice and
 * removeWearableDevice set and clear the link. getWearableDevice maps the stored type to one of
 * three manager singletons. getSyncDate works out where the next sync window starts from the
 * stored sync date, the registration date and a one-month floor.
 */
package com.melranor.walkon.engine.wearable

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melranor.walkon.engine.WalkonManager
import com.melranor.walkon.engine.utils.DateTimeUtils
import com.melranor.walkon.engine.utils.SharedPreferenceUtil
import com.melranor.walkon.engine.wearable.googlefitness.GoogleFitnessManager
import com.melranor.walkon.engine.wearable.inbody.InlabWatchManager
import com.melranor.walkon.engine.wearable.samsunghealth.SamsungHealthManager

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class WearableManager {

    companion object {
        /**
         * Reads the same key that saveSyncDate writes and getSyncDate rounds, returning 0 when
         * nothing was saved or after removeWearableDevice reset it.
         */
        fun getLastSyncTime(context: Context): Long {
            return SharedPreferenceUtil.getLongSharedPreference(context, "walkon_step_sync_date", 0L)
        }

        fun getStepCount(context: Context): Int {
            return SharedPreferenceUtil.getIntSharedPreference(context, "wearable_step_count", 0)
        }

        fun getStepCounterRegisterTime(context: Context): Long {
            return SharedPreferenceUtil.getLongSharedPreference(
                context,
                "step_counter_register_time",
                0L
            )
        }

        /**
         * Finds the start of the next sync: two days before the stored sync date at Seoul
         * midnight, moved no earlier than the registration date, and no earlier than one month
         * before now.
         */
        fun getSyncDate(context: Context): Long {
            // Unix timestamp
            val lastSyncDateTimestamp =
                SharedPreferenceUtil.getLongSharedPreference(context, "walkon_step_sync_date", 0L)
            val calSyncDate: Calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
            // A stored value of 0 means no sync yet, so the window is counted back from the
            // current time instead.
            calSyncDate.time = Date(if (lastSyncDateTimestamp == 0L) System.currentTimeMillis() else lastSyncDateTimestamp)
            // Going back two days before truncating means a sync at 14:30 three days ago yields
            // midnight five days ago, re-reading days that may have had late data.
            calSyncDate.add(Calendar.DAY_OF_MONTH, -2)
            calSyncDate[Calendar.HOUR_OF_DAY] = 0
            calSyncDate[Calendar.MINUTE] = 0
            calSyncDate[Calendar.SECOND] = 0
            calSyncDate[Calendar.MILLISECOND] = 0
            // 착용기기 최초등록 이후 동기화
            if (isWearableRegistered(context)) {
                val wearableStartDateTimestamp = getWearableRegisterDate(context)
                // The window is only raised to the registration midnight, never lowered, so days
                // before the device was linked are skipped.
                if (calSyncDate.timeInMillis < wearableStartDateTimestamp) {
                    calSyncDate.time = Date(wearableStartDateTimestamp)
                }
            }
            // This floor uses the device's default time zone and is not truncated to midnight,
            // unlike calSyncDate.
            val calSyncMinDate = Calendar.getInstance()
            calSyncMinDate.time = Date()
            calSyncMinDate.add(Calendar.MONTH, -1)
            // If the last sync was two months ago, calSyncDate falls before the floor and the
            // result is exactly one month before now, at the current time of day.
            return if (calSyncDate.before(calSyncMinDate)) calSyncMinDate.timeInMillis else calSyncDate.timeInMillis
        }

        /**
         * Types 1 and 3 share one manager; 0, the value after removal or when never set, and any
         * other number give null.
         */
        fun getWearableDevice(context: Context): WalkonWearableDevice? {
            return when (getWearableType(context)) {
                1,
                3 -> SamsungHealthManager.instance
                4 -> GoogleFitnessManager.instance
                2 -> InlabWatchManager.instance
                else -> null
            }
        }

        fun getWearableDeviceName(context: Context): String {
            return SharedPreferenceUtil.getSharedPreference(context, "wearable_name", "")
        }

        fun getWearableName(context: Context): String {
            // Only types 1, 2 and 4 get a name; type 3 gets an empty string even though
            // getWearableDevice returns a manager for it.
            return when (getWearableType(context)) {
                1 -> "samsungHealth"
                4 -> "googleFitness"
                2 -> "inlabWatch"
                else -> ""
            }
        }

        /**
         * When no registration date is stored, the first read writes today's midnight, so the
         * value becomes fixed from that call onward.
         */
        fun getWearableRegisterDate(context: Context): Long {
            var wearableStartDateTimestamp =
                SharedPreferenceUtil.getLongSharedPreference(context, "wearable_register_date", 0L)
            if (wearableStartDateTimestamp == 0L) {
                // 등록일이 없으면 오늘 자정으로 저장
                SharedPreferenceUtil.putSharedPreference(
                    context,
                    "wearable_register_date",
                    DateTimeUtils.todayMidnight.time
                )
                wearableStartDateTimestamp = DateTimeUtils.todayMidnight.time
            }
            return wearableStartDateTimestamp
        }

        fun getWearableRegisterTime(context: Context): Long {
            val registerTime = SharedPreferenceUtil.getLongSharedPreference(context, "wearable_register_time", 0L)
            // Falls back to the registration date, which is a midnight value and may be written as
            // a side effect.
            return if (registerTime == 0L) getWearableRegisterDate(context) else registerTime
        }

        fun getWearableType(context: Context): Int {
            return SharedPreferenceUtil.getIntSharedPreference(context, "wearable_type", 0)
        }

        fun getWearableUUID(context: Context): String {
            return SharedPreferenceUtil.getSharedPreference(context, "wearable_uuid", "")
        }

        fun getWearableUpdateTime(context: Context): Long {
            return SharedPreferenceUtil.getLongSharedPreference(context, "wearable_update_time", 0L)
        }

        fun isWearableRegistered(context: Context): Boolean {
            return SharedPreferenceUtil.getBooleanSharedPreference(context, "setting_wearable", false)
        }

        /**
         * Returns a HashMap even when the stored JSON is missing or empty, which saveStepHistory
         * relies on when it casts the result.
         */
        fun loadStepHistory(context: Context): Map<String, Int> {
            val stepHistoryMap: HashMap<String, Int> = HashMap()
            val stepHistory = SharedPreferenceUtil.getSharedPreference(context, "wearable_step_history", "")
            if (!stepHistory.isNullOrEmpty()) {
                val type = object : TypeToken<HashMap<String, Int>>() {}.type
                stepHistoryMap.putAll(Gson().fromJson(stepHistory, type))
            }
            return stepHistoryMap
        }

        /**
         * Writes the sync time and update time from separate clock reads, and resets the
         * registration date to today's midnight on every call, even if a device was already
         * registered.
         */
        fun registerWearableDevice(context: Context, name: String, type: Int, uuid: String) {
            SharedPreferenceUtil.putSharedPreference(context, "setting_wearable", true)
            SharedPreferenceUtil.putSharedPreference(context, "wearable_name", name)
            SharedPreferenceUtil.putSharedPreference(context, "wearable_type", type)
            SharedPreferenceUtil.putSharedPreference(context, "wearable_uuid", uuid)
            SharedPreferenceUtil.putSharedPreference(
                context,
                "wearable_sync_time",
                System.currentTimeMillis()
            )
            setWearableUpdateTime(context, System.currentTimeMillis())
            SharedPreferenceUtil.putSharedPreference(
                context,
                "wearable_register_date",
                DateTimeUtils.todayMidnight.time
            )
            SharedPreferenceUtil.putSharedPreference(
                context,
                "wearable_register_time",
                System.currentTimeMillis()
            )
        }

        /**
         * Leaves the uuid and registration date/time in place; only the flag, name, sync time and
         * type are reset.
         */
        fun removeWearableDevice(context: Context) {
            SharedPreferenceUtil.putSharedPreference(context, "setting_wearable", false)
            SharedPreferenceUtil.putSharedPreference(context, "wearable_name", "")
            SharedPreferenceUtil.putSharedPreference(context, "wearable_sync_time", 0)
            SharedPreferenceUtil.putSharedPreference(context, "wearable_type", 0)
            setStepCounterRegisterTime(context)
            // Storing 0 makes getSyncDate count its window back from the current time.
            saveSyncDate(context, 0L)
        }

        fun saveStepHistory(context: Context, stepHistory: Map<String, Int>) {
            // 히스토리를 불러오고 합치기
            val loadedMap: MutableMap<String, Int> =
                loadStepHistory(context) as HashMap<String, Int>
            // Only keys in the incoming map are written back; keys found only in the stored
            // history are dropped.
            val newMap = HashMap<String, Int>(stepHistory)
            newMap.forEach{
                val newStepCount: Int = stepHistory.get(it.key) ?: 0
                val loadedStepCount: Int = loadedMap.get(it.key) ?: 0
                // Each key keeps the larger of the new and stored counts, so a stored 8000 beats
                // an incoming 7500 for the same key.
                if (newStepCount < loadedStepCount) {
                    // Replacing the value of an existing key is not a structural change, so doing
                    // it while iterating newMap does not break the forEach.
                    newMap[it.key] = loadedStepCount
                }
            }
            // The whole JSON string replaces the previous history value.
            Gson().toJson(newMap).run {
                SharedPreferenceUtil.putSharedPreference(context, "wearable_step_history", this)
            }
        }

        fun saveSyncDate(context: Context, syncDate: Long) {
            SharedPreferenceUtil.putSharedPreference(context, "walkon_step_sync_date", syncDate)
        }

        /**
         * Stores the latest wearable step count and stamps the sync time.
         */
        fun setStepCount(context: Context, value: Int) {
            try {
                val stepCount = getStepCount(context)
                // 걸음수가 감소하면 이전 걸음수를 엔진에 전달
                if (value < stepCount) {
                    WalkonManager.walkonService?.wearableStepChange(stepCount)
                }
                SharedPreferenceUtil.putSharedPreference(context, "wearable_step_count", value)
                SharedPreferenceUtil.putSharedPreference(
                    context,
                    "wearable_sync_time",
                    System.currentTimeMillis()
                )
            } catch (e: Exception) {
            }
        }

        fun setStepCounterRegisterTime(context: Context) {
            SharedPreferenceUtil.putSharedPreference(context, "step_counter_register_time", System.currentTimeMillis())
        }

        fun setWearableUpdateTime(context: Context, updateTime: Long) {
            SharedPreferenceUtil.putSharedPreference(context, "wearable_update_time", updateTime)
        }

        /**
         * Same window logic as the one-argument getSyncDate, but it starts from the given
         * timestamp instead of the stored sync date; 0 again means the current time.
         */
        fun getSyncDate(context: Context, timestamp: Long): Long {
            // Unix timestamp
            val calSyncDate: Calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
            calSyncDate.time = Date(if (timestamp == 0L) System.currentTimeMillis() else timestamp)
            calSyncDate.add(Calendar.DAY_OF_MONTH, -2)
            calSyncDate[Calendar.HOUR_OF_DAY] = 0
            calSyncDate[Calendar.MINUTE] = 0
            calSyncDate[Calendar.SECOND] = 0
            calSyncDate[Calendar.MILLISECOND] = 0
            // 착용기기 최초등록 이후 동기화
            if (isWearableRegistered(context)) {
                val wearableStartDateTimestamp = getWearableRegisterDate(context)
                if (calSyncDate.timeInMillis < wearableStartDateTimestamp) {
                    calSyncDate.time = Date(wearableStartDateTimestamp)
                }
            }
            val calSyncMinDate = Calendar.getInstance()
            calSyncMinDate.time = Date()
            calSyncMinDate.add(Calendar.MONTH, -1)
            return if (calSyncDate.before(calSyncMinDate)) calSyncMinDate.timeInMillis else calSyncDate.timeInMillis
        }

    }
}
