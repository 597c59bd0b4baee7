/*
 * Tests the challenge board screens under Robolectric against the stub server: notices and their
 * comments, photo posts made through the album or the camera, likes, replies and the progress
 * toast after a photo post. Each test signs in, sets up its challenge data through
 * ChallengeEndpoints, and drives real activities built from the intents the previous screen
 * started. Results are read back either from the stub server's stores or from the screen's view
 * models. Because work finishes asynchronously, the tests poll with waitUntil before each
 * assertion.
 */
package com.melranor.walkon.challenge

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.start.layOut
import com.melranor.walkon.tapOn
import com.melranor.walkon.texts
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.ChallengeActivity
import com.melranor.walkon.v2.page.challenge.board.BoardReplyActivity
import com.melranor.walkon.v2.page.challenge.board.ChallengeNoticeDetailActivity
import com.melranor.walkon.v2.page.challenge.board.ChallengeNoticeDetailViewModel
import com.melranor.walkon.v2.page.challenge.board.ChallengeSingleBoardActivity
import com.melranor.walkon.v2.page.challenge.post.CameraFragment
import com.melranor.walkon.v2.page.challenge.post.ChallengeGalleyActivity
import com.melranor.walkon.v2.page.challenge.post.ChallengePhotoActivity
import com.melranor.walkon.v2.page.main.notice.NoticeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.ChallengeEndpoints

/** The board, writing a photo post, replies, notices and their comments. */
@RunWith(RobolectricTestRunner::class)
class ChallengeBoardTest {
    val backend = BackendRule()

    @get:Rule
    val rules = challengeRules(backend)

    /**
     * Builds the post passed to the board screens as an extra, with author id "9"; the like test
     * replaces that id with the neighbour's id.
     */
    private fun post(idx: Long) = WalkOnNet.Response.Parser.ChallengePost().apply {
        this.idx = idx
        author = WalkOnNet.Response.Parser.Author().apply { id = "9"; name = "이웃"; profile = "" }
    }

    @Test
    fun aNoticeShowsItsDateCountsTheViewAndTakesAComment() {
        backend.signIn()
        val id = challengeId(STEPS)
        val n = ChallengeEndpoints.addNotice(backend.server, id, "안내", "이번 주는 두 배 적립")
        // The date is formatted in the device's default time zone, the same one the notice list
        // uses for its dates.
        val today = java.text.SimpleDateFormat("yyyy/MM/dd", java.util.Locale.KOREA).format(java.util.Date())
        val screen = openChallenge(id)

        // the board's notice line opens the challenge's notice list, dated today
        tap(screen, "게시판")
        tap(screen, "안내")
        val list = Robolectric.buildActivity(NoticeActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.list)
        // The date is followed by a space and more text on the row, so only the prefix is matched.
        assertTrue(texts(rows).any { it.startsWith("$today ") })
        rows.getChildAt(0).performClick()
        val activity = Robolectric.buildActivity(ChallengeNoticeDetailActivity::class.java, shadowOf(list).nextStartedActivity)
            .setup().get()
        // Opening the detail screen is what counts the view, taking the server's count from 0 to
        // 1.
        assertTrue(waitUntil { n["viewCount"] == 1 })

        activity.findViewById<android.view.View>(R.id.replyLayout).findViewById<EditText>(R.id.replyText).setText("확인했어요")
        activity.findViewById<android.view.View>(R.id.replyButton).performClick()
        // stored, and back in the notice's comments
        val comments = androidx.lifecycle.ViewModelProvider(activity)[ChallengeNoticeDetailViewModel::class.java].getNoticeItemList()
        // The typed text must come back as a list row of type 4 as well as being stored by the
        // server.
        assertTrue(waitUntil { comments.value.orEmpty().any { it.itemType == 4 && it.content == "확인했어요" } })
        assertEquals(listOf("확인했어요"), ChallengeEndpoints.noticeReplyTexts(n["idx"] as String))

        // the comment's menu deletes it, and the notice's line counts 0 comments again
        val detail = activity.findViewById<RecyclerView>(R.id.recylerView)
        // The menu view exists only once the comment rows are bound, so the test waits for it
        // before clicking.
        assertTrue(waitUntil { texts(detail).isNotEmpty() && detail.findViewById<View>(R.id.menu) != null })
        detail.findViewById<View>(R.id.menu).performClick()
        val fm = activity.supportFragmentManager
        // The settings sheet is a fragment shown asynchronously; its view must exist before its
        // delete button can be clicked.
        assertTrue(waitUntil { fm.findFragmentByTag("replySetting")?.view != null })
        fm.findFragmentByTag("replySetting")!!.requireView().findViewById<View>(R.id.reply_delete).performClick()
        // After deletion no row of type 4 remains, and the header row of type 0 ends with a count
        // of zero comments.
        assertTrue(waitUntil { comments.value.orEmpty().let { l -> l.none { it.itemType == 4 } && l.first { it.itemType == 0 }.description!!.endsWith("댓글 0") } })
    }

