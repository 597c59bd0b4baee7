/*
 * Signs in, opens the notice list and waits for its adapter, then checks that the list was
 * requested once with a limit of 999. It then taps the first row and builds the detail screen from
 * the recorded intent to check its title and opening text.
 */
package com.melranor.walkon.home

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.main.notice.NoticeActivity
import com.melranor.walkon.v2.page.main.notice.NoticeItemActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app notices list comes from the server; a notice opens in full. */
@RunWith(RobolectricTestRunner::class)
class NoticesTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun aNoticeFromTheListOpensInFull() {
        backend.signIn()
        val notices = Robolectric.buildActivity(NoticeActivity::class.java).setup().get()
        val list = notices.findViewById<RecyclerView>(R.id.list)
        // Polls up to 100 times, 50 ms apart, so for about 5 seconds at most. Each round idles the
        // main looper, so results posted back from background work reach the list.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.adapter != null) break
            Thread.sleep(50)
        }
        // received maps a request path to the bodies sent to it; single() also proves the list was
        // requested exactly once.
        assertTrue(backend.server.received["/apis/v2/app/notice"]!!.single().contains("\"limit\":999"))
        // One more idle lets the list lay out its rows; without it, the row 0 view holder below
        // would be null.
        shadowOf(Looper.getMainLooper()).idle()

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Robolectric records started activities instead of launching them, so the detail screen
        // is built from this intent by hand.
        val next = shadowOf(notices).nextStartedActivity
        assertEquals(NoticeItemActivity::class.java.name, next.component!!.className)

        val item = Robolectric.buildActivity(NoticeItemActivity::class.java, next).setup().get()
        assertEquals("워크온 서비스 이용 안내", item.findViewById<TextView>(R.id.noticeTitle).text.toString())
        assertTrue(item.findViewById<TextView>(R.id.content).text.startsWith("걸음 수는 앱이 실행 중일 때와"))
    }

}
