package com.melranor.walkon.survey

import com.melranor.walkon.post
import com.melranor.walkon.texts
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.report.ReportActivity
import com.melranor.walkon.v2.page.report.adapter.ReportItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.TimeZone
import org.joda.time.DateTimeZone

/** The weekly activity report. */
@RunWith(RobolectricTestRunner::class)
class ReportTest {
    @get:Rule
    val backend = BackendRule()

    private val uncaught = java.util.Collections.synchronizedList(ArrayList<String>())

    @Before
    fun recordUncaught() {
        Thread.setDefaultUncaughtExceptionHandler { t, e -> uncaught += t.name + ": " + e + " " + e.stackTrace.take(6).joinToString(" <- ") }
    }

    private val zones = TimeZone.getDefault() to DateTimeZone.getDefault()

    @After
    fun restoreZones() {
        TimeZone.setDefault(zones.first)
        DateTimeZone.setDefault(zones.second)
    }

    @Test
    fun weeklyReportShowsLastWeeksStepsPerDay() {
        val user = backend.signIn()
        val c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
        // a phone whose zone is behind Seoul's, where it is 23:00 of the day before now
        val behind = 8 * 3600_000 - ((c[Calendar.HOUR_OF_DAY] * 60 + c[Calendar.MINUTE]) * 60 + c[Calendar.SECOND]) * 1000
        TimeZone.setDefault(java.util.SimpleTimeZone(behind, "behind-seoul"))
        DateTimeZone.setDefault(DateTimeZone.forOffsetMillis(behind))
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0)
        val rows = (1..14).map { c.timeInMillis / 1000 - it * 86400L }.joinToString(",") { "[$it,1234]" }
        post(backend.server.baseUrl(), "/apis/v2/user/steps/upload", user.accessToken, "{\"dailySteps\":[$rows]}")

        val activity = Robolectric.buildActivity(ReportActivity::class.java).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.activiy_recycler_view).adapter as BaseQuickAdapter<*, *>
        val items = { adapter.data.map { it as ReportItem } }
        assertTrue("${backend.server.received.keys} $uncaught", waitFor { items().any { it.title == "요일별 걸음 수" } })
        // last week's chart: seven days of 1,234 steps
        val chart = items().single { it.title == "요일별 걸음 수" }
        assertEquals(List(7) { "1,234보" }, chart.subItem.map { it.description })
        // the week it shows is labelled with last week's Seoul dates
        c.add(Calendar.DAY_OF_YEAR, -((c[Calendar.DAY_OF_WEEK] - c.firstDayOfWeek + 7) % 7) - 7)
        val f = java.text.SimpleDateFormat("yyyy/MM/dd").apply { timeZone = c.timeZone }
        val label = f.format(c.time) + " - " + f.format(c.apply { add(Calendar.DAY_OF_YEAR, 6) }.time)
        assertTrue(texts(activity.window.decorView).toString(), label in texts(activity.window.decorView))
    }
}
