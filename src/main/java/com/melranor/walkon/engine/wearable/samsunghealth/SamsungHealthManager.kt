/*
 * Connects to the Samsung Health data store, checks read permissions, turns step-count requests
 * into reads on a StepCountReader, and passes every result on to the registered listeners. init
 * must run first: it stores the context, builds the store and the reader, and starts the
 * connection. The connection callbacks then tell listeners that the store connected, that
 * permission is missing, or that the connection failed. Request methods post their reads to the
 * main looper and return early while the reader is null. Reader results come back through the
 * step-count observer and go to each listener. One shared instance holds the connection flag, the
 * last connection error and the listener list.
 */
package com.melranor.walkon.engine.wearable.samsunghealth

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult
import com.samsung.android.sdk.healthdata.HealthDataStore
import com.samsung.android.sdk.healthdata.HealthPermissionManager
import com.samsung.android.sdk.healthdata.HealthResultHolder
import com.melranor.walkon.engine.test.TestManager
import com.melranor.walkon.engine.wearable.WalkonWearableDevice
import com.melranor.walkon.engine.wearable.WalkonWearableListener
import com.melranor.walkon.engine.wearable.WearableManager
import java.util.Calendar
import java.util.TimeZone

class SamsungHealthManager: WalkonWearableDevice() {

    /**
     * Set by init and cleared by disconnect.
     */
    private var mStore: HealthDataStore? = null
    /**
     * Built in init; request methods that check it do nothing while it is null.
     */
    private var mReporter: StepCountReader? = null

    /**
     * Changed only through setConnected; connect re-runs init only while this is false.
     */
    private var isConnected = false
    private var isFirst = true
    private var isStepCheck = true

    /**
     * Last failure seen by onConnectionFailed, kept so callResolve can later pass it an activity;
     * a later successful connect does not clear it.
     */
    private var mConnError: HealthConnectionErrorResult? = null

    /**
     * Every notify method loops over a copy, so a listener may add or remove listeners while it is
     * being called.
     */
    private var walkonWearableListeners = arrayListOf<WalkonWearableListener>()

    /**
     * lateinit: set by init, so reading it before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    /**
     * Receives the reader's results and forwards them to the listeners; both history callbacks go
     * to the same stepHistory forwarding.
     */
    private val mStepCountObserver: StepCountReader.StepCountObserver = object : StepCountReader.StepCountObserver {

        override fun onChanged(count: Int) {
            // Today's count is saved through WearableManager before any listener sees it.
            WearableManager.setStepCount(context, count)
            todaySteps(count)

        }

        override fun stepHistory(step_history: List<Pair<String, Int>>) {
            stepHistorySamsungHealth(step_history)

        }

        override fun stepAllHistory(step_history: List<Pair<String, Int>>) {
            stepHistorySamsungHealth(step_history)
        }

        override fun stepHistoryBinningData(step_history: List<StepSliceData>) {
            stepBinningData(step_history)
        }

        override fun noData() {
            stepHistoryNodata()
        }
    }

    /**
     * A single false in the result map counts as a denial; an empty map counts as granted.
     */
    private val mPermissionListener: HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> = HealthResultHolder.ResultListener {
            result -> val pmsMap = result.resultMap
        if (pmsMap.values.contains(false)) {
            showPermissionAlarmDialog()
        } else {
            onConnectedSamsungHealth()
        }
    }

    companion object {
        /**
         * One shared instance, so the connection, listeners and context are shared by every
         * caller.
         */
        val instance: SamsungHealthManager = SamsungHealthManager()
    }

    /**
     * Step count read access is always requested; exercise mode also adds the step summary type,
     * so the set holds one or two keys.
     */
    private fun generatePermissionKeySet(isExerciseMode: Boolean): MutableSet<HealthPermissionManager.PermissionKey> {
        val permKeySet = HashSet<HealthPermissionManager.PermissionKey>()

        val type = HealthPermissionManager.PermissionType.READ

        permKeySet.add(HealthPermissionManager.PermissionKey("com.samsung.health.step_count", type))
        if (isExerciseMode) {
            permKeySet.add(HealthPermissionManager.PermissionKey(StepCountReader.STEP_SUMMARY_DATA_TYPE_NAME, type))
        }

        return permKeySet
    }

    // From 09:00 local time on: today's midnight in UTC; before that: 09:00 today in Asia/Seoul
    private fun getStartUtcTime(): Long {

        // The hour test uses the default time zone. At 10:30 local it takes midnight of the
        // current UTC date; at 08:00 local it takes 09:00 of the current Seoul date.
        val calendar: Calendar

        if (java.util.Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 9) {
            calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
        } else {
            calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
            calendar.set(Calendar.HOUR_OF_DAY, 9)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            java.util.TimeZone.getDefault().getOffset(calendar.timeInMillis)
        }

        return calendar.timeInMillis
    }

