/*
 * Turns a cumulative step count from a wearable into notification text, an in-memory today count
 * and per-call step gaps. The last reported count is kept in preferences, and each call stores the
 * new count and works out the difference from the old one. When the init flag is set, the first
 * call only records a baseline. Positive gaps are added to a running preference total. For
 * wearable types 1 or 2 they are also pushed to challenge progress, step observers and the event
 * bus on a background coroutine, while types 3 to 5 post only the event.
 */
package com.melranor.walkon.v2.task

import android.app.NotificationManager
import android.os.Handler
import android.os.Looper
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.notification.WalkonNotification
import com.melranor.walkon.engine.wearable.WearableManager
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.walkon_framework.di.WalkOnApplicationComponent
import com.melranor.walkon.walkon_model.transitory.WalkOnData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WalkonWearableUpdater(private val walkOnComponent: WalkOnApplicationComponent) {
    private val walkONApplication: WalkONApplication = walkOnComponent.application() as WalkONApplication
    /**
     * Filled asynchronously by getWalkOnData and read by stepUpdate, which tolerates null.
     */
    private var mWalkOnData : WalkOnData? = null
    private val mRequestCompleteEidList = ArrayList<String>()
    private var mLastGoalTime : Long = -1

    init{
        getWalkOnData()
    }

    /**
     * Every call made while the field is still null posts another fetch, so several can be queued
     * before the first one runs.
     */
    private fun getWalkOnData(): WalkOnData? {
        if(mWalkOnData == null) {
            // The instance is fetched on the main thread; until then null is returned
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                mWalkOnData = WalkOnData.getInstance()
            }
        }

        return mWalkOnData
    }

    fun stepUpdate(currentSteps: Int) {
        val lastEarningCount = PrefManager.getInstance().getInt("wearable_earning_count")
        val isInitEarningCount = PrefManager.getInstance().getBoolean("wearable_init_earning_count", false)
        try {
            val builder = WalkonNotification.getNotificationBuilder()
            if(builder != null) {
                builder.setContentTitle(WalkOnV2Util.formatNumberString(currentSteps) + " 걸음")
                val manager : NotificationManager? = WalkonNotification.getNotificationManager()
                manager?.notify(734, builder.build())
            }
            val walkOnData = getWalkOnData()
            walkOnData?.localTodayStepCount = currentSteps
        } catch (e: Exception) { }

        // Storing the current count as the baseline without reporting a gap keeps a counter that
        // starts at a large value from being counted as new steps.
        if (isInitEarningCount) {
            PrefManager.getInstance().putInt("wearable_earning_count", currentSteps)
            PrefManager.getInstance().putBoolean("wearable_init_earning_count", false)
            return
        }
        // Example: stored 1200 and current 1250 give a gap of 50 and store 1250. A lower count
        // gives a negative gap that skips the positive branch but still replaces the baseline.
        val stepGap = currentSteps - lastEarningCount
        PrefManager.getInstance().putInt("wearable_earning_count", currentSteps)
        val type = WearableManager.getWearableType(walkOnComponent.application().applicationContext)
        if (stepGap > 0) {
            val UpdateTotalCount = PrefManager.getInstance().getInt("wearable_update_count") + stepGap
            PrefManager.getInstance().putInt("wearable_update_count", UpdateTotalCount)
            if (type == 1 || type == 2) {
                CoroutineScope(Dispatchers.Default).launch {
                    // getWalkOnData may still return null here if the main-thread fetch has not
                    // run yet.
                    ChallengeManager.updateChallenge(walkOnComponent, getWalkOnData(), stepGap, 0L)
                    walkOnComponent.stepObservable().onNext(WalkOnData.getInstance().todayStepCount)
                    EventBusManager.getEventBus().postAtMainThread(EventBusManager.StepChanged(stepGap))
                    (walkOnComponent.application() as WalkONApplication).walkonDatabase.challengeUpdate(BehaviorWorker.challengeList)
                }
            }
        }

        // For these types the event is posted even when the gap is zero or negative.
        if (type == 3 || type == 4 || type == 5) {
            EventBusManager.getEventBus().postAtMainThread(EventBusManager.StepChanged(stepGap))
        }
    }
}
