package com.melranor.walkon.gift

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.program.alertText
import com.melranor.walkon.program.confirmAlert
import com.melranor.walkon.program.texts
import com.melranor.walkon.program.waitFor
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CertItems
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.GiftItemsList.GiftItems
import com.melranor.walkon.v2.page.gift.AddressApiActivity
import com.melranor.walkon.v2.page.gift.CertificateActivity
import com.melranor.walkon.v2.page.gift.GiftActivity
import com.melranor.walkon.v2.page.gift.GiftDetailActivity
import com.melranor.walkon.v2.page.gift.GiftFormFragment
import com.melranor.walkon.v2.page.gift.GiftRewardViewModel
import com.melranor.walkon.v2.page.gift.RewardWinnerActivity
import com.melranor.walkon.v2.page.gift.RewardWinnerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer
import java.net.HttpURLConnection
import java.net.URL

/** H1 gift box, H2 using a gift, H3 application form and postcode page, H4 winners, H5 certificate. */
@RunWith(RobolectricTestRunner::class)
class GiftBoxTest {
    @get:Rule
    val backend = BackendRule()

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    /** GiftEndpoints.addGift: gives [userId] a reward in a state (0 available, 1 waiting, 2 not won, 3 expired). */
    @Suppress("UNCHECKED_CAST")
    private fun addGift(userId: String, title: String, state: Int, from: Int): MutableMap<String, Any?> {
        val m = Class.forName("stubserver.GiftEndpoints").getDeclaredMethod("addGift", BackendServer::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
        m.isAccessible = true
        return m.invoke(null, backend.server, userId, title, state, from) as MutableMap<String, Any?>
    }

    /** The gift as the app receives it from the gift box. */
    private fun item(gift: Map<String, Any?>): GiftItems = Gson().fromJson(Gson().toJson(gift), GiftItems::class.java)

    /** A Volley-style call (Authorization header, reply under data), as the gift screens make it. */
    private fun volley(user: BackendServer.User, path: String, body: String = "{}"): JsonObject {
        val c = URL(backend.server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", "Bearer " + user.accessToken)
        c.outputStream.use { it.write(body.toByteArray()) }
        return JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject.getAsJsonObject("data")
    }

    private fun detail(gift: Map<String, Any?>, type: Int, form: Boolean = false): GiftDetailActivity =
        Robolectric.buildActivity(GiftDetailActivity::class.java, Intent(context, GiftDetailActivity::class.java)
            .putExtra("reward", item(gift)).putExtra("type", type).putExtra("reward_position", 0)
            .putExtra("reward_form", form)).setup().get()

    @Test
    fun usingACouponSpendsItOnceOnTheServer() {
        val user = backend.signIn()
        val gift = addGift(user.id, "커피 쿠폰", 0, 1)
        val activity = detail(gift, 1)
        assertEquals("커피 쿠폰", activity.findViewById<TextView>(R.id.reward_name).text.toString())
        activity.findViewById<View>(R.id.btn_attend).performClick()
        confirmAlert(activity.supportFragmentManager)
        assertTrue(waitFor { activity.isFinishing })
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("is_update", false))
        assertEquals(1, volley(user, "/apis/v2/user/items/v5").getAsJsonArray("items")[0].asJsonObject.get("REWARD_USED").asInt)

        // Using it again: the server says it is used, and the user is told so.
        val again = detail(gift, 1)
        again.findViewById<View>(R.id.btn_attend).performClick()
        confirmAlert(again.supportFragmentManager)
        assertTrue(waitFor { alertText(again.supportFragmentManager).contains(again.getString(R.string.alert_spend_coupon3)) })
    }

    @Test
    fun postcodePageReturnsThePickedAddressToTheFormField() {
        backend.signIn()
        val intent = Intent(context, AddressApiActivity::class.java).putExtra("position", 2).putExtra("sub_position", "1")
        val activity = Robolectric.buildActivity(AddressApiActivity::class.java, intent).setup().get()
        val web = shadowOf(activity.findViewById<WebView>(R.id.webView))
        assertTrue(web.lastLoadedUrl.endsWith("/postal_address/address_android.html"))

        // The postcode page calls AddressInterface.processData(address, type) when one is picked.
        val bridge = web.getJavascriptInterface("AddressInterface")
        bridge.javaClass.getMethod("processData", String::class.java, String::class.java)
            .invoke(bridge, "서울 중구 세종대로 110", "R")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals("서울 중구 세종대로 110", result.getStringExtra("location"))
        assertEquals(2, result.getIntExtra("position", -1))
        assertEquals("1", result.getStringExtra("sub_position"))
    }

}
