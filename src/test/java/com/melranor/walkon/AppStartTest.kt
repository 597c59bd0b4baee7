/*
 * Starts the app from its launcher intent under Robolectric and checks where the splash sends it.
 * It goes to the permission guide first, to landing once the guide was seen, and to main once a
 * signed-in user with a nickname is stored. Each test calls fromLauncher, which runs the splash
 * for three seconds and returns the intent it started.
 */
package com.melranor.walkon

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.v2.page.main.LandingActivity
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.page.main.PermissionsActivity
import com.melranor.walkon.v2.utils.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app started as Android starts it: the Application from the manifest, then the launcher
 * activity, against the backend replacement. It is also the README's start command: each start
 * prints the screen it reached.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val backend = BackendRule()

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun userAllowsThePermissionsTheSplashAsksFor() {
        // Granted before each test, so the splash finds these six permissions already held.
        shadowOf(app).grantPermissions(
            Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        )
    }

    /**
     * setup() takes the activity through create, start and resume, so a screen that fails while
     * starting fails the test.
     */
    private fun <T : Activity> open(intent: Intent, type: Class<T>): T =
        Robolectric.buildActivity(type, intent).setup().get()

    @Test
    fun firstStartShowsThePermissionGuideOnce() {
        val guide = fromLauncher()
        assertEquals(PermissionsActivity::class.java.name, guide.component!!.className)

        val activity = open(guide, PermissionsActivity::class.java)
        activity.findViewById<android.view.View>(R.id.buttonConfirm).performClick()
        assertTrue(activity.isFinishing)
        // Once this flag is true the splash skips the guide, as the next assertion and
        // withoutASessionTheSplashOpensLanding show.
        assertTrue(PrefManager.getInstance().getBoolean("flag_asked_permission"))
        // seen once: the next start goes on to routing
        assertEquals(LandingActivity::class.java.name, fromLauncher().component!!.className)
    }

    @Test
    fun withoutASessionTheSplashOpensLanding() {
        PrefManager.getInstance().putBoolean("flag_asked_permission", true)
        val next = fromLauncher()
        assertEquals(LandingActivity::class.java.name, next.component!!.className)
        open(next, LandingActivity::class.java)
    }

    @Test
    fun aStoredSessionWithNicknameOpensMain() {
        PrefManager.getInstance().putBoolean("flag_asked_permission", true)
        backend.signIn()
        assertEquals(MainActivity::class.java.name, fromLauncher().component!!.className)
    }
}
