/*
 * Drives the engine's background jobs against the fake backend from BackendRule. Each test signs
 * in, seeds the engine database or preferences, then runs one worker, receiver or sleep call. It
 * then polls with waitFor until the server, the database, the notification list or the alarm shows
 * the expected effect. Database access goes through offMain because Room rejects main-thread
 * queries, while waitFor keeps the main looper turning. Outage tests stop the server and restart
 * it on the saved port, so the base URL the app holds stays valid.
 */
package com.melranor.walkon.engine

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Intent
import android.hardware.Sensor
import androidx.work.ListenableWorker
import com.melranor.walkon.BackendRule
import com.melranor.walkon.engine.EngineHost.app
import com.melranor.walkon.engine.EngineHost.atLocalHour
import com.melranor.walkon.engine.EngineHost.offMain
import com.melranor.walkon.engine.EngineHost.runWorker
import com.melranor.walkon.engine.EngineHost.startEngine
import com.melranor.walkon.engine.EngineHost.title
import com.melranor.walkon.engine.EngineHost.uniqueWork
import com.melranor.walkon.engine.EngineHost.waitFor
import com.melranor.walkon.engine.database.AppDatabase
import com.melranor.walkon.engine.database.entity.Behavior
import com.melranor.walkon.engine.utils.SharedPreferenceUtil
import com.melranor.walkon.engine.worker.SleepWorker
import com.melranor.walkon.v2.task.NotificationWorker
import com.melranor.walkon.v2.task.TimeLineSyncWorker
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.android.volley.RequestQueue
import com.melranor.walkon.engine.database.entity.Notification
import androidx.work.workDataOf
import java.util.Date
import com.melranor.walkon.v2.task.WalkonServiceWorker
import com.melranor.walkon.walkon_receiver.DayChangeReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.TimeZone

/** The engine's background work as WorkManager, the alarm and the system run it. */
@RunWith(RobolectricTestRunner::class)
class EngineWorkersTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun keepAliveWorkerStartsTheStepEngineForASignedInUser() {
        // Signing in alone leaves walkonService null, which is what gives the later assertNotNull
        // its meaning.
        backend.signIn()
        assertEquals(null, WalkonManager.walkonService)

        // runWorker builds the worker with TestListenableWorkerBuilder, so it runs at once; idle
        // then drains what it posted to the main looper, such as the service start.
        assertEquals(ListenableWorker.Result.success(), runWorker(WalkonServiceWorker::class.java))
        EngineHost.idle()

