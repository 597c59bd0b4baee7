package com.melranor.walkon.start

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.engine.utils.StepModelUtils
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.page.place.PlaceFragment
import com.melranor.walkon.v2.utils.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The main shell routes walkon://home/<tab> links (push, in-app links) to their tab, and keeps
 * what the version and device-exception calls of its start answer.
 */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    @get:Rule
    val backend = BackendRule()

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun aHomeLinkOpensItsTab() {
        backend.signIn()
        grantLocation(app)
        // the server's exception list names this phone
        backend.server.exceptModels.add(mapOf("model" to Build.MODEL, "type" to 1, "acc_start" to 0.6f, "acc_end" to 0.9f))
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("walkon://home/walkway_recommended")).setClass(app, MainActivity::class.java)

        val main = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.menu_place, main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
        val shown = main.supportFragmentManager.fragments.filter { it is WalkonFragment && it.isAdded && !it.isHidden }
        assertTrue(shown.toString(), shown.single() is PlaceFragment)
        // the server's latest version, and the server as the file host
        assertTrue(waitFor { PrefManager.getInstance().getString("walkon_s3") == backend.server.baseUrl() })
        assertEquals(backend.server.appVersion["version"], PrefManager.getInstance().getString("setting_latest_version"))
        // its entry is kept as UserExceptModel, which the engine's counter reads at its start
        assertTrue(waitFor { StepModelUtils.getStepModelData(app, Build.MODEL).initCorrection == 0.6f })
    }
}