    /**
     * There is no null or isStepCheck guard here; a null reader throws inside the try, which logs
     * the message and sends stepHistoryNodata to the listeners.
     */
    private fun getTodayAllData() {
        val handler = Handler(Looper.getMainLooper())

        // The read runs later on the main thread, so this method returns before any result
        // arrives.
        handler.post(Runnable {
            try {
                mReporter!!.requestDailyAllStepCount(context, 0)
            } catch (e : Exception) {
                TestManager.addLog(context, "samsung e2 ${e.message}")
                stepHistoryNodata()
            }
        })

    }

    /**
     * Reads today's count for one device UUID from getStartUtcTime onward; the count arrives
     * through the observer's onChanged.
     */
    private fun getTodayStep(uuid: String) {
        if (mReporter == null) {
            return
        }

        if (!isStepCheck) {
            return
        }

        val handler = Handler(Looper.getMainLooper())

        handler.post(Runnable {
            mReporter!!.requestDailyStepCount(
                getStartUtcTime(), uuid)
        })
    }

    /**
     * The connect callback uses this to choose between onConnected and notPermissionAcquired.
     */
    private fun isPermissionAcquired(): Boolean {
        val pmsManager = HealthPermissionManager(mStore)

        // A registered wearable of type 3 also needs the step summary permission
        val flag = WearableManager.isWearableRegistered(context) && WearableManager.getWearableType(context) == 3

        // Any exception during the check counts as permission not acquired.
        var pmsMap = try {
            pmsManager.isPermissionAcquired(generatePermissionKeySet(flag))
        } catch (e: java.lang.Exception) {
            return false
        }

        return !pmsMap.values.contains(false)
    }

    private fun showPermissionAlarmDialog() {
        showPermissionAlarmDialogListener()
    }

    private fun showPermissionAlarmDialogListener() {
        val listeners = ArrayList(walkonWearableListeners)
        for (listener in listeners) {
            listener.showPermissionAlarmDialog()
        }
    }

    /**
     * True while at least one listener is registered.
     */
    fun CheckListener(): Boolean {
        return walkonWearableListeners.size != 0
    }

    /**
     * Tells listeners that a resolvable connection error exists; they can then call callResolve
     * with an activity.
     */
    fun callResolution(){
        val listeners = ArrayList(walkonWearableListeners)
        for (listener in listeners) {
            listener.callResolution()
        }
    }

    /**
     * Does nothing until a connection failure has been recorded.
     */
    fun callResolve(activity: Activity) {
        mConnError?.resolve(activity)
    }

    /**
     * Repeated calls while connected do nothing; while disconnected, each call builds a fresh
     * store and reader.
     */
    override fun connect() {
        if (!isConnected) {
            // Only the old store is disconnected; its reader stays until init replaces it, so a
            // connect callback already posted still finds one.
            mStore?.disconnectService()
            init(context)
        }
    }

    /**
     * isConnected is left unchanged here; only setConnected changes it.
     */
    override fun disconnect() {
        mStore?.apply {
            disconnectService()
        }
        mReporter = null
        mStore = null
    }

    /**
     * Reads daily totals from startTime onward; results arrive through the observer's
     * stepAllHistory, and an exception in the read becomes stepHistoryNodata.
     */
    fun getStepAllHistory(startTime: Long) {
        if (mReporter == null) {
            return
        }

        if (!isStepCheck) {
            return
        }
        val handler = Handler(Looper.getMainLooper())
        handler.post(Runnable {
            try {
                mReporter!!.readStepCountAllHistory(context ,startTime)
            } catch (e : Exception) {
                stepHistoryNodata()
            }
        })

    }

    /**
     * Reads one device's history from getStartUtcTime onward; results arrive through the
     * observer's stepHistory.
     */
    fun getStepHistory(uuid: String) {
        if (mReporter == null) {
            return
        }

        if (!isStepCheck) {
            return
        }

        val handler = Handler(Looper.getMainLooper())
        handler.post(Runnable {
            mReporter!!.readStepCountHistory(getStartUtcTime() ,uuid )
        })
    }

    /**
     * Slices come back as StepSliceData lists through stepHistoryBinningData and reach listeners
     * as stepSliceData.
     */
    fun getStepSliceHistory(startTime: Long) {

        if (mReporter == null) {
            return
        }

        if (!isStepCheck) {
            return
        }
        val handler = Handler(Looper.getMainLooper())
        handler.post(Runnable {
            try {
                mReporter!!.readStepCountSliceHistory(context ,startTime )
            } catch (e: Exception) {
                stepHistoryNodata()
            }
        })
    }

    /**
     * Wearable type 3 reads daily totals through the all-data path; any other type reads one
     * device by its UUID.
     */
    override fun getTodayTotalWalkData() {
        if (WearableManager.getWearableType(context) == 3) {
            getTodayAllData()
        } else {
            getTodayStep(WearableManager.getWearableUUID(context))
        }
    }

