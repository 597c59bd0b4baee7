/*
 * Polls the main looper until a condition holds, taps alerts, forces RecyclerView layout so rows
 * exist, and opens and reads the community join sheet. It also provides a contacts content
 * provider and ServerApi, which talks to the stub backend over HTTP as any user. waitFor is the
 * timing primitive that confirmAlert and openJoinSheet build on. Its timeout message relies on
 * lastServer, which both the test's @Before and ServerApi's init set. Most ServerApi wrappers go
 * through call and read the response's data object.
 */
package com.melranor.walkon.community

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.community.adapter.CommunityAdapter
import com.melranor.walkon.v2.page.community.search.CommunitySearchResultActivity
import com.melranor.walkon.v2.page.community.setting.CommunityJoinFragment
import com.melranor.walkon.v2.utils.view.WalkOnDialogFragment
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * Read only for the timeout message. If nothing has set it, that message shows null for the
 * server's state.
 */
internal var lastServer: BackendServer? = null

/** Waits (bounded) for the app's network callbacks, which arrive on the main looper. */
internal fun waitFor(what: String, done: () -> Boolean) {
    // There are up to 150 rounds with a 50 ms sleep each, so the wait lasts about 7.5 seconds plus
    // idling time before it fails. Idling first lets callbacks already posted by network threads
    // run before each check.
    repeat(150) {
        shadowOf(Looper.getMainLooper()).idle()
        // The condition is checked after every idle, so a condition that already holds returns
        // after one idle, without sleeping.
        if (done()) return
        Thread.sleep(50)
    }
    // The failure lists the paths the server received, its exception reports and the latest toast.
    // This shows how far the app got.
    throw AssertionError("timed out waiting for $what; the server got " + lastServer?.received?.keys +
        ", exception reports " + lastServer?.exceptionReports + ", last toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
}

/** Taps the confirm button of the alert the activity shows last. */
internal fun confirmAlert(activity: FragmentActivity) {
    // The dialog's view exists only once its show transaction has run, which the wait ensures.
    waitFor("an alert") { activity.supportFragmentManager.fragments.any { it is WalkOnDialogFragment && it.view != null } }
    // If several alert fragments are still attached, the one taken is the last in the fragment
    // manager's list.
    val dialog = activity.supportFragmentManager.fragments.filterIsInstance<WalkOnDialogFragment>().last()
    dialog.requireView().findViewById<View>(R.id.btn_confirm).performClick()
    // Idling runs whatever the confirm click posted before the caller goes on.
    shadowOf(Looper.getMainLooper()).idle()
}

/** Lays a view tree out at a phone's size, as a frame would, so lists create and bind their rows. */
internal fun layOut(view: View) {
    // Both dimensions are EXACTLY, at 1080 by 2400 pixels, so the view takes that size whatever
    // its layout params say.
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, 1080, 2400)
    // Idling afterwards runs any work that layout posted.
    shadowOf(Looper.getMainLooper()).idle()
}

/** Opens the join sheet of a search result, as a tap on it does. */
internal fun openJoinSheet(screen: CommunitySearchResultActivity, communityId: String): View {
    val adapter = screen.findViewById<RecyclerView>(R.id.list).adapter as CommunityAdapter
    // The tap goes through the adapter's listener with a null view. If the id is not in the data,
    // indexOfFirst yields -1 and that position is passed on.
    adapter.onItemClickListener!!.onItemClick(adapter, null, adapter.data.indexOfFirst { it.id == communityId })
    // Requiring isAdded skips a sheet from an earlier open that is still in the list but detached.
    waitFor("the join sheet") { screen.supportFragmentManager.fragments.any { it is CommunityJoinFragment && it.isAdded && it.view != null } }
    // The latest added sheet is taken, so a second call returns the newly opened one.
    return screen.supportFragmentManager.fragments.filterIsInstance<CommunityJoinFragment>().last { it.isAdded }.requireView()
}

