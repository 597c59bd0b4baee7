/*
 * Reads step counts from a health data store through one HealthDataResolver and passes them to an
 * optional StepCountObserver. Per-device totals come from aggregate requests that sum StepCount
 * records into daily groups. Whole-day totals and 10-minute slices come from read requests on the
 * daily trend summary type, filtered by day_time. Each public method logs its request through
 * saveWearableStepsLog, then issues it; the result arrives later in a listener that closes the
 * result and then calls the observer. The history methods clear and refill the shared
 * walkHistoryMap, and summary reads store the newest update time through WearableManager.
 */
package com.melranor.walkon.engine.wearable.samsunghealth

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.GsonBuilder
import com.samsung.android.sdk.healthdata.HealthConstants
import com.samsung.android.sdk.healthdata.HealthData
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.samsung.android.sdk.healthdata.HealthDataResolver.AggregateRequest
import com.samsung.android.sdk.healthdata.HealthDataResolver.AggregateRequest.AggregateFunction
import com.samsung.android.sdk.healthdata.HealthDataResolver.AggregateRequest.TimeGroupUnit
import com.samsung.android.sdk.healthdata.HealthDataResolver.Filter
import com.samsung.android.sdk.healthdata.HealthDataResolver.ReadRequest
import com.samsung.android.sdk.healthdata.HealthDataResolver.ReadResult
import com.samsung.android.sdk.healthdata.HealthDataResolver.SortOrder
import com.samsung.android.sdk.healthdata.HealthDataStore
import com.samsung.android.sdk.healthdata.HealthDataUtil
import com.samsung.android.sdk.healthdata.HealthResultHolder
import com.melranor.walkon.engine.WalkonManager
import com.melranor.walkon.engine.utils.DateTimeUtils
import com.melranor.walkon.engine.wearable.WearableLogData
import com.melranor.walkon.engine.wearable.WearableManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * The store is used only to build the resolver; when mObserver is null, every query still runs and
 * logs, but its result is dropped.
 */
class StepCountReader(store: HealthDataStore, private val mObserver: StepCountObserver?) {
    companion object {
        val STEP_SUMMARY_DATA_TYPE_NAME = "com.samsung.shealth.step_daily_trend"

        /**
         * Milliseconds in 24 hours: 24 * 60 * 60 * 1000 = 86400000.
         */
        private val ONE_DAY = 86400000L
        private val PROPERTY_TIME = "day_time"
        private val PROPERTY_COUNT = "count"
        private val PROPERTY_BINNING_DATA = "binning_data"

        private val ALIAS_TOTAL_COUNT = "count"
        private val ALIAS_DEVICE_UUID = "deviceuuid"
        private val ALIAS_BINNING_TIME = "binning_time"
        private val ALIAS_TIME_OFFSET = "time_offset"

        // Each bin covers 10 minutes of the day, starting from the given day time
        private fun getBinningData(blob: ByteArray, time: Long): MutableList<StepSliceData> {
            // The decoded list follows the blob's bin order, so a bin's position in the list is
            // its bin index, which the loop below turns into a time of day.
            val data: MutableList<StepBinningData> = HealthDataUtil.getStructuredDataList(blob, StepBinningData::class.java)

            val items = mutableListOf<StepSliceData>()
            // Only the hour, minute, second and millisecond fields are overwritten in the loop, so
            // each slice keeps the Seoul calendar date of the summary's day_time.
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
            calendar.timeInMillis = time
            val dateFormat = SimpleDateFormat("MM.dd HH:mm:ss", Locale.KOREA)
            dateFormat.timeZone = TimeZone.getTimeZone("Asia/Seoul")
            // Walking from the last bin down puts the latest slice of the day first, matching the
            // descending day order of readStepCountSliceHistory. Bins with a count of 0 produce no
            // slice.
            for (binIndex in data.lastIndex downTo 0) {
                val binningData = data[binIndex]
                if (binningData.count > 0) {
                    val item = StepSliceData()
                    item.index = binIndex
                    item.steps = binningData.count
                    // Six bins make an hour, so index 75 becomes 12:30 (75 / 6 = 12, 75 % 6 = 3,
                    // giving 30 minutes).
                    calendar.set(Calendar.HOUR_OF_DAY, binIndex / 6)
                    // The last step of the example above: bin index 143 gives hour 23 and minute
                    // (143 % 6) * 10 = 50.
                    calendar.set(Calendar.MINUTE, (binIndex % 6) * 10)
                    calendar.set(Calendar.SECOND, 0)
                    calendar.set(Calendar.MILLISECOND, 0)
                    item.time = calendar.timeInMillis
                    // A month.day hour:minute:second string in Seoul time, kept next to the
                    // millisecond value for display or logging.
                    item.dateTime = dateFormat.format(calendar.timeInMillis)
                    items.add(item)
                }
            }
            return items
        }
    }

