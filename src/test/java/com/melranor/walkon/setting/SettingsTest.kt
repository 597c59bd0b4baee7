package com.melranor.walkon.setting

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.engine.WalkonEngine
import com.melranor.walkon.engine.WalkonManager
import com.melranor.walkon.v2.page.setting.FeedbackActivity
import com.melranor.walkon.v2.page.setting.GeoModeSettingsActivity
import com.melranor.walkon.v2.page.setting.NotificationSettingsActivity
import com.melranor.walkon.v2.page.setting.StairModeSettingsActivity
import com.melranor.walkon.v2.utils.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Part K: the settings screens that keep their choice on the device. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val backend = BackendRule()

    private val ctx: Context = ApplicationProvider.getApplicationContext()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun dialog(activity: FragmentActivity): DialogFragment? =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull { it.view != null }

    @Test
    fun k2_notificationSwitchesAreKept() {
        backend.signIn()
        PrefManager.getInstance().putBoolean("setting_notification_walking", true)
        val screen = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.setting_notification_walking).performClick()
        assertFalse(PrefManager.getInstance().getBoolean("setting_notification_walking", true))
    }

    @Test
    fun k4_turningLocationOffStoresTheGpsOffMode() {
        WalkonManager.setGpsMode(ctx, 102)
        val screen = Robolectric.buildActivity(GeoModeSettingsActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.location_enable).performClick()
        idle()
        dialog(screen)!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertEquals(105, WalkonManager.getGpsMode(ctx))
        assertFalse(WalkonManager.getEnableActivityMode(ctx))
        screen.findViewById<View>(R.id.location_enable).performClick()
        assertEquals(102, WalkonManager.getGpsMode(ctx))
    }

    @Test
    fun k5_stairModeIsStored() {
        backend.signIn()
        val screen = Robolectric.buildActivity(StairModeSettingsActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.setting_stair_on).performClick()
        assertEquals(StairModeSettingsActivity.Mode.STAIR_ON.value, PrefManager.getInstance().getInt("setting_stair_mode", -1))
        screen.findViewById<View>(R.id.setting_stair_off).performClick()
        assertEquals(StairModeSettingsActivity.Mode.NORMAL.value, PrefManager.getInstance().getInt("setting_stair_mode", -1))
    }

    @Test
    fun k6_feedbackWithoutAnEmailIsNotSent() {
        backend.signIn()
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.content).setText("내용")
        screen.findViewById<View>(R.id.btn_confirm).performClick()
        repeat(10) { idle(); Thread.sleep(50) }
        assertFalse(backend.server.received.containsKey("/apis/v2/app/feedback/upload"))
        assertFalse(screen.isFinishing)
    }
}
