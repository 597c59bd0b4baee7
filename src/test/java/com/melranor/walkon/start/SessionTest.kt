package com.melranor.walkon.start

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.main.notice.NoticeActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A6: what every request does when the server says the session is stale or ended. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    @get:Rule
    val backend = BackendRule()

    private val app: Context = ApplicationProvider.getApplicationContext()

    private fun waitFor(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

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

}