    /**
     * onChanged receives one total, and it is 0 when no row came back or reading failed.
     * stepHistory and stepAllHistory receive the entries of walkHistoryMap. noData is called only
     * by readStepCountAllHistory. stepHistoryBinningData may receive an empty list.
     */
    interface StepCountObserver {
        fun onChanged(count: Int)
        fun stepHistory(history: List<Pair<String, Int>>)
        fun noData()
        fun stepAllHistory(history: List<Pair<String, Int>>)
        fun stepHistoryBinningData(data: List<StepSliceData>)
    }

    private val STEP_SUMMARY_DATA_TYPE_NAME = "com.samsung.shealth.step_daily_trend"

    /**
     * property name
     */
    val ONE_DAY = 86400000L
    private val PROPERTY_TIME = "day_time"
    /**
     * Summary property that the readers compare and then hand to
     * WearableManager.setWearableUpdateTime.
     */
    private val UPDATE_TIME = "update_time"
    private val PROPERTY_COUNT = "count"
    private val PROPERTY_BINNING_DATA = "binning_data"

    /**
     * alias name for aggregation
     */
    private val ALIAS_TOTAL_COUNT = "count"
    private val ALIAS_DEVICE_UUID = "deviceuuid"
    private val ALIAS_BINNING_TIME = "binning_time"

    /**
     * Every request in this class goes through this one resolver.
     */
    private val mResolver = HealthDataResolver(store, null)

    /**
     * The keys depend on the writer. readStepCountAllHistory stores a formatted date and
     * readStepCountHistory stores the time_offset group value. Because it is a HashMap, toList()
     * returns entries in hash order, not in the request's sort order.
     */
    private var walkHistoryMap: HashMap<String, Int> = HashMap()

    /**
     * Observer
     */
    private val mRdResult = HealthResultHolder.ResultListener<ReadResult> { result ->
        try {
            val it: Iterator<HealthData> = result.iterator()
            if (it.hasNext()) {
                val data = it.next()
                data.getFloat("glucose")
            }
        } finally {
            result.close()
        }
    }

    /**
     * Sums the step records of one device over the local-time range [time, time + ONE_DAY),
     * grouped daily by start time. Results are sorted by total in descending order, so the first
     * row read is the largest group.
     */
    private fun readStepCount(time: Long, uuid: String) {
        val uuids = listOf(uuid)
        val request: AggregateRequest = AggregateRequest.Builder()
                .setDataType(HealthConstants.StepCount.HEALTH_DATA_TYPE)
                .addFunction(AggregateFunction.SUM, HealthConstants.StepCount.COUNT, ALIAS_TOTAL_COUNT)
                .addGroup(HealthConstants.StepCount.DEVICE_UUID, ALIAS_DEVICE_UUID)
                .setSourceDevices(uuids)
                .setTimeGroup(TimeGroupUnit.DAILY, 1, HealthConstants.StepCount.START_TIME, "time_offset")
                .setLocalTimeRange(HealthConstants.StepCount.START_TIME, "time_offset", time, time + ONE_DAY)
                .setSort(ALIAS_TOTAL_COUNT, SortOrder.DESC)
                .build()

        // The log is saved before the request is issued, so it is kept even when aggregate throws.
        var log = "uuids : $time ~ ${uuids.joinToString(", ")} "
        log += "timeRange : ${time - ONE_DAY * 3} ~ ${time + ONE_DAY} "
        log += "timeGroup : unit = ${TimeGroupUnit.DAILY}, amount = 1, timeProperty = ${HealthConstants.StepCount.START_TIME}, alias = time_offset "
        log += "request : $request"
        saveWearableStepsLog(21, "readStepCount", log, uuid)

        try {
            mResolver.aggregate(request).setResultListener { result ->
                var count = 0
                try {
                    val it: Iterator<HealthData> = result.iterator()
                    if (it.hasNext()) {
                        val data = it.next()
                        count = data.getInt(ALIAS_TOTAL_COUNT)
                        data.getString(ALIAS_DEVICE_UUID)
                    }
                } catch (e: java.lang.Exception) {
                    WalkonManager.walkonEngine.sendException(e)
                } finally {
                    result.close()
                }
                // This runs after the finally block, so the observer hears back even when reading
                // the row failed. In that case it gets 0, or the count read before the exception.
                mObserver?.onChanged(count)
            }
        } catch (e: java.lang.Exception) {
            WalkonManager.walkonEngine.sendException(e)
        }
    }

