package com.melranor.walkon.start

import android.app.NotificationManager
import android.app.Application
import android.content.Context
import androidx.work.testing.WorkManagerTestInitHelper
import com.melranor.walkon.v2.page.main.LandingActivity
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.main.notice.NoticeActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import android.os.Process
import java.time.Duration

/** What every request does when the server says the session is stale or ended. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    @get:Rule
    val backend = BackendRule()

    private val app: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun anExpiredAccessTokenIsRenewedAndTheRequestRetried() {
        val user = backend.signIn()
        user.accessExpired = true
        val oldToken = user.accessToken

        val notices = Robolectric.buildActivity(NoticeActivity::class.java).setup().get()
        val list = notices.findViewById<RecyclerView>(R.id.list)
        waitFor { list.adapter != null }

        // the refresh token bought a new access token, kept for the next requests
        assertEquals(1, backend.server.received["/apis/v3/user/token"]?.size)
        assertTrue(user.accessToken != oldToken)
        assertEquals(user.accessToken, PrefManager.getInstance().getString("walkon_access_token"))
        // and the notices the first try could not get are shown
        assertTrue(list.adapter!!.itemCount > 0)
    }

    @Test
    fun http511EndsTheSessionOnThisDevice() {
        backend.signIn()
        backend.server.sessionEndedPaths.add("/apis/v2/app/notice")

        Robolectric.buildActivity(NoticeActivity::class.java).setup()
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        // the user is told why
        assertTrue(waitFor { nm.allNotifications.any { it.extras.getCharSequence("android.title")?.toString() == "워크온 접속 종료" } })
        // the session is gone: id and every token
        assertEquals("", WalkOnAccountUtils.getWalkOnUid(app))
        assertEquals("", WalkOnAccountUtils.getWalkOnToken(app) ?: "")
        assertEquals("", PrefManager.getInstance().getString("walkon_access_token"))
        assertEquals("", PrefManager.getInstance().getString("walkon_refresh_token"))
        // and the process ends a second later, so the next start begins at the splash without a session
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun aTokenTheServerNoLongerKnowsSignsOutToLanding() {
        val user = backend.signIn()
        // a device's startup provider has WorkManager up before the app runs (sign-out cancels its work)
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        user.accessToken = "revoked"

        Robolectric.buildActivity(NoticeActivity::class.java).setup()
        assertTrue(waitFor { shadowOf(app as Application).nextStartedActivity?.component?.className == LandingActivity::class.java.name })
        assertEquals("", WalkOnAccountUtils.getWalkOnUid(app))
        assertEquals("", PrefManager.getInstance().getString("walkon_refresh_token"))
    }
}
