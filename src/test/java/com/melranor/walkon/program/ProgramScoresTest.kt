/*
 * Covers the score side of a joined programme: the weekly score board, claiming a reward, the
 * reports list, step-based auto certification, and the bonus dialog across recreation. Server
 * state is prepared with the BackendRule helpers join, complete and postPhoto before a screen
 * opens, and outcomes are read back with api, score and scoreTitles. The step tests seed the
 * temp_daily_steps preference with JSON day records and start MainActivity, whose start sends the
 * auto-certificate requests; the request bodies the server recorded are then parsed. The bonus
 * test replaces one server route with a handler that answers possible only on its first call.
 */
package com.melranor.walkon.program

import com.melranor.walkon.alertText
import com.melranor.walkon.texts
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.google.gson.JsonParser
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.page.program.ProgramActivity
import com.melranor.walkon.v2.page.program.ProgramPointDialog
import com.melranor.walkon.v2.page.program.ProgramReportActivity
import com.melranor.walkon.v2.page.program.ProgramRepository
import com.melranor.walkon.v2.page.program.ProgramScoreBoardActivity
import com.melranor.walkon.v2.page.program.ProgramWebViewActivity
import com.melranor.walkon.v2.page.program.adapter.CurriculumItem
import com.melranor.walkon.v2.utils.PrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer

/** Score board, reward claim, reports, step-based auto certification. */
@RunWith(RobolectricTestRunner::class)
class ProgramScoresTest {
    @get:Rule
    val backend = BackendRule()

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun scoreBoardShowsTheWeeksCompletedMissions() {
        val user = backend.signIn()
        backend.join(user)
        backend.complete(user, mission(6))
        // One week-1 curriculum item from now to seven days later minus one second (now + 604799,
        // in Unix seconds), so today's completion falls inside it.
        val week1 = CurriculumItem(CurriculumItem.typeCurriculum).apply {
            week = 1; title = "걷기 시작하기"
            startTime = System.currentTimeMillis() / 1000; endTime = startTime + 7 * 86400 - 1
        }
        // The board gets the curriculum as an ArrayList extra along with a position of 1.
        val intent = Intent(context, ProgramScoreBoardActivity::class.java).putExtra("program_id", PROGRAM)
            .putExtra("item", arrayListOf(week1)).putExtra("position", 1)
        val activity = Robolectric.buildActivity(ProgramScoreBoardActivity::class.java, intent).setup().get()
        // m6 was completed on the server before the screen opened, so its title on the board shows
        // the board reads the server's records for that week.
        assertTrue(waitFor { screen(activity).contains("1주차 물 마시기 체크") })
        assertTrue(screen(activity).contains("1주차"))
    }

    @Test
    fun aReachedRewardIsClaimedOnce() {
        val user = backend.signIn()
        backend.join(user)
        // Four completions plus the photo post below build up the score before the screen opens;
        // the test relies on that total making the reward claimable.
        for (m in listOf(1, 2, 5, 6)) backend.complete(user, mission(m))
        backend.postPhoto(user, "오늘 인증") // 55 points
        val activity = Robolectric.buildActivity(ProgramActivity::class.java,
            Intent(context, ProgramActivity::class.java).putExtra("program_id", PROGRAM).putExtra("program_status", 3)).setup().get()
        // The reward button layout may be inflated only once programme info binds, so its presence
        // and the title are polled together.
        assertTrue(waitFor { activity.findViewById<View>(R.id.cardRewardButtonLayout) != null && screen(activity).contains("4주 걷기 습관 만들기") })

        activity.findViewById<View>(R.id.cardRewardButtonLayout).performClick()
        // The reward sheet is a fragment tagged reward; its view exists only after the transaction
        // has run.
        assertTrue(waitFor { activity.supportFragmentManager.findFragmentByTag("reward")?.view != null })
        val sheet = activity.supportFragmentManager.findFragmentByTag("reward")!!.requireView()
        assertTrue(texts(sheet).contains("커피 쿠폰"))
        val claim = sheet.findViewById<Button>(R.id.buttonExchange)
        // An enabled claim button confirms the seeded score already counts toward this reward.
        assertTrue(claim.isEnabled)
        claim.performClick()
        confirmAlert(activity.supportFragmentManager)

        assertTrue(waitFor { alertText(activity.supportFragmentManager).contains("커피 쿠폰 보상을 받았습니다") })
        // The claim is confirmed on the server: the first entry of the reward list is marked
        // drawn.
        val rewards = backend.api(user, "GET", "/apis/v2/program/info/v2?program_id=$PROGRAM").getAsJsonArray("reward")
        assertTrue(rewards[0].asJsonObject.get("rewardDrawn").asBoolean)
        // A second claim of the same reward is refused by the server.
        val again = backend.api(user, "POST", "/apis/v2/program/reward", """{"program_id":"$PROGRAM","rewardId":"$PROGRAM-r1"}""")
        assertEquals(600, again.get("resultCode").asInt)
    }

