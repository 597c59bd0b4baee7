/*
 * Drives the Q&A screens under Robolectric against the stub backend that BackendRule provides.
 * Each test signs in, builds an activity, then polls with waitFor until the asynchronous server
 * answers reach the views. The stub server records each request under its path in received, and
 * the tests read that map to check what was sent. Routes replaced with server.on change the Q&A
 * answers in that test. Exceptions from any thread are gathered in uncaught and added to assertion
 * messages, so a failed wait also shows what crashed.
 */
package com.melranor.walkon.qna

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.survey.nextStarted
import com.melranor.walkon.post
import com.melranor.walkon.survey.shownDialog
import com.melranor.walkon.texts
import com.melranor.walkon.touch
import com.melranor.walkon.survey.waitFor
import com.melranor.walkon.v2.page.qna.QnaActivity
import com.melranor.walkon.v2.page.qna.QnaHistoryActivity
import com.melranor.walkon.v2.page.qna.QnaWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.BackendServer
import stubserver.QnaEndpoints

/** A Q&A survey or quiz, its entry rules, and my Q&A history. */
@RunWith(RobolectricTestRunner::class)
class QnaTest {
    /**
     * JUnit makes a new QnaTest instance for each test, so each test method gets its own
     * BackendRule.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * A getter, evaluated on each access, so it resolves the application that Robolectric set up
     * for the running test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<com.melranor.walkon.WalkONApplication>()

    /** Exceptions no code caught (coroutines hand theirs to the thread's handler), shown when a test fails. */
    private val uncaught = java.util.Collections.synchronizedList(ArrayList<String>())

    @org.junit.Before
    fun recordUncaught() {
        // The default handler is global, so it is set again before each test to append to this
        // instance's list. Only the exception text and its first six stack frames are kept, to
        // keep failure messages short.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> uncaught += t.name + ": " + e + " " + e.stackTrace.take(6).joinToString(" <- ") }
    }

    /**
     * setup() runs create, start and resume, so the activity's loads have begun before a test
     * waits. The Q&A id goes in the item_id extra.
     */
    private fun open(id: String) = Robolectric.buildActivity(QnaActivity::class.java,
        Intent(app, QnaActivity::class.java).putExtra("item_id", id)).setup().get()

    @Test
    fun qnaShowsTheSurveyAndStartsItsWebPage() {
        backend.signIn()
        val id = QnaEndpoints.idOf("걷기 습관 설문")!!
        val activity = open(id)
        val title = activity.findViewById<TextView>(R.id.title)
        // The message lists the paths the server saw, so a timeout shows which call never came.
        assertTrue("${backend.server.received.keys} ${title.text} $uncaught", waitFor { title.text.toString() == "걷기 습관 설문" })
        // The entry-filter request must have been made, and the first body recorded for that path
        // must contain the id.
        assertTrue(backend.server.received["/apis/v2/qna/user/attend/filter"]!!.first().contains(id))

        activity.findViewById<android.view.View>(R.id.buttonConfirm).performClick()
        // A non-null result means the confirm click launched an activity. The assertions below
        // check that it is the web page, with the same id.
        val next = nextStarted(activity)!!
        assertEquals(QnaWebViewActivity::class.java.name, next.component!!.className)
        assertEquals(id, next.getStringExtra("item_id"))
    }

