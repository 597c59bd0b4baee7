/*
 * Robolectric tests that drive the wearable settings screens against the stub backend from
 * BackendRule, then check the server's user profile, WearableManager and WalkOnData. Each test
 * runs with the default zone set to Asia/Seoul and restored afterwards. Results come back through
 * the server and other threads. So each check that follows a click first waits with waitFor, which
 * polls the main looper until counterMode or the step count shows the expected value.
 */
package com.melranor.walkon.wearable

import android.Manifest
import android.app.Activity
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import stubserver.BackendServer
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.v2.page.setting.GoogleFitnessActivity
import com.melranor.walkon.v2.page.setting.SamsungHealthActivity
import com.melranor.walkon.v2.utils.view.WalkOnDialogFragment
import com.melranor.walkon.v2.page.setting.WearableActivity
import com.melranor.walkon.engine.EngineHost
import com.melranor.walkon.engine.wearable.WearableManager
import com.melranor.walkon.walkon_model.transitory.WalkOnData
import com.samsung.android.sdk.healthdata.HealthData
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.samsung.android.sdk.healthdata.HealthPermissionManager
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.TimeZone

/** Choosing and linking a wearable step source from the settings, as the server records it. */
@RunWith(RobolectricTestRunner::class)
class WearableLinkTest {
    @get:Rule
    val backend = BackendRule()

    private val app: WalkONApplication = ApplicationProvider.getApplicationContext()
    /**
     * This is read when the test instance is built, before inKorea runs, so restoreZone can put
     * back the zone the JVM had.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun inKorea() {
        // This uses the same zone samsungHealthWithTodaysSteps picks today's date in, so code that
        // reads the default zone sees the same day.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"))
    }

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    private fun waitFor(done: () -> Boolean) {
        // Each of up to 100 rounds moves the paused main looper's clock 200 ms forward, runs what
        // is due, and sleeps 50 ms of real time for other threads, so at most 20 s of looper time
        // pass. It returns nothing, so only the assert after it catches a wait that ran out.
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); if (done()) return; Thread.sleep(50) }
    }

    @Test
    fun wearableListOpensEachSourceScreen() {
        val list = Robolectric.buildActivity(WearableActivity::class.java).setup().get()
        // nextStartedActivity removes the intent it returns from the shadow's queue, so each
        // assert sees only what the tap just before it started.
        list.findViewById<View>(R.id.samsungHealthLayout).performClick()
        assertEquals(SamsungHealthActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
        list.findViewById<View>(R.id.googleFitLayout).performClick()
        assertEquals("com.melranor.walkon.v2.page.setting.GoogleFitnessActivity", shadowOf(list).nextStartedActivity.component!!.className)
        list.findViewById<View>(R.id.inLab).performClick()
        assertEquals("com.melranor.walkon.v2.page.setting.InlabWatchActivity", shadowOf(list).nextStartedActivity.component!!.className)
    }

    /** Samsung Health as the user has it: nothing granted yet, today's step summary as given. */
    private fun samsungHealthWithTodaysSteps(count: Int) {
        // GRANTED, grantOnRequest and the test data live on the classes themselves, so they are
        // reset here and nothing carries over from an earlier test.
        HealthPermissionManager.GRANTED.clear()
        HealthPermissionManager.grantOnRequest = true
        HealthDataResolver.clearTestData()
        // This is midnight UTC of the Seoul calendar date, not Seoul midnight: the value is that
        // date's count of days since the epoch times 86,400,000 ms.
        val dayStartUtc = LocalDate.now(ZoneId.of("Asia/Seoul")).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        HealthDataResolver.putTestData("com.samsung.shealth.step_daily_trend", HealthData().apply {
            putLong("day_time", dayStartUtc)
            putInt("source_type", -2)
            putInt("count", count)
            putLong("update_time", System.currentTimeMillis())
        })
    }

    /** Signed in with the engine running, opens the Samsung Health screen and switches it on. */
    private fun linkSamsungHealth(): Pair<BackendServer.User, SamsungHealthActivity> {
        // startEngine's own result is not used; single() takes the one user the stub server then
        // holds and throws if there are none or several.
        val user = EngineHost.startEngine(backend, android.hardware.Sensor.TYPE_STEP_COUNTER).let { backend.server.users.values.single() }
        val screen = Robolectric.buildActivity(SamsungHealthActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.checkbox).performClick()
        // This returns once the server profile's counterMode is 3, the value these tests expect
        // after Samsung Health is linked.
        waitFor { user.profile["counterMode"] == 3 }
        return user to screen
    }

    @Test
    fun linkedSamsungHealthIsTheServersStepSourceAndItsStepsBecomeTodaysCount() {
        samsungHealthWithTodaysSteps(4321)
        val (user, _) = linkSamsungHealth()
        assertEquals(3, user.profile["counterMode"])
        assertTrue(WearableManager.isWearableRegistered(app))
        assertEquals(3, WearableManager.getWearableType(app))

        // After syncStep, the count is polled until it equals the 4321 seeded by
        // samsungHealthWithTodaysSteps.
        app.syncStep()
        waitFor { WalkOnData.getInstance().todayStepCount == 4321 }

        assertEquals(4321, WalkOnData.getInstance().todayStepCount)
    }

    @Test
    fun unlinkingSamsungHealthReturnsToThePhonesSensor() {
        samsungHealthWithTodaysSteps(10)
        val (user, screen) = linkSamsungHealth()

        // A second tap on the same checkbox unlinks, and the wait ends on any counterMode other
        // than 3.
        screen.findViewById<View>(R.id.checkbox).performClick()
        waitFor { user.profile["counterMode"] != 3 }

        assertFalse(WearableManager.isWearableRegistered(app))
        // Either 10 or 11 passes; listOf<Any?> lets the in check take the untyped profile value.
        assertTrue(user.profile["counterMode"] in listOf<Any?>(10, 11))
    }

    @Test
    fun linkingGoogleFitAfterTheAccountConsentStoresItsModeOnTheServer() {
        EngineHost.startEngine(backend, android.hardware.Sensor.TYPE_STEP_COUNTER)
        val user = backend.server.users.values.single()
        // a phone with the Fit app, where the user has allowed activity recognition
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.apps.fitness" })
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        val screen = Robolectric.buildActivity(GoogleFitnessActivity::class.java).setup().get()

        screen.findViewById<View>(R.id.checkbox).performClick()
        // This runs what the click posted so the confirmation dialog is attached; single() throws
        // unless exactly one WalkOnDialogFragment is present.
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = screen.supportFragmentManager.fragments.filterIsInstance<WalkOnDialogFragment>().single()
        confirm.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        // If the confirm tap started no activity for result, the next line skips receiveResult,
        // and the wait and asserts for mode 4 then fail.
        shadowOf(Looper.getMainLooper()).idle()
        // the Google account consent screen answers OK
        shadowOf(screen).nextStartedActivityForResult?.let { shadowOf(screen).receiveResult(it.intent, Activity.RESULT_OK, null) }
        waitFor { user.profile["counterMode"] == 4 }

        assertEquals(4, user.profile["counterMode"])
        assertEquals(4, WearableManager.getWearableType(app))
    }
}
