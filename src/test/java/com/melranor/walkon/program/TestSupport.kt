package com.melranor.walkon.program

import com.melranor.walkon.lastAlert
import com.melranor.walkon.texts
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.engine.WalkonEngine
import org.robolectric.Robolectric
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer
import java.net.HttpURLConnection
import java.net.URL

/** Shared by the programme and gift tests: waiting, reading the screen, asking the server. */

const val PROGRAM = "program-walk-4w"

/** Mission ids of the seeded programme: m1 magazine, m2 survey (whole programme); week 1: m3 auto, m4 photo, m5 video, m6 check. */
fun mission(n: Int) = "$PROGRAM-m$n"

/** A screen height that lays out every row of the programme's curriculum. */
const val TALL = 8000

/** Runs the main looper until [done] holds (bounded: about 10 s). */
fun waitFor(done: () -> Boolean): Boolean {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(50)
    }
    return done()
}

fun screen(activity: Activity) = texts(activity.window.decorView)

fun screen(activity: Activity, height: Int) = texts(activity.window.decorView, height)

/** The view showing [text], found after a layout pass. */
fun viewWithText(root: View, text: String): TextView? = viewWithText(root, text, 1920)

fun viewWithText(root: View, text: String, height: Int): TextView? {
    texts(root, height)
    fun find(v: View): TextView? {
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
        return null
    }
    return find(root)
}

/** Opens the task page of the curriculum's mission with this title, as a tap on its row does. */
fun openTask(programme: Activity, title: String): com.melranor.walkon.v2.page.program.ProgramAssignmentActivity {
    var row: View = viewWithText(programme.window.decorView, title, TALL)!!
    while (row.findViewById<View>(R.id.titleLayout) == null) row = row.parent as View
    row.findViewById<View>(R.id.titleLayout).performClick()
    lateinit var page: Intent
    check(waitFor { shadowOf(programme).nextStartedActivity?.also { page = it } != null })
    return Robolectric.buildActivity(com.melranor.walkon.v2.page.program.ProgramAssignmentActivity::class.java, page).setup().get()
}

fun confirmAlert(fm: FragmentManager) {
    waitFor { lastAlert(fm) != null }
    lastAlert(fm)!!.requireView().findViewById<View>(R.id.btn_confirm).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Calls the server as [user] would (Retrofit-style JSON reply). */
fun BackendRule.api(user: BackendServer.User, method: String, path: String, body: String? = null): JsonObject {
    val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
    c.requestMethod = method
    c.setRequestProperty("accessToken", "Bearer " + user.accessToken)
    c.setRequestProperty("Content-Type", "application/json")
    if (body != null) {
        c.doOutput = true
        c.outputStream.use { it.write(body.toByteArray()) }
    }
    val text = c.inputStream.bufferedReader().readText()
    return JsonParser.parseString(text).asJsonObject
}

/** Signs [user] up for the seeded programme on the server. */
fun BackendRule.join(user: BackendServer.User) {
    api(user, "POST", "/apis/v2/program/apply/v2", """{"program_id":"$PROGRAM"}""")
}

fun BackendRule.complete(user: BackendServer.User, missionId: String) {
    api(user, "POST", "/apis/v2/program/mission/task", """{"program_id":"$PROGRAM","missionId":"$missionId"}""")
}

/** [user] posts a photo for the week-1 photo mission, as the post composer uploads it (multipart). */
fun BackendRule.postPhoto(user: BackendServer.User, text: String): Long {
    val b = "apiclient-test"
    val input = """{"program_id":"$PROGRAM","missionId":"${mission(4)}","text":"$text","isSecret":0}"""
    val body = ("--$b\r\nContent-Disposition: form-data; name=\"inputPost\"\r\nContent-Type: application/json\r\n\r\n$input\r\n" +
        "--$b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"walk.jpg\"\r\nContent-Type: image/jpeg\r\n\r\nJPEGDATA\r\n--$b--\r\n")
        .toByteArray()
    val c = URL(server.baseUrl() + "/apis/v2/program/mission/post").openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    c.setRequestProperty("accessToken", "Bearer " + user.accessToken)
    c.setRequestProperty("Content-Type", "multipart/form-data; boundary=$b")
    c.outputStream.use { it.write(body) }
    c.inputStream.readBytes()
    val list = api(user, "GET", "/apis/v2/program/mission/post?program_id=$PROGRAM&mine=1&lastTimeStamp=0")
    return list.getAsJsonArray("programPostList")[0].asJsonObject.get("postId").asLong
}

/** The user's programme score as the server counts it. */
fun BackendRule.score(user: BackendServer.User): Int =
    api(user, "GET", "/apis/v2/program/info/v2?program_id=$PROGRAM")
        .getAsJsonObject("userHealthInformation").get("userTotalScore").asInt

/** Titles of the completions the server stored for [user], newest first. */
fun BackendRule.scoreTitles(user: BackendServer.User): List<String> =
    api(user, "GET", "/apis/v2/program/scores?program_id=$PROGRAM&weekSeq=0")
        .getAsJsonArray("userScoreRecord").map { it.asJsonObject.get("title").asString }
