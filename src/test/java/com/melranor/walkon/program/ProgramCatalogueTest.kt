/*
 * Drives the programme screens against the backend held by BackendRule: the catalogue list, the
 * web-based tutorial, the detail page with its sign-up dialog, and a programme the server reports
 * as ended. Each test signs a user in, builds the activity with setup(), then polls with waitFor
 * until the server reply has reached the views before asserting. Started activities are read from
 * the Robolectric shadow rather than launched, so the checks fall on each Intent's action,
 * component and extras. The tutorial tests find their PopupWindow tooltips by reflecting into the
 * window manager's list of root views.
 */
package com.melranor.walkon.program

import com.melranor.walkon.alertText
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.program.ProgramActivity
import com.melranor.walkon.v2.page.program.ProgramOverviewActivity
import com.melranor.walkon.v2.page.program.ProgramTutorialActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.frames
import com.melranor.walkon.touch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Catalogue, tutorial, detail and sign-up. */
@RunWith(RobolectricTestRunner::class)
class ProgramCatalogueTest {
    /**
     * A fresh BackendRule per test; every test here signs in on it before opening a screen, and
     * the sign-up test later queries the same server to confirm what the app stored.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * Builds the detail screen's launch Intent with a fixed title extra; only the id varies, so
     * the ended-programme test can pass its own id.
     */
    private fun programIntent(id: String = PROGRAM) =
        Intent(ApplicationProvider.getApplicationContext(), ProgramActivity::class.java)
            .putExtra("program_id", id).putExtra("title", "4주 걷기 습관 만들기")

