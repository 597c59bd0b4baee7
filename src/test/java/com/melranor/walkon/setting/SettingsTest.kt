/*
 * Exercises the settings hub and the screens it opens, each built with Robolectric against the
 * stub backend. A test clicks a row, then checks where the value is kept: PrefManager,
 * SharedPreferenceUtil or WalkonManager on the device, and for server-backed settings also the
 * signed-in user's profile on the stub server. Where a network call sits between the click and the
 * check, the test polls with waitFor. Screens that use the terms list first wait for the
 * /apis/v2/app/terms request, then idle the main looper ten times with short sleeps so the answer
 * is applied before a row is clicked. Reopening a screen checks that it starts from the stored
 * value.
 */
package com.melranor.walkon.setting

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.WalkonManager
import com.melranor.walkon.engine.utils.SharedPreferenceUtil
import com.melranor.walkon.survey.click
import com.melranor.walkon.survey.nextStarted
import com.melranor.walkon.survey.shownDialog
import com.melranor.walkon.survey.waitFor
import com.melranor.walkon.v2.page.setting.BugReportFragment
import com.melranor.walkon.v2.page.setting.CustomerCenterActivity
import com.melranor.walkon.v2.page.setting.FeedbackActivity
import com.melranor.walkon.v2.page.setting.GeoModeSettingsActivity
import com.melranor.walkon.v2.page.setting.NotificationSettingsActivity
import com.melranor.walkon.v2.page.setting.PedoModeSettingsActivity
import com.melranor.walkon.v2.page.setting.PolicyWebViewActivity
import com.melranor.walkon.v2.page.setting.SettingsActivity
import com.melranor.walkon.v2.page.setting.StairModeSettingsActivity
import com.melranor.walkon.v2.utils.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import stubserver.BackendServer