/** The row of the sheet holding the given kind of item, laid out. */
internal fun sheetRow(sheet: View, itemType: Int): View {
    val rows = sheet.findViewById<RecyclerView>(R.id.additional_info_list)
    // If no row has this item type, the position is -1, no holder is found and the !! below
    // throws.
    val position = (rows.adapter as CommunityAdapter).data.indexOfFirst { it.itemType == itemType }
    rows.scrollToPosition(position)
    layOut(rows)
    // The sheet then lays the list out again at its own height: bring the row to its top there.
    (rows.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
    // The list is measured and laid out again at the size the previous layOut gave it, with the
    // row now at the top.
    rows.measure(View.MeasureSpec.makeMeasureSpec(rows.width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(rows.height, View.MeasureSpec.EXACTLY))
    rows.layout(rows.left, rows.top, rows.right, rows.bottom)
    // The holder exists only because the row was brought into view by the layout above.
    return rows.findViewHolderForAdapterPosition(position)!!.itemView
}

/** The phone's contacts (ContactsContract phones): name and number rows. */
class PhoneContacts : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        MatrixCursor(projection).apply { rows.forEach { (name, number) -> addRow(arrayOf<Any>(name, number, number, 0L)) } }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    /**
     * Writes are ignored. Delete and update report 0 rows and insert returns no URI.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        /**
         * This list is shared by every instance and every test. It keeps its entries until a test
         * changes it.
         */
        val rows = mutableListOf<Pair<String, String>>()
    }
}

/**
 * The UUID's first 6 characters are hex digits, so each prefix gets one of 16^6 (about 16.7
 * million) suffixes. That keeps names from clashing across tests on the same backend.
 */
internal fun unique(prefix: String) = prefix + UUID.randomUUID().toString().take(6)

/** Other users' actions (and reading the server's state), as the backend sees them. */
internal class ServerApi(private val server: BackendServer) {

    init {
        lastServer = server
    }

    // Values are sent as JSON types by their Kotlin type: null becomes JSON null, numbers and
    // booleans stay typed, JsonElements are nested as they are, and anything else is sent as its
    // toString.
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
        // The user's token goes in an "accessToken" header with a "Bearer " prefix, so the stub
        // treats the call as that user's.
        conn.setRequestProperty("accessToken", "Bearer " + user.accessToken)
        conn.outputStream.use { it.write(body.toString().toByteArray()) }
        // HttpURLConnection throws when the input stream of an error status is read, so a failed
        // call surfaces as an IOException instead of a parsed body.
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
            // The post body is a content array with a single element of type 0 carrying the text
            // under "txt".
            add("content", JsonArray().apply { add(JsonObject().apply { addProperty("type", 0); addProperty("txt", text) }) })
        }
        return data(call(author, "/apis/v2/community/post/new/v2", "communityId" to communityId, "post" to post, "postType" to 1))["idx"].asInt
    }

    fun newNotice(author: BackendServer.User, communityId: String): String =
        data(call(author, "/apis/v2/community/notice/new/v3", "communityId" to communityId, "title" to "모임 안내",
            "content" to "토요일 9시", "isFixed" to false))["id"].asString

    fun postTexts(user: BackendServer.User, communityId: String): List<String> =
        data(call(user, "/apis/v2/community/posts/v3", "communityId" to communityId, "limit" to 50))
            .getAsJsonArray("posts").map { it.asJsonObject.getAsJsonArray("content")[0].asJsonObject["txt"].asString }

    fun post(user: BackendServer.User, idx: Int): JsonObject =
        data(call(user, "/apis/v2/community/post/v2/one", "idx" to idx)).getAsJsonObject("post")

    fun noticeReplies(user: BackendServer.User, communityId: String, noticeId: String): List<String> =
        data(call(user, "/apis/v2/community/notice/replies", "communityId" to communityId, "noticeId" to noticeId))
            .getAsJsonArray("replies").map { it.asJsonObject["txt"].asString }

    fun uploadTodaySteps(user: BackendServer.User, steps: Long) {
        // A row pairs the current time in epoch seconds with the step count. It is sent as the
        // only row of dailySteps.
        val row = JsonArray().apply { add(System.currentTimeMillis() / 1000); add(steps) }
        call(user, "/apis/v2/user/steps/upload", "dailySteps" to JsonArray().apply { add(row) })
    }
}