    @Test
    fun catalogueListsTheProgrammesAndOpensTheServersLink() {
        backend.signIn()
        val activity = Robolectric.buildActivity(ProgramOverviewActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The adapter is filled only after the list request returns, so its count is polled; the
        // seeded catalogue must hold exactly one programme for this to pass.
        assertTrue(waitFor { (list.adapter?.itemCount ?: 0) == 1 })
        assertTrue(screen(activity).contains("4주 걷기 습관 만들기"))

        // The button's ACTION_VIEW Intent is taken from the shadow instead of opening a browser,
        // and its data must equal the address the test expects.
        activity.findViewById<View>(R.id.buttonConfirm).performClick()
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://www.company.example/program", browser.dataString)
    }

    /**
     * Runs on a small 360x640 dp mdpi screen, where each step's 다음 has to scroll the page; the
     * taller screen is the next test's case.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    fun tutorialLoadsTheWebPageWithTheSessionAndEndsInTheProgramme() {
        val user = backend.signIn()
        val intent = Intent(ApplicationProvider.getApplicationContext(), ProgramTutorialActivity::class.java)
            .putExtra("program_id", PROGRAM).putExtra("community_id", PROGRAM).putExtra("title", "4주 걷기 습관 만들기")
        val activity = Robolectric.buildActivity(ProgramTutorialActivity::class.java, intent).setup().get()
        // The shadow WebView records the URL and extra headers of the last loadUrl, so the session
        // check needs no network.
        val web = shadowOf(activity.findViewById<WebView>(R.id.statisticsView))
        assertEquals("https://app-v2.example/statistics/preview/", web.lastLoadedUrl)
        // The token goes in a header named accessToken with a Bearer prefix, the same form
        // BackendRule.api sends.
        assertEquals("Bearer " + user.accessToken, web.lastAdditionalHttpHeaders["accessToken"])

        // Each step's 다음 scrolls the page to the next step's tooltip; the last one finishes the tutorial.
        for (step in listOf("1", "2", "3")) {
            // The window is run before each lookup, so the tooltip for this step exists by the
            // time popups are searched.
            frames(activity.window.decorView, 2000)
            // lastOrNull takes the newest popup whose tutorialStep text matches, since tooltips of
            // earlier steps may still be attached.
            val tooltip = popupViews().lastOrNull { it.findViewById<android.widget.TextView>(R.id.tutorialStep)?.text == step }
            assertNotNull("step $step", tooltip)
            touch(tooltip!!.findViewById(R.id.nextBtn))
        }
        // Completion is kept per programme, under a key ending in the programme id.
        assertTrue(PrefManager.getInstance().getBoolean("program_tutorial_complete_$PROGRAM"))
        // After step 3 the tutorial starts the detail screen for the same id and finishes itself.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ProgramActivity::class.java.name, started.component!!.className)
        assertEquals(PROGRAM, started.getStringExtra("program_id"))
        assertTrue(activity.isFinishing)
    }

    /** On a phone that shows the first step's button whole, 다음 needs no scroll there and the tutorial still moves on. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun tutorialMovesOnWhereTheFirstStepNeedsNoScroll() {
        backend.signIn()
        val intent = Intent(ApplicationProvider.getApplicationContext(), ProgramTutorialActivity::class.java).putExtra("program_id", PROGRAM)
        val activity = Robolectric.buildActivity(ProgramTutorialActivity::class.java, intent).setup().get()
        frames(activity.window.decorView, 2000)
        // last throws when no step-1 tooltip is attached, which fails the test as the
        // assertNotNull above does.
        touch(popupViews().last { it.findViewById<android.widget.TextView>(R.id.tutorialStep)?.text == "1" }.findViewById(R.id.nextBtn))
        frames(activity.window.decorView, 2000)
        // Step 2 appearing after the tap shows the tutorial advanced even though no scroll took
        // place.
        assertTrue(popupViews().any { it.findViewById<android.widget.TextView>(R.id.tutorialStep)?.text == "2" })
    }

    /** Root views of the windows on screen (the tutorial's tooltips are PopupWindows). */
    @Suppress("UNCHECKED_CAST")
    private fun popupViews(): List<View> {
        // WindowManagerGlobal is hidden from the SDK, so it is reached by reflection; getInstance
        // is static, hence the null receiver.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        // mViews is private, so access is forced before reading it.
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        // Copying into a new ArrayList keeps the returned list fixed while windows are later added
        // or removed.
        return ArrayList(field.get(instance) as List<View>)
    }

    @Test
    fun detailShowsTheProgrammeAndSigningUpIsStoredOnTheServer() {
        val user = backend.signIn()
        val activity = Robolectric.buildActivity(ProgramActivity::class.java, programIntent()).setup().get()
        // The title appears only once the programme info reply has been bound.
        assertTrue(waitFor { screen(activity).contains("4주 걷기 습관 만들기") })

        activity.findViewById<View>(R.id.buttonConfirm).performClick()
        // The dialog's view exists only after its fragment transaction runs on the looper, hence
        // the wait before requireView.
        assertTrue(waitFor { activity.supportFragmentManager.findFragmentByTag("signupDialog")?.view != null })
        val terms = activity.supportFragmentManager.findFragmentByTag("signupDialog")!!.requireView()
        terms.findViewById<CheckBox>(R.id.termsCheckbox).isChecked = true
        terms.findViewById<View>(R.id.buttonConfirm).performClick()

        // Success is judged from the alert text and then from the server itself, so an alert
        // without a stored sign-up still fails below.
        assertTrue(waitFor { alertText(activity.supportFragmentManager).contains(activity.getString(R.string.program_alert_dialog_signup_approved)) })
        val status = backend.api(user, "GET", "/apis/v2/program/info/v2?program_id=$PROGRAM")
            .getAsJsonObject("userAttendStatus").get("userAttendStatus").asInt
        // The server's attend status for this user must read 3 after sign-up, and sign-up also
        // sets the auto_mission_enable preference.
        assertEquals(3, status)
        assertTrue(PrefManager.getInstance().getBoolean("auto_mission_enable"))
    }

    @Test
    fun aClosedProgrammeIsAnnouncedAndTheScreenCloses() {
        backend.signIn()
        val activity = Robolectric.buildActivity(ProgramActivity::class.java, programIntent("program-gone")).setup().get()
        // The server's reply for program-gone must produce the 이미 종료된 프로그램 alert.
        assertTrue(waitFor { alertText(activity.supportFragmentManager).contains("이미 종료된 프로그램") })
        // Closing happens on the alert's confirm; isFinishing is checked only after that tap.
        confirmAlert(activity.supportFragmentManager)
        assertTrue(activity.isFinishing)
    }
}
