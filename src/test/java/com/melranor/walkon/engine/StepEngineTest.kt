/*
 * Starts the real step engine with a chosen Robolectric sensor and feeds it sensor events, service
 * intents or direct calls. It then checks the effect on WalkOnData's local count for today, on the
 * ongoing and event notifications, on the chosen step counter and on the fake backend. Most tests
 * call foreground after startEngine and read today once before the events, so each assertion
 * measures only the change. Preferences are written before the step that reads them: the
 * except-model entry before startEngine, and the boot counters before the boot broadcast.
 */
package com.melranor.walkon.engine

import android.content.ComponentName
import android.content.Intent
import android.hardware.Sensor
import android.location.Location
import android.os.SystemClock
import com.google.android.gms.location.LocationResult
import com.melranor.walkon.engine.database.entity.LocationGroup
import com.melranor.walkon.engine.database.entity.LocationItem
import com.melranor.walkon.engine.stepcounter.recognition.DetectedLocationIntentService
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.google.gson.Gson
import com.melranor.walkon.engine.stepcounter.recognition.DetectedActivitiesIntentService
import org.robolectric.Robolectric
import com.melranor.walkon.BackendRule
import com.melranor.walkon.engine.stepcounter.PedometerData
import org.robolectric.shadows.ShadowSensor
import com.melranor.walkon.engine.EngineHost.app
import com.melranor.walkon.engine.EngineHost.foreground
import com.melranor.walkon.engine.EngineHost.idle
import com.melranor.walkon.engine.EngineHost.sense
import com.melranor.walkon.engine.EngineHost.startEngine
import com.melranor.walkon.engine.EngineHost.title
import com.melranor.walkon.engine.EngineHost.waitFor
import com.melranor.walkon.engine.database.entity.Behavior
import com.melranor.walkon.engine.stepcounter.StepConterHandler
import com.melranor.walkon.engine.utils.DateTimeUtils
import com.melranor.walkon.engine.utils.SharedPreferenceUtil
import com.melranor.walkon.walkon_model.transitory.WalkOnData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The step engine the app starts and binds for a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class StepEngineTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * StepUploadTest reads todayStepCount instead; here the local count is what changes.
     */
    private fun today() = WalkOnData.getInstance().localTodayStepCount

    @Test
    fun stepCounterReadingsRaiseTodaysCountAndTheOngoingNotification() {
        val engine = startEngine(backend, Sensor.TYPE_STEP_COUNTER)
        // Android 14 refuses a foreground start with a type the manifest does not declare
        val declared = app.packageManager.getServiceInfo(ComponentName(app, WalkonEngine::class.java), 0).foregroundServiceType
        // The bitwise and keeps only shared bits, so equality holds only when every type bit the
        // engine uses is declared. For example, an engine type of 0x8 against a declared 0x9 gives
        // 0x8 and passes; against 0x1 it gives 0 and fails.
        assertEquals(engine.foregroundServiceType, declared and engine.foregroundServiceType)
        foreground()
        val before = today()

        sense(Sensor.TYPE_STEP_COUNTER, 5000f) // first reading since boot: the baseline
        // A step counter reports a running total, so only the difference counts: 5030 minus the
        // 5000 baseline gives the 30 expected below.
        sense(Sensor.TYPE_STEP_COUNTER, 5030f)
        idle()

        assertEquals(before + 30, today())
        // 734 is the ongoing notification's id; its title is expected to start with the new total.
        assertEquals("${before + 30} 걸음", title(734))
        // counterType reads the private stepCounter field by reflection and returns its
        // getStepCounterType.
        assertEquals("StepCounter", EngineHost.counterType())
    }

    @Test
    fun theOngoingNotificationSaysStepsAreBeingCounted() {
        startEngine(backend, Sensor.TYPE_STEP_COUNTER)
        assertEquals("걸음 수를 측정하고 있습니다.", EngineHost.notifications.getNotification(734).extras.getCharSequence("android.text")?.toString())
    }

    @Test
    fun aPhoneListedAsAStepCounterExceptionCountsWithTheAccelerometer() {
        // as ExceptModelRequest stores the server's entry for this model (MainShellTest: the main
        // screen's start stores it); a running engine keeps its counter, the next start reads it
        SharedPreferenceUtil.putSharedPreference(app, "UserExceptModel",
            Gson().toJson(PedometerData().apply { pedometer = true; initCorrection = 0.6f; threadCorrection = 0.9f }))
        // With both sensors present, only the stored except-model entry can steer the choice to
        // the pedometer.
        shadowOf(EngineHost.sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))

        startEngine(backend, Sensor.TYPE_STEP_COUNTER)

        // The except-model entry is read at engine start, which is why it was stored before
        // startEngine.
        assertEquals("stepPedometer", EngineHost.counterType())
    }

    @Test
    fun withOnlyAStepDetectorEachDetectedStepCounts() {
        startEngine(backend, Sensor.TYPE_STEP_DETECTOR)
        foreground()
        val before = today()

        repeat(12) { sense(Sensor.TYPE_STEP_DETECTOR, 1f) }
        sense(Sensor.TYPE_STEP_DETECTOR, 0f) // not a step
        idle()

        // Twelve events with value 1 count and the event with value 0 does not, so the total is
        // before + 12, not 13.
        assertEquals(before + 12, today())
    }

    @Test
    fun afterABootTheFirstReadingIsOnlyTheNewBaseline() {
        // A saved baseline of 1000, a previous count of 300 and today's save date: the state of a
        // counter from before the reboot.
        SharedPreferenceUtil.putSharedPreference(app, "hasStepCount", 1000)
        SharedPreferenceUtil.putSharedPreference(app, "previousStepCount", 300)
        SharedPreferenceUtil.putSharedPreference(app, "step_save_date", DateTimeUtils.today)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        idle()
        // The boot broadcast is expected to clear the saved step date.
        assertEquals("", WalkonManager.getStepDate(app))

        startEngine(backend, Sensor.TYPE_STEP_COUNTER)
        foreground()
        val before = today()
        sense(Sensor.TYPE_STEP_COUNTER, 40f) // the counter restarted at boot
        sense(Sensor.TYPE_STEP_COUNTER, 45f)
        idle()

        // 45 minus the new baseline of 40 gives 5. The pre-boot baseline of 1000 plays no part in
        // the count.
        assertEquals(before + 5, today())
        // The stored baseline is expected to be overwritten with the first reading after boot.
        assertEquals(40, SharedPreferenceUtil.getIntSharedPreference(app, "hasStepCount", 0))
    }

    @Test
    fun aTimeChangeRegistersTheStepListenerAgain() {
        startEngine(backend, Sensor.TYPE_STEP_COUNTER)
        val handler = StepConterHandler.getInstance(WalkonManager.walkonEngine, EngineHost.sensors)
        // Right after start, the handler getInstance returns is not registered with the sensor
        // manager.
        assertFalse(shadowOf(EngineHost.sensors).hasListener(handler))

        // The broadcast is limited to the app's own package; after idle, the handler is expected
        // to be listening.
        app.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED).setPackage(app.packageName))
        idle()

        assertTrue(shadowOf(EngineHost.sensors).hasListener(handler))
    }

    @Test
    fun anActivityRecognitionResultReachesTheEnginesDelegate() {
        startEngine(backend, Sensor.TYPE_STEP_COUNTER)
        val walking = DetectedActivity(DetectedActivity.WALKING, 77)
        val intent = Intent(app, DetectedActivitiesIntentService::class.java)
        // The result is written under the extra key that recognition results travel in, so the
        // service reads it as a real update.
        SafeParcelableSerializer.serializeToIntentExtra(
            ActivityRecognitionResult(listOf(walking), System.currentTimeMillis(), SystemClock.elapsedRealtime()),
            intent, "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT")

        Robolectric.buildService(DetectedActivitiesIntentService::class.java, intent).create().startCommand(0, 1)

        // The poll waits until the delegate holds a walking entry with confidence 77, the values
        // built above.
        assertTrue(waitFor { WalkonManager.detectedActivityDelegate.detectedActivityList.any { it.type == DetectedActivity.WALKING && it.confidence == 77 } })
    }

    @Test
    fun aFixInsideALocationPushRegionPostsTheServersMessage() {
        startEngine(backend, Sensor.TYPE_STEP_COUNTER)
        // the regions the app keeps in its engine database: a park and its gate
        val db = app.walkonDatabase
        EngineHost.offMain {
            // The group is 1,000 m around the park. The gate is 100 m around a point 0.0001
            // degrees of longitude east. The fix at 37.52835, 126.93412 lies a few metres from the
            // gate, inside both circles.
            db.insertLocationGroup(listOf(LocationGroup(regionId = "region-hangang", la = 37.5283, lo = 126.9340, radius = 1000)))
            db.insertLocationItem(listOf(LocationItem(regionId = "region-hangang-gate", parentId = "region-hangang",
                la = 37.5283, lo = 126.9341, radius = 100)))
        }
        val fix = Location("fused").apply { latitude = 37.52835; longitude = 126.93412; accuracy = 10f; time = System.currentTimeMillis() }
        val intent = Intent(app, DetectedLocationIntentService::class.java)
            .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(listOf(fix)))

        Robolectric.buildService(DetectedLocationIntentService::class.java, intent).create().startCommand(0, 1)

        // 1000 is the notification id the location push is expected under, with the gate's message
        // as its title.
        assertTrue(waitFor { title(1000) == "한강공원 입구에 도착했어요" })
        @Suppress("UNCHECKED_CAST")
        val sent = backend.server.users.values.single().profile["locationPushes"] as Map<String, LongArray>
        // The fake server keeps per-region counters in the user's profile; the gate's first
        // counter must show at least one push.
        assertTrue(sent.getValue("region-hangang-gate")[0] >= 1)
    }

    @Test
    fun anEngineMessageIsPostedOnceAsAnEventNotificationOpeningTheTimeline() {
        val engine = startEngine(backend, Sensor.TYPE_STEP_COUNTER)
        engine.notiMessage(Behavior(type = 60, name = "오늘의 걷기", info = "3,000 걸음 달성"))
        engine.notiMessage(Behavior(type = 60, name = "다른 소식", info = "x")) // same id: not over the first

        // The title still shows the first name, which shows the second call did not replace the
        // posted notification.
        assertEquals("오늘의 걷기", title(1003))
        // savedIntent is the intent inside the content PendingIntent, so a tap opens the timeline
        // deep link with ACTION_VIEW.
        val open = shadowOf(EngineHost.notifications.getNotification(1003).contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("walkon://home/timeline", open.dataString)
    }
}
