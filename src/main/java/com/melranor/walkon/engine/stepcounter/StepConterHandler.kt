/*
 * Counts steps from the hardware step-counter sensor, which reports a running total, and turns
 * each reading into a delta sent to walkonEngine.updateStep. The first event after startup or
 * changePedoMode compares the reading with the baseline and offset saved in shared preferences,
 * then either resumes from them or starts a new baseline. Later events subtract the baseline to
 * get the steps since it, subtract the previous such value to get the delta, and save both again.
 * stepCount collects deltas for getCurrentStep, and a scheduled task clears stepCriticalPerception
 * every 20 seconds, so isStepCriticalPerception tells whether more than 20 steps arrived in the
 * current window.
 */
package com.melranor.walkon.engine.stepcounter

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import com.melranor.walkon.engine.WalkonEngine
import com.melranor.walkon.engine.WalkonManager
import com.melranor.walkon.engine.utils.DateTimeUtils
import com.melranor.walkon.engine.utils.SharedPreferenceUtil

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class StepConterHandler(private val walkonEngine: WalkonEngine, private var sensorManager: SensorManager) : StepCounter(),
    SensorEventListener {
    private var scheduledTaskExecutor: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    private var countSensor: Sensor? = null
    private var isRegisterSensor = false
    private var stepCount = 0
    /**
     * False until the first sensor event has been matched against the saved values; changePedoMode
     * sets it back to false.
     */
    private var hasRecord = false
    /**
     * Sensor total taken as the zero point; previousStepCount is the number of steps above it at
     * the last event.
     */
    private var hasStepCount = 0
    private var previousStepCount = 0
    /**
     * Makes the next first event take the restart branch instead of resuming from saved values.
     */
    private var isChangeMode: Boolean

    /**
     * 걸음 수 perception 여부 (20초당 걸음이 20 걸음 초과한다면..)
     */
    private var stepCriticalPerception = 0
    override fun addCountStepListener(mode: Int) {
        if (countSensor == null) {
            countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        }
        if (isRegisterSensor) {
            unregisterListeners()
        }
        // Any other mode, including the 10000000 used by flush, registers at SENSOR_DELAY_NORMAL.
        if (mode == SensorManager.SENSOR_DELAY_FASTEST) {
            sensorManager.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_FASTEST)
        } else {
            sensorManager.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
        isRegisterSensor = true
    }

    /**
     * Forces the next event to set a new baseline from the current sensor total and drops the
     * unread stepCount.
     */
    fun changePedoMode() {
        isChangeMode = true
        hasRecord = false
        stepCount = 0
    }

    override fun flush() {
        // Registers again at normal delay, then asks the sensor to deliver any batched readings.
        addCountStepListener(10000000)
        sensorManager.flush(this)
    }

    /**
     * Returns the steps added since the last reset; passing true zeroes the count after reading
     * it.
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
        synchronized(this) {
            val truncateValue = event.values[0].toInt()
            // Skips negative readings and Int.MAX_VALUE, the value toInt() gives for floats too
            // large for an Int.
            if (truncateValue in 0 until Int.MAX_VALUE) {
                if (!hasRecord) {
                    val savedHasStepCount = SharedPreferenceUtil.getIntSharedPreference(walkonEngine, "hasStepCount", 0)
                    val savedPreviousStepCount = SharedPreferenceUtil.getIntSharedPreference(walkonEngine, "previousStepCount", 0)
                    hasRecord = true
                    // Nothing saved yet, so the current total becomes the baseline.
                    if (savedHasStepCount <= 0) {
                        // 저장된 값이 없으므로 현재값이 오늘 걸음이라고 판단.
                        hasStepCount = truncateValue
                    } else if (savedHasStepCount <= truncateValue && WalkonManager.getStepDate(walkonEngine) == DateTimeUtils.today && !isChangeMode) {
                        // 기존에 저장한 값보다 이번게 큰 경우 (부팅을 하지 않은 경우) 정상으로 판단
                        hasStepCount = savedHasStepCount
                        // Resume branch, example: saved baseline 1000, saved offset 30, reading
                        // 1050 gives increaseValue 50, previousStepCount 50, and
                        // updateTempStep(20) for steps taken while not listening.
                        val increaseValue = truncateValue - savedHasStepCount
                        previousStepCount = increaseValue

                        // 걸음수 업데이트
                        saveSensorSteps()
                        walkonEngine.updateTempStep(increaseValue - savedPreviousStepCount)
                    } else {
                        // 부팅, 날짜 변경 또는 모드 변경: 현재값을 기준으로 다시 시작
                        hasStepCount = truncateValue
                        // Reached when the reading is below the saved baseline, the saved step
                        // date is not today, or a mode change is pending; the current total counts
                        // as zero steps.
                        previousStepCount = 0
                        isChangeMode = false
                        // 걸음수 업데이트
                        saveSensorSteps()
                    }
                } else {
                    // 정상 걸음 업데이트 로직
                    val increaseValue = truncateValue - hasStepCount
                    // Example: baseline 1000, previousStepCount 50, reading 1053 gives
                    // increaseValue 53 and a delta of 3.
                    val stepDelta = increaseValue - previousStepCount
                    previousStepCount = increaseValue
                    // Saving after every event lets the next first event resume from this point.
                    saveSensorSteps()
                    stepCount += stepDelta
                    stepCriticalPerception += stepDelta
                    walkonEngine.updateStep(stepDelta)
                }
            }
        }
    }

    /**
     * Writes the baseline, the offset and today's date, which the resume branch later reads back.
     */
    fun saveSensorSteps() {
        SharedPreferenceUtil.putSharedPreference(walkonEngine, "hasStepCount", hasStepCount)
        SharedPreferenceUtil.putSharedPreference(walkonEngine, "previousStepCount", previousStepCount)
        SharedPreferenceUtil.putSharedPreference(walkonEngine, "step_save_date", DateTimeUtils.today)
    }

    override fun isStepCriticalPerception(): Boolean {
        synchronized(this) {
            return stepCriticalPerception > 20
        }
    }

    override fun getStepCounterType(): String {
        return "StepCounter"
    }

    /**
     * The sensor is not registered here; addCountStepListener must be called before any events
     * arrive.
     */
    init {
        isChangeMode = false
        stepCount = 0
        unregisterListeners()
        // The reset runs on the executor thread, so it locks the same instance as onSensorChanged
        // and isStepCriticalPerception.
        scheduledTaskExecutor.scheduleAtFixedRate({
            synchronized(this@StepConterHandler) {
                stepCriticalPerception = 0
            }
        }, 20, 20, TimeUnit.SECONDS)
    }

    companion object {
        @Volatile
        private var instance: StepConterHandler? = null
        /**
         * Double-checked singleton: the arguments of later calls are ignored once an instance
         * exists.
         */
        fun getInstance(walkonEngine: WalkonEngine, sensorManager: SensorManager): StepConterHandler {
            return instance ?: synchronized(this) {
                instance ?: StepConterHandler(walkonEngine, sensorManager).also { instance = it }
            }
        }
    }
}
