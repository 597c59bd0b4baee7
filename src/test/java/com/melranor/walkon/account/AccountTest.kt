/*
 * Drives the account screens under Robolectric against the stub backend, then checks what the
 * server and the local preferences hold afterwards. Each test first creates a server-side user
 * through the BackendRule, either as e-mail credentials for signInWith or as an already signed-in
 * session. It then taps through real activities with the shared helpers and waits on the main
 * looper for replies. A sign-in counts as successful when MainActivity is started and the uid,
 * token and account are kept locally; a failure is judged by the alerts shown and by nothing being
 * stored. The sync tests run SyncAccountData directly and count listener callbacks to see that
 * each run ends.
 */
package com.melranor.walkon.account

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.account.FindPasswordActivity
import com.melranor.walkon.v2.page.account.SignInActivity
import com.melranor.walkon.v2.page.main.LandingActivity
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.page.main.SplashActivity
import com.melranor.walkon.v2.page.setting.DeleteAccountActivity
import com.melranor.walkon.v2.page.setting.SettingsActivity
import com.melranor.walkon.v2.task.SyncAccountData
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** E-mail sign-in and password reset, the post-login sync, sign-out, withdrawal. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @get:Rule
    val backend = BackendRule()

    private val ctx: Context = ApplicationProvider.getApplicationContext()

    /**
     * Creates the server account whose e-mail and password signInWith types; the height and gender
     * set here are what the account sync later fetches.
     */
    private fun emailUser() = backend.server.newUser().apply {
        email = "walker@mail.example"; password = "secret12"; nickname = "산책러"; phoneNo = "01055556666"
        profile["height"] = 172
        profile["gender"] = 1
    }

    /**
     * Opens a new sign-in screen on every call, so repeated sign-ins never reuse an earlier
     * screen's state; only the password varies.
     */
    private fun signInWith(password: String): SignInActivity {
        val screen = open(SignInActivity::class.java)
        type(screen, R.id.email, "walker@mail.example")
        type(screen, R.id.password, password)
        click(screen, R.id.btn_confirm)
        return screen
    }

    /** The server's session is kept and, after the account sync, the main tabs open. */
    @Test
    fun emailSignInSyncsTheAccountAndOpensMain() {
        val user = emailUser()
        signInWith("secret12")
        // Waiting for MainActivity also waits for the post-login sync, since main opens only after
        // it.
        awaitStart(MainActivity::class.java)
        assertEquals(user.id, WalkOnAccountUtils.getWalkOnUid(ctx))
        // The token stored locally must be the one the server issued to this user.
        assertEquals(user.accessToken, PrefManager.getInstance().getString("walkon_access_token"))
        assertEquals("walker@mail.example", WalkOnAccountUtils.getAccount(ctx))
    }

    @Test
    fun aWrongPasswordOrAnUnknownEmailIsShownAndNobodySignsIn() {
        emailUser()
        val screen = signInWith("wrong")
        val alert = screen.findViewById<TextView>(R.id.password_mismatch)
        // The alert becomes visible only after the server's reply is handled on the main looper,
        // hence the polling.
        assertTrue(waitUntil { alert.visibility == View.VISIBLE })
        assertEquals(screen.getString(R.string.alert_passowrd), alert.text.toString())

        // The same screen is reused with the right password, so the unknown address is the only
        // thing that can cause this failure.
        type(screen, R.id.email, "nobody@mail.example")
        type(screen, R.id.password, "secret12")
        click(screen, R.id.btn_confirm)
        val emailAlert = screen.findViewById<TextView>(R.id.email_mismatch)
        assertTrue(waitUntil { emailAlert.visibility == View.VISIBLE })
        assertEquals(screen.getString(R.string.login_failed_unregistered_account), emailAlert.text.toString())
        assertFalse(wasStarted(MainActivity::class.java))
        assertTrue(WalkOnAccountUtils.getWalkOnUid(ctx).isNullOrEmpty())
    }

    @Test
    fun lostPasswordSetsANewOneThatSignsIn() {
        val user = emailUser()
        // A failed sign-in first, then the forgot-password link on that same screen.
        val forgot = signInWith("forgot")
        click(forgot, R.id.forgot_password)
        // Built from the intent the sign-in screen actually started, not a fresh one.
        val screen = open(FindPasswordActivity::class.java, awaitStart(FindPasswordActivity::class.java))
        type(screen, R.id.email, "walker@mail.example")
        click(screen, R.id.btn_confirm)
        confirmDialog(screen)
        // The server replaces the password when the reset goes through; codeSentTo then returns
        // the new one for this address.
        assertTrue(waitUntil { user.password != "secret12" })
        assertEquals(screen.getString(R.string.complete_send_email), awaitDialogText(screen))

        // Signing in with the mailed password proves the reset took effect on the server.
        signInWith(codeSentTo("walker@mail.example")!!)
        awaitStart(MainActivity::class.java)
        assertEquals(user.id, WalkOnAccountUtils.getWalkOnUid(ctx))
    }

    @Test
    fun syncStoresTheServersProfileAndAsksForTheDaysGoal() {
        val user = backend.signIn()
        user.profile["height"] = 181
        user.profile["gender"] = 0
        // Midnight on 1 March 1950, Seoul time, in seconds like every birth value here; the walker
        // is over 70.
        user.profile["birth"] = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("Asia/Seoul"))
            .apply { clear(); set(1950, java.util.Calendar.MARCH, 1) }.timeInMillis / 1000
        var done = 0
        // Counts completions so each later run can be checked to end exactly once more.
        val sync = SyncAccountData(ctx, object : SyncAccountData.TaskListener {
            override fun onTaskComplete() { done++ }
        })
        sync.run()
        assertTrue(waitUntil { done == 1 })
        assertEquals(181, WalkOnAccountUtils.getHeight(ctx))
        assertEquals(0, WalkOnAccountUtils.getGender(ctx))
        // the goal asked for with the stored profile: a walker of 70+ gets the lower goal
        assertEquals(7000, user.profile["recomSteps"])
        // The sync records when it last ran, which decides how a later run within the hour
        // behaves.
        assertTrue(PrefManager.getInstance().getLong("last_sync_user_time") > 0)
        // a second sync within the hour (signing in again) completes too
        sync.run()
        assertTrue(waitUntil { done == 2 })

        // a walker who turned 64 on New Year's Day is 64, not 65: the 50+ goal
        val seoul = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("Asia/Seoul"))
        // Noon on 1 January of the current year minus 64, in seconds: in a year Y the walker was
        // born on 1 January Y−64.
        user.profile["birth"] = seoul.apply { val y = get(java.util.Calendar.YEAR); clear(); set(y - 64, java.util.Calendar.JANUARY, 1, 12, 0) }.timeInMillis / 1000
        // Zeroing the stamp keeps this third run from counting as within the hour of the earlier
        // ones, so the goal is asked for again with the new birth date.
        PrefManager.getInstance().putLong("last_sync_user_time", 0L)
        SyncAccountData(ctx, object : SyncAccountData.TaskListener {
            override fun onTaskComplete() {}
        }).run()
        assertTrue(waitUntil { user.profile["recomSteps"] == 8000 })
    }

    /** A failed goal request still completes the profile task, so the sync ends. */
    @Test
    fun syncCompletesWhenTheGoalRequestFails() {
        backend.signIn()
        // Every goal request fails on the server, so only the sync's handling of the error can
        // bring the count to 1.
        backend.server.on("POST", "/apis/v2/user/steps/goal2") { throw IllegalStateException("down") }
        var done = 0
        SyncAccountData(ctx, object : SyncAccountData.TaskListener {
            override fun onTaskComplete() { done++ }
        }).run()
        assertTrue(waitUntil { done == 1 })
    }

    /** A sync request the server fails does not keep the sign-in waiting. */
    @Test
    fun signInOpensMainWhenTheProgrammePushInfoFails() {
        emailUser()
        // This request fails on every call, yet sign-in must still reach MainActivity.
        backend.server.on("GET", "/apis/v2/program/user/push/info") { throw IllegalStateException("down") }
        signInWith("secret12")
        awaitStart(MainActivity::class.java)
    }

    @Test
    fun signOutClearsTheSessionAndReturnsToLanding() {
        backend.signIn()
        // The controller is kept so the screen can be torn down at the end.
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        val settings = controller.get()
        click(settings, R.id.setting_sign_out)
        confirmDialog(settings)
        awaitStart(LandingActivity::class.java)
        assertTrue(WalkOnAccountUtils.getWalkOnUid(ctx).isNullOrEmpty())
        assertTrue(PrefManager.getInstance().getString("walkon_access_token").isNullOrEmpty())
        // the task is cleared: the screen goes away (and leaves the process-wide event bus)
        controller.pause().stop().destroy()
    }

    /** Sign-out keeps the backend setting, so signing in again reaches the server. */
    @Test
    fun signingInAgainAfterSignOutOpensMain() {
        val user = emailUser()
        signInWith("secret12")
        awaitStart(MainActivity::class.java)
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        click(controller.get(), R.id.setting_sign_out)
        confirmDialog(controller.get())
        awaitStart(LandingActivity::class.java)
        controller.pause().stop().destroy()
        signInWith("secret12")
        awaitStart(MainActivity::class.java)
        assertEquals(user.id, WalkOnAccountUtils.getWalkOnUid(ctx))
        // the account's profile is fetched and kept: my page names the user
        assertEquals("산책러", WalkOnAccountUtils.getActiveNickname(ctx))
    }

    @Test
    fun withdrawalRemovesTheUserOnTheServerAndRestarts() {
        val user = backend.signIn()
        val screen = open(DeleteAccountActivity::class.java)
        click(screen, R.id.confirmBtn)
        settle()
        // settle gives any request time to reach the server, so the user still being there shows
        // nothing was sent.
        assertTrue("not sent without the tick", backend.server.users.containsKey(user.id))

        screen.findViewById<CheckBox>(R.id.cbDeleteAllData).isChecked = true
        click(screen, R.id.confirmBtn)
        assertTrue(waitUntil { !backend.server.users.containsKey(user.id) })
        // The server records that all of the user's data was asked to be removed.
        assertEquals(true, user.profile["dataDeleted"])
        // Advances the main looper's clock by two seconds so work posted with a delay up to that
        // long runs before the restart is looked for.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        // Withdrawal ends by restarting at the splash screen with the local session cleared.
        awaitStart(SplashActivity::class.java)
        assertTrue(WalkOnAccountUtils.getWalkOnUid(ctx).isNullOrEmpty())
        assertTrue(PrefManager.getInstance().getString("walkon_access_token").isNullOrEmpty())
    }
}