    /**
     * For type 3 the window starts three days before today's start but never before the register
     * date. For example, a device registered at the start of yesterday gets yesterday, not three
     * days back.
     */
    override fun getWalkHistory() {
        if (WearableManager.getWearableType(context) == 3) {
            mReporter?.let {
                val startTime = it.todayStartUtcTime - (it.ONE_DAY * 3)
                val date = WearableManager.getWearableRegisterDate(context)

                getStepAllHistory(if (startTime < date) date else startTime)
            }
        } else {
            getStepHistory(WearableManager.getWearableUUID(context))
        }
    }

    /**
     * Must run before any other method because it sets the context; the store's callbacks drive
     * all connection notifications.
     */
    override fun init(context: Context) {
        this.context = context

        val store = HealthDataStore(context, object : HealthDataStore.ConnectionListener {
            override fun onConnected() {
                // The connected flag is set only when permissions are present; otherwise it stays
                // false, so a later connect builds the store again.
                if (isPermissionAcquired()) {
                    setConnected(true)
                    onConnectedSamsungHealth()
                } else {
                    notPermissionAcquired()
                }
            }

            override fun onConnectionFailed(error: HealthConnectionErrorResult) {
                val message: String

                // Stored before the branch, so callResolve also receives errors that have no
                // resolution.
                mConnError = error

                // Only resolvable errors trigger callResolution; every failure still ends with
                // onConnectionFailed carrying the message.
                if (error.hasResolution()) {
                    message = when (error.errorCode) {
                        HealthConnectionErrorResult.PLATFORM_NOT_INSTALLED ->
                            "Please install Samsung Health"
                        HealthConnectionErrorResult.OLD_VERSION_PLATFORM ->
                            "Please upgrade Samsung Health"
                        HealthConnectionErrorResult.PLATFORM_DISABLED ->
                            "Please enable Samsung Health"
                        HealthConnectionErrorResult.USER_AGREEMENT_NEEDED ->
                            "Please agree with Samsung Health policy"
                        else ->
                            "Please make Samsung Health available"
                    }
                    callResolution()
                } else {
                    message = "Connection with Samsung Health is not available"
                }

                // Qualified so it calls the manager's method and not this callback itself.
                this@SamsungHealthManager.onConnectionFailed(message)
            }

            override fun onDisconnected() {
                setConnected(false)
            }
        })
        mStore = store

        store.connectService()

        mReporter = StepCountReader(store, mStepCountObserver)
    }

    /**
     * Duplicates are not checked, so a listener added twice receives each event twice.
     */
    override fun initListener(walkonWearableListener: WalkonWearableListener) {
        walkonWearableListeners.add(walkonWearableListener)
    }

    /**
     * Unlike isPermissionAcquired, this always checks both keys, whatever the wearable type.
     */
    fun isPermission(): Boolean {
        val pmsManager = HealthPermissionManager(mStore)

        var pmsMap = try {
            pmsManager.isPermissionAcquired(generatePermissionKeySet(true))
        } catch (e: Exception) {
            return false
        }

        return !pmsMap.values.contains(false)
    }

    fun notPermissionAcquired() {
        val listeners = ArrayList(walkonWearableListeners)
        for (listener in listeners) {
            listener.notPermissionAcquired()
        }
    }

    fun onConnectedSamsungHealth() {
        val listeners = ArrayList(walkonWearableListeners)
        for (listener in listeners) {
            listener.onConnected()
        }
    }

    fun onConnectionFailed(message: String) {
        val listeners = ArrayList(walkonWearableListeners)
        for (listener in listeners) {
            listener.onConnectionFailed(message)
        }
    }

    override fun removeAllListener() {
        walkonWearableListeners.clear()
    }

    override fun removeListener(walkonWearableListener: WalkonWearableListener) {
        walkonWearableListeners.remove(walkonWearableListener)
    }

    /**
     * The result arrives through mPermissionListener: all granted sends onConnected to the
     * listeners, and any denial shows the permission dialog; isConnected is not changed.
     */
    fun requestPermission(activity:Activity, isExerciseMode: Boolean) {
        val pmsManager = HealthPermissionManager(mStore)
        try {
            // If the request call throws, listeners are told the same way as for a denied result.
            pmsManager.requestPermissions(generatePermissionKeySet(isExerciseMode), activity)
                .setResultListener(mPermissionListener)
        } catch (e: Exception) {
            showPermissionAlarmDialog()
        }


    }

    fun setConnected(isConnected: Boolean) {
        this.isConnected = isConnected
    }



    fun stepBinningData(data: List<StepSliceData>) {
        val listeners = ArrayList(walkonWearableListeners)
        for (listener in listeners) {
            listener.stepSliceData(data)
        }
    }

    fun stepHistoryNodata() {
        val listeners = ArrayList(walkonWearableListeners)
        for (listener in listeners) {
            listener.stepHistoryNoData()

        }
    }

    fun stepHistorySamsungHealth(step_history: List<Pair<String, Int>>) {
        val listeners = ArrayList(walkonWearableListeners)
        for (listener in listeners) {
            listener.stepHistory(step_history)
        }
    }

    fun todaySteps(step: Int) {
        val listeners = ArrayList(walkonWearableListeners)
        for (listener in listeners) {
            listener.todaySteps(step)
        }
    }

}