    @Test
    fun aGalleryPhotoGoesThroughTheGalleyScreensToTheBoard() {
        val me = backend.signIn()
        val id = challengeId(STEPS)
        ChallengeEndpoints.join(id, me.id)
        val photo = java.io.File(app.cacheDir, "walk.jpg")
        // A real 600x800 JPEG is written so that the galley screens have a decodable file to load.
        photo.outputStream().use { Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val screen = openChallenge(id)

        // the board's write button opens the album; its pick comes back to the challenge, which opens the galley screens
        tap(screen, "게시판")
        tap(screen, "글쓰기")
        val album = shadowOf(screen).nextStartedActivityForResult
        // The album's result is answered with the file's URI in the selectedImages list, as if the
        // user had picked it.
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("selectedImages", arrayListOf(Uri.fromFile(photo).toString())))
        // The challenge screen then starts the galley for a result; that same intent is used again
        // below to deliver the galley's answer.
        val started = shadowOf(screen).nextStartedActivityForResult.intent
        val galley = Robolectric.buildActivity(ChallengeGalleyActivity::class.java, started).setup().get()
        // the picked photo (its watermark is drawn from the laid-out screen), then the post form
        layOut(galley.window.decorView)
        galley.findViewById<View>(R.id.next).performClick()
        // Navigation to the post form is posted to the main looper, so it is drained before the
        // destination is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.postFragment_galley, galley.navController.currentDestination?.id)
        galley.findViewById<EditText>(R.id.postText).setText("오늘 인증!")
        galley.findViewById<View>(R.id.next).performClick()

        assertTrue(waitUntil { ChallengeEndpoints.postTexts(id).firstOrNull() == "오늘 인증!" })
        // The stored post holds the text first and the uploaded image path under this challenge
        // second.
        assertTrue(ChallengeEndpoints.postTexts(id)[1].startsWith("/v2/challenge/$id/post/"))
        // back on the board: the photo post of today, with its writer's menu
        shadowOf(screen).receiveResult(started, shadowOf(galley).resultCode, shadowOf(galley).resultIntent)
        var mine: com.melranor.walkon.v2.page.challenge.adapter.ChallengeBoardItem? = null
        // The loop assigns the first post that has an image, and succeeds once one has arrived.
        assertTrue(waitUntil { mine = screen.viewModel.posts.value.firstOrNull { it.imagePath.isNotEmpty() }; mine != null })
        val today = java.text.SimpleDateFormat("yyyy/MM/dd", java.util.Locale.KOREA).format(java.util.Date())
        // Both sides use the same format and time zone, so only the day of the post is compared.
        assertEquals(today, java.text.SimpleDateFormat("yyyy/MM/dd", java.util.Locale.KOREA).format(java.util.Date(mine!!.post!!.timestampMs)))
        assertTrue(mine!!.isPostMine() && !mine!!.hideMenu())
    }

