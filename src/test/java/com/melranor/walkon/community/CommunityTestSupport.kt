package com.melranor.walkon.community

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.WalkOnDialogFragment
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

internal var lastServer: BackendServer? = null

/** Waits (bounded) for the app's network callbacks, which arrive on the main looper. */
internal fun waitFor(what: String, done: () -> Boolean) {
    repeat(150) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(50)
    }
    throw AssertionError("timed out waiting for $what; the server got " + lastServer?.received?.keys)
}

/** Taps the confirm button of the alert the activity shows last. */
internal fun confirmAlert(activity: FragmentActivity) {
    waitFor("an alert") { activity.supportFragmentManager.fragments.any { it is WalkOnDialogFragment && it.view != null } }
    val dialog = activity.supportFragmentManager.fragments.filterIsInstance<WalkOnDialogFragment>().last()
    dialog.requireView().findViewById<View>(R.id.btn_confirm).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

internal fun unique(prefix: String) = prefix + UUID.randomUUID().toString().take(6)

/** Other users' actions (and reading the server's state), as the backend sees them. */
internal class ServerApi(private val server: BackendServer) {

    init {
        lastServer = server
    }

    fun call(user: BackendServer.User, path: String, vararg kv: Pair<String, Any?>): JsonObject {
        val body = JsonObject()
        for ((k, v) in kv) when (v) {
            null -> body.add(k, null)
            is Number -> body.addProperty(k, v)
            is Boolean -> body.addProperty(k, v)
            is JsonElement -> body.add(k, v)
            else -> body.addProperty(k, v.toString())
        }
        val conn = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
        conn.setRequestProperty("accessToken", "Bearer " + user.accessToken)
        conn.outputStream.use { it.write(body.toString().toByteArray()) }
        return JsonParser.parseString(conn.inputStream.readBytes().toString(Charsets.UTF_8)).asJsonObject
    }

    private fun data(r: JsonObject): JsonObject = r.getAsJsonObject("data")

    fun createCommunity(owner: BackendServer.User, name: String, type: Int = 0): String =
        data(call(owner, "/apis/v2/community/new", "name" to name, "desc" to "함께 걸어요", "type" to type))["communityId"].asString

    fun join(user: BackendServer.User, communityId: String) =
        call(user, "/apis/v3/community/attend", "communityId" to communityId, "agree" to 1)

    /** Names of the members with this status (1 approved, 0 applicants), as an admin sees them. */
    fun memberIds(admin: BackendServer.User, communityId: String, status: Int = 1): List<String> =
        data(call(admin, "/apis/v2/community/members", "communityId" to communityId, "status" to status, "limit" to 100))
            .getAsJsonArray("members").map { it.asJsonObject["userId"].asString }

    fun joinedNames(user: BackendServer.User): List<String> =
        data(call(user, "/apis/v2/communities", "joined" to 1, "offset" to 0, "limit" to 100))
            .getAsJsonArray("communities").map { it.asJsonObject["name"].asString }

    fun newPost(author: BackendServer.User, communityId: String, text: String): Int {
        val post = JsonObject().apply {
            add("content", JsonArray().apply { add(JsonObject().apply { addProperty("type", 0); addProperty("txt", text) }) })
        }
        return data(call(author, "/apis/v2/community/post/new/v2", "communityId" to communityId, "post" to post, "postType" to 1))["idx"].asInt
    }

    fun postTexts(user: BackendServer.User, communityId: String): List<String> =
        data(call(user, "/apis/v2/community/posts/v3", "communityId" to communityId, "limit" to 50))
            .getAsJsonArray("posts").map { it.asJsonObject.getAsJsonArray("content")[0].asJsonObject["txt"].asString }

    fun uploadTodaySteps(user: BackendServer.User, steps: Long) {
        val row = JsonArray().apply { add(System.currentTimeMillis() / 1000); add(steps) }
        call(user, "/apis/v2/user/steps/upload", "dailySteps" to JsonArray().apply { add(row) })
    }
}
