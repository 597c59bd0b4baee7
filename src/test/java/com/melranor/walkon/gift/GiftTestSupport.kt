package com.melranor.walkon.gift

import com.melranor.walkon.lastAlert
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.GiftItemsList.GiftItems
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Shared by the gift and brand point tests: waiting, reading the screen, the server's gifts. */

/**
 * Runs the main looper, letting its clock move on a little each round (the loading spinners
 * animate for ever, so the looper is never idle), until [done] holds; bounded, about 10 s.
 */
fun waitFor(done: () -> Boolean): Boolean {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return true
        Thread.sleep(50)
    }
    return done()
}

fun confirmAlert(fm: FragmentManager) {
    waitFor { lastAlert(fm) != null }
    lastAlert(fm)!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** What a challenge, programme or Q&A leaves on the server: [userId] won a reward in a state (0 available, 1 waiting, 2 not won, 3 expired). */
@Suppress("UNCHECKED_CAST")
fun BackendRule.addGift(userId: String, title: String, state: Int, from: Int): MutableMap<String, Any?> {
    val m = Class.forName("stubserver.GiftEndpoints").getDeclaredMethod("addGift", BackendServer::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
    m.isAccessible = true
    return m.invoke(null, server, userId, title, state, from) as MutableMap<String, Any?>
}

/** The gift as the app receives it from the gift box. */
fun item(gift: Map<String, Any?>): GiftItems = Gson().fromJson(Gson().toJson(gift), GiftItems::class.java)

/** A Volley-style call (Authorization header, reply under data), as the gift screens make it. */
fun BackendRule.volley(user: BackendServer.User, path: String, body: String = "{}"): JsonObject {
    val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    c.setRequestProperty("Authorization", "Bearer " + user.accessToken)
    c.outputStream.use { it.write(body.toByteArray()) }
    return JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject.getAsJsonObject("data")
}

/**
 * Lets screen frames run only as the looper's clock moves on (waitFor moves it): the screens'
 * loading spinners animate for ever, and free-running frames would never let the looper idle.
 */
fun framesOnClock() = org.robolectric.shadows.ShadowChoreographer.setPaused(true)

/** The text fields under [v], in order (a form's fields). */
fun editTexts(v: View): List<EditText> = when (v) {
    is EditText -> listOf(v)
    is ViewGroup -> (0 until v.childCount).flatMap { editTexts(v.getChildAt(it)) }
    else -> emptyList()
}
