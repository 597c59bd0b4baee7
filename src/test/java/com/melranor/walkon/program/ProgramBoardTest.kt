package com.melranor.walkon.program

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.program.board.ProgramNoticeActivity
import com.melranor.walkon.v2.page.program.board.ProgramNoticeDetailContentActivity
import com.melranor.walkon.v2.page.program.board.ProgramNoticeDetailViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** G12 programme notices (the G11 board listing is left without a test: see the report). */
@RunWith(RobolectricTestRunner::class)
class ProgramBoardTest {
    @get:Rule
    val backend = BackendRule()

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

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
