package com.melranor.walkon.wearable

import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.v2.page.setting.SamsungHealthActivity
import com.melranor.walkon.v2.page.setting.WearableActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.TimeZone

/** Choosing and linking a wearable step source from the settings, as the server records it. */
@RunWith(RobolectricTestRunner::class)
class WearableLinkTest {
    @get:Rule
    val backend = BackendRule()

    private val app: WalkONApplication = ApplicationProvider.getApplicationContext()
    private val zone = TimeZone.getDefault()

    @Before
    fun inKorea() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"))
    }

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    private fun waitFor(done: () -> Boolean) {
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); if (done()) return; Thread.sleep(50) }
    }

    @Test
    fun wearableListOpensEachSourceScreen() {
        val list = Robolectric.buildActivity(WearableActivity::class.java).setup().get()
        list.findViewById<View>(R.id.samsungHealthLayout).performClick()
        assertEquals(SamsungHealthActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
        list.findViewById<View>(R.id.googleFitLayout).performClick()
        assertEquals("com.melranor.walkon.v2.page.setting.GoogleFitnessActivity", shadowOf(list).nextStartedActivity.component!!.className)
        list.findViewById<View>(R.id.inLab).performClick()
        assertEquals("com.melranor.walkon.v2.page.setting.InlabWatchActivity", shadowOf(list).nextStartedActivity.component!!.className)
    }
}