    /**
     * The tag has the form "StepCountReader@methodName". The log type is 3 when no device uuid is
     * given (the summary reads) and 1 otherwise. The entry is passed to the engine as Gson JSON.
     */
    private fun saveWearableStepsLog(category: Int, methodName: String, content: String, uuid: String?) {
        val tag = "${StepCountReader::class.java.simpleName}@$methodName"
        val type = if (uuid == null) 3 else 1
        val data = WearableLogData(null, content, uuid, type)
        val json = GsonBuilder().create().toJson(data)
        WalkonManager.walkonEngine.saveWearableLogs(category, tag, json)
    }

    /**
     * If the device's local hour is 9 or later, this returns 00:00 UTC of the current UTC date.
     * Before 9 it returns 09:00 of the current Seoul date, which is 00:00 UTC of that date. Worked
     * example with the device on Seoul time: at 07:00 Seoul the UTC clock still shows the previous
     * day, yet the result is 00:00 UTC of the Seoul date. At 10:00 Seoul both dates agree.
     */
    val todayStartUtcTime: Long
        get() {
            val c: Calendar
            val currTime = Calendar.getInstance()
            val hour = currTime[Calendar.HOUR_OF_DAY]
            if (hour >= 9) {
                c = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                c[Calendar.HOUR_OF_DAY] = 0 //24 hour
                c[Calendar.MINUTE] = 0
                c[Calendar.SECOND] = 0
                c[Calendar.MILLISECOND] = 0
            } else {
                c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
                c[Calendar.HOUR_OF_DAY] = 9
                c[Calendar.MINUTE] = 0
                c[Calendar.SECOND] = 0
                c[Calendar.MILLISECOND] = 0
                TimeZone.getDefault()
            }
            return c.timeInMillis
        }

    /**
     * Matches only the summary row whose day_time equals time exactly and whose source_type is -2.
     * Only the first matching row is used.
     */
    private fun readStepDailyTrend(context: Context, time: Long) {
        val filter: Filter = Filter.and(
                Filter.eq(PROPERTY_TIME, time),
                Filter.eq("source_type", -2))

        val request = ReadRequest.Builder()
                .setDataType(STEP_SUMMARY_DATA_TYPE_NAME)
                .setProperties(arrayOf(PROPERTY_COUNT, UPDATE_TIME))
                .setFilter(filter)
                .build()

        var log = "timeRange : $time "
        log += "filter : ${filter.filters.joinToString { ", " }}"
        log += "request : $request"
        saveWearableStepsLog(21, "readStepDailyTrend", log, null)

        mResolver.read(request).setResultListener { result ->
            var count = 0
            try {
                val it: Iterator<HealthData> = result.iterator()
                if (it.hasNext()) {
                    val data = it.next()
                    count = data.getInt(PROPERTY_COUNT)

                    // store the last update time of the summary
                    val updateTime = data.getLong(UPDATE_TIME)
                    // Stored only when a row exists. With no row, the stored update time is left
                    // as it was and onChanged gets 0.
                    WearableManager.setWearableUpdateTime(context, updateTime)
                }
            } catch (e: java.lang.Exception) {
                WalkonManager.walkonEngine.sendException(e)
            } finally {
                result.close()
            }

            mObserver?.onChanged(count)
        }
    }


