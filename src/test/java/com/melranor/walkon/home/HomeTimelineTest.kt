package com.melranor.walkon.home

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.melranor.walkon.v2.page.home.YoutubeFullScreenActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.program.join
import com.melranor.walkon.texts
import com.melranor.walkon.touch
import com.melranor.walkon.fromLauncher
import com.melranor.walkon.adapter.HomeAdapter
import com.melranor.walkon.adapter.HomeItem
import com.melranor.walkon.engine.EngineHost
import com.melranor.walkon.engine.database.AppDatabase
import com.melranor.walkon.engine.database.entity.Behavior
import com.melranor.walkon.v2.task.TimeLineSyncWorker
import com.melranor.walkon.v2.page.home.HomeFragment
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.page.map.WalkonGoogleMapActivity
import com.melranor.walkon.v2.page.statistics.MyStatisticsSleepActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.joda.time.DateTimeZone
import java.net.HttpURLConnection
import java.net.URL
import java.util.TimeZone
import kotlin.math.cos
import kotlin.math.sin

/**
 * The home tab shows the day's briefing and the uploaded rows; a walk opens its route, a night
 * its sleep statistics. On a phone-sized screen: the timeline's first page is asked for once the
 * list shows its end, which Robolectric's small default screen, less the main screen's app bar,
 * may not reach.
 * A published video's card opens the full-screen player, and the position it returns is where it starts next.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeTimelineTest {
    @get:Rule
    val backend = BackendRule()

    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val seoul = java.time.ZoneId.of("Asia/Seoul")
    private val zones = TimeZone.getDefault() to DateTimeZone.getDefault()

    /** A phone in Korea: the sleep screen shows its times in the phone's zone and reads a drag in Seoul's. */
    @Before
    fun inKorea() {
        TimeZone.setDefault(TimeZone.getTimeZone(seoul))
        DateTimeZone.setDefault(DateTimeZone.forID(seoul.id))
    }

    @After
    fun restoreZones() {
        TimeZone.setDefault(zones.first)
        DateTimeZone.setDefault(zones.second)
    }

    /** A second of today (Seoul), an hour ago where the day allows. */
    private fun todayAnHourAgo(): Long {
        val midnight = java.time.LocalDate.now(seoul).atStartOfDay(seoul).toEpochSecond()
        return maxOf(midnight + 60, System.currentTimeMillis() / 1000 - 3600)
    }

    /** The home tab as [start] (by default the walkon://home/timeline link) opens it, once its list holds a row with [text]. */
    private fun homeShowing(text: String, start: Intent = Intent(Intent.ACTION_VIEW, Uri.parse("walkon://home/timeline"))
        .setClass(app, MainActivity::class.java)): Triple<MainActivity, RecyclerView, Int> {
        val main = Robolectric.buildActivity(MainActivity::class.java, start).setup().get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val list = home.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as HomeAdapter
        fun row() = adapter.data.indexOfFirst { it.itemType == HomeItem.ACTIVITY_TEXT && text in it.title }
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (row() >= 0 && adapter.data[0].itemType == HomeItem.DAILY_BRIEFING) break
            Thread.sleep(50)
        }
        assertTrue(row() > 0)
        return Triple(main, list, row())
    }

    /** A finger on the row's text (its topArea). */
    private fun tap(list: RecyclerView, row: Int) {
        list.scrollToPosition(row)
        shadowOf(Looper.getMainLooper()).idle()
        touch(list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById(R.id.topArea))
    }

    @Test
    fun theTimelineTabShowsBriefingAndWalksAndEachWalkOpensItsRoute() {
        val user = backend.signIn()
        val st = todayAnHourAgo()
        uploadTimeline(user.accessToken,
            """[[$st,0,{"st":$st,"et":${st + 1200},"c":1234,"pt":[[37.50,127.00],[37.51,127.01]]}],""" +
                """[${st + 1800},0,{"st":${st + 1800},"et":${st + 2400},"c":2480,"pt":[[37.52,127.02],[37.53,127.03]]}]]""")

        val (main, list, _) = homeShowing("1,234걸음 걸었어요")
        val briefing = (list.adapter as HomeAdapter).data[0].subItem[0]
        assertEquals("오늘 걸음", briefing.title)
        assertEquals("3,714걸음", briefing.description)

        // a finger on each walk's text opens that walk's route
        val rows = (list.adapter as HomeAdapter).data
        for ((steps, from, to) in listOf(Triple("2,480", st + 1800, st + 2400), Triple("1,234", st, st + 1200))) {
            tap(list, rows.indexOfFirst { it.itemType == HomeItem.ACTIVITY_TEXT && "${steps}걸음 걸었어요" in it.title })
            val next = shadowOf(main).nextStartedActivity
            assertEquals(WalkonGoogleMapActivity::class.java.name, next.component!!.className)
            assertEquals(from, next.getLongExtra("from", 0))
            assertEquals(to, next.getLongExtra("to", 0))
        }
    }

    @Test
    fun aJoinedProgrammeShowsItsStatusInTheBriefing() {
        backend.join(backend.signIn())
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("walkon://home/timeline")).setClass(app, MainActivity::class.java)
        val main = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        val list = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().requireView()
            .findViewById<RecyclerView>(R.id.recyclerView)
        fun briefing() = list.findViewHolderForAdapterPosition(0)?.itemView?.let { texts(it) }.orEmpty()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if ("4주 걷기 습관 만들기" in briefing()) break
            Thread.sleep(50)
        }
        assertTrue(briefing().toString(), briefing().containsAll(listOf("4주 걷기 습관 만들기", "0점", "4주 중 1주차", "오늘 걸음")))
    }

    /** The launcher's icon tapped, the permissions it asks for allowed: what the splash opens. */
    private fun launched(): Intent {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.POST_NOTIFICATIONS)
        PrefManager.getInstance().putBoolean("flag_asked_permission", true)
        return fromLauncher()
    }

    /** A finger on the sleep dial (midnight at the top, clockwise) moving its thumb from one minute of the day to another. */
    private fun drag(dial: View, from: Int, to: Int) {
        val r = minOf(dial.width, dial.height) / 2f - 18 * dial.resources.displayMetrics.density
        val at = IntArray(2).also { dial.getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        for ((action, minute) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
            val a = Math.toRadians(minute / 4.0)
            val e = MotionEvent.obtain(t, t, action, at[0] + dial.width / 2f + r * sin(a).toFloat(), at[1] + dial.height / 2f - r * cos(a).toFloat(), 0)
            dial.rootView.dispatchTouchEvent(e)
            e.recycle()
        }
    }

    @Test
    fun aNightThePhoneRecordedOpensTheSleepStatisticsInMillisecondsWhichCorrectIt() {
        backend.signIn()
        // the night as the sleep manager keeps it, sent as the timeline worker sends it
        val end = todayAnHourAgo() * 1000
        val dao = AppDatabase.getInstance(app)!!.behaviorDao()
        EngineHost.offMain { dao.insertBehavior(Behavior(type = 20, startTime = end - 25_200_000, endTime = end)) }
        EngineHost.online()
        EngineHost.runWorker(TimeLineSyncWorker::class.java)
        assertTrue(EngineHost.waitFor { EngineHost.offMain { dao.getAll() }.isEmpty() })

        val (main, list, row) = homeShowing("수면 7시간")
        tap(list, row)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(MyStatisticsSleepActivity::class.java.name, next.component!!.className)
        assertEquals(end - 25_200_000, next.getLongExtra("from", 0))
        assertEquals(end, next.getLongExtra("to", 0))
        assertEquals(row, next.getIntExtra("position", -1))

        // its bedtime moved an hour earlier on the sleep screen's dial (Seoul's clock), and saved
        val sleep = Robolectric.buildActivity(MyStatisticsSleepActivity::class.java, next).setup().get()
        fun minute(ms: Long) = java.time.Instant.ofEpochMilli(ms).atZone(seoul).let { it.hour * 60 + it.minute }
        drag(sleep.findViewById<ViewGroup>(R.id.seekbarLayout).getChildAt(0), minute(end - 25_200_000), minute(end - 28_800_000))
        touch(sleep.findViewById(R.id.btnExchange))
        assertTrue(EngineHost.waitFor { sleep.isFinishing })
        val corrected = shadowOf(sleep).resultIntent
        // about 8 hours: the dial snaps to 5 minutes, and the screen keeps the clock's seconds
        assertEquals(8 * 60.0, (end - corrected.getLongExtra("from", 0)) / 60_000.0, 3.0)

        // the app opened again from the launcher: its home row is the corrected night
        val (_, again, at) = homeShowing("수면 ", launched())
        val night = (again.adapter as HomeAdapter).data[at]
        assertEquals(corrected.getLongExtra("from", 0) / 1000 to end / 1000, night.from to night.to)
    }

    @Test
    fun aVideoCardOpensThePlayerAndKeepsThePositionItReturns() {
        backend.signIn()
        // what the operators' console leaves on the server
        Class.forName("stubserver.HomeEndpoints").getDeclaredMethod("addVideo", String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(null, "아침 스트레칭 10분", "dQw4w9WgXcQ", "/video/stretch.jpg")
        val (main, list, row) = homeShowing("아침 스트레칭 10분")
        fun play(): Intent {
            list.scrollToPosition(row + 1)
            shadowOf(Looper.getMainLooper()).idle()
            list.findViewHolderForAdapterPosition(row + 1)!!.itemView.findViewById<View>(R.id.play).performClick()
            return shadowOf(main).nextStartedActivityForResult.intent
        }
        val first = play()
        assertEquals(YoutubeFullScreenActivity::class.java.name, first.component!!.className)
        assertEquals("dQw4w9WgXcQ", first.getStringExtra("videoId"))

        // the player's page (its JavaScript bridge) reports it is ready and has played to 42.5 s; back closes it
        val video = Robolectric.buildActivity(YoutubeFullScreenActivity::class.java, first).setup().get()
        // the player loads its page once the device reports its network (a device reports it at once)
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        shadowOf(Looper.getMainLooper()).idle()
        val page = webViewIn(video.window.decorView)!!
        val bridge = shadowOf(page).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge
        bridge.sendYouTubeIFrameAPIReady()
        bridge.sendReady()
        bridge.sendVideoCurrentTime("42.5")
        shadowOf(Looper.getMainLooper()).idle()
        video.onBackPressedDispatcher.onBackPressed()
        shadowOf(main).receiveResult(first, shadowOf(video).resultCode, shadowOf(video).resultIntent)

        assertEquals(42.5f, play().getFloatExtra("timestamp", 0f))
    }

    private fun webViewIn(v: View): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webViewIn(g.getChildAt(it)) } }

    /** What the app's timeline upload (TimelineManager, USER_TIMELINE_UPDATE) leaves on the server. */
    private fun uploadTimeline(token: String, rows: String) {
        val c = URL(backend.server.baseUrl() + "/apis/v2/user/timeline/update").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("accessToken", "Bearer $token")
        c.outputStream.use { it.write("""{"timeline":$rows}""".toByteArray()) }
        assertEquals(200, c.responseCode)
    }

}
