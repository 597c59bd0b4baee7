/*
 * Tracks a sleep record whose start time lives in shared preferences under sleep_start, where any
 * value above zero means a record is open. startSleepRecord opens one between 21:00 and 06:00.
 * screenOn and stopSleepRecode either restart it at the current time inside 21:00–04:00 or close
 * it through endSleep. endSleep stores only records lasting 3 to 15 hours, then clears the start
 * time.
 */
package com.melranor.walkon.engine.behavior

import com.melranor.walkon.engine.WalkonEngine
import com.melranor.walkon.engine.database.entity.Behavior
import com.melranor.walkon.engine.stepcounter.recognition.RecognitionData
import com.melranor.walkon.engine.test.TestManager
import com.melranor.walkon.engine.utils.SharedPreferenceUtil
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SleepManager constructor(private val walkonEngine: WalkonEngine) {
    private var isScreenOn: Boolean = false
    /**
     * Incremented by every screenOn; a delayed check compares it with the value it captured, so
     * only the newest screen-on acts.
     */
    private var screenOnCount: Int = 0
    private var endSleepTime: Long = 0L

    private fun endSleep(time: Long) {
        if (getSleepStartTime() <= 0) return

        // A time of 0 means end now.
        endSleepTime = if (time == 0L) System.currentTimeMillis() else time
        val startTime = getSleepStartTime()
        val endTime = endSleepTime

        val behavior = Behavior()
        behavior.type = 20
        behavior.startTime = startTime
        behavior.endTime = endTime

        // Written before the duration check, so even discarded records update behavior_end.
        SharedPreferenceUtil.putSharedPreference(walkonEngine, "behavior_end", endSleepTime)

        // Example: start 23:00, end 07:00 gives 28,800,000 ms, inside the 10,800,000 to 54,000,000
        // ms bounds, so the record is saved.
        val longTime = endTime - startTime

        //sleep 3시간 이하 15시간 이상인 경우 수면 기록 폐기
        if (longTime > 3 * 60 * 60 * 1000 && longTime < 15 * 60 * 60 * 1000) {
            walkonEngine.walkonDataViewModel.insertBehavior(behavior)
            walkonEngine.sleepEnd(behavior)
        }
        // Cleared whether or not the record was saved, so isSleepMode turns false.
        setSleepStartTime(0)
    }

    private fun getSleepStartTime(): Long {
        return SharedPreferenceUtil.getLongSharedPreference(walkonEngine, "sleep_start", 0)
    }

    /**
     * Before noon it checks that now is before 06:00:00 today, and after noon that now is after
     * 21:00:00 today. For example, 23:30 and 05:00 both pass, while 07:00 and 20:00 fail.
     */
    private fun isSleepCheckTime(): Boolean {
        val nowDate = Calendar.getInstance()

        val startCal = Calendar.getInstance()
        startCal.set(Calendar.HOUR_OF_DAY, 21)
        startCal.set(Calendar.MINUTE, 0)
        startCal.set(Calendar.SECOND, 0)

        val endCal = Calendar.getInstance()
        endCal.set(Calendar.HOUR_OF_DAY, 6)
        endCal.set(Calendar.MINUTE, 0)
        endCal.set(Calendar.SECOND, 0)

        if (nowDate != null)
            return if (nowDate.get(Calendar.AM_PM) == Calendar.AM) {
                endCal.after(nowDate)
            } else {
                startCal.before(nowDate)
            }
        return false
    }

    /**
     * Same test as isSleepCheckTime, but the morning bound is 04:00, so 05:00 fails here.
     */
    private fun isSleepScreenOnCheckTime(): Boolean {
        val nowDate = Calendar.getInstance()

        val startCal = Calendar.getInstance()
        startCal.set(Calendar.HOUR_OF_DAY, 21)
        startCal.set(Calendar.MINUTE, 0)
        startCal.set(Calendar.SECOND, 0)

        val endCal = Calendar.getInstance()
        endCal.set(Calendar.HOUR_OF_DAY, 4)
        endCal.set(Calendar.MINUTE, 0)
        endCal.set(Calendar.SECOND, 0)

        if (nowDate != null)
            return if (nowDate.get(Calendar.AM_PM) == Calendar.AM) {
                endCal.after(nowDate)
            } else {
                startCal.before(nowDate)
            }
        return false
    }

    private fun isSleepTime(): Boolean {
        val nowDate = Calendar.getInstance()

        val startCal = Calendar.getInstance()
        startCal.set(Calendar.HOUR_OF_DAY, 21)
        startCal.set(Calendar.MINUTE, 0)
        startCal.set(Calendar.SECOND, 0)

        val endCal = Calendar.getInstance()
        endCal.set(Calendar.HOUR_OF_DAY, 4)
        endCal.set(Calendar.MINUTE, 0)
        endCal.set(Calendar.SECOND, 0)

        if (nowDate != null)
            return if (nowDate.get(Calendar.AM_PM) == Calendar.AM) {
                endCal.after(nowDate)
            } else {
                startCal.before(nowDate)
            }
        return false
    }

    /**
     * Restarts the open record at the current time instead of closing it, dropping the time slept
     * so far.
     */
    private fun reset() {
        this.setSleepStartTime(System.currentTimeMillis())
    }

    fun isScreenOn(): Boolean {
        return isScreenOn
    }

    fun isSleepMode(): Boolean {
        return getSleepStartTime() > 0L
    }

    fun screenOn() {
        isScreenOn = true
        val onCount = ++screenOnCount

        // check sleep start
        if (getSleepStartTime() > 0) {
            // Outside the window: after five minutes, restart the record if the clock has since
            // entered 21:00–04:00, otherwise end it.
            if (!isSleepTime()) {
                GlobalScope.launch(Dispatchers.Default) {
                    delay(300000L)
                    // Skipped if startSleepRecord turned the screen flag off or a later screenOn
                    // changed the count.
                    if (isScreenOn() && onCount == screenOnCount) {
                        if (isSleepScreenOnCheckTime()) {
                            reset()
                        } else {
                            endSleep(0)
                        }
                    }
                }
            } else {
                // In this branch the record is only ever restarted, never closed.
                GlobalScope.launch(Dispatchers.Default) {
                    delay(300000L)
                    if (isScreenOn() && onCount == screenOnCount) {
                        if (isSleepScreenOnCheckTime()) {
                            reset()
                        }
                    }
                }
            }
        }
    }

    fun setSleepStartTime(startTime: Long) {
        SharedPreferenceUtil.putSharedPreference(walkonEngine, "sleep_start", startTime)
    }

    /**
     * Marks the screen off and opens a record only if none is open and the time is within
     * 21:00–06:00.
     */
    fun startSleepRecord() {
        isScreenOn = false
        if (getSleepStartTime() <= 0) {
            if (isSleepCheckTime()) {
                setSleepStartTime(System.currentTimeMillis())
                //debug
                TestManager.savePost(walkonEngine, 2, "startSleepRecord", null, 0, 0.0, 0, "", RecognitionData() )
            }
        }
    }

    fun stopSleepRecode() {
        //수면 시작되지 않음
        if (getSleepStartTime() <= 0) return

        if (isSleepTime()) {
            reset()
        } else {
            endSleep(0L)
        }
    }

    /**
     * Unlike the overload above, it skips the open-record check, so inside the window it writes a
     * start time even when no record was open.
     */
    fun stopSleepRecode(time: Long) {
        if (isSleepTime()) {
            reset()
        } else {
            endSleep(time)
        }
    }
}
