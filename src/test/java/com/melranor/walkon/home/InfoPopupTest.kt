/*
 * Signs in, opens the sleep statistics screen for a seven-hour window and taps its info button. It
 * then checks the popup fragment's title and message, taps the popup's root view and checks the
 * fragment is gone. After each click the main looper is idled, so the fragment transactions the
 * click posts run before the assertions.
 */
package com.melranor.walkon.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.main.InfoPopupFragment
import com.melranor.walkon.v2.page.statistics.MyStatisticsSleepActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A screen's info button opens the info popup with its title and message; a tap closes it. */
@RunWith(RobolectricTestRunner::class)
class InfoPopupTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun theInfoButtonShowsThePopupAndATapClosesIt() {
        backend.signIn()
        // Times are in milliseconds: the window ends an hour ago and starts seven hours before
        // that. For example, now = 10:00 gives a window from 02:00 to 09:00.
        val to = System.currentTimeMillis() - 3_600_000
        val intent = Intent(ApplicationProvider.getApplicationContext(), MyStatisticsSleepActivity::class.java)
            .putExtra("from", to - 7 * 3_600_000L).putExtra("to", to)
        val sleep = Robolectric.buildActivity(MyStatisticsSleepActivity::class.java, intent).setup().get()

        sleep.findViewById<View>(R.id.info).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails the test if no popup, or more than one, was added.
        val popup = sleep.supportFragmentManager.fragments.filterIsInstance<InfoPopupFragment>().single()
        val view = popup.requireView()
        assertEquals("수면시간 변경 방법", view.findViewById<TextView>(R.id.title).text.toString())
        val message = view.findViewById<TextView>(R.id.message)
        assertEquals(View.VISIBLE, message.visibility)
        assertTrue(message.text.startsWith("실제 수면시간과 맞지 않다면"))

        // The click goes to the popup's root view, so a tap anywhere on the popup has to dismiss
        // it.
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sleep.supportFragmentManager.fragments.none { it is InfoPopupFragment })
    }

}
