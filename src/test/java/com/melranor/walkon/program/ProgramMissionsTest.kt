/*
 * Exercises the mission side of a joined programme: the curriculum and its video player, a task
 * page's time label, daily submission of a check mission, the magazine mission and the survey web
 * page. Tests sign in, usually join the seeded programme, open ProgramActivity, and reach a
 * mission row by finding its title at the TALL layout height and climbing to the ancestor that
 * holds titleLayout. Replies between screens are handled through the shadow activity: a started
 * Intent is read, then receiveResult feeds a result back or resultIntent is read from the finished
 * screen. The server's own score list, read with scoreTitles and score, decides whether a
 * completion counted.
 */
package com.melranor.walkon.program

import com.melranor.walkon.alertText
import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.home.ProgramYoutubeFullActivity
import com.melranor.walkon.v2.page.program.MagazineActivity
import com.melranor.walkon.v2.page.program.ProgramActivity
import com.melranor.walkon.v2.page.program.ProgramAssignmentActivity
import com.melranor.walkon.v2.page.program.ProgramRepository
import com.melranor.walkon.v2.page.program.ProgramWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Curriculum, task, magazine, video, web pages. */
@RunWith(RobolectricTestRunner::class)
class ProgramMissionsTest {
    /**
     * Each test gets its own BackendRule; joins and completions made through it are read back for
     * the same user.
     */
    @get:Rule
    val backend = BackendRule()

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    /**
     * Opens the curriculum with program_status 3 passed in the Intent next to the programme id.
     */
    private fun openProgramme(): ProgramActivity {
        val intent = Intent(context, ProgramActivity::class.java).putExtra("program_id", PROGRAM)
            .putExtra("program_status", 3)
        return Robolectric.buildActivity(ProgramActivity::class.java, intent).setup().get()
    }

    @Test
    fun curriculumShowsThisWeeksMissionsAndAWatchedVideoScores() {
        val user = backend.signIn()
        backend.join(user)
        val activity = openProgramme()
        // the week's missions come from program/missions/v2
        assertTrue(waitFor { screen(activity, TALL).containsAll(listOf("1주차 물 마시기 체크", "1주차 스트레칭 영상")) })

        // tapping the video mission opens the player; watching it to the end scores it.
        var row: View = viewWithText(activity.window.decorView, "1주차 스트레칭 영상", TALL)!!
        // Walks up from the title text until an ancestor contains titleLayout, the clickable area
        // of that mission; reaching the decor view without one makes the cast of its non-View
        // parent throw.
        while (row.findViewById<View>(R.id.titleLayout) == null) row = row.parent as View
        row.findViewById<View>(R.id.titleLayout).performClick()
        lateinit var player: Intent
        // peekNextStartedActivityForResult leaves the Intent queued; the loop copies it out once
        // the tap's asynchronous work has started the player.
        assertTrue(waitFor { shadowOf(activity).peekNextStartedActivityForResult()?.also { player = it.intent } != null })
        assertEquals(ProgramYoutubeFullActivity::class.java.name, player.component!!.className)
        // The player is given the video id of the seeded week-1 video, walk-stretch-1.
        assertEquals("walk-stretch-1", player.getStringExtra("videoId"))
        // Stands in for the player finishing: RESULT_OK with flag_finish true and the mission_id
        // the player was started with.
        shadowOf(activity).receiveResult(player, Activity.RESULT_OK,
            Intent().putExtra("mission_id", player.getStringExtra("mission_id")).putExtra("flag_finish", true))
        // Scoring is checked on the server, not on screen, so only a completion the curriculum
        // actually sent passes.
        assertTrue(waitFor { backend.scoreTitles(user).contains("1주차 스트레칭 영상") })
        // The video mission is m5 in the seeded ids, program-walk-4w-m5.
        assertEquals(mission(5), player.getStringExtra("mission_id"))
    }

    @Test
    fun aMissionWithNoTimeLimitShowsNoTimeRange() {
        val user = backend.signIn()
        backend.join(user)
        val activity = openProgramme()
        assertTrue(waitFor { screen(activity, TALL).contains("1주차 물 마시기 체크") })
        // openTask taps the row and builds the task page from the Intent the tap started.
        val task = openTask(activity, "1주차 물 마시기 체크")
        val time = task.findViewById<android.widget.TextView>(R.id.timeValue)
        // The label stays blank until the mission detail has loaded.
        assertTrue(waitFor { time.text.isNotBlank() })
        // A mission with no time window is labelled 매일 instead of a start–end range.
        assertEquals("매일", time.text.toString().trim())
    }

