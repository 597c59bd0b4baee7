/*
 * Runs a long-lived foreground service that hosts the step counter and the sleep manager, stores
 * data through a database view model, and passes their events to one registered WalkonCallBack.
 * onCreate sets everything up in order: it enters the foreground, publishes the instance to
 * WalkonManager, builds the view model, step counter and sleep manager, and only then registers
 * the screen and date receiver and the daily sleep worker. Step counts arrive through updateStep
 * or updateTempStep. They go to the callback when one is set and are otherwise saved as temporary
 * behaviors. Removing the task schedules a restart alarm, and START_STICKY asks the system to
 * recreate the service after it is killed.
 */
package com.melranor.walkon.engine

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.melranor.walkon.engine.behavior.SleepManager
import com.melranor.walkon.engine.database.AppDatabase
import com.melranor.walkon.engine.database.WalkonDatabaseViewModel
import com.melranor.walkon.engine.database.entity.Behavior
import com.melranor.walkon.engine.database.entity.UserLog
import com.melranor.walkon.engine.database.entity.Walkway
import com.melranor.walkon.engine.notification.WalkonNotification
import com.melranor.walkon.engine.stepcounter.WalkonStepCounter
import com.melranor.walkon.engine.worker.SleepWorker
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Suppress("unused")
class WalkonEngine : Service() {
    /**
     * Notification id for startForeground, which rejects an id of zero.
     */
    private val serviceId = 734
    /**
     * One binder instance is returned for every bind, so all bound clients reach this same service
     * object.
     */
    private val mBinder = WalkonBinder()
    private lateinit var mContext: Context
    /**
     * Holds only the most recent callback; registering another replaces it. Every forwarding
     * method is a no-op while it is null.
     */
    private var mCallback: WalkonCallBack? = null
    /**
     * The JvmName makes the setter appear as setIsAppBind to Java callers.
     */
    @set:JvmName("setIsAppBind")
    var isAppBind = false
        set(value) {
            field = value
            // Only setting true has an effect, registering the step listener again; setting false
            // just clears the flag.
            if (field) {
                walkonStepCounter.registerStepListener()
            }
        }
    private var isTest = false

    private lateinit var walkonDatabaseViewModel: WalkonDatabaseViewModel

    /**
     * Volatile because onCreate writes it while receiver and IO coroutines read it from background
     * threads.
     */
    @Volatile
    lateinit var walkonStepCounter: WalkonStepCounter
        private set
    lateinit var sleepManager: SleepManager