    @Keep
    class StepBinningData internal constructor() {
        val count: Int = 0
    }

    /**
     * read daily step count summaries from startTime until today
     */
    fun readStepCountAllHistory(context: Context, startTime: Long) {
        // Takes summary rows with day_time from startTime through the today value, inclusive at
        // both ends, newest first. Each row becomes one map entry under its Korean-format date. If
        // two rows format to the same date, the later row overwrites the earlier one.
        val now = todayStartUtcTime
        walkHistoryMap.clear()
        var filter: Filter = Filter.and(
                Filter.eq("source_type", -2),
                Filter.greaterThanEquals(PROPERTY_TIME, startTime),
                Filter.lessThanEquals(PROPERTY_TIME, now)
        )

        val request = ReadRequest.Builder()
                .setDataType(STEP_SUMMARY_DATA_TYPE_NAME)
                .setProperties(arrayOf(PROPERTY_COUNT, PROPERTY_TIME, UPDATE_TIME))
                .setFilter(filter)
                .setSort(PROPERTY_TIME, SortOrder.DESC)
                .build()
        var log = "timeRange : $startTime ~ $now "
        log += "filter : ${filter.filters.joinToString { ", " }} "
        log += "request : $request"
        saveWearableStepsLog(22, "readStepCountAllHistory", log, null)

        try {
            val dateFormat = DateTimeUtils.dateFormatKorea
            mResolver.read(request).setResultListener { result ->
                var count = 0
                var lastUpdateTime = 0L
                try {
                    val it: Iterator<HealthData> = result.iterator()
                    while (it.hasNext()) {
                        val data = it.next()

                        count = data.getInt(PROPERTY_COUNT)
                        val date = data.getLong(PROPERTY_TIME)
                        // Keeps the largest update_time across all rows, whatever order the rows
                        // come in.
                        if (lastUpdateTime < data.getLong(UPDATE_TIME)) {
                            lastUpdateTime = data.getLong(UPDATE_TIME)
                        }
                        walkHistoryMap[dateFormat.format(date)] = count
                    }
                } catch (e: java.lang.Exception) {
                    WalkonManager.walkonEngine.sendException(e)
                } finally {
                    // store the latest update time among the read summaries
                    WearableManager.setWearableUpdateTime(context, lastUpdateTime)
                    result.close()
                }
                // The map was cleared at the start of this call, so an empty map means no summary
                // row in the range was stored.
                if (walkHistoryMap.size > 0) {
                    mObserver?.stepAllHistory(walkHistoryMap.toList())
                } else {
                    mObserver?.noData()
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Aggregates one device's steps over the local-time range from time - 3 days to time + 1 day,
     * grouped daily. If time is the start of a day, that covers the three previous days plus that
     * day. Each group's total is stored under its time_offset value.
     */
    fun readStepCountHistory(time: Long, uuid: String) {
        walkHistoryMap.clear()
        val uuids = listOf(uuid)
        val request: AggregateRequest = AggregateRequest.Builder()
                .setDataType(HealthConstants.StepCount.HEALTH_DATA_TYPE)
                .addFunction(AggregateFunction.SUM, HealthConstants.StepCount.COUNT, ALIAS_TOTAL_COUNT)
                .addGroup(HealthConstants.StepCount.DEVICE_UUID, ALIAS_DEVICE_UUID)
                .setSourceDevices(uuids)
                .setTimeGroup(TimeGroupUnit.DAILY, 1, HealthConstants.StepCount.START_TIME, "time_offset")
                .setLocalTimeRange(HealthConstants.StepCount.START_TIME, "time_offset", time - ONE_DAY * 3, time + ONE_DAY)
                .setSort(ALIAS_TOTAL_COUNT, SortOrder.DESC)
                .build()

        var log = "uuids : $time ~ ${uuids.joinToString(", ")} "
        log += "timeRange : ${time - ONE_DAY * 3} ~ ${time + ONE_DAY} "
        log += "timeGroup : unit = ${TimeGroupUnit.DAILY}, amount = 1, timeProperty = ${HealthConstants.StepCount.START_TIME}, alias = time_offset "
        log += "request : $request"
        saveWearableStepsLog(22, "readStepCountHistory", log, uuid)

        try {
            mResolver.aggregate(request).setResultListener { result ->
                try {
                    // Every returned group is read, not just the first as in readStepCount.
                    for (data in result) {
                        val count = data.getInt(ALIAS_TOTAL_COUNT)
                        val date = data.getString(ALIAS_TIME_OFFSET)
                        walkHistoryMap.put(date, count)
                    }
                } catch (e: java.lang.Exception) {
                    WalkonManager.walkonEngine.sendException(e)
                } finally {
                    result.close()
                }
                // No observer call is made when no group came back; there is no noData call here.
                if (walkHistoryMap.size > 0) {
                    mObserver?.stepHistory(walkHistoryMap.toList())
                }
            }
        } catch (e: java.lang.Exception) {
            WalkonManager.walkonEngine.sendException(e)
        }
    }


    /**
     * slice count data request api
     * it returns slice counter (10 minutes unit) data
     */
    fun readStepCountSliceHistory(context: Context, startTime: Long) {
        // Uses the same filter and order as readStepCountAllHistory, and also fetches
        // binning_data. Each day's blob is expanded into 10-minute slices stamped from that day's
        // day_time. Rows without a blob add nothing.
        val now = todayStartUtcTime
        walkHistoryMap.clear()
        var filter: Filter = Filter.and(
                Filter.eq("source_type", -2),
                Filter.greaterThanEquals(PROPERTY_TIME, startTime),
                Filter.lessThanEquals(PROPERTY_TIME, now)
        )

        val request = ReadRequest.Builder()
                .setDataType(STEP_SUMMARY_DATA_TYPE_NAME)
                .setProperties(arrayOf(PROPERTY_COUNT, PROPERTY_TIME, UPDATE_TIME, PROPERTY_BINNING_DATA))
                .setFilter(filter)
                .setSort(PROPERTY_TIME, SortOrder.DESC)
                .build()
        var log = "timeRange : $startTime ~ $now "
        log += "filter : ${filter.filters.joinToString { ", " }} "
        log += "request : $request"
        saveWearableStepsLog(22, "readStepCountSliceHistory", log, null)

        try {
            mResolver.read(request).setResultListener { result ->
                val items = mutableListOf<StepSliceData>()
                var lastUpdateTime = 0L
                try {
                    val it: Iterator<HealthData> = result.iterator()
                    while (it.hasNext()) {
                        val data = it.next()

                        data.getInt(PROPERTY_COUNT)
                        val date = data.getLong(PROPERTY_TIME)
                        if (lastUpdateTime < data.getLong(UPDATE_TIME)) {
                            lastUpdateTime = data.getLong(UPDATE_TIME)
                        }
                        val binningData = data.getBlob(PROPERTY_BINNING_DATA)
                        if (binningData != null) {
                            val binningList = getBinningData(binningData, date)
                            items.addAll(binningList)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    WalkonManager.walkonEngine.sendException(e)
                } finally {
                    // store the latest update time among the read summaries
                    WearableManager.setWearableUpdateTime(context, lastUpdateTime)
                    result.close()
                }
                // Always called, even with an empty list. After an exception, it gets the slices
                // collected before the failure.
                mObserver?.stepHistoryBinningData(items)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads only the summary row for the day that todayStartUtcTime returns. The context is passed
     * on so the update time can be stored.
     */
    fun requestDailyAllStepCount(context: Context, startTime: Long) {
        readStepDailyTrend(context, todayStartUtcTime)
    }

    /**
     * Gives the observer one device's total for the local day that starts at time.
     */
    fun requestDailyStepCount(time: Long, uuid: String) {
        readStepCount(time, uuid)
    }
}
