package com.melranor.walkon.start

import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.fromLauncher
import com.melranor.walkon.v2.page.account.TermsCheckActivity
import com.melranor.walkon.v2.utils.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The splash's routing of a session that has no profile yet. */
@RunWith(RobolectricTestRunner::class)
class RoutingTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun aSessionWithoutNicknameGoesToTheTerms() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.POST_NOTIFICATIONS)
        PrefManager.getInstance().putBoolean("flag_asked_permission", true)
        backend.signIn(nickname = "")

        assertEquals(TermsCheckActivity::class.java.name, fromLauncher().component!!.className)
    }
}
