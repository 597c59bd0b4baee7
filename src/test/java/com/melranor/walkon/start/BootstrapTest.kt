/*
 * Checks the foreground location cache that the application's lifecycle counter keeps. With
 * location granted and a fake position set through the DeviceLocation shadow, which @Config
 * enables for this test only, starting LandingActivity must store the latitude and longitude in
 * PrefManager. Stopping the activity must remove them.
 */
package com.melranor.walkon.start

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.v2.page.main.LandingActivity
import com.melranor.walkon.v2.utils.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * What the process start (WalkONApplication.onCreate) sets up: its activity-lifecycle counter
 * keeps the position while the app is in the foreground and forgets it in the background.
 */
@RunWith(RobolectricTestRunner::class)
class BootstrapTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    @Config(shadows = [DeviceLocation::class])
    fun theForegroundKeepsThePositionAndTheBackgroundForgetsIt() {
        backend.signIn()
        grantLocation(ApplicationProvider.getApplicationContext<Application>())
        DeviceLocation.at(37.5735, 126.9788)
        val pref = PrefManager.getInstance()

        val screen = Robolectric.buildActivity(LandingActivity::class.java).setup()
        // Polled, because the position reaches PrefManager asynchronously after the activity
        // starts.
        assertTrue(waitFor { pref.contains("foreground_location_latitude") })
        assertEquals(37.5735, pref.getDouble("foreground_location_latitude"), 0.001)
        assertEquals(126.9788, pref.getDouble("foreground_location_longitude"), 0.001)

        // Pausing and stopping the only activity moves the app to the background, and the key is
        // gone by the time stop returns, with no wait.
        screen.pause().stop()
        assertFalse(pref.contains("foreground_location_latitude"))
    }
}