    /**
     * Grows by each accepted step batch and resets to zero on a date change.
     */
    private var todayStepCount = 0

    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Each broadcast is handled in its own coroutine on the Default dispatcher, so
            // onReceive returns at once.
            GlobalScope.launch(context = Dispatchers.Default) {
                try {
                    when (intent.action) {
                        Intent.ACTION_DATE_CHANGED -> {
                            todayStepCount = 0
                            mCallback?.dateChange()
                        }

                        Intent.ACTION_SCREEN_ON -> {
                            mCallback?.screenOn()
                            sleepManager.screenOn()
                        }

                        Intent.ACTION_SCREEN_OFF -> {
                            mCallback?.screenOff()
                            sleepManager.startSleepRecord()
                        }
                    }
                    // Runs after every received action, including ones matched by no branch.
                    walkonStepCounter.serviceAction()
                } catch (e: Exception) {
                    // An access to sleepManager or walkonStepCounter before onCreate assigns them
                    // would throw here and be reported instead.
                    sendException(e)
                }
            }
        }
    }

    companion object {
        fun isInstanceCreated(): Boolean {
            return WalkonManager.walkonService != null
        }
    }

    private fun addReceiver() {
        val filter = IntentFilter(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_DATE_CHANGED)

        // The overload that takes a flag exists from API 26, so older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mReceiver, filter, RECEIVER_EXPORTED)
        } else {
            registerReceiver(mReceiver, filter)
        }
    }

    private fun addWorker() {
        try {
            // Repeats once a day. The flex window comes from calculateFlex, anchored at 21:00.
            val request = PeriodicWorkRequest.Builder(
                SleepWorker::class.java, 1, TimeUnit.DAYS, calculateFlex(21, 1), TimeUnit.MILLISECONDS
            ).build()

            // REPLACE under a fixed unique name means each onCreate swaps the previous schedule
            // for a new one instead of adding a second.
            WorkManager.getInstance(mContext).enqueueUniquePeriodicWork(
                "${this.packageName}_1_DAYS_SCHEDULE", ExistingPeriodicWorkPolicy.REPLACE, request
            )
        } catch (e: Exception) {
            sendException(e)
        }
    }

    // 작업 설정 작업에 대한 flex 간격을 계산하는 메서드
    private fun calculateFlex(hour: Int, days: Int): Long {
        val targetTime = Calendar.getInstance()
        targetTime.set(Calendar.HOUR_OF_DAY, hour)
        targetTime.set(Calendar.MINUTE, 0)
        targetTime.set(Calendar.SECOND, 0)
        val nowTime = Calendar.getInstance()

        // targetTime is today at the given hour. Moving the current time forward by days makes the
        // difference the time since the most recent target. At 10:00 with hour 21 and days 1, now
        // becomes tomorrow at 10:00, giving 13 hours.
        if (nowTime.timeInMillis < targetTime.timeInMillis) { // 아직 시간이 남았으면 다음날
            nowTime.timeInMillis = nowTime.timeInMillis + TimeUnit.DAYS.toMillis(days.toLong())
        }
        // At 22:00 this gives 1 hour. At 21:02 it gives 2 minutes, which the branch below raises
        // to the 5-minute floor.
        val value = nowTime.timeInMillis - targetTime.timeInMillis
        return if (value <= 5 * 60 * 1000) { // 5분
            5 * 60 * 1000L
        } else {
            value
        }
    }

    /**
     * Used when no callback is registered, so the steps are kept in the database as a Behavior of
     * type 999 stamped with the current time.
     */
    fun saveTempStep(steps: Int) {
        val behavior = Behavior().apply {
            type = 999
            startTime = System.currentTimeMillis()
            this.steps = steps
        }
        walkonDataViewModel.insertBehavior(behavior)
    }


    fun clearWalkway() {
        walkonStepCounter.clearWalkway()
    }

    fun geofencesUpdate(walkway: Walkway) {
        mCallback?.geofencesUpdate(walkway)
    }

    val walkonDataViewModel: WalkonDatabaseViewModel
        get() = walkonDatabaseViewModel

    fun inactiveEnd(behavior: Behavior) {
        mCallback?.inactiveEnd(behavior)
    }

    fun notiMessage(behavior: Behavior) {
        mCallback?.notiMessage(behavior)
    }

    override fun onBind(intent: Intent): IBinder {
        return mBinder
    }

    override fun onCreate() {
        super.onCreate()
        // startForeground runs first so the service enters the foreground before the slower setup.
        mContext = this

        startForeground()

        WalkonManager.walkonEngine = this
        walkonDatabaseViewModel = WalkonDatabaseViewModel(application)
        isTest = WalkonManager.getIsTest(this)
        walkonStepCounter = WalkonStepCounter.getInstance(this)
        sleepManager = SleepManager(this)

        // The receiver and worker come last because the receiver reads sleepManager and
        // walkonStepCounter, which must be assigned by then.
        addReceiver()
        addWorker()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The callback is told first, while the step counter and database are still alive.
        mCallback?.onServiceDestroy()
        isAppBind = false
        unregisterReceiver(mReceiver)
        walkonStepCounter.stopStepCounter()
        // The shared database instance is torn down after the step counter stops.
        AppDatabase.destroyInstance()
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A sticky restart delivers a null intent, which skips this block.
        intent?.let {
            it.extras?.let {
                // Only an explicit true extra switches the pedometer mode.
                val isSensorChange = it.getBoolean("isSensorChange", false)
                if (isSensorChange) {
                    walkonStepCounter.changePedoMode()
                }

            }
        }
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        isAppBind = false
        // Schedules a restart because removing the task may end the service.
        reStartService()
    }

    fun postItem(behavior: Behavior) {
        mCallback?.postItem(behavior)
    }

    fun reStartService() {
        val serviceIntent = Intent(applicationContext, WalkonEngine::class.java)
        serviceIntent.setPackage(this@WalkonEngine.packageName)
        // All three branches use request code 1, so they refer to the same pending intent for this
        // service. From S onward FLAG_IMMUTABLE alone is passed.
        val restartServicePI =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getForegroundService(
                    applicationContext, 1, serviceIntent, PendingIntent.FLAG_IMMUTABLE
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PendingIntent.getForegroundService(
                    applicationContext, 1, serviceIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getService(
                    applicationContext, 1, serviceIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )
            }

        val alarmService = applicationContext.getSystemService(ALARM_SERVICE) as AlarmManager
        // Index assignment calls AlarmManager.set. ELAPSED_REALTIME does not wake the device, so
        // the restart fires five seconds later or at the next wake-up.
        alarmService[AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 5000] =
            restartServicePI
    }

    fun registerCallback(callBack: WalkonCallBack) {
        mCallback = callBack
    }

    inner class WalkonBinder : Binder() {
        /**
         * Bound clients in the same process reach the service instance directly through this
         * property.
         */
        val service: WalkonEngine
            get() = this@WalkonEngine
    }

    fun saveWearableLogs(dataType: Int, calledFrom: String, data: String) {
        // Each call starts its own IO coroutine, and the timestamp is taken when the coroutine
        // runs.
        CoroutineScope(Dispatchers.IO).launch {
            val userLog = UserLog()
            userLog.apply {
                type = dataType
                sentFrom = calledFrom
                timestamp = System.currentTimeMillis()
                this.data = data
            }
            walkonDataViewModel.insertUserLog(userLog)
        }
    }

    fun sendException(e: Exception) {
        try {
            // Failures inside the callback are swallowed so that reporting an error never throws
            // back into the caller's catch block.
            mCallback?.sendException(e)
        } catch (e: Exception) {
            // no-op.
        }
    }

    fun sendReport(calledFrom: String, message: String?) {
        try {
            // A null message is sent as an empty string.
            mCallback?.sendReport(calledFrom, message ?: "")
        } catch (e: Exception) {
            // no-op.
        }
    }

    @SuppressLint("WrongConstant")
    fun startForeground() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // API 34 and later declares health and location, API 30 to 33 location only, and
                // API 29 passes 0.
                val foregroundServiceType = when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_HEALTH or ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                    }

                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                    }

                    else -> {
                        0
                    }
                }
                startForeground(
                    serviceId, WalkonNotification.getUpdateNotification(
                        this, getString(R.string.noti_title), getString(R.string.noti_service_on), R.drawable.walkon_noti_icon
                    ), foregroundServiceType
                )
            } else {
                // Below API 29 the overload without a service type is used.
                startForeground(
                    serviceId, WalkonNotification.getUpdateNotification(
                        this, getString(R.string.noti_title), getString(R.string.noti_service_on), R.drawable.walkon_noti_icon
                    )
                )
            }
        } catch (e: Exception) {
            sendException(e)
        }
    }

    fun updateLocation(location: Location, isFake: Boolean) {
        mCallback?.updateLocation(location, isFake)
    }

    fun updateLocationStatus(isLocationFaked: Boolean) {
        mCallback?.updateLocationStatus(isLocationFaked)
    }

    fun updatePlaceStep(placeId: String, steps: Int) {
        // Only counts from 1 to 9999 are forwarded. Zero, negative values and 10000 are dropped.
        if (steps in 1..9999) {
            mCallback?.updatePlaceStep(placeId, steps)
        }
    }

    fun updateStep(steps: Int) {
        // Counts outside 1..20000 are ignored, so 20001 and 0 both change nothing.
        if (steps in 1..20000) {
            mCallback?.run {
                todayStepCount += steps
                updateStep(steps)
                walkonStepCounter.updatePlaceStep(steps)
            } ?: run {
                saveTempStep(steps)
            }

        }
    }

    fun updateTempStep(steps: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            // The callback is read after this three-second wait, so one registered during the wait
            // still receives the steps.
            delay(3000)
            if (steps in 1..20000) {
                mCallback?.run {
                    todayStepCount += steps
                    updateStep(steps)
                    walkonStepCounter.updatePlaceStep(steps)
                } ?: run {
                    saveTempStep(steps)
                }

            }
        }
    }

    fun walkingEnd(behavior: Behavior) {
        mCallback?.walkingEnd(behavior)
    }

    fun walkingStart() {
        mCallback?.walkingStart()
    }

    fun wearableStepChange(stepCount: Int) {
        mCallback?.wearableStepChange(stepCount)
    }

    fun sleepEnd(behavior: Behavior) {
        mCallback?.sleepEnd(behavior)
    }
}
