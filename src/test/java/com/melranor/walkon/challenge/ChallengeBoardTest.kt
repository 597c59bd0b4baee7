package com.melranor.walkon.challenge

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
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

/** E5 the board, E6 writing a photo post, E7 replies, E8 notices and their comments. */
@RunWith(RobolectricTestRunner::class)
class ChallengeBoardTest {
    val backend = BackendRule()

    @get:Rule
    val rules = challengeRules(backend)

    private fun post(idx: Long) = WalkOnNet.Response.Parser.ChallengePost().apply {
        this.idx = idx
        author = WalkOnNet.Response.Parser.Author().apply { id = "9"; name = "이웃"; profile = "" }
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

    @Test
    fun aPostIsLikedFromItsBoard() {
        val me = backend.signIn()
        val neighbour = backend.server.newUser().apply { nickname = "이웃" }
        val id = challengeId(STEPS)
        val idx = ChallengeEndpoints.addPost(backend.server, id, neighbour.id, "오늘도 만 보")
        val activity = Robolectric.buildActivity(ChallengeSingleBoardActivity::class.java,
            Intent(app, ChallengeSingleBoardActivity::class.java).putExtra("post", post(idx).apply { author.id = neighbour.id })
                .putExtra("item_id", id).putExtra("list_idx", idx)).setup().get()
        var like: View? = null
        assertTrue(waitUntil {
            val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, 1920)
            like = list.findViewById(R.id.likeLayout)
            like != null
        })

        like!!.performClick()

        assertTrue(waitUntil { ChallengeEndpoints.likedBy(idx, me.id) })
    }

    @Test
    fun aReplyIsAddedToThePost() {
        backend.signIn()
        val neighbour = backend.server.newUser().apply { nickname = "이웃" }
        val id = challengeId(STEPS)
        val idx = ChallengeEndpoints.addPost(backend.server, id, neighbour.id, "오늘도 만 보")
        val activity = Robolectric.buildActivity(BoardReplyActivity::class.java,
            Intent(app, BoardReplyActivity::class.java).putExtra("post", post(idx)).putExtra("item_id", id)
                .putExtra("list_idx", idx).putExtra("type", 0)).setup().get()
        assertTrue(waitUntil { backend.server.received.keys.any { it.endsWith("/challenge/post/replies") } })

        activity.findViewById<EditText>(R.id.postText).setText("같이 걸어요")
        activity.findViewById<View>(R.id.btnConfirm).performClick()

        assertTrue(waitUntil { ChallengeEndpoints.replyTexts(idx) == listOf("같이 걸어요") })
    }
}