    @Test
    fun submittingACheckMissionIsStoredOnceADay() {
        val user = backend.signIn()
        backend.join(user)
        // Builds a fresh task page straight from an Intent for m6, the week-1 check mission, so
        // the second open loads its state again instead of reusing the first page.
        fun open() = Robolectric.buildActivity(ProgramAssignmentActivity::class.java,
            Intent(context, ProgramAssignmentActivity::class.java).putExtra("program_id", PROGRAM)
                .putExtra("mission_id", mission(6)).putExtra("mission_type", 43)
                .putExtra("is_mission", true).putExtra("title", "1주차 물 마시기 체크")).setup().get()

        val activity = open()
        val button = activity.findViewById<Button>(R.id.buttonConfirm)
        // The submit label and enabled state are set only once the page has loaded the mission's
        // state, so both are polled.
        assertTrue(waitFor { button.isEnabled && button.text == activity.getString(R.string.program_assignment_button_submit) })
        button.performClick()
        // Submitting asks for confirmation; confirmAlert waits for that alert and taps its confirm
        // button.
        confirmAlert(activity.supportFragmentManager)
        // The complete label and exactly one stored title together show a single accepted
        // submission.
        assertTrue(waitFor { button.text == activity.getString(R.string.program_assignment_button_complete) })
        assertEquals(listOf("1주차 물 마시기 체크"), backend.scoreTitles(user))

        // The same check again today: the server refuses it, the user is told, nothing more is stored.
        val again = open()
        val againButton = again.findViewById<Button>(R.id.buttonConfirm)
        // The second page still offers submit, so the refusal that follows comes from the server,
        // not the page.
        assertTrue(waitFor { againButton.isEnabled && againButton.text == again.getString(R.string.program_assignment_button_submit) })
        againButton.performClick()
        confirmAlert(again.supportFragmentManager)
        assertTrue(waitFor { alertText(again.supportFragmentManager).contains("오늘은 이미 인증했습니다") })
        // The count stays at 1, so the refused check added no record.
        assertEquals(1, backend.scoreTitles(user).size)
    }

    @Test
    fun readingTheMagazineCompletesItsMission() {
        val user = backend.signIn()
        backend.join(user)
        // the curriculum's magazine mission opens its magazine
        val programme = openProgramme()
        assertTrue(waitFor { screen(programme, TALL).contains("걷기 매거진 읽기") })
        // Same climb as in the video test, from the magazine title to the row that holds
        // titleLayout.
        var row: View = viewWithText(programme.window.decorView, "걷기 매거진 읽기", TALL)!!
        while (row.findViewById<View>(R.id.titleLayout) == null) row = row.parent as View
        row.findViewById<View>(R.id.titleLayout).performClick()
        lateinit var intent: Intent
        // nextStartedActivityForResult removes the Intent from the queue; the magazine is then
        // built from it, carrying exactly what the curriculum passed.
        assertTrue(waitFor { shadowOf(programme).nextStartedActivityForResult?.also { intent = it.intent } != null })
        assertEquals(MagazineActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(MagazineActivity::class.java, intent).setup().get()
        assertTrue(waitFor { screen(activity).contains("올바른 걷기 자세") })
        val button = activity.findViewById<Button>(R.id.buttonConfirm)
        // The button is ready only when visible, enabled and wired with a listener, all of which
        // follow the magazine's load.
        assertTrue(waitFor { button.visibility == View.VISIBLE && button.isEnabled && button.hasOnClickListeners() })
        button.performClick()
        // Nothing else was completed, so the whole score of 10 comes from this magazine mission.
        assertTrue(waitFor { backend.score(user) == 10 })
        assertEquals(listOf("걷기 매거진 읽기"), backend.scoreTitles(user))
        // leaving hands the earned score back to the curriculum
        assertTrue(waitFor { !button.isEnabled })
        activity.finish()
        // The -1 default keeps a missing reward extra from passing as 10.
        assertEquals(10, shadowOf(activity).resultIntent.getIntExtra("reward", -1))
    }

    @Test
    fun surveyPageGetsTheMissionAndReturnsThePagesAnswer() {
        backend.signIn()
        // The page type is passed as the SURVEY enum; its link is appended to the web base address
        // to form the loaded URL.
        val intent = Intent(context, ProgramWebViewActivity::class.java)
            .putExtra("type", ProgramRepository.WebViewType.SURVEY)
            .putExtra("program_id", PROGRAM).putExtra("mission_id", mission(2)).putExtra("position", 4)
        val controller = Robolectric.buildActivity(ProgramWebViewActivity::class.java, intent).setup()
        val activity = controller.get()
        val web = shadowOf(activity.findViewById<WebView>(R.id.webViewContainer))
        assertEquals("https://web.example" + ProgramRepository.WebViewType.SURVEY.link, web.lastLoadedUrl)

        // The page calls AndroidInterface.callback(true) when the survey is sent.
        (web.getJavascriptInterface("AndroidInterface") as ProgramWebViewActivity.WebScriptInterface).callback(true)
        // callback(true) finishes the page with RESULT_OK, is_update true and the position extra
        // echoed back unchanged (4).
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(result.getBooleanExtra("is_update", false))
        assertEquals(4, result.getIntExtra("position", -1))
    }
}
