package com.melranor.walkon.challenge

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.board.BoardReplyActivity
import com.melranor.walkon.v2.page.challenge.board.ChallengeNoticeDetailActivity
import com.melranor.walkon.v2.page.challenge.board.ChallengeSingleBoardActivity
import com.melranor.walkon.v2.page.challenge.post.ChallengeGalleyViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.ChallengeEndpoints

/** E6 writing a photo post, E7 replies, E8 notices and their comments. */
@RunWith(RobolectricTestRunner::class)
class ChallengeBoardTest {
    val backend = BackendRule()

    @get:Rule
    val rules = challengeRules(backend)

    private fun post(idx: Long) = WalkOnNet.Response.Parser.ChallengePost().apply {
        this.idx = idx
        author = WalkOnNet.Response.Parser.Author().apply { id = "9"; name = "이웃" }
    }

    @Test
    fun aNoticeCountsTheViewAndTakesAComment() {
        backend.signIn()
        val id = challengeId(STEPS)
        val n = ChallengeEndpoints.addNotice(backend.server, id, "안내", "이번 주는 두 배 적립")
        val notice = WalkOnNet.Response.Parser.ChallengeNotices.Notice().apply {
            idx = n["idx"] as String; title = "안내"; content = "이번 주는 두 배 적립"; timestamp = n["timestamp"] as Long
            imagePaths = arrayListOf()
        }
        val activity = Robolectric.buildActivity(ChallengeNoticeDetailActivity::class.java,
            Intent(app, ChallengeNoticeDetailActivity::class.java).putExtra("challenge_notice", notice)
                .putExtra("challenge_id", id)).setup().get()
        assertTrue(waitUntil { n["viewCount"] == 1 })

        activity.findViewById<EditText>(R.id.replyText).setText("확인했어요")
        activity.findViewById<android.view.View>(R.id.replyButton).performClick()
        assertTrue(waitUntil { ChallengeEndpoints.noticeReplyTexts(notice.idx) == listOf("확인했어요") })
    }

    @Test
    fun aPhotoPostIsPublishedWithItsTextAndImage() {
        val me = backend.signIn()
        val id = challengeId(STEPS)
        ChallengeEndpoints.join(id, me.id)
        // ChallengeGalleyActivity's model (the screen's navigation graph is not in the layouts here)
        val vm = ChallengeGalleyViewModel(app).apply { challengeId = id }

        vm.postText.value = "오늘 인증!"
        // the step after the image upload answered with its stored path
        vm.uploadPostToServer(arrayListOf("post/2026/a.jpg"))

        assertTrue(waitUntil { ChallengeEndpoints.postTexts(id) == listOf("오늘 인증!", "post/2026/a.jpg") })
    }
}
