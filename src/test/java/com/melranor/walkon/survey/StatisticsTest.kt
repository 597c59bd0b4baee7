package com.melranor.walkon.survey

import com.melranor.walkon.post
import com.melranor.walkon.texts
import com.melranor.walkon.touch
import com.melranor.walkon.frames
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.page.statistics.MyStatisticsActivity
import com.melranor.walkon.v2.page.statistics.MyStatisticsDetailActivity
import com.melranor.walkon.v2.page.statistics.MyStatisticsSleepActivity
import com.melranor.walkon.v2.page.statistics.adapter.StatisticsItem
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import android.app.Activity
import android.widget.TextView
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class StatisticsTest {
    @get:Rule
    val backend = BackendRule()

    private val context get() = ApplicationProvider.getApplicationContext<android.content.Context>()

    /** Steps on each of the last 70 Seoul days ([steps] of the day's first second, 1,234 by default), uploaded as the step upload sends them. */
    private fun uploadSteps(token: String, steps: (Long) -> Int = { 1234 }) {
        val c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0)
        val rows = (1..70).map { c.timeInMillis / 1000 - it * 86400L }.joinToString(",") { "[$it,${steps(it)}]" }
        post(backend.server.baseUrl(), "/apis/v2/user/steps/upload", token, "{\"dailySteps\":[$rows]}")
    }

    private fun shown(activity: Activity, text: String) =
        waitFor { texts(activity.window.decorView).any { it.contains(text) } }

    @Test
    fun weeklyAndMonthlyStatisticsShowTheUploadedSteps() {
        val user = backend.signIn()
        uploadSteps(user.accessToken)
        // the main screen's statistics tab, as the link opens it: last week, 7 days of 1,234 steps
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("walkon://home/statistic")).setClass(context, MainActivity::class.java)
        val main = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        assertTrue("${backend.server.received.keys} ${texts(main.window.decorView)}", shown(main, "8,638보"))
        // the statistics screen's month tab: last month, every day of it uploaded
        val activity = Robolectric.buildActivity(MyStatisticsActivity::class.java).setup().get()
        activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).currentItem = 1
        assertTrue("${backend.server.received["/apis/v2/stat/monthlyreport"]} ${listSizes(activity)} ${texts(activity.window.decorView)}",
            shown(activity, monthTotal(1)))
        // the month card's averages, a week's (주 평균) and a day's (일 평균); the week card shows only a day's
        fun page(range: String) = activity.supportFragmentManager.fragments.first { it.arguments?.getSerializable("range").toString() == range }.requireView()
        assertEquals("8,638보", page("MONTH").findViewById<TextView>(R.id.week_value).text.toString())
        assertEquals("1,234보", page("MONTH").findViewById<TextView>(R.id.average_value).text.toString())
        assertTrue(page("MONTH").findViewById<View>(R.id.week_title).isShown)
        assertTrue(!page("WEEK").findViewById<View>(R.id.week_title).isShown)
    }

    /** The month [back] months before this one as the month page heads it, and its uploaded total (1,234 a day for the last 70 days). */
    private fun monthRange(back: Int): String {
        val c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
        c.set(Calendar.DAY_OF_MONTH, 1); c.add(Calendar.MONTH, -back)
        val f = java.text.SimpleDateFormat("yy/MM/dd").apply { timeZone = c.timeZone }
        val first = f.format(c.time)
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH))
        return first + " - " + f.format(c.time)
    }

    private fun monthTotal(back: Int): String {
        val c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
        val month = (c[Calendar.YEAR] * 12 + c[Calendar.MONTH]) - back
        val days = (1..70).count { c.add(Calendar.DAY_OF_YEAR, -1); c[Calendar.YEAR] * 12 + c[Calendar.MONTH] == month }
        return java.text.DecimalFormat("#,##0").format(days * 1234L) + "보"
    }

    @Test
    fun theMonthArrowsMoveOneMonthEachWay() {
        val user = backend.signIn()
        uploadSteps(user.accessToken)
        val activity = Robolectric.buildActivity(MyStatisticsActivity::class.java).setup().get()
        activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).currentItem = 1
        val month = activity.supportFragmentManager.fragments.first { it.arguments?.getSerializable("range").toString() == "MONTH" }.requireView()
        fun showsMonth(back: Int) = waitFor {
            month.findViewById<TextView>(R.id.weekDate).text.toString() == monthRange(back) &&
                month.findViewById<View>(R.id.walkonProgressbar).visibility != View.VISIBLE && texts(activity.window.decorView).any { it.contains(monthTotal(back)) }
        }
        assertTrue(texts(activity.window.decorView).toString(), showsMonth(1))
        month.findViewById<View>(R.id.arrowLeft).performClick()
        assertTrue(texts(activity.window.decorView).toString(), showsMonth(2))
        month.findViewById<View>(R.id.arrowRight).performClick()
        assertTrue(texts(activity.window.decorView).toString(), showsMonth(1))
    }

    private fun listSizes(activity: MyStatisticsActivity) = activity.supportFragmentManager.fragments.map { f ->
        try {
            val a = f.javaClass.getDeclaredField("statisticsAdapter").apply { isAccessible = true }.get(f)
                as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
            a.data.size
        } catch (e: Exception) { e.toString() }
    }

    /** The first second of last week (Seoul), the week the screen opens on: from its first day, as the calendar counts weeks. */
    private fun lastWeek(): Long {
        val week = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
        week.add(Calendar.DAY_OF_YEAR, -((week[Calendar.DAY_OF_WEEK] - week.firstDayOfWeek + 7) % 7) - 7)
        week.set(Calendar.HOUR_OF_DAY, 0); week.set(Calendar.MINUTE, 0); week.set(Calendar.SECOND, 0); week.set(Calendar.MILLISECOND, 0)
        return week.timeInMillis / 1000
    }

    @Test
    fun theWeeksSleepCardAveragesTheNightsThePhoneUploaded() {
        val user = backend.signIn()
        // a night of 7 hours ending on the third morning of last week, as the timeline worker sends it
        val to = lastWeek() + 2 * 86400 + 7 * 3600
        post(backend.server.baseUrl(), "/apis/v2/user/timeline/update", user.accessToken, """{"timeline":[[$to,2,{"st":${to - 7 * 3600},"et":$to}]]}""")
        // the statistics tab on last week: an hour a night over its seven days
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("walkon://home/statistic")).setClass(context, MainActivity::class.java)
        val main = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        assertTrue(texts(main.window.decorView).toString(), shown(main, "하루 평균 1시간 0분 잤습니다."))
    }

    @Test
    fun theWeeklyComparisonOpensWithTheStepsOfBothWeeks() {
        val user = backend.signIn()
        // 4,554 steps a day in the week before last week, 3,777 a day in it.
        val lastWeek = lastWeek()
        uploadSteps(user.accessToken) { day ->
            when (day) { in lastWeek - 7 * 86400 until lastWeek -> 4554; in lastWeek until lastWeek + 7 * 86400 -> 3777; else -> 0 }
        }
        val activity = Robolectric.buildActivity(MyStatisticsActivity::class.java).setup().get()

        // the card comparing the weeks opens its detail
        val list = activity.supportFragmentManager.fragments.first { it.view != null }.requireView()
            .findViewById<RecyclerView>(R.id.recyclerView)
        fun row() = (list.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as StatisticsItem).title == "주간 활동별 증감률" }
        assertTrue(waitFor { row() >= 0 })
        val row = row()
        frames(activity.window.decorView, 300)
        list.scrollToPosition(row)
        frames(activity.window.decorView, 300)
        // a finger on the middle of the card, between its rows (걸음 수, 파워워킹)
        touch(list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<RecyclerView>(R.id.recyclerView))
        val detail = Robolectric.buildActivity(MyStatisticsDetailActivity::class.java, nextStarted(activity)).setup().get()
        val rates = texts(detail.findViewById<RecyclerView>(R.id.recyclerView))
        assertTrue(rates.toString(), rates.containsAll(listOf("-17%", "31,878보", "26,439보")))
    }

    @Test
    fun sleepCorrectionIsStoredAndReturned() {
        backend.signIn()
        val from = 1_765_000_000_000L
        val to = from + 7 * 3600_000L
        val intent = Intent(context, MyStatisticsSleepActivity::class.java)
            .putExtra("from", from).putExtra("to", to).putExtra("position", 2)
        val controller = Robolectric.buildActivity(MyStatisticsSleepActivity::class.java, intent).setup()
        val activity = controller.get()
        activity.findViewById<android.view.View>(R.id.btnExchange).performClick()

        assertTrue("${backend.server.received}", waitFor { activity.isFinishing })
        val sent = backend.server.received["/apis/v2/user/timelines/sleep/update"]!!.single()
        assertTrue(sent, sent.contains("${from / 1000}") && sent.contains("${to / 1000}"))
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(2, result.getIntExtra("position", -1))
        assertEquals(to, result.getLongExtra("to", 0))
    }

}