    @Test
    fun theCameraPathOpensTheCameraOnceItMayUseIt() {
        val me = backend.signIn()
        // Without this grant, the photo screen would stay on its permission step instead of
        // reaching the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        ChallengeEndpoints.join(challengeId(PHOTO), me.id)
        val screen = openChallenge(challengeId(PHOTO))

        // the photo certification card, then the camera of the camera-or-gallery choice (its first button)
        tap(screen, "사진 인증")
        assertTrue(waitUntil { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true })
        tapOn(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView, null)
        val photo = Robolectric.buildActivity(ChallengePhotoActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // past the permission screen to the camera with its shutter (Robolectric draws no
        // TextureView, so the preview never starts and no photo is taken here)
        val host = photo.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        assertEquals(R.id.cameraFragment, host.navController.currentDestination?.id)
        assertTrue(host.childFragmentManager.primaryNavigationFragment is CameraFragment)
        assertEquals("촬영", photo.findViewById<TextView>(R.id.shutter).text)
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
            // On each poll the list is measured and laid out so that its rows are created. Without
            // a layout pass the RecyclerView has no children, and likeLayout is never found.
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
        // The test waits until the screen has asked for the post's replies, so the reply is sent
        // after the first load.
        assertTrue(waitUntil { backend.server.received.keys.any { it.endsWith("/challenge/post/replies") } })

        activity.findViewById<EditText>(R.id.postText).setText("같이 걸어요")
        activity.findViewById<View>(R.id.btnConfirm).performClick()

        assertTrue(waitUntil { ChallengeEndpoints.replyTexts(idx) == listOf("같이 걸어요") })
    }

    /** Opens a joined photo challenge and posts a photo through its card's camera, so its progress toast shows. */
    private fun showThePhotoProgressToast(): org.robolectric.android.controller.ActivityController<ChallengeActivity> {
        val me = backend.signIn()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val id = challengeId(PHOTO)
        ChallengeEndpoints.join(id, me.id)
        val controller = Robolectric.buildActivity(ChallengeActivity::class.java,
            Intent(app, ChallengeActivity::class.java).putExtra("challenge_id", id)).setup()
        val screen = controller.get()
        // The test waits until this challenge is loaded before tapping its card.
        waitUntil { screen.viewModel.challenge.value.data?.CHALLENGE_ID == id }

        // the camera of the photo card, whose post screen comes back with a new post
        tap(screen, "사진 인증")
        assertTrue(waitUntil { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true })
        tapOn(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView, null)
        // The started photo screen is never built; the challenge gets result code 2428 with an
        // empty intent in its place.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivity, 2428, Intent())
        // The toast is the fragment tagged customDialog, shown once the result has been handled.
        assertTrue(waitUntil { screen.supportFragmentManager.findFragmentByTag("customDialog")?.view != null })
        return controller
    }

    /** The progress toast shown after a new photo post closes when the screen is recreated (a rotation). */
    @Test
    fun thePhotoProgressToastClosesWhenTheScreenIsRecreated() {
        val controller = showThePhotoProgressToast()
        // The activity is recreated as on rotation, and the toast fragment must not survive into
        // the new instance.
        controller.recreate()
        assertTrue(waitUntil { controller.get().supportFragmentManager.findFragmentByTag("customDialog") == null })
    }

    /** The progress toast of a new photo post closes after its time while the app is in the background. */
    @Test
    fun thePhotoProgressToastClosesInTheBackground() {
        val controller = showThePhotoProgressToast()
        val screen = controller.get()
        controller.pause().stop()
        // The screen is stopped and the main looper is moved six seconds ahead, so the toast's
        // timer runs out while the app is in the background.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
        assertTrue(waitUntil { screen.supportFragmentManager.findFragmentByTag("customDialog") == null })
    }
}
