/*
 * Tracks whether the user is idle, walking, running or cycling by combining step-sensor counts
 * with activity-recognition confidences, and records each movement session through a StepRecorder.
 * A single scheduled thread runs one periodic task at a time: idleTask every minute, walkTask
 * every 20 seconds, or runningTask and bicycleTask every 10 seconds. onStateChange swaps these
 * tasks through stopRecording and startRecording. Activity lists and geofence hits arrive in
 * propertyChange from the two WalkonManager delegates; activity lists refresh recognitionProp and
 * can change state, and geofence hits mark walkway points completed. stopStepCounter shuts the
 * executor down, so no task can be scheduled after it.
 */
package com.melranor.walkon.engine.stepcounter

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_MUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.melranor.walkon.engine.WalkonEngine
import com.melranor.walkon.engine.WalkonManager
import com.melranor.walkon.engine.behavior.StepRecorder
import com.melranor.walkon.engine.database.entity.Walkway
import com.melranor.walkon.engine.database.entity.WalkwayInfo
import com.melranor.walkon.engine.database.entity.WalkwayPoint
import com.melranor.walkon.engine.location.geofences.GeofenceTransitionsJobIntentService
import com.melranor.walkon.engine.location.geofences.GeogencesConstants
import com.melranor.walkon.engine.stepcounter.recognition.Constants
import com.melranor.walkon.engine.stepcounter.recognition.DetectedActivitiesIntentService
import com.melranor.walkon.engine.stepcounter.recognition.RecognitionData
import com.melranor.walkon.engine.utils.DateTimeUtils
import com.melranor.walkon.engine.utils.SharedPreferenceUtil
import com.melranor.walkon.engine.utils.StepModelUtils
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WalkonStepCounter(private val walkonEngine: WalkonEngine) : PropertyChangeListener {
    /**
     * One worker thread, so periodic tasks never run concurrently; every reschedule cancels the
     * previous future first.
     */
    private val scheduledTaskExecutor = Executors.newScheduledThreadPool(1)
    private lateinit var sensorManager: SensorManager
    private lateinit var stepRecorder: StepRecorder
    private lateinit var stepCounter: StepCounter
    /**
     * Handle of the single periodic task now scheduled; each place that schedules cancels it
     * before replacing it.
     */
    private var scheduledFuture: ScheduledFuture<*>? = null
    /**
     * Last time a walk tick counted more than 5 steps; 0 means no such tick since startRecording.
     * It is written on the executor thread and read from coroutines.
     */
    @Volatile
    internal var stepCheckTime = 0L

    /**
     * Last moment movement counted as ongoing; isSleep reports inactivity once this is more than 3
     * minutes old. startRecording, addStep and isWalking refresh it.
     */
    @Volatile
    private var walkStartTime = 0L
    /**
     * Hysteresis counters: runningCount is refilled to 3 and counts down on weak running ticks;
     * bicycleCount counts bicycle-dominant walk ticks upward and counts down in bicycle mode from
     * 6; vehiclecount counts consecutive vehicle-dominant walk ticks.
     */
    var runningCount = 0
    var bicycleCount = 0
    var vehiclecount = 0

    /**
     * Rebuilt from walkway points on each initGeofencing call and handed to getGeofencingRequest.
     */
    private var mGeofenceList = ArrayList<Geofence>()
    private var mGeofencingClient: GeofencingClient? = null
    private var mGeofencePendingIntent: PendingIntent? = null
    private var mActivityRecognitionClient: ActivityRecognitionClient? = null

    /**
     * Latest confidences per activity type; propertyChange clears and refills it for each activity
     * list.
     */
    internal var recognitionProp: RecognitionData = RecognitionData()


    /**
     * Starts as NONE, which only serviceAction checks for; the first transition leaves it for
     * good.
     */
    @Volatile
    private var currentState = State.NONE
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Recognition is requested first. The counter is then chosen in priority order: the model data
     * or preference forcing the pedometer, then the hardware step counter, then the step detector,
     * then the pedometer as fallback.
     */
    init {
        initRecognition()

        sensorManager = walkonEngine.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val stepCountSensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        val stepDetectSensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
        stepRecorder = StepRecorder(walkonEngine)

        val stepModel = StepModelUtils.getStepModelData(walkonEngine, android.os.Build.MODEL)
        // A "setting_pedo_mode" preference of "accelerometer" forces the pedometer even when
        // hardware step sensors exist.
        if( SharedPreferenceUtil.getSharedPreference(walkonEngine, "setting_pedo_mode", "") == "accelerometer") stepModel.isPedometer = true

        stepCounter = if(stepModel.isPedometer) {
            StepPedometerHandler.getInstance(walkonEngine, sensorManager, stepModel)
        }
        else if (stepCountSensor != null) {
            StepConterHandler.getInstance(walkonEngine, sensorManager)
        } else if (stepDetectSensor != null) {
            StepDetectHandler.getInstance(walkonEngine, sensorManager)
        } else {
            StepPedometerHandler.getInstance(walkonEngine, sensorManager, stepModel)
        }

        // Subscribes to both delegates; propertyChange tells their events apart by property name.
        WalkonManager.detectedActivityDelegate.addPropertyChangeListener(this)
        WalkonManager.detectedGeofencesDelegate.addPropertyChangeListener(this)

        // Since currentState is still NONE, the IDLE transition 10 seconds later runs
        // stopRecording, which schedules idleTask.
        chengeIdle()
    }

    /**
     * Polls once a minute while idle. When the app is not bound, the counter is flushed before
     * isStepCriticalPerception is asked whether enough steps were seen to start walking.
     */
    private val idleTask = Runnable {
        if(!walkonEngine.isAppBind) stepCounter.flush()
        if (stepCounter.isStepCriticalPerception()) {
            onStateChange(State.WALKING)
        }
    }

    /**
     * Runs every 10 seconds in RUNNING. A tick is weak when it counts fewer steps than 60 percent
     * of the recorded average (1.2 × 0.5). With an average of 50 the threshold is 30, so 25 steps
     * decrements runningCount and 40 refills it to 3. Three weak ticks in a row, about 30 seconds,
     * drop back to walking.
     */
    private val runningTask = Runnable {
        if ( State.RUNNING == currentState ) {
            // More than 3 minutes without walkStartTime being refreshed ends running through the
            // delayed idle transition.
            if( isSleep() ) {
                chengeIdle()
            } else {
                val currentStep = addStep(false)

                if (currentStep < stepRecorder.getStepAverage() * 1.2 * 0.5) {
                    runningCount--
                } else {
                    runningCount = 3
                }
                if (!walkonEngine.isAppBind) stepCounter.flush()
                saveTestPost(currentStep, "${runningCount} 달리기")

                if (runningCount <= 0) {
                    stopRecording()
                    // Assigned directly because onStateChange refuses WALKING while the state is
                    // RUNNING.
                    currentState = State.WALKING
                    startRecording(walkTask, 20, TimeUnit.SECONDS)
                }
            }

        }

    }
    /**
     * Runs every 20 seconds in WALKING and records steps as walk data. A tick of at most 5 steps
     * can end the walk only after stepCheckTime is over 3 minutes old and still is 10 seconds
     * later.
     */
    private val walkTask = Runnable {
        if ( State.WALKING != currentState ) return@Runnable
        val currentStep = addStep(true)

        // checkStepTime is false while stepCheckTime is 0, so a walk that never had a tick above 5
        // steps is ended only by the isSleep check below.
        if (currentStep <= 5) {
            if (checkStepTime()) {
                GlobalScope.launch(Dispatchers.Default) {
                    delay(10 * 1000)

                    // Rechecked after the delay because a tick above 5 steps in the meantime
                    // refreshes stepCheckTime and cancels the stop.
                    if( checkStepTime() ) {
                        saveTestPost(0, "IDLE 종료 ${DateTimeUtils.getTime(stepCheckTime)} walking" + recognitionProp.walking + " inVehicle" + recognitionProp.inVehicle + " onBicycle" + recognitionProp.onBicycle + " running" + recognitionProp.running)
                        onStateChange(State.IDLE)
                    }
                }

            }
        } else {
            stepCheckTime = System.currentTimeMillis()
        }

        try {
            // Over 200 recorded steps while sleep mode is on ends sleep recording at the time this
            // walk started.
            if (stepRecorder.getSteps() > 200 && walkonEngine.sleepManager.isSleepMode() ) {
                walkonEngine.sleepManager.stopSleepRecode(stepRecorder.getRecordWalkStartTime())
            }
        } catch (e: java.lang.Exception) {
            walkonEngine.sendException(e)
        }

        // Counts consecutive ticks where bicycle confidence beats vehicle plus on-foot; any other
        // tick resets the count.
        if ( recognitionProp.onBicycle > recognitionProp.inVehicle + recognitionProp.onFoot  ) {
            bicycleCount++
        } else bicycleCount = 0

        // Vehicle ticks need confidence above 50 and above bicycle plus on-foot combined; for
        // example 60 against 20 + 30 counts, while 60 against 40 + 30 resets.
        if ( recognitionProp.inVehicle > 50 && recognitionProp.inVehicle > recognitionProp.onBicycle + recognitionProp.onFoot  ) {
            vehiclecount++
        } else vehiclecount = 0

        if(!walkonEngine.isAppBind) stepCounter.flush()

        if( isSleep() ) {
            saveTestPost(0, "isSleep 종료 ${DateTimeUtils.getTime(stepCheckTime)} walking" + recognitionProp.walking + " inVehicle" + recognitionProp.inVehicle + " onBicycle" + recognitionProp.onBicycle + " running" + recognitionProp.running)
            chengeIdle()
        }
    }

    /**
     * Runs every 10 seconds in BICYCLE and keeps counting steps without recording them as walk
     * data. While bicycle confidence stays at least the sum of vehicle, on-foot and still,
     * bicycleCount is refilled to 6; otherwise it drops by one, so six weak ticks, about 60
     * seconds, return to walking.
     */
    private val bicycleTask = Runnable {
        if (State.BICYCLE != currentState) return@Runnable

        if ( isSleep()) {
            chengeIdle()
            return@Runnable
        }

        addStep(false)

        if (  recognitionProp.onBicycle < recognitionProp.inVehicle + recognitionProp.onFoot + recognitionProp.still  ) {
            bicycleCount--
        } else bicycleCount = 6

        if (!walkonEngine.isAppBind) stepCounter.flush()

        if (bicycleCount <=0) {
            stopRecording()
            // Assigned directly because onStateChange refuses WALKING while the state is BICYCLE.
            currentState = State.WALKING
            startRecording(walkTask, 20, TimeUnit.SECONDS)
        }
    }

    /**
     * Asks for IDLE after a 10-second delay on a coroutine and cancels nothing. Repeated calls
     * each fire, but onStateChange ignores IDLE when the state is already IDLE.
     */
    fun chengeIdle() {
        GlobalScope.launch(Dispatchers.Default) {
            delay(10 * 1000)
            onStateChange(State.IDLE)
        }
    }

    /**
     * Fallback for a failed stopRecording: after 10 seconds it tries again to put idleTask on its
     * one-minute schedule and ignores any error.
     */
    private fun actionIdle() {
        GlobalScope.launch(Dispatchers.Default) {
            delay(10 * 1000)
            try {
                if (scheduledFuture != null) scheduledFuture!!.cancel(true)
                scheduledFuture = scheduledTaskExecutor.scheduleAtFixedRate(idleTask, 0, 1, TimeUnit.MINUTES)
            } catch (e: Exception) { }
        }
    }

    /**
     * Hands the count from getCurrentStep(true) to the recorder when it is positive. walkStartTime
     * is refreshed unless the count is below 80 percent of the average and vehicle plus still
     * confidence exceeds bicycle plus on-foot. With an average of 50 the limit is 40: 30 steps
     * with still 70 and on-foot 20 leaves it alone, while 45 steps refreshes it whatever the
     * confidences.
     */
    private fun addStep(recordWalk : Boolean) : Int {
        val currentStep = stepCounter.getCurrentStep(true)
        if (currentStep > 0) {
            stepRecorder.addSteps(currentStep, recordWalk)
        }

        if ( (currentStep < (stepRecorder.getStepAverage() * 0.8)
                    && recognitionProp.inVehicle + recognitionProp.still > recognitionProp.onBicycle + recognitionProp.onFoot ) == false) {
            walkStartTime = System.currentTimeMillis()
        }
        return currentStep
    }

    /**
     * Opens a session for the current state. The caller must set currentState first, because
     * startRecord receives it. stepCheckTime is reset to 0 so checkStepTime cannot fire before a
     * tick above 5 steps.
     */
    private fun startRecording(task: Runnable, intervalTime: Long, timeUnit: TimeUnit) {
        val preStepTime = stepRecorder.getBehaviorEndTime()
        val loc = stepRecorder.getLastLocation()
        walkStartTime = System.currentTimeMillis()
        stepCheckTime = 0L

        try {
            val isSleepMode = walkonEngine.sleepManager.isSleepMode()
            // a gap of more than two hours since the last behavior is saved as inactive time
            if ( preStepTime > 0 && walkStartTime - preStepTime > 7200000L && !isSleepMode ) {
                stepRecorder.saveInactiveLog(preStepTime, walkStartTime, loc)
            } else SharedPreferenceUtil.putSharedPreference(walkonEngine, "behavior_end", walkStartTime)

        } catch (e: java.lang.Exception) {
            walkonEngine.sendException(e)
        }

        registerStepListener()

        stepRecorder.startRecord(currentState)

        try {
            if (scheduledFuture != null) scheduledFuture!!.cancel(true)
            // An initial delay of 0 runs the task at once. If scheduling fails, the session is
            // closed again and walkingStart is skipped.
            scheduledFuture = scheduledTaskExecutor.scheduleAtFixedRate(task, 0, intervalTime, timeUnit)
        } catch (e: Exception) {
            stopRecording()
            walkonEngine.sendException(e)
            return
        }

        try {
            walkonEngine.walkingStart()
        } catch (e: Exception) { walkonEngine.sendException(e) }

    }

    /**
     * Closes the current session and saves it as a behavior. walkingEnd is reported only when both
     * of its times are set, and idleTask goes back on its one-minute poll. Callers switching to
     * running or cycling call this before changing currentState.
     */
    private fun stopRecording() {
        if ( !walkonEngine.isAppBind ) stepCounter.unregisterListeners()

        try {
            val stepData = stepRecorder.stopRecord(stepCheckTime)
            val behavior = stepRecorder.saveBehavior(stepData)
            if(behavior.startTime != 0L && behavior.endTime != 0L ) walkonEngine.walkingEnd(behavior)

            if(scheduledFuture != null) scheduledFuture!!.cancel(true)
            scheduledFuture = scheduledTaskExecutor.scheduleAtFixedRate(idleTask, 0, 1, TimeUnit.MINUTES)
        } catch (e: java.lang.Exception) {
            // Any failure in saving or rescheduling falls back to the delayed idle schedule.
            actionIdle()
        }

    }

    /**
     * Intent for activity-recognition results. Request code 0 with the same intent yields a
     * matching PendingIntent, so removeActivityUpdates in stopStepCounter targets the registration
     * made in initRecognition. API 29 and above add FLAG_MUTABLE.
     */
    @SuppressLint("WrongConstant")
    private fun getActivityDetectionPendingIntent(): PendingIntent {
        val intent = Intent(walkonEngine.applicationContext, DetectedActivitiesIntentService::class.java)
        var flag = FLAG_UPDATE_CURRENT
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            flag = FLAG_UPDATE_CURRENT or FLAG_MUTABLE
        }
        return PendingIntent.getService(
            walkonEngine.applicationContext,
            0,
            intent,
            flag
        )
    }

    /**
     * Built once and cached, so adding and removing geofences use the same PendingIntent.
     */
    @SuppressLint("WrongConstant")
    private fun getGeofencePendingIntent(): PendingIntent {
        if (mGeofencePendingIntent != null)  return mGeofencePendingIntent!!

        val intent = Intent(walkonEngine, GeofenceTransitionsJobIntentService::class.java)
        mGeofencePendingIntent = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getService(walkonEngine, 0,  intent, FLAG_MUTABLE )
        } else {
            PendingIntent.getService(walkonEngine, 0, intent, FLAG_UPDATE_CURRENT)
        }
        return mGeofencePendingIntent!!
    }

    @SuppressLint("MissingPermission")
    fun initGeofencing(points: List<WalkwayPoint>) {
        mGeofencingClient = LocationServices.getGeofencingClient(walkonEngine.applicationContext)
        if(mGeofencingClient != null ) mGeofencingClient!!.removeGeofences(getGeofencePendingIntent())

        mGeofenceList.clear()
        for (point in points) {
            mGeofenceList.add(
                Geofence.Builder()
                    .setRequestId(point.pointId)
                    .setCircularRegion(
                        point.latitude,
                        point.longitude,
                        point.pointRadius.toFloat()
                    )
                    .setExpirationDuration(GeogencesConstants.GEOFENCE_EXPIRATION_IN_MILLISECONDS)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build()
            )
        }

        if(null == mGeofencingClient) return
        mGeofencingClient?.addGeofences(getGeofencingRequest(), getGeofencePendingIntent())
            ?.addOnSuccessListener { }
            ?.addOnFailureListener { e ->
                walkonEngine.sendException(e)
            }
    }

    private fun getGeofencingRequest(): GeofencingRequest {
        val builder = GeofencingRequest.Builder()
         builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
        builder.addGeofences(mGeofenceList)
        return builder.build()
    }


    /**
     * Saves the open session, stops activity updates and destroys the recorder, which runs even
     * when an earlier step throws. Afterwards it shuts the executor down and leaves both
     * delegates, so later scheduling calls are rejected.
     */
    fun stopStepCounter() {
        try {
        val stepData = stepRecorder.stopRecord(stepCheckTime)
            val behavior = stepRecorder.saveBehavior(stepData)
            if(behavior.startTime != 0L && behavior.endTime != 0L ) walkonEngine.walkingEnd(behavior)

            if ( !walkonEngine.isAppBind ) stepCounter.unregisterListeners()
            mActivityRecognitionClient!!.removeActivityUpdates(getActivityDetectionPendingIntent())
        } catch (e: java.lang.Exception) {
            walkonEngine.sendException(e)
        } finally {
            try {
                stepRecorder.destroyStepRecorder()
            } catch (e: Exception) {
            }
        }

        stepCounter.unregisterListeners()
        scheduledTaskExecutor.shutdownNow()
        WalkonManager.detectedActivityDelegate.removePropertyChangeListener(this)
        WalkonManager.detectedGeofencesDelegate.removePropertyChangeListener(this)
    }

    /**
     * A bound app passes 0; otherwise the value given matches the inline note.
     */
    fun registerStepListener() {
        if(walkonEngine.isAppBind)  stepCounter.addCountStepListener(0)
        else stepCounter.addCountStepListener(10000000)     // 10초에 한번씩
    }



    /**
     * NONE exists only before the first transition.
     */
    enum class State {  // 사용자 상태
        IDLE, WALKING, RUNNING, BICYCLE, NONE
    }

    /**
     * Synchronized because the executor thread, coroutines and delegate callbacks all call it. A
     * repeated state is ignored.
     */
    @Synchronized
    fun onStateChange(state: State) {
        if (state == currentState) return

        when (state) {
            State.WALKING -> {
                // Running and cycling end only through their own tasks, which switch to walking
                // directly.
                if(  currentState == State.RUNNING || currentState == State.BICYCLE ) return

                currentState = State.WALKING
                runningCount = 0
                bicycleCount = 0
                vehiclecount = 0

                startRecording(walkTask, 20, TimeUnit.SECONDS)
                saveTestPost(0, "걸음 시작", 0)

            }
            State.IDLE -> {
                currentState = State.IDLE
                try {
                    stopRecording()
                    saveTestPost(0, "활동종료 ${DateTimeUtils.getTime(stepCheckTime)} walking" + recognitionProp.walking + " inVehicle" + recognitionProp.inVehicle + " onBicycle" + recognitionProp.onBicycle + " running" + recognitionProp.running)
                } catch (e: Exception) {
                    // If closing the session throws, the pending record is discarded.
                    stepRecorder.clearRecord()
                    walkonEngine.sendException(e)
                }
            }
            State.RUNNING -> {
                stopRecording()
                currentState = State.RUNNING
                // Same starting value the running task refills to.
                runningCount = 3
                // Switching from walking first saves the walk as its own behavior.
                startRecording(runningTask, 10, TimeUnit.SECONDS)
                saveTestPost(0, "RUNNING", 2)
            }
            State.BICYCLE -> {
                stopRecording()
                currentState = State.BICYCLE
                // Starts at the full six weak ticks bicycleTask allows before returning to
                // walking.
                bicycleCount = 6

                startRecording(bicycleTask, 10, TimeUnit.SECONDS)
                saveTestPost(0, "BICYCLE", 2)
            }
            else -> {}
        }
    }

    /**
     * Starts the idle poll early if no state has been entered yet; once any state is set it does
     * nothing.
     */
    fun serviceAction() {
        if (currentState == State.NONE) {
            try {
                if (scheduledFuture != null) scheduledFuture!!.cancel(true)
                scheduledFuture = scheduledTaskExecutor.scheduleAtFixedRate(idleTask, 0, 1, TimeUnit.MINUTES)
            } catch (e: Exception) {
                walkonEngine.sendException(e)
            }
        }
    }

    /**
     * For example, with stepCheckTime at 10:00:00 it turns true after 10:03:00; it stays false
     * while stepCheckTime is 0.
     */
    internal fun checkStepTime(): Boolean {
        val currentTime = System.currentTimeMillis()
        if (stepCheckTime > 0 && currentTime - stepCheckTime > 3 * 60 * 1000) return true
        return false
    }

    /**
     * 3 × 60 × 1000 = 180,000 ms since walkStartTime.
     */
    private fun isSleep(): Boolean {
        val currentTime = System.currentTimeMillis()
        if ( currentTime - walkStartTime > 3 * 60 * 1000 ) return true
        return false
    }

    /**
     * Walking or running confidence must reach 10, and walking must strictly exceed in-vehicle.
     * Walking 12 with vehicle 5 passes, while running 40 with walking 0 fails. A pass also
     * refreshes walkStartTime.
     */
    private fun isWalking() : Boolean {
        if (( recognitionProp.walking >= 10 || recognitionProp.running >= 10) && recognitionProp.walking > recognitionProp.inVehicle ) {
            walkStartTime = System.currentTimeMillis()
            return true
        }
        return false
    }

    /**
     * Asks for updates at DETECTION_INTERVAL_IN_MILLISECONDS, delivered to
     * DetectedActivitiesIntentService.
     */
    private fun initRecognition() {
        mActivityRecognitionClient = ActivityRecognition.getClient(walkonEngine.applicationContext)
        mActivityRecognitionClient!!.requestActivityUpdates(Constants.DETECTION_INTERVAL_IN_MILLISECONDS, getActivityDetectionPendingIntent())
            .run {
                addOnSuccessListener {
                    setUpdatesRequestedState(true)
                }
                addOnFailureListener {
                    setUpdatesRequestedState(false)
                }
            }
    }

    /**
     * Handles two event types from the delegates. For "detectedActivityList", types absent from
     * the list stay at their cleared values.
     */
    override fun propertyChange(event: PropertyChangeEvent) {

        event.apply {
            val type = this.propertyName

            if (type == "detectedActivityList") {
                recognitionProp.clear()
                val activityList = this.newValue as ArrayList<*>
                for (activity: DetectedActivity in activityList as ArrayList<DetectedActivity>) {
                    when (activity.type) {
                        DetectedActivity.IN_VEHICLE -> recognitionProp.inVehicle = activity.confidence
                        DetectedActivity.ON_BICYCLE -> recognitionProp.onBicycle = activity.confidence
                        DetectedActivity.ON_FOOT -> recognitionProp.onFoot = activity.confidence
                        DetectedActivity.STILL -> recognitionProp.still = activity.confidence
                        DetectedActivity.UNKNOWN -> recognitionProp.unknown = activity.confidence
                        DetectedActivity.TILTING -> recognitionProp.tilting = activity.confidence
                        DetectedActivity.WALKING -> recognitionProp.walking = activity.confidence
                        DetectedActivity.RUNNING -> recognitionProp.running = activity.confidence
                    }
                }

                // Starting a walk flushes the counter so buffered steps reach the new session.
                if( isWalking() ) {
                    saveTestPost(0, "걸음센서 시작" + stepCounter.getCurrentStep(false) + " walking" + recognitionProp.walking + " inVehicle" + recognitionProp.inVehicle + " onBicycle" + recognitionProp.onBicycle + " running" + recognitionProp.running)
                    onStateChange(State.WALKING)
                    stepCounter.flush()
                }

                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
                    // On API 26 and above, and only for a non-pedometer counter, walking 0 with
                    // still at 100 ends the walk.
                    if ( currentState == State.WALKING && !stepCounter.getStepCounterType().equals("stepPedometer") && recognitionProp.walking == 0  && recognitionProp.still == 100) {
                        stepCounter.flush()
                        chengeIdle()
                    }

                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (currentState == State.WALKING && !stepCounter.getStepCounterType().equals("stepPedometer")) )  {
                        // A vehicle or bicycle confidence above 80 also ends walking, on the same
                        // API and counter terms.
                        if ( ( recognitionProp.inVehicle > 80 || recognitionProp.onBicycle > 80 )) {
                            stepCounter.flush()
                            saveTestPost(0, "활동센서 종료 walking" + recognitionProp.walking + " inVehicle" + recognitionProp.inVehicle + " onBicycle" + recognitionProp.onBicycle + " running" + recognitionProp.running)
                            chengeIdle()
                        }
                    }
                }

                if ( isSleep() && currentState == State.WALKING ) {
                    saveTestPost(0, "워킹이 종료 ${DateTimeUtils.getTime(stepCheckTime)} walking" + recognitionProp.walking + " inVehicle" + recognitionProp.inVehicle + " onBicycle" + recognitionProp.onBicycle + " running" + recognitionProp.running)
                    chengeIdle()
                }
                return
            }

            // Each entered geofence's request id is a pointId. It is matched against every walkway
            // that contains it, and points not yet completed are marked done with the current
            // time.
            if( type == "geofences") {
                val geofenceList = this.newValue as List<*>
                for ( geofence: Geofence in geofenceList as List<Geofence> ) {

                    val walkwayList = walkonEngine.walkonDataViewModel.getWalkwayInfo(geofence.requestId)
                    walkwayList?.apply {
                        for (info: WalkwayInfo in this) {
                            info.walkway?.apply {
                                for (walkway: Walkway in this.iterator()) {
                                    val wp = walkonEngine.walkonDataViewModel.getWalkwayPoint(walkway.id, geofence.requestId)
                                    wp?.apply {
                                        if ( !isCompletedPoint ) {
                                            val currentDate = System.currentTimeMillis()
                                            WalkonManager.walkonEngine.walkonDataViewModel.updateWalkwayPoint(true, geofence.requestId, currentDate)
                                            val percent: Int = walkonEngine.walkonDataViewModel.getWalkwayCampaignPercent(walkway.id)
                                            // When the campaign percent reaches completePercent
                                            // for a walkway in state 0, state 1 is stored in the
                                            // database while the object passed to geofencesUpdate
                                            // carries 9.
                                            if ( percent >= walkway.completePercent && walkway.state == 0 ) {
                                                walkway.state = 1
                                                walkonEngine.walkonDataViewModel.updateWalkwayState(walkway.state, walkway.id)
                                                walkway.state = 9
                                                walkonEngine.geofencesUpdate(walkway)
                                            } else {
                                                walkonEngine.geofencesUpdate(walkway)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Has no effect on the state while running or cycling, because onStateChange refuses WALKING
     * there; location updates are forced either way.
     */
    fun forceLocationUpdate() {
        onStateChange(State.WALKING)

        stepRecorder.forceStartLocationUpdates()
    }

    /**
     * walkway 업데이트
     */
    fun updateWalkway() {
        // Walking is requested first so the walkway points update within an active session.
        try {
            if(currentState != State.WALKING) onStateChange(State.WALKING)
            stepRecorder.updateWalkwayPoint()
        } catch (e: java.lang.Exception) {
            walkonEngine.sendException(e)
        }
    }

    fun clearWalkway() {
        stepRecorder.clearWalkway()
    }

    private fun setUpdatesRequestedState(requested: Boolean) { }

    /**
     * Repeats the selection order of init but returns early, leaving the old counter, when the
     * chosen kind is already in use. Otherwise the old counter's listeners are removed before it
     * is replaced. registerStepListener is called for the new counter at the next startRecording.
     */
    fun changePedoMode() {
        val stepCountSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        val stepDetectSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)

        val stepModel = StepModelUtils.getStepModelData(walkonEngine, android.os.Build.MODEL)
        if( SharedPreferenceUtil.getSharedPreference(walkonEngine, "setting_pedo_mode", "") == "accelerometer") stepModel.isPedometer = true

        stepCounter = if(stepModel.isPedometer) {
              if( stepCounter.getStepCounterType().equals("stepPedometer")) return
                stepCounter.unregisterListeners()
                StepPedometerHandler.getInstance(walkonEngine, sensorManager, stepModel)
            }
            else if (stepCountSensor != null) {
                if( stepCounter.getStepCounterType().equals("StepCounter")) return
                stepCounter.unregisterListeners()
                StepConterHandler.getInstance(walkonEngine, sensorManager).apply {
                 this.changePedoMode()
                }
            } else if (stepDetectSensor != null) {
                if( stepCounter.getStepCounterType().equals("stepDetecter")) return
                stepCounter.unregisterListeners()
                StepDetectHandler.getInstance(walkonEngine, sensorManager)
            } else {
                if( stepCounter.getStepCounterType().equals("stepPedometer")) return
                stepCounter.unregisterListeners()
                StepPedometerHandler.getInstance(walkonEngine, sensorManager, stepModel)
            }
    }
    /**
     * Passes the steps straight to the recorder.
     */
    fun updatePlaceStep(steps : Int) {
        stepRecorder.updatePlaceStep(steps)
    }
    private fun saveTestPost(cnt: Int, desc: String, desc2: Int = 1) { }

    /**
     * Double-checked locking keeps one instance; the engine argument is used only on the first
     * call.
     */
    companion object {
        @Volatile
        private var instance: WalkonStepCounter? = null

        fun getInstance(walkonEngine: WalkonEngine): WalkonStepCounter {
            instance ?: synchronized(this) {
                instance ?: WalkonStepCounter(walkonEngine).also { instance = it }
            }
            return instance!!
        }

    }
}