    @Test
    fun aQnaAnsweredWithoutItsInfoIgnoresTheConfirmButton() {
        backend.signIn()
        // Replaces the info answer with a success that carries no data.
        backend.server.on("GET", "/apis/v2/qna/info") { BackendServer.ok(null) }
        val activity = open(QnaEndpoints.idOf("걷기 습관 설문")!!)
        val total = activity.findViewById<TextView>(R.id.rewardTotal)
        // " / 0" only appears after the empty info answer has been handled, so the click below
        // happens on a screen that has no info.
        assertTrue("$uncaught", waitFor { total.text.toString() == " / 0" })
        touch(activity.findViewById(R.id.buttonConfirm))
        assertEquals(null, nextStarted(activity))
        // The click neither starts a screen nor closes this one.
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun aQnaOutsideItsPeriodShowsTheFilterMessageAndCloses() {
        backend.signIn()
        val activity = open(QnaEndpoints.idOf("지난 걷기 설문")!!)
        // The dialog is shown only after the filter answer arrives, hence the wait.
        assertTrue("$uncaught", waitFor { shownDialog(activity) != null })
        val dialog = shownDialog(activity)!!
        assertTrue(texts(dialog.requireView()).toString(), texts(dialog.requireView()).contains("참여 기간이 아닙니다."))
        // Once the filter rejects the entry, the info request is never sent, so its path has no
        // entry in received.
        assertTrue(backend.server.received["/apis/v2/qna/info"] == null)
        dialog.requireView().findViewById<android.view.View>(R.id.btn_confirm).performClick()
        // Closing follows the dialog button asynchronously, so it is polled.
        assertTrue(waitFor { activity.isFinishing })
    }

    @Test
    fun historyListsTheAnsweredQna() {
        // signIn returns the stub user, whose accessToken authorises the post below.
        val user = backend.signIn()
        val id = QnaEndpoints.idOf("걷기 상식 퀴즈")!!
        // what the Q&A web page sends when the user finishes the quiz
        post(backend.server.baseUrl(), "/apis/v2/qna/answer", user.accessToken, "{\"qnaId\":\"$id\",\"correctCount\":4}")

        val activity = Robolectric.buildActivity(QnaHistoryActivity::class.java).setup().get()
        assertTrue("${backend.server.received.keys} $uncaught ${texts(activity.window.decorView)}",
            waitFor { texts(activity.window.decorView).contains("걷기 상식 퀴즈") })
        // Only the posted quiz counts as answered, so the survey, which was never answered, must
        // not be listed.
        assertTrue(!texts(activity.window.decorView).contains("걷기 습관 설문"))
    }

    @Test
    fun scrollingToTheEndOfTheHistoryLoadsItsNextPage() {
        backend.signIn()
        // 25 answered Q&As, served 20 a page as the history endpoint pages them
        val answered = (1..25).map {
            // Every entry has the same fields, and only qnaId and title vary by number, so the
            // last page can be recognised by the title "지난 설문 25".
            mapOf("attendStartDate" to 0, "attendEndDate" to 0, "attendUserCount" to 1, "image" to "/qna/main.png",
                "qnaId" to "h$it", "reportReward" to listOf<Any>(), "title" to "지난 설문 $it",
                "correctCount" to 0, "goal" to 0, "total" to 5, "type" to 1)
        }
        // The offset query picks the slice. For offset 0 it returns entries 1 to 20 with hasNext
        // true, since 25 > 20. For offset 20 it returns entries 21 to 25 with hasNext false, since
        // 25 > 40 is false.
        backend.server.on("GET", "/apis/v2/qna/report") { call ->
            val offset = call.param("offset")!!.toInt()
            mapOf("resultCode" to 0, "resultCodeMsg" to "success",
                "hasNext" to (answered.size > offset + 20), "qnaReport" to answered.drop(offset).take(20))
        }

        val activity = Robolectric.buildActivity(QnaHistoryActivity::class.java).setup().get()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // Only the first page is loaded at this point: 20 rows.
        assertTrue("$uncaught", waitFor { list.adapter?.itemCount == 20 })
        texts(activity.window.decorView)
        // the user drags the list up to its end
        list.scrollBy(0, 20_000)

        // Reaching the end requests offset 20, and the appended page brings the count to 25.
        assertTrue("${backend.server.received["/apis/v2/qna/report"]} $uncaught", waitFor { list.adapter!!.itemCount == 25 })
        // Exactly two requests, in order: the scroll fetched the next page once, and no page was
        // requested twice.
        assertEquals(listOf("offset=0", "offset=20"), backend.server.received["/apis/v2/qna/report"])
        assertTrue(texts(activity.window.decorView, 20_000).contains("지난 설문 25"))
    }
}