/** The settings hub and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val backend = BackendRule()

    private val app: WalkONApplication get() = ApplicationProvider.getApplicationContext()

    /**
     * Runs every task queued on the main looper, so work posted there during a click finishes
     * before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The hub needs no extras, so it gets an empty Intent.
     */
    private fun settings() = Robolectric.buildActivity(SettingsActivity::class.java, Intent()).setup().get()

    @Test
    fun privacySwitchesAndConsentAreStoredOnTheServer() {
        val user = backend.signIn()
        val settings = settings()
        settings.findViewById<View>(R.id.setting_manage_step_privacy).performClick()
        // startsWith("1") matches the profile value whether it reads back as 1 or 1.0.
        assertTrue(waitFor { user.profile["hideStep"].toString().startsWith("1") })
        // The read defaults to true, so this passes only once false has actually been written.
        assertTrue(waitFor { !PrefManager.getInstance().getBoolean("setting_step_privacy", true) })

        settings.findViewById<View>(R.id.setting_manage_profile_privacy).performClick()
        assertTrue(waitFor { user.profile["isPrivate"].toString().startsWith("1") })
        assertTrue(waitFor { !PrefManager.getInstance().getBoolean("setting_profile_privacy", true) })

        settings.findViewById<View>(R.id.setting_cs_sensitive).performClick()
        assertTrue(waitFor { shownDialog(settings) != null })
        val terms = shownDialog(settings)!!.requireView()
        terms.findViewById<View>(R.id.termsCheckbox).performClick()
        terms.findViewById<View>(R.id.buttonConfirm).performClick()
        // Consent is sent only after the dialog's checkbox is ticked and confirmed. The server
        // profile must then hold true.
        assertTrue("${user.profile}", waitFor { user.profile["sensitiveDataApprovalStatus"] == true })
        // reopened, the hub shows the consent the server keeps
        val again = settings()
        val box = again.findViewById<View>(R.id.setting_cs_sensitive)
        // Reads the private mIsChecked by reflection. getDeclaredField searches only the row
        // view's exact class, so the lookup throws if the field is declared elsewhere.
        val checked = box.javaClass.getDeclaredField("mIsChecked").apply { isAccessible = true }
        // Polled, because the reopened hub gets the consent from the server after it opens.
        assertTrue(waitFor { checked.getBoolean(box) })
    }

    @Test
    fun notificationSwitchesAreKept() {
        backend.signIn()
        // Starting from true means one click must turn the switch off.
        PrefManager.getInstance().putBoolean("setting_notification_walking", true)
        val screen = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.setting_notification_walking).performClick()
        // Read with no wait, so the click must store the value synchronously.
        assertFalse(PrefManager.getInstance().getBoolean("setting_notification_walking", true))
        // reopened, the screen starts from what was stored
        val again = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        // The reopened screen starts from the stored false, so one click turns it on. The default
        // false in the read makes the check pass only if true was written.
        again.findViewById<View>(R.id.setting_notification_walking).performClick()
        assertTrue(PrefManager.getInstance().getBoolean("setting_notification_walking", false))
    }

    /**
     * Returns the simple class name of the object in the step counter's private stepCounter field,
     * which shows the step source the running engine uses. It throws if no engine exists yet.
     */
    private fun stepSource(): String {
        val counter = app.walkonEngine!!.walkonStepCounter
        val field = counter.javaClass.getDeclaredField("stepCounter").apply { isAccessible = true }
        return field.get(counter).javaClass.simpleName
    }

    @Test
    fun choosingTheAccelerometerSwitchesTheRunningEngine() {
        backend.signIn()
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Adds a step-counter sensor to Robolectric's sensor manager, so the engine starts on the
        // hardware counter that the first assertion expects.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
        app.startStepService(app, null)
        assertTrue(waitFor { app.walkonEngine != null })
        assertEquals("StepConterHandler", stepSource())

        val screen = Robolectric.buildActivity(PedoModeSettingsActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.setting_pedo_nomal).performClick()
        idle()
        // The choice is stored as the string accelerometer under setting_pedo_mode. The read's
        // default, "", shows up if nothing was written.
        assertEquals("accelerometer", SharedPreferenceUtil.getSharedPreference(app, "setting_pedo_mode", ""))
        // The next started service, and whether an engine instance exists, go only into the
        // failure message, to show how the switch was attempted.
        val started = shadowOf(app).nextStartedService
        assertEquals("started ${started?.component} ${started?.extras?.keySet()} created ${com.melranor.walkon.engine.WalkonEngine.isInstanceCreated()}",
            "StepPedometerHandler", stepSource())
    }

    @Test
    fun turningLocationOffStoresTheGpsOffMode() {
        // Needs no signed-in user: only device-side values are read. It starts from mode 102.
        WalkonManager.setGpsMode(app, 102)
        val screen = Robolectric.buildActivity(GeoModeSettingsActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.location_enable).performClick()
        assertTrue(waitFor { shownDialog(screen) != null })
        // Turning location off goes through a confirmation dialog. Idling afterwards lets the
        // confirm handler finish before the mode is read.
        shownDialog(screen)!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertEquals(105, WalkonManager.getGpsMode(app))
        assertFalse(WalkonManager.getEnableActivityMode(app))
        // Turning it back on shows no dialog and restores the earlier mode at once.
        screen.findViewById<View>(R.id.location_enable).performClick()
        assertEquals(102, WalkonManager.getGpsMode(app))
    }

    @Test
    fun stairModeIsStored() {
        backend.signIn()
        val screen = Robolectric.buildActivity(StairModeSettingsActivity::class.java).setup().get()
        click(screen.findViewById<View>(R.id.setting_stair_on))
        // The read's default of -1 distinguishes a missing value from any Mode value.
        assertEquals(StairModeSettingsActivity.Mode.STAIR_ON.value, PrefManager.getInstance().getInt("setting_stair_mode", -1))
        // the engine's location requests follow: high accuracy for stairs
        assertEquals(100, WalkonManager.getGpsMode(app))
        click(screen.findViewById<View>(R.id.setting_stair_off))
        assertEquals(StairModeSettingsActivity.Mode.NORMAL.value, PrefManager.getInstance().getInt("setting_stair_mode", -1))
    }

    @Test
    fun feedbackReachesTheServer() {
        backend.signIn()
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // The surrounding spaces are there to show that the screen trims the email before sending
        // it.
        screen.findViewById<EditText>(R.id.email).setText(" me@mail.example ")
        screen.findViewById<EditText>(R.id.content).setText("걸음 수가 이상해요")
        screen.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(waitFor { screen.isFinishing })
        val sent = backend.server.received["/apis/v2/app/feedback/upload"]!!.single()
        // The upload body carries the trimmed email in brackets, ahead of the content.
        assertTrue(sent, sent.contains("[me@mail.example] 걸음 수가 이상해요"))
    }

    @Test
    fun feedbackWithoutAnEmailIsNotSent() {
        backend.signIn()
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.content).setText("내용")
        screen.findViewById<View>(R.id.btn_confirm).performClick()
        // There is nothing to wait for, so any send gets ten rounds of idling and 50 ms sleeps,
        // about half a second, before checking that none arrived.
        repeat(10) { idle(); Thread.sleep(50) }
        assertFalse(backend.server.received.containsKey("/apis/v2/app/feedback/upload"))
        // The screen stays open for the user to add an email.
        assertFalse(screen.isFinishing)
    }

    @Test
    fun customerCentreOpensTheTermsPageTheServerNames() {
        backend.signIn()
        val screen = Robolectric.buildActivity(CustomerCenterActivity::class.java).setup().get()
        assertTrue(waitFor { backend.server.received.containsKey("/apis/v2/app/terms") })
        repeat(10) { idle(); Thread.sleep(50) }
        click(screen.findViewById<View>(R.id.cs_location_term))
        val page = nextStarted(screen)!!
        assertEquals(PolicyWebViewActivity::class.java.name, page.component!!.className)
        // The row passes the integer extra 4 and, as extra_data2, the location-terms path.
        assertEquals(4, page.getIntExtra("extra_data", -1))
        assertEquals("/terms/v2/AOS_LocationTerm.htm", page.getStringExtra("extra_data2"))
    }

    @Test
    fun theHubShowsTheAppsVersion() {
        backend.signIn()
        assertEquals("v0.20.5", settings().findViewById<TextView>(R.id.current_version).text.toString())
    }

    @Test
    fun policyPageLoadsTheTermsFromStorage() {
        backend.signIn()
        val settings = settings()
        assertTrue(waitFor { backend.server.received.containsKey("/apis/v2/app/terms") })
        repeat(10) { idle(); Thread.sleep(50) }
        settings.findViewById<View>(R.id.setting_cs_service_term).performClick()
        val page = nextStarted(settings)!!
        assertEquals("/terms/v2/AOS_ServiceTerm.htm", page.getStringExtra("extra_data2"))

        // Starts the policy activity with the exact intent the hub launched.
        val policy = Robolectric.buildActivity(PolicyWebViewActivity::class.java, page).setup().get()
        val web = policy.findViewById<WebView>(R.id.webview_container)
        // Robolectric's WebView shadow keeps the last loaded URL. Only its end is checked, so the
        // test does not depend on the host.
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.endsWith("/terms/v2/AOS_ServiceTerm.htm"))
    }

    @Test
    fun privacyPolicyOpensWhenTheServerNamesFewerTermsPages() {
        backend.signIn()
        // Five terms paths, none of them the privacy page. POST and GET give the same answer, so
        // whichever method the app uses is covered.
        val five = BackendServer.Handler { BackendServer.ok(mapOf("terms" to List(5) { "/terms/v2/page$it.htm" })) }
        backend.server.onPublic("POST", "/apis/v2/app/terms", five)
        backend.server.onPublic("GET", "/apis/v2/app/terms", five)
        val settings = settings()
        assertTrue(waitFor { backend.server.received.containsKey("/apis/v2/app/terms") })
        repeat(10) { idle(); Thread.sleep(50) }
        settings.findViewById<View>(R.id.setting_cs_privacy).performClick()
        // Even with a list of only five entries, the privacy row still opens this fixed path.
        assertEquals("/terms/v2/AOS_FullTextOfPersonalInformationProcessingPolicy.htm", nextStarted(settings)?.getStringExtra("extra_data2"))
    }

    @Test
    fun bugReportReachesTheLogEndpoint() {
        backend.signIn()
        // shown as MyAccountActivity.sendReport shows it
        val host = settings()
        val dialog = BugReportFragment()
        dialog.setContext(host)
        // The hub is handed to the dialog with setContext before show. Idling then runs the show
        // transaction, so requireView() has a view.
        dialog.show(host.supportFragmentManager, "BugReport")
        idle()
        dialog.requireView().findViewById<EditText>(R.id.report).setText("앱이 멈춰요")
        dialog.requireView().findViewById<View>(R.id.buttonConfirm).performClick()
        // The report is uploaded asynchronously. It arrives as a log bundle that must contain the
        // typed text.
        assertTrue(waitFor { backend.server.logBundles.isNotEmpty() })
        assertTrue(backend.server.logBundles[0], backend.server.logBundles[0].contains("앱이 멈춰요"))
    }
}
