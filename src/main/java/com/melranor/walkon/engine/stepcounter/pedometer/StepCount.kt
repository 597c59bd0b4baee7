package com.melranor.walkon.engine.stepcounter.pedometer

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import kotlin.math.sqrt

/**
 * Accelerometer pedometer: StepDetector finds the peaks of the acceleration magnitude and reports
 * each one through countStep. Steps are only passed on once 10 peaks came in a row, each within
 * 3 s of the previous one, so shaking the phone a few times counts nothing.
 */
class StepCount(initCorrection: Float, threadCorrection: Float) : StepCountListener {
    private var count = 0
    private var timeOfLastPeak = 0L
    private var timeOfThisPeak = 0L
    private var mStepValuePassListener: StepValuePassListener? = null
    private val stepDetector = StepDetector(initCorrection, threadCorrection)

    init {
        stepDetector.initListener(this)
    }

    fun getStepDetector(): SensorEventListener {
        return stepDetector
    }

    fun initListener(listener: StepValuePassListener) {
        mStepValuePassListener = listener
    }

    override fun countStep() {
        timeOfLastPeak = timeOfThisPeak
        timeOfThisPeak = System.currentTimeMillis()
        if (timeOfThisPeak - timeOfLastPeak <= 3000L) {
            when {
                count < 9 -> count++
                count == 9 -> {
                    // the buffered steps are handed over at once
                    count++
                    notifyListener(count)
                }
                else -> notifyListener(1)
            }
        } else {
            // too slow: this peak starts a new sequence
            count = 1
        }
    }

    private fun notifyListener(steps: Int) {
        mStepValuePassListener?.stepChanged(steps)
    }
}

/**
 * Peak detection on |acceleration|. A peak counts as a step when it is at least 250 ms after the
 * previous one and its rise above the last valley passes the threshold. The threshold starts at
 * threadCorrection and then follows the average of the last four peak-to-valley differences;
 * differences below initCorrection are treated as noise and do not move it.
 */
internal class StepDetector(private val initialValue: Float, threadValue: Float) : SensorEventListener {
    private val valueNum = 4
    private val tempValue = FloatArray(valueNum)
    private var tempCount = 0
    private var isDirectionUp = false
    private var continueUpCount = 0
    private var continueUpFormerCount = 0
    private var lastStatus = false
    private var peakOfWave = 0f
    private var valleyOfWave = 0f
    private var timeOfThisPeak = 0L
    private var timeOfLastPeak = 0L
    private var timeOfNow = 0L
    private var gravityOld = 0f
    private var thresholdValue = threadValue
    private val timeInterval = 250
    private var mStepListener: StepCountListener? = null

    fun initListener(listener: StepCountListener) {
        mStepListener = listener
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) return
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        detectNewStep(sqrt(x * x + y * y + z * z))
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    private fun detectNewStep(value: Float) {
        if (gravityOld == 0f) {
            gravityOld = value
            return
        }
        if (detectPeak(value, gravityOld)) {
            timeOfLastPeak = timeOfThisPeak
            timeOfNow = System.currentTimeMillis()
            val difference = peakOfWave - valleyOfWave
            if (timeOfNow - timeOfLastPeak >= timeInterval && difference >= thresholdValue) {
                timeOfThisPeak = timeOfNow
                mStepListener?.countStep()
            }
            if (timeOfNow - timeOfLastPeak >= timeInterval && difference >= initialValue) {
                timeOfThisPeak = timeOfNow
                thresholdValue = peakValleyThreshold(difference)
            }
        }
        gravityOld = value
    }

    /**
     * A peak is the turn from rising to falling after at least two rising samples (or a single
     * very strong one); the turn from falling to rising records the valley.
     */
    private fun detectPeak(newValue: Float, oldValue: Float): Boolean {
        lastStatus = isDirectionUp
        if (newValue >= oldValue) {
            isDirectionUp = true
            continueUpCount++
        } else {
            continueUpFormerCount = continueUpCount
            continueUpCount = 0
            isDirectionUp = false
        }

        return if (!isDirectionUp && lastStatus && (continueUpFormerCount >= 2 || oldValue >= 20)) {
            peakOfWave = oldValue
            true
        } else {
            if (!lastStatus && isDirectionUp) {
                valleyOfWave = oldValue
            }
            false
        }
    }

    private fun peakValleyThreshold(value: Float): Float {
        var tempThreshold = thresholdValue
        if (tempCount < valueNum) {
            tempValue[tempCount] = value
            tempCount++
        } else {
            tempThreshold = averageValue()
            for (i in 1 until valueNum) {
                tempValue[i - 1] = tempValue[i]
            }
            tempValue[valueNum - 1] = value
        }
        return tempThreshold
    }

    /**
     * Maps the average difference to a step threshold: strong movement needs a larger rise, so
     * running does not count twice per stride.
     */
    private fun averageValue(): Float {
        val average = tempValue.average().toFloat()
        return when {
            average >= 8f -> 4.3f
            average >= 7f -> 3.3f
            average >= 4f -> 2.3f
            average >= 3f -> 2.0f
            else -> maxOf(initialValue, average)
        }
    }
}
