package com.melranor.walkon

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.v2.page.main.LandingActivity
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.page.main.PermissionsActivity
import com.melranor.walkon.v2.page.main.SplashActivity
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
import java.time.Duration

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
        shadowOf(app).grantPermissions(
            Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        )
    }

    /** Taps the launcher icon and returns the screen the splash opens, once it is shown. */
    private fun launch(): Intent {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(splash).nextStartedActivity
        println("start: launcher ${launcher.component?.shortClassName} -> ${next.component?.shortClassName}")
        return next
    }

    private fun <T : Activity> open(intent: Intent, type: Class<T>): T =
        Robolectric.buildActivity(type, intent).setup().get()

    @Test
    fun firstStartShowsThePermissionGuideOnce() {
        val guide = launch()
        assertEquals(PermissionsActivity::class.java.name, guide.component!!.className)

        val activity = open(guide, PermissionsActivity::class.java)
        activity.findViewById<android.view.View>(R.id.buttonConfirm).performClick()
        assertTrue(activity.isFinishing)
        assertTrue(PrefManager.getInstance().getBoolean("flag_asked_permission"))
        // seen once: the next start goes on to routing
        assertEquals(LandingActivity::class.java.name, launch().component!!.className)
    }

    @Test
    fun withoutASessionTheSplashOpensLanding() {
        PrefManager.getInstance().putBoolean("flag_asked_permission", true)
        val next = launch()
        assertEquals(LandingActivity::class.java.name, next.component!!.className)
        open(next, LandingActivity::class.java)
    }

    @Test
    fun aStoredSessionWithNicknameOpensMain() {
        PrefManager.getInstance().putBoolean("flag_asked_permission", true)
        backend.signIn()
        assertEquals(MainActivity::class.java.name, launch().component!!.className)
    }
}
