/*
 * Walks a set number of steps through the real engine, then runs the upload worker by hand. It
 * checks that the fake server's dailySteps entry for today's Seoul date matches the engine's
 * count. walk resets BehaviorWorker's shared flag before starting the engine, so waitFor succeeds
 * only once this run has set it again.
 */
package com.melranor.walkon.engine

import android.hardware.Sensor
import androidx.work.ListenableWorker
import androidx.work.workDataOf
import com.melranor.walkon.BackendRule
import com.melranor.walkon.engine.EngineHost.foreground
import com.melranor.walkon.engine.EngineHost.runWorker
import com.melranor.walkon.engine.EngineHost.sense
import com.melranor.walkon.engine.EngineHost.startEngine
import com.melranor.walkon.engine.EngineHost.waitFor
import com.melranor.walkon.v2.task.BehaviorWorker
import com.melranor.walkon.v2.task.UploadWalkDataWorker
import com.melranor.walkon.walkon_model.transitory.WalkOnData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/** The upload worker sends the phone's steps to unified/step. */
@RunWith(RobolectricTestRunner::class)
class StepUploadTest {
    @get:Rule
    val backend = BackendRule()


    /**
     * Formatted in Asia/Seoul, so the key can name a different day than the test zone's date near
     * midnight.
     */
    private val todayKey: String
        get() = SimpleDateFormat("yyyyMMdd").apply { timeZone = TimeZone.getTimeZone("Asia/Seoul") }.format(Date())

    /**
     * The elvis gives an empty map while the user has no dailySteps, so a lookup returns null and
     * the poll goes on.
     */
    @Suppress("UNCHECKED_CAST")
    private fun dailyOnServer(): Map<String, Number> =
        (backend.server.users.values.single().profile["dailySteps"] as? Map<String, Number>) ?: emptyMap()

    private fun walk(steps: Int) {
        BehaviorWorker.isChallengeListUpdate = false
        startEngine(backend, Sensor.TYPE_STEP_COUNTER)
        foreground()
        sense(Sensor.TYPE_STEP_COUNTER, 1000f)
        // 1000 is the baseline and 1000 + steps the next total, so the engine counts exactly steps
        // more.
        sense(Sensor.TYPE_STEP_COUNTER, 1000f + steps)
        // the engine's connection starts watching the joined challenges; the worker waits for that
        assertTrue(waitFor { BehaviorWorker.isChallengeListUpdate })
    }

    @Test
    fun uploadWorkerSendsTodaysStepsToTheServer() {
        walk(250)
        val today = WalkOnData.getInstance().todayStepCount

        val result = runWorker(UploadWalkDataWorker::class.java, workDataOf("isForceUpdate" to true))

        assertEquals(ListenableWorker.Result.success(), result)
        assertTrue(waitFor { dailyOnServer()[todayKey]?.toLong() == today.toLong() })
        // The count includes the walk on top of whatever today already held, so it is at least
        // 250.
        assertTrue(today >= 250)
        assertTrue(backend.server.received["/apis/v3/unified/step"]!!.isNotEmpty())
    }
}
