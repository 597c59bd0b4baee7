package com.melranor.walkon.place

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.survey.post
import com.melranor.walkon.survey.texts
import com.melranor.walkon.survey.waitFor
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.account.MyPlaceActivity
import com.melranor.walkon.v2.page.map.LocationSearchActivity
import com.melranor.walkon.v2.page.map.WalkonNaverMapActivity
import com.melranor.walkon.v2.page.place.PlaceDetailActivity
import com.melranor.walkon.v2.page.place.StampDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlaceTest {
    @get:Rule
    val backend = BackendRule()

    private val context get() = ApplicationProvider.getApplicationContext<android.content.Context>()

    private fun shown(a: Activity) = texts(a.window.decorView)

    @Test
    fun walkwayMapLoadsTheWalkwaysPoints() {
        backend.signIn()
        val walkway = WalkOnNet.Response.Parser.WalkWay().apply { id = "w1"; title = "청계천 물길 산책로"; location = "서울특별시 종로구"
            route = listOf(listOf(37.5692f, 126.9784f), listOf(37.5713f, 127.0122f)) }
        val intent = Intent(context, WalkonNaverMapActivity::class.java).putExtra("walkway", walkway).putExtra("title", walkway.title)
        Robolectric.buildActivity(WalkonNaverMapActivity::class.java, intent).setup()
        assertTrue(waitFor { backend.server.received["/apis/v2/walkway/points"] != null })
        assertTrue(backend.server.received["/apis/v2/walkway/points"]!!.first().contains("w1"))
    }

    @Test
    fun pointDetailShowsThePointFromTheServer() {
        backend.signIn()
        val intent = Intent(context, PlaceDetailActivity::class.java).putExtra("view_id", "w1-p1")
        val activity = Robolectric.buildActivity(PlaceDetailActivity::class.java, intent).setup().get()
        assertTrue(waitFor { shown(activity).contains("청계광장") })
    }

    @Test
    fun stampDetailShowsItsExtras() {
        val intent = Intent(context, StampDetailActivity::class.java)
            .putExtra("title", "광통교 스탬프").putExtra("sub_title", "청계천 물길 산책로").putExtra("img_path", "")
        val activity = Robolectric.buildActivity(StampDetailActivity::class.java, intent).setup().get()
        assertTrue(shown(activity).toString(), shown(activity).contains("광통교 스탬프"))
    }

    @Test
    fun aConfirmedResidenceShowsInMyPlaces() {
        val user = backend.signIn()
        post(backend.server.baseUrl(), "/apis/v2/user/location-auth/auth", user.accessToken,
            "{\"sepKey\":\"r\",\"changeYn\":\"N\",\"la\":37.5735,\"lo\":126.9788}")
        val activity = Robolectric.buildActivity(MyPlaceActivity::class.java).setup().get()
        assertTrue(waitFor { activity.findViewById<TextView>(R.id.residenceName).text.contains("종로구") })
    }

    private fun findList(v: View): RecyclerView? {
        if (v is RecyclerView && v.adapter != null && v.adapter!!.itemCount > 0) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findList(v.getChildAt(i))?.let { return it }
        return null
    }

}