    @Test
    fun reportsListTheAttendedProgrammeAndOpenItsResultPage() {
        val user = backend.signIn()
        backend.join(user)
        // is_report true opens the list in its report mode.
        val intent = Intent(context, ProgramReportActivity::class.java).putExtra("is_report", true)
        val activity = Robolectric.buildActivity(ProgramReportActivity::class.java, intent).setup().get()
        assertTrue(waitFor { screen(activity).contains("4주 걷기 습관 만들기") })

        // The row's button opens the programme's result page.
        var row: View = viewWithText(activity.window.decorView, "4주 걷기 습관 만들기")!!
        while (row.findViewById<View>(R.id.buttonLayout) == null) row = row.parent as View
        row.findViewById<View>(R.id.buttonLayout).performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(ProgramWebViewActivity::class.java.name, page.component!!.className)
        // The type extra is compared as the enum value, so it must come back from the Intent as a
        // Serializable.
        assertEquals(ProgramRepository.WebViewType.USER_REPORT_RESULT, page.getSerializableExtra("type"))
        assertEquals(PROGRAM, page.getStringExtra("program_id"))
    }

    @Test
    fun stepsWalkedAfterJoiningCertifyTheWeeksStepMission() {
        val user = backend.signIn()
        backend.join(user)
        // A day of walking (6,000 steps; the week-1 goal is 5,000, any time of day) as the step sync leaves it.
        val now = System.currentTimeMillis() / 1000 + 60
        // temp_daily_steps holds a JSON array of day records, each with date, step and timestamp.
        PrefManager.getInstance().putString("temp_daily_steps", """[{"date":"today","step":6000,"timestamp":$now}]""")

        // The main screen, at its start, checks the auto missions of the attended programmes against the steps.
        Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java)).setup()
        // Waits for the first stored completion, then requires it to be the step mission alone,
        // worth 10 points.
        assertTrue(waitFor { backend.scoreTitles(user).isNotEmpty() })
        assertEquals(listOf("1주차 하루 5000보 걷기"), backend.scoreTitles(user))
        assertEquals(10, backend.score(user))
        assertTrue(PrefManager.getInstance().getBoolean("auto_mission_enable"))
    }

    /** A day below the step goal sends no completion time; only the day that reached it is sent. */
    @Test
    fun aDayBelowTheGoalSendsNoCompletionTime() {
        val user = backend.signIn()
        backend.join(user)
        val now = System.currentTimeMillis() / 1000 + 60
        // Two records for one day: 3000 steps at now, below the 5000 goal, then 6000 at now + 60,
        // which reaches it.
        PrefManager.getInstance().putString("temp_daily_steps",
            """[{"date":"today","step":3000,"timestamp":$now},{"date":"today","step":6000,"timestamp":${now + 60}}]""")

        Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java)).setup()
        assertTrue(waitFor { backend.scoreTitles(user).isNotEmpty() })
        // the GETs of the same path keep their query there; the POSTs keep their JSON body
        val sent = backend.server.received["/apis/v2/program/mission/task/auto-certificate"]!!.filter { it.startsWith("{") }.flatMap { body ->
            JsonParser.parseString(body).asJsonObject.getAsJsonArray("autoCertificateInfo")
                .flatMap { info -> info.asJsonObject.getAsJsonArray("certificateTime").map { it.asLong } }
        }
        // distinct lets the same time be sent more than once, but now + 60 must be the only value
        // and now must never appear.
        assertEquals(listOf(now + 60), sent.distinct())
    }

    /** The bonus dialog of a week's bonus closes when the programme screen is recreated (a rotation). */
    @Test
    fun theBonusDialogClosesWhenTheScreenIsRecreated() {
        val user = backend.signIn()
        backend.join(user)
        // the server announces a bonus of 30 points once, as it does for a completed week
        var announced = false
        backend.server.on("GET", "/apis/v2/program/user/bonus-score") {
            val possible = !announced
            announced = true
            // Every reply carries the 30-point score, a deadline of the current time in seconds
            // and an empty userBonusScore list; only possible changes.
            BackendServer.ok(null).apply {
                put("userBonusScore", listOf<Any>())
                put("data", mapOf("possible" to possible, "score" to 30, "deadline" to System.currentTimeMillis() / 1000))
            }
        }
        val controller = Robolectric.buildActivity(ProgramActivity::class.java,
            Intent(context, ProgramActivity::class.java).putExtra("program_id", PROGRAM).putExtra("program_status", 3)).setup()
        // Reads the point text of every ProgramPointDialog with a view in the controller's current
        // activity; after recreate, get() returns the new activity.
        fun shown() = controller.get().supportFragmentManager.fragments.filterIsInstance<ProgramPointDialog>()
            .mapNotNull { it.view?.findViewById<TextView>(R.id.pointText)?.text?.toString() }
        // The first load shows exactly one dialog, reading +30점.
        assertTrue(waitFor { shown() == listOf("+30점") })

        // the recreated screen shows the kept bonus again; the dialog restored without its data is closed
        controller.recreate()
        // A second bonus-score request shows the recreated screen asked the server again before
        // the dialogs are checked.
        assertTrue(waitFor { (backend.server.received["/apis/v2/program/user/bonus-score"]?.size ?: 0) >= 2 })
        // all holds for an empty list too; any shown dialog with other point text fails, and the
        // list's string form becomes the failure message.
        assertTrue(shown().toString(), shown().all { it == "+30점" })
    }
}
