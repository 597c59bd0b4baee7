/*
 * Covers a programme's board and its notices end to end against the stub server. Users are
 * created, signed in and joined to the programme through BackendRule, posts are seeded with
 * postPhoto, and screens are opened with Robolectric and polled with waitFor. openBoard and
 * openTheFirstNotice climb from a label to an ancestor that handles taps, to reach the tab or row.
 * writeANotice prepares the admin's notice composer, which the last two tests submit. Results are
 * checked through the stub server's API and its recorded requests, so each UI action is shown to
 * reach the backend.
 */
package com.melranor.walkon.program

import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.widget.Button
import androidx.core.content.FileProvider
import com.melranor.walkon.alertText
import com.melranor.walkon.lastAlert
import com.melranor.walkon.touch
import com.melranor.walkon.v2.page.program.ProgramAssignmentActivity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.texts
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.page.program.ProgramActivity
import com.melranor.walkon.v2.page.program.board.ProgramBoardFragment
import com.melranor.walkon.v2.page.program.board.ProgramNoticeActivity
import com.melranor.walkon.v2.page.program.board.ProgramNoticeDetailContentActivity
import com.melranor.walkon.v2.page.program.board.ProgramNoticeDetailViewModel
import com.melranor.walkon.v2.page.program.board.ProgramWriteActivity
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

