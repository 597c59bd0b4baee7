/*
 * Stores one walk for the signed-in user by posting a timeline straight to the stub server. It
 * then opens the route map for exactly that walk's time range and checks the single card built
 * from it. The expected title, duration, step count and point count all follow from the posted
 * record.
 */
package com.melranor.walkon.home

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.adapter.PlaceAdapter
import com.melranor.walkon.v2.page.map.WalkonGoogleMapActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** The route map lists the walks of the time window the timeline row covers. */
@RunWith(RobolectricTestRunner::class)
class RouteMapTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun theRouteMapShowsTheWalkOfTheRow() {
        val user = backend.signIn()
        // The time is in seconds, not milliseconds: the walk starts an hour ago, and et = st +
        // 1200 makes it last 20 minutes, which the card shows as its subtitle.
        val st = System.currentTimeMillis() / 1000 - 3600
        val c = URL(backend.server.baseUrl() + "/apis/v2/user/timeline/update").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        // The access token returned by signIn authenticates this raw request, which goes outside
        // the app's own client.
        c.setRequestProperty("accessToken", "Bearer ${user.accessToken}")
        c.outputStream.use {
            // c = 1234 steps is expected back with a thousands separator, and the two pt pairs
            // become the card's two route points.
            it.write("""{"timeline":[[$st,0,{"st":$st,"et":${st + 1200},"c":1234,"pt":[[37.50,127.00],[37.51,127.01]]}]]}""".toByteArray())
        }
        assertEquals(200, c.responseCode)

        val intent = Intent(ApplicationProvider.getApplicationContext(), WalkonGoogleMapActivity::class.java)
            .putExtra("from", st).putExtra("to", st + 1200).putExtra("ty", 0).putExtra("title", "오늘")
        val map = Robolectric.buildActivity(WalkonGoogleMapActivity::class.java, intent).setup().get()
        val cards = map.findViewById<RecyclerView>(R.id.recyclerView)
        // A bounded poll, as in the other tests: up to 100 rounds of idling and a 50 ms sleep
        // until the map screen sets its adapter.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cards.adapter != null) break
            Thread.sleep(50)
        }

        // single() fails if the window matched no walk or more than one.
        val walk = (cards.adapter as PlaceAdapter).data.single()
        assertEquals("걷기", walk.title)
        assertEquals("20분", walk.subTitle)
        assertEquals(listOf("걷기", "1,234걸음"), walk.subItem.map { it.title })
        assertEquals(2, walk.ptList.size)
    }

}
