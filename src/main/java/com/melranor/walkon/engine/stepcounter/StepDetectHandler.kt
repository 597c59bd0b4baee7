/*
 * Counts steps from the step-detector sensor, which sends one event per step, forwarding each to
 * walkonEngine.updateStep and taking a timed wake lock. Construction registers the listener at
 * once and starts a task that clears stepCriticalPerception every 20 seconds, so
 * isStepCriticalPerception reports more than 20 steps in the current window. stepCount grows until
 * getCurrentStep is called with true.
 */
package com.melranor.walkon.engine.stepcounter

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import com.melranor.walkon.engine.WalkonEngine
import com.melranor.walkon.engine.WalkonManager
import com.melranor.walkon.engine.utils.WakeLockUtils

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * 걸음 감지 센서
 * TYPE_STEP_DETECTOR
 */
class StepDetectHandler(walkonEngine: WalkonEngine, sensorManager: SensorManager) : StepCounter(), SensorEventListener {
    private var scheduledTaskExecutor: ScheduledExecutorService
    private val walkonEngine: WalkonEngine
    private var sensorManager: SensorManager
    private var countSensor: Sensor? = null
    private var isRegisterSensor = false
    private var stepCount = 0

    /**
     * 걸음 수 perception 여부 (20초당 걸음이 20 걸음 초과한다면..)
     */
    private var stepCriticalPerception = 0
    /**
     * The mode argument is ignored; the detector is always registered at SENSOR_DELAY_NORMAL,
     * after removing any earlier registration so the listener is not added twice.
     */
    override fun addCountStepListener(mode: Int) {
        if (countSensor == null) {
            countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
        }
        if (isRegisterSensor) {
            unregisterListeners()
        }
        sensorManager.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_NORMAL)
        isRegisterSensor = true
    }

    override fun flush() {
        // Only registers again; no sensorManager.flush call is made here.
        addCountStepListener(10000000)
    }

    /**
     * Returns the steps seen since the last reset; true zeroes the count after reading it.
     */
    override fun getCurrentStep(isAccumulationSensor: Boolean): Int {
        sensorManager.flush(this)
        val currentStep: Int = stepCount
        if (isAccumulationSensor) {
            stepCount = 0
        }
        return currentStep
    }

    override fun unregisterListeners() {
        if (isRegisterSensor) {
            sensorManager.unregisterListener(this)
            isRegisterSensor = false
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    override fun onSensorChanged(event: SensorEvent) {
        // A detected step is reported as 1.0; events with any other value are not counted.
        if (event.values[0] == 1.0f) {
            stepCount++
            synchronized(this) { stepCriticalPerception++ }
            walkonEngine.updateStep(1)
            // Requests a 4000 ms timed wake lock on the engine returned by WalkonManager, not on
            // the constructor argument.
            WakeLockUtils.holdWakeLockTimed(WalkonManager.getWalkonEngine(), 4000L)
        }
    }

    override fun isStepCriticalPerception(): Boolean {
        return synchronized(this) { stepCriticalPerception > 20 }
    }

    override fun getStepCounterType(): String {
        return "stepDetecter"
    }

    companion object {
        @Volatile
        private var instance: StepDetectHandler? = null
        /**
         * Double-checked singleton: once an instance exists, later arguments are ignored.
         */
        fun getInstance(walkonEngine: WalkonEngine, sensorManager: SensorManager): StepDetectHandler {
            return instance ?: synchronized(this) {
                instance ?: StepDetectHandler(walkonEngine, sensorManager).also { instance = it }
            }
        }
    }

    /**
     * The engine and manager must be assigned before addCountStepListener, which uses
     * sensorManager.
     */
    init {
        this.walkonEngine = walkonEngine
        this.sensorManager = sensorManager
        scheduledTaskExecutor = Executors.newScheduledThreadPool(1)
        stepCount = 0
        addCountStepListener(10000000)
        scheduledTaskExecutor.scheduleAtFixedRate({
            synchronized(this@StepDetectHandler) { stepCriticalPerception = 0 }
        }, 20, 20, TimeUnit.SECONDS)
    }
}