/** Programme board and post editing, programme notices. */
@RunWith(RobolectricTestRunner::class)
class ProgramBoardTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * Read once per test instance, and JUnit builds a new instance for each test.
     */
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    /** Opens the programme, taps its board tab and waits for the board to show [text]. */
    private fun openBoard(text: String): Pair<ProgramActivity, ProgramBoardFragment> {
        val activity = Robolectric.buildActivity(ProgramActivity::class.java,
            Intent(context, ProgramActivity::class.java).putExtra("program_id", PROGRAM).putExtra("program_status", 3)).setup().get()
        assertTrue(waitFor { screen(activity).contains("게시판") })
        // The label found may be a plain text view. The loop walks up to the first clickable
        // ancestor, and it stops at the root if none is clickable.
        var tab: View = viewWithText(activity.window.decorView, "게시판")!!
        while (!tab.isClickable && tab.parent is View) tab = tab.parent as View
        tab.performClick()
        // lateinit because it is assigned inside the wait's predicate; a passing wait means it was
        // set before the return.
        lateinit var board: ProgramBoardFragment
        assertTrue(waitFor {
            // also captures the fragment as a side effect of the predicate, so the fragment that
            // showed the text is the one returned.
            activity.supportFragmentManager.fragments.filterIsInstance<ProgramBoardFragment>().firstOrNull()?.also { board = it }?.view
                ?.let { texts(it).contains(text) } == true
        })
        return activity to board
    }

    @Test
    fun boardShowsMissionPostsAndALikeIsStored() {
        // The poster is a separate user with a nickname, so the post comes from someone other than
        // the viewer.
        val poster = backend.server.newUser().apply { nickname = "한강러" }
        backend.join(poster)
        val postId = backend.postPhoto(poster, "오늘 한강 산책")
        val viewer = backend.signIn()
        backend.join(viewer)

        val (_, board) = openBoard("오늘 한강 산책")
        // posted just now, so it shows as seconds old rather than as a date
        val time = board.requireView().findViewById<TextView>(R.id.time).text.toString()
        // The regex accepts either a fixed word or a number followed by a seconds or minutes unit.
        assertTrue(time, Regex("방금|\\d+ (초|분) 전").matches(time))
        board.requireView().findViewById<View>(R.id.likeLayout).performClick()
        // The like is checked on the server: the stored likeCount must reach exactly 1.
        assertTrue(waitFor {
            backend.api(viewer, "GET", "/apis/v2/program/post/info?postId=$postId")
                .getAsJsonObject("programPostInfo").get("likeCount").asInt == 1
        })
    }

    @Test
    fun aPhotoMissionIsPostedFromItsTaskAndCountsOnce() {
        val user = backend.signIn()
        // the file host, as the main screen keeps it from APP_VERSION
        PrefManager.getInstance().putString("walkon_s3", backend.server.baseUrl())
        backend.join(user)
        // the curriculum's photo mission → 제출하기 → the post composer
        val programme = Robolectric.buildActivity(ProgramActivity::class.java,
            Intent(context, ProgramActivity::class.java).putExtra("program_id", PROGRAM).putExtra("program_status", 3)).setup().get()
        // Waits for the photo mission's curriculum entry to appear before opening its task.
        assertTrue(waitFor { screen(programme, TALL).contains("1주차 걷기 인증 사진") })
        val task = openTask(programme, "1주차 걷기 인증 사진")
        val submit = task.findViewById<Button>(R.id.buttonConfirm)
        // Submit counts as ready only when it is enabled and shows the submit label from the
        // string resources.
        assertTrue(waitFor { submit.isEnabled && submit.text == task.getString(R.string.program_assignment_button_submit) })
        submit.performClick()
        lateinit var composer: Intent
        // Polls for the composer start, and also keeps the recorded intent once it appears.
        assertTrue(waitFor { shadowOf(task).nextStartedActivity?.also { composer = it } != null })
        val write = Robolectric.buildActivity(ProgramPostWriteActivity::class.java, composer).setup().get()

        // 완료 without a photo opens the camera; its photo gets the watermark (다음), then the text and 완료
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(ProviderInfo().apply { authority = "${context.packageName}.provider"; grantUriPermissions = true })
        // The FileProvider is registered above under the package's provider authority. With no
        // photo yet, this tap asks for the camera and hands it an output URI that the content
        // resolver can open.
        write.findViewById<View>(R.id.next).performClick()
        val camera = shadowOf(write).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // Writes a 600×800 JPEG at quality 90 to the URI the camera was asked to fill.
        context.contentResolver.openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!
            .use { Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Delivers RESULT_OK for the recorded request so the composer picks up the file it
        // supplied.
        shadowOf(write).receiveResult(camera.intent, Activity.RESULT_OK, null)
        // The change of button label marks that the composer has moved past the photo step.
        assertTrue(waitFor { write.findViewById<TextView>(R.id.next).text == "다음" })
        texts(write.window.decorView)
        write.findViewById<View>(R.id.next).performClick()
        // The text field is awaited before typing, since it may appear only on the next step.
        assertTrue(waitFor { write.findViewById<EditText>(R.id.postText) != null })
        write.findViewById<EditText>(R.id.postText).setText("1주차 인증 완료")
        write.findViewById<View>(R.id.next).performClick()
        // The confirmation alert appearing is the sign that the post was accepted.
        assertTrue(waitFor { alertText(write.supportFragmentManager).contains("인증 게시글이 등록되었습니다") })

        // Exactly one score entry with the mission's title proves the submission counted once.
        assertEquals(listOf("1주차 걷기 인증 사진"), backend.scoreTitles(user))
        // the board's tile shows the uploaded photo
        val tile = openBoard("1주차 인증 완료").second.requireView().findViewById<ImageView>(R.id.postItemThumbnail)
        // Waits for the board tile to hold a bitmap, which shows the uploaded photo was loaded.
        assertTrue(waitFor { tile.drawable is BitmapDrawable })
    }

    @Test
    fun ownPostEditedFromTheBoardIsStored() {
        val user = backend.signIn()
        backend.join(user)
        val postId = backend.postPhoto(user, "오늘 한강 산책")
        val (activity, board) = openBoard("오늘 한강 산책")
        // The post's menu opens an options fragment tagged settingsFragment, and its edit action
        // starts the composer.
        board.requireView().findViewById<View>(R.id.menu).performClick()
        assertTrue(waitFor { activity.supportFragmentManager.findFragmentByTag("settingsFragment")?.view != null })
        activity.supportFragmentManager.findFragmentByTag("settingsFragment")!!.requireView().findViewById<View>(R.id.postEdit).performClick()
        val editIntent = shadowOf(activity).nextStartedActivity
        val write = Robolectric.buildActivity(ProgramPostWriteActivity::class.java, editIntent).setup().get()
        // The composer loads the existing text, so the test waits for it before replacing it.
        assertTrue(waitFor { write.findViewById<EditText>(R.id.postText)?.text.toString() == "오늘 한강 산책" })
        write.findViewById<EditText>(R.id.postText).setText("오늘 한강 산책 5km")
        write.findViewById<View>(R.id.next).performClick()
        assertTrue(waitFor { write.isFinishing })
        // The result returned to the board must flag an update through is_update.
        assertTrue(shadowOf(write).resultIntent.getBooleanExtra("is_update", false))
        val stored = backend.api(user, "GET", "/apis/v2/program/post/info?postId=$postId").getAsJsonObject("programPostInfo")
        // The server's copy of the post must carry the new text.
        assertEquals("오늘 한강 산책 5km", stored.get("text").asString)
    }

    private fun openTheFirstNotice(): Intent {
        val list = Robolectric.buildActivity(ProgramNoticeActivity::class.java,
            Intent(context, ProgramNoticeActivity::class.java).putExtra("program_id", PROGRAM)).setup().get()
        assertTrue(waitFor { screen(list).contains("프로그램 시작 안내") })
        var item: View = viewWithText(list.window.decorView, "프로그램 시작 안내")!!
        // Walks up until it finds a view with a click listener, since the title text view itself
        // need not handle the tap.
        while (!item.hasOnClickListeners() && item.parent is View) item = item.parent as View
        item.performClick()
        return shadowOf(list).nextStartedActivity
    }

    @Test
    fun noticeOpensCountsTheViewAndTakesAComment() {
        val user = backend.signIn()
        backend.join(user)
        val detailIntent = openTheFirstNotice()
        assertEquals(ProgramNoticeDetailContentActivity::class.java.name, detailIntent.component!!.className)
        // 0 is only the fallback for a missing extra.
        val noticeId = detailIntent.getIntExtra("item_id", 0)

        val detail = Robolectric.buildActivity(ProgramNoticeDetailContentActivity::class.java, detailIntent).setup().get()
        // A local helper: each call fetches the notice detail afresh, so every poll re-reads the
        // server.
        fun notice() = backend.api(user, "GET", "/apis/v2/program/notice/detail?noticeId=$noticeId").getAsJsonObject("programNotice")
        // Opening the detail must raise the view count to exactly 1.
        assertTrue(waitFor { notice().get("viewCount").asInt == 1 })
        // Reads the ViewModel from the activity's store to inspect the notice items it exposes.
        val shown = androidx.lifecycle.ViewModelProvider(detail)[ProgramNoticeDetailViewModel::class.java].noticeItemList
        assertTrue(waitFor { shown.value.orEmpty().any { it.content == "4주 동안 매주 미션을 완료하고 점수를 모아 보세요." } })

        detail.findViewById<View>(R.id.replyLayout).findViewById<EditText>(R.id.replyText).setText("저도 시작했어요")
        detail.findViewById<View>(R.id.replyButton).performClick()
        // The reply is checked first by the server's replyCount and then by the first reply's
        // stored text.
        assertTrue(waitFor { notice().get("replyCount").asInt == 1 })
        val replies = backend.api(user, "GET", "/apis/v2/program/notice/reply?noticeId=$noticeId&offset=0")
            .getAsJsonArray("programNoticeReplyList")
        assertEquals("저도 시작했어요", replies[0].asJsonObject.get("text").asString)
        // dated today, its date kept when the comment count changes
        val today = java.text.SimpleDateFormat("yyyy/MM/dd", java.util.Locale.KOREA).format(java.util.Date())
        assertTrue(waitFor { shown.value.orEmpty().first { it.itemType == 0 }.description.orEmpty().startsWith(today) })
    }

    @Test
    fun noticeShowsWhenItsCommentsFailToLoad() {
        backend.join(backend.signIn())
        // Every GET of the reply path answers with status 500, so the comment load fails while the
        // notice itself still loads.
        backend.server.on("GET", "/apis/v2/program/notice/reply") { BackendServer.Reply().apply { status = 500 } }
        val detail = Robolectric.buildActivity(ProgramNoticeDetailContentActivity::class.java, openTheFirstNotice()).setup().get()
        assertTrue(waitFor { screen(detail).contains("4주 동안 매주 미션을 완료하고 점수를 모아 보세요.") })
    }

    /** Opens the notice list as its admin, taps the write button and fills in a title and text. */
    private fun writeANotice(): ProgramWriteActivity {
        val list = Robolectric.buildActivity(ProgramNoticeActivity::class.java, Intent(context, ProgramNoticeActivity::class.java)
            .putExtra("program_id", PROGRAM).putExtra("admin", true)).setup().get()
        // Opened with the admin extra set; touching the floating button records the composer's
        // intent, from which the composer is built.
        touch(list.findViewById(R.id.floatingButton))
        val write = Robolectric.buildActivity(ProgramWriteActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        write.findViewById<EditText>(R.id.postTitle).setText("4주차 안내")
        write.findViewById<EditText>(R.id.postText).setText("이번 주 미션을 확인하세요.")
        return write
    }

    @Test
    fun aCancelledPinLeavesTheNoticeSubmitWorking() {
        backend.join(backend.signIn())
        val write = writeANotice()
        // With the pin box checked, the submit is expected to raise an alert.
        touch(write.findViewById(R.id.fixCheckbox))
        touch(write.findViewById(R.id.post))
        assertTrue(waitFor { lastAlert(write.supportFragmentManager) != null })
        // Cancelling must close the alert.
        touch(lastAlert(write.supportFragmentManager)!!.requireView().findViewById(R.id.cancel))
        assertTrue(waitFor { lastAlert(write.supportFragmentManager) == null })
        // 완료 asks again rather than being taken for an upload in flight
        touch(write.findViewById(R.id.post))
        // A second alert proves that the first submit was not left treated as in progress.
        assertTrue(waitFor { lastAlert(write.supportFragmentManager) != null })
    }

    /** A notice whose save fails hides the progress, and the next tap sends it again. */
    @Test
    fun aFailedNoticeSaveCanBeSentAgain() {
        backend.join(backend.signIn())
        val path = "/apis/v2/community/notice/new/v3"
        // Every request to the notice save path answers with status 500 here.
        backend.server.on("*", path) { BackendServer.Reply().apply { status = 500 } }
        val write = writeANotice()
        touch(write.findViewById(R.id.post))
        // received counts requests per path. There is one after the first tap, and a second only
        // if the failed save let the button send again.
        assertTrue(waitFor { backend.server.received[path]?.size == 1 })
        touch(write.findViewById(R.id.post))
        assertTrue(waitFor { backend.server.received[path]?.size == 2 })
    }
}
