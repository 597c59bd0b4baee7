/*
 * Counts steps from raw accelerometer data by passing it to a StepCount built with the correction
 * factors in PedometerData; the detector listener from StepCount is the one registered with the
 * sensor manager. StepCount reports steps through a StepValuePassListener, whose callback adds
 * them to stepCount and stepCriticalPerception and forwards them to walkonEngine.updateStep.
 * Construction registers the accelerometer before attaching that callback, and a scheduled task
 * clears stepCriticalPerception every 20 seconds.
 */
package com.melranor.walkon.engine.stepcounter

import android.hardware.Sensor
import android.hardware.SensorManager

import com.melranor.walkon.engine.WalkonEngine
import com.melranor.walkon.engine.stepcounter.pedometer.StepCount
import com.melranor.walkon.engine.stepcounter.pedometer.StepValuePassListener

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class StepPedometerHandler(private val walkonEngine: WalkonEngine,
                           private var sensorManager: SensorManager,
                           private var pedometerData: PedometerData) : StepCounter() {
    private var scheduledTaskExecutor: ScheduledExecutorService
    private var countSensor: Sensor? = null
    /**
     * Owns the detector listener that is registered, flushed and unregistered by this class.
     */
    private var mStepCount: StepCount
    private var isRegisterSensor = false
    /**
     * Public so callers can read or reset it directly, besides through getCurrentStep.
     */
    var stepCount = 0

    /**
     * 걸음 수 perception 여부 (20초당 걸음이 20 걸음 초과한다면..)
     */
    private var stepCriticalPerception = 0
    /**
     * The mode argument is ignored; the accelerometer is always registered at SENSOR_DELAY_UI.
     */
    override fun addCountStepListener(mode: Int) {
        if (countSensor == null) {
            countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        }
        if (isRegisterSensor) {
            unregisterListeners()
        }
        sensorManager.registerListener(mStepCount.getStepDetector(), countSensor, SensorManager.SENSOR_DELAY_UI)
        isRegisterSensor = true
    }

    override fun flush() {
        addCountStepListener(10000000)
    }

    override fun getCurrentStep(isAccumulationSensor: Boolean): Int {
        // Flushes the StepCount detector listener, since this class itself is not a sensor
        // listener.
        sensorManager.flush(mStepCount.getStepDetector())
        val currentStep: Int = stepCount
        if (isAccumulationSensor) {
            stepCount = 0
        }
        return currentStep
    }

    override fun unregisterListeners() {
        if (isRegisterSensor) {
            sensorManager.unregisterListener(mStepCount.getStepDetector())
            isRegisterSensor = false
        }
    }

    /**
     * True when more than 20 steps were reported since the last 20-second reset.
     */
    override fun isStepCriticalPerception(): Boolean {
        return synchronized(this) { stepCriticalPerception > 20 }
    }

    override fun getStepCounterType(): String {
        return "stepPedometer"
    }

    companion object {
        @Volatile
        private var instance: StepPedometerHandler? = null
        fun getInstance(walkonEngine: WalkonEngine,
                        sensorManager: SensorManager,
                        pedometerData: PedometerData): StepPedometerHandler {
            // Double-checked singleton: a PedometerData passed after the first call has no effect.
            return instance ?: synchronized(this) {
                instance ?: StepPedometerHandler(walkonEngine, sensorManager, pedometerData).also { instance = it }
            }
        }
    }

    init {
        // Must be created first, because addCountStepListener registers
        // mStepCount.getStepDetector().
        mStepCount = StepCount(pedometerData.initCorrection, pedometerData.threadCorrection)
        scheduledTaskExecutor = Executors.newScheduledThreadPool(1)
        stepCount = 0
        addCountStepListener(10000000)
        // Steps reach the engine only through this callback, which is attached after registration.
        mStepCount.initListener(object : StepValuePassListener {
            override fun stepChanged(steps: Int) {
                stepCount += steps
                synchronized(this@StepPedometerHandler) { stepCriticalPerception += steps }
                walkonEngine.updateStep(steps)
            }
        })
        // The reset runs on the executor thread, so it locks the same instance as the callback and
        // isStepCriticalPerception.
        scheduledTaskExecutor.scheduleAtFixedRate({
            synchronized(this@StepPedometerHandler) { stepCriticalPerception = 0 }
        }, 20, 20, TimeUnit.SECONDS)
    }
}