        assertNotNull(WalkonManager.walkonService)
        // nextStartedService pops the oldest recorded service start, so the first service started
        // must be the engine class.
        assertEquals(WalkonEngine::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    /** Stores a walk of 1200 steps that ended a minute ago, and gives back the store. */
    private fun storeAWalk() = AppDatabase.getInstance(app)!!.behaviorDao().also { dao ->
        val end = System.currentTimeMillis() - 60_000
        // The walk lasts 900,000 ms (15 minutes) and ends 60,000 ms ago, so it started 16 minutes
        // ago.
        offMain { dao.insertBehavior(Behavior(type = 1, steps = 1200, startTime = end - 900_000, endTime = end)) }
    }

    @Test
    fun timelineWorkerUploadsAWalkAndDeletesItsRow() {
        backend.signIn()
        EngineHost.online()
        val dao = storeAWalk()

        // Success alone does not prove the upload happened; the request and the row deletion are
        // awaited separately below.
        assertEquals(ListenableWorker.Result.success(), runWorker(TimeLineSyncWorker::class.java))

        assertTrue(waitFor { backend.server.received["/apis/v2/user/timeline/update"]?.isNotEmpty() == true })
        assertTrue(waitFor { offMain { dao.getAll() }.isEmpty() })
        // single() also fails if more than one update request arrived, so the walk was sent
        // exactly once.
        assertTrue(backend.server.received["/apis/v2/user/timeline/update"]!!.single().contains("1200"))
    }

    @Test
    fun aWalkWhoseUploadFailedIsSentByTheNextSync() {
        backend.signIn()
        EngineHost.online()
        val dao = storeAWalk()
        val queue = NetworkManager.getInstance(app).queue
        val finished = java.util.concurrent.atomic.AtomicInteger()
        // A finished listener fires for failed requests too, so the count shows when the first
        // attempt has ended without a fixed sleep.
        val listener = RequestQueue.RequestFinishedListener<Any> { r -> if (r.url.endsWith("/timeline/update")) finished.incrementAndGet() }
        queue.addRequestFinishedListener(listener)
        try {
            // the network is down while the first sync sends the walk
            val port = java.net.URL(backend.server.baseUrl()).port
            backend.server.stop()
            assertEquals(ListenableWorker.Result.success(), runWorker(TimeLineSyncWorker::class.java))
            // Only after the failed request has ended is the server restarted, so the first
            // attempt cannot reach it.
            assertTrue(waitFor { finished.get() >= 1 })
            backend.server.start(port)
            // The failed upload must leave the walk row in place for the next sync.
            assertEquals(1, offMain { dao.getAll() }.size)

            // the next sync, ten minutes on
            PrefManager.getInstance().putLong("last_sync_time_line", System.currentTimeMillis() - 11 * 60_000)
            // The preference write above backdates last_sync_time_line by 11 minutes, just past
            // the ten the comment names.
            assertEquals(ListenableWorker.Result.success(), runWorker(TimeLineSyncWorker::class.java))

            assertTrue(waitFor { backend.server.received["/apis/v2/user/timeline/update"]?.isNotEmpty() == true })
            // single() again: the failed attempt left nothing on the server, so the one request
            // received is the retry.
            assertTrue(backend.server.received["/apis/v2/user/timeline/update"]!!.single().contains("1200"))
            assertTrue(waitFor { offMain { dao.getAll() }.isEmpty() })
        } finally {
            // Removing in finally keeps a failed assertion from leaving the listener on the queue
            // NetworkManager hands out.
            queue.removeRequestFinishedListener(listener)
        }
    }

    @Test
    fun sleepStartedByTheEveningWorkerEndsInTheMorningAsARecordAndANotification() {
        val engine = startEngine(backend, Sensor.TYPE_STEP_COUNTER)
        // atLocalHour sets a zone where the local time is about half past the hour. For example,
        // at 10:00 UTC (600 minutes) the offset is 1290 - 600 = 690 minutes, giving 21:30. The old
        // zone is restored after the worker returns.
        atLocalHour(21) { runWorker(SleepWorker::class.java) }
        assertTrue(engine.sleepManager.isSleepMode())

        // eight hours later, out of the night window: the sleep ends and is kept
        val start = System.currentTimeMillis() - 8 * 3600_000L
        // sleep_start is backdated by 28,800,000 ms so the finished sleep has a known start to
        // match in the database.
        SharedPreferenceUtil.putSharedPreference(app, "sleep_start", start)
        atLocalHour(8) { engine.sleepManager.stopSleepRecode() }

        val dao = AppDatabase.getInstance(app)!!.behaviorDao()
        // The record is matched on its exact stored start, so the zone shift around the stop call
        // does not affect the lookup.
        assertTrue(waitFor { offMain { dao.getAll() }.any { it.type == 20 && it.startTime == start } })
        // title reads android.title from the notification under id 1103 and gives null if there is
        // none.
        assertEquals("수면", title(1103))
        assertTrue(!engine.sleepManager.isSleepMode())
    }

    @Test
    fun programReminderWorkerDropsTheRemindersOfAProgramTheServerNoLongerPushes() {
        backend.signIn()
        val dao = AppDatabase.getInstance(app)!!.notificationDao()
        val now = System.currentTimeMillis() / 1000 // reminders keep their times in seconds, as stored
        // The window runs from now - 3600 to now + 3600 in the same second-based units, so a
        // lookup at Date(now) finds the row while it exists.
        offMain {
            dao.addNotification(Notification(id = "program-ended", type = 1, title = "주간 미션", content = "이번 주 미션을 확인하세요",
                startTime = Date(now - 3600), endTime = Date(now + 3600)))
        }

        // The result is not checked; only the effect on the stored reminder counts.
        runWorker(NotificationWorker::class.java, workDataOf("type" to 1))

        // the server answers that it pushes nothing for that programme any more
        assertTrue(waitFor { offMain { dao.getNotificationIdsByTime(Date(now)) }.isEmpty() })
    }

    @Test
    fun programReminderWorkerKeepsTheRemindersWhenThePushCheckFails() {
        backend.signIn()
        val dao = AppDatabase.getInstance(app)!!.notificationDao()
        val now = System.currentTimeMillis() / 1000
        offMain {
            dao.addNotification(Notification(id = "program-on", type = 1, title = "주간 미션", content = "이번 주 미션을 확인하세요",
                startTime = Date(now - 3600), endTime = Date(now + 3600)))
        }

        // the network is down while the worker asks for the programme's push status
        val port = java.net.URL(backend.server.baseUrl()).port
        backend.server.stop()
        runWorker(NotificationWorker::class.java, workDataOf("type" to 1))
        // No request listener is attached here, so a fixed second gives the worker time to handle
        // the failed check before the server returns.
        Thread.sleep(1000)
        backend.server.start(port)

        assertEquals(listOf("program-on"), offMain { dao.getNotificationIdsByTime(Date(now)) })
    }

    @Test
    fun dayChangeAlarmQueuesAForcedUploadAndSetsTomorrowsAlarm() {
        backend.signIn()
        // getReceiverInfo throws NameNotFoundException if DayChangeReceiver is not declared, which
        // fails the test.
        app.packageManager.getReceiverInfo(ComponentName(app, DayChangeReceiver::class.java), 0)

        // Calling onReceive directly avoids waiting for a real alarm; idle runs what it posted to
        // the main looper.
        DayChangeReceiver().onReceive(app, Intent(app, DayChangeReceiver::class.java))
        EngineHost.idle()

        assertTrue(uniqueWork("walkData").isNotEmpty())
        // single with this predicate requires exactly one scheduled alarm aimed at
        // DayChangeReceiver, so alarms must not pile up.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single {
            shadowOf(it.operation).savedIntent.component?.className == DayChangeReceiver::class.java.name
        }
        // The trigger is read in Asia/Seoul whatever the test zone is, so 23:44 is Seoul
        // wall-clock time; the last check makes it the next one, not a past one.
        val at = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(23, at.get(Calendar.HOUR_OF_DAY))
        assertEquals(44, at.get(Calendar.MINUTE))
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis())
    }
}
