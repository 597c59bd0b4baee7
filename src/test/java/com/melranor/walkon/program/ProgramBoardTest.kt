package com.melranor.walkon.program

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.texts
import com.melranor.walkon.v2.page.program.ProgramActivity
import com.melranor.walkon.v2.page.program.board.ProgramBoardFragment
import com.melranor.walkon.v2.page.program.board.ProgramNoticeActivity
import com.melranor.walkon.v2.page.program.board.ProgramNoticeDetailContentActivity
import com.melranor.walkon.v2.page.program.board.ProgramNoticeDetailViewModel
import com.melranor.walkon.v2.page.program.post.ProgramPostWriteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer
import java.net.HttpURLConnection
import java.net.URL

/** G11 programme board and post editing, G12 programme notices. */
@RunWith(RobolectricTestRunner::class)
class ProgramBoardTest {
    @get:Rule
    val backend = BackendRule()

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    /** [user] posts a photo for the week-1 photo mission, as the post composer uploads it (multipart). */
    private fun postPhoto(user: BackendServer.User, text: String): Long {
        val b = "apiclient-test"
        val input = """{"program_id":"$PROGRAM","missionId":"${mission(4)}","text":"$text","isSecret":0}"""
        val body = ("--$b\r\nContent-Disposition: form-data; name=\"inputPost\"\r\nContent-Type: application/json\r\n\r\n$input\r\n" +
            "--$b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"walk.jpg\"\r\nContent-Type: image/jpeg\r\n\r\nJPEGDATA\r\n--$b--\r\n")
            .toByteArray()
        val c = URL(backend.server.baseUrl() + "/apis/v2/program/mission/post").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("accessToken", "Bearer " + user.accessToken)
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=$b")
        c.outputStream.use { it.write(body) }
        c.inputStream.readBytes()
        val list = backend.api(user, "GET", "/apis/v2/program/mission/post?program_id=$PROGRAM&mine=1&lastTimeStamp=0")
        return list.getAsJsonArray("programPostList")[0].asJsonObject.get("postId").asLong
    }

    /** Opens the programme, taps its board tab and waits for the board to show [text]. */
    private fun openBoard(text: String): Pair<ProgramActivity, ProgramBoardFragment> {
        val activity = Robolectric.buildActivity(ProgramActivity::class.java,
            Intent(context, ProgramActivity::class.java).putExtra("program_id", PROGRAM).putExtra("program_status", 3)).setup().get()
        assertTrue(waitFor { screen(activity).contains("게시판") })
        var tab: View = viewWithText(activity.window.decorView, "게시판")!!
        while (!tab.isClickable && tab.parent is View) tab = tab.parent as View
        tab.performClick()
        lateinit var board: ProgramBoardFragment
        assertTrue(waitFor {
            activity.supportFragmentManager.fragments.filterIsInstance<ProgramBoardFragment>().firstOrNull()?.also { board = it }?.view
                ?.let { texts(it).contains(text) } == true
        })
        return activity to board
    }

    @Test
    fun boardShowsMissionPostsAndALikeIsStored() {
        val poster = backend.server.newUser().apply { nickname = "한강러" }
        backend.join(poster)
        val postId = postPhoto(poster, "오늘 한강 산책")
        val viewer = backend.signIn()
        backend.join(viewer)

        val (_, board) = openBoard("오늘 한강 산책")
        // posted just now, so it shows as seconds old rather than as a date
        val time = board.requireView().findViewById<TextView>(R.id.time).text.toString()
        assertTrue(time, Regex("방금|\\d+ (초|분) 전").matches(time))
        board.requireView().findViewById<View>(R.id.likeLayout).performClick()
        assertTrue(waitFor {
            backend.api(viewer, "GET", "/apis/v2/program/post/info?postId=$postId")
                .getAsJsonObject("programPostInfo").get("likeCount").asInt == 1
        })
    }

    @Test
    fun ownPostEditedFromTheBoardIsStored() {
        val user = backend.signIn()
        backend.join(user)
        val postId = postPhoto(user, "오늘 한강 산책")
        val (activity, board) = openBoard("오늘 한강 산책")
        board.requireView().findViewById<View>(R.id.menu).performClick()
        assertTrue(waitFor { activity.supportFragmentManager.findFragmentByTag("settingsFragment")?.view != null })
        activity.supportFragmentManager.findFragmentByTag("settingsFragment")!!.requireView().findViewById<View>(R.id.postEdit).performClick()
        val editIntent = shadowOf(activity).nextStartedActivity
        val write = Robolectric.buildActivity(ProgramPostWriteActivity::class.java, editIntent).setup().get()
        assertTrue(waitFor { write.findViewById<EditText>(R.id.postText)?.text.toString() == "오늘 한강 산책" })
        write.findViewById<EditText>(R.id.postText).setText("오늘 한강 산책 5km")
        write.findViewById<View>(R.id.next).performClick()
        assertTrue(waitFor { write.isFinishing })
        assertTrue(shadowOf(write).resultIntent.getBooleanExtra("is_update", false))
        val stored = backend.api(user, "GET", "/apis/v2/program/post/info?postId=$postId").getAsJsonObject("programPostInfo")
        assertEquals("오늘 한강 산책 5km", stored.get("text").asString)
    }

    @Test
    fun noticeOpensCountsTheViewAndTakesAComment() {
        val user = backend.signIn()
        backend.join(user)
        val list = Robolectric.buildActivity(ProgramNoticeActivity::class.java,
            Intent(context, ProgramNoticeActivity::class.java).putExtra("program_id", PROGRAM)).setup().get()
        assertTrue(waitFor { screen(list).contains("프로그램 시작 안내") })
        var item: View = viewWithText(list.window.decorView, "프로그램 시작 안내")!!
        while (!item.hasOnClickListeners() && item.parent is View) item = item.parent as View
        item.performClick()
        val detailIntent = shadowOf(list).nextStartedActivity
        assertEquals(ProgramNoticeDetailContentActivity::class.java.name, detailIntent.component!!.className)
        val noticeId = detailIntent.getIntExtra("item_id", 0)

        val detail = Robolectric.buildActivity(ProgramNoticeDetailContentActivity::class.java, detailIntent).setup().get()
        fun notice() = backend.api(user, "GET", "/apis/v2/program/notice/detail?noticeId=$noticeId").getAsJsonObject("programNotice")
        assertTrue(waitFor { notice().get("viewCount").asInt == 1 })
        val shown = androidx.lifecycle.ViewModelProvider(detail)[ProgramNoticeDetailViewModel::class.java].noticeItemList
        assertTrue(waitFor { shown.value.orEmpty().any { it.content == "4주 동안 매주 미션을 완료하고 점수를 모아 보세요." } })

        detail.findViewById<EditText>(R.id.replyText).setText("저도 시작했어요")
        detail.findViewById<View>(R.id.replyButton).performClick()
        assertTrue(waitFor { notice().get("replyCount").asInt == 1 })
        val replies = backend.api(user, "GET", "/apis/v2/program/notice/reply?noticeId=$noticeId&offset=0")
            .getAsJsonArray("programNoticeReplyList")
        assertEquals("저도 시작했어요", replies[0].asJsonObject.get("text").asString)
    }
}
