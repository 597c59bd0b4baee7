package com.melranor.walkon.challenge

import android.media.AudioTrack
import android.os.Looper
import android.os.SystemClock
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.composeNodes
import com.melranor.walkon.tapOn
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import stubserver.ChallengeEndpoints

val app: WalkONApplication get() = ApplicationProvider.getApplicationContext()

/** The backend of the running test, named in timeouts. */
var currentBackend: com.melranor.walkon.BackendRule? = null

/**
 * Runs the main looper until [done] holds (network replies and IO work post there), at most ~10 s;
 * a timeout names the paths the server got.
 */
fun waitUntil(done: () -> Boolean): Boolean {
    repeat(200) {
        // advances the main looper's clock too: Compose effects wait for a frame
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        if (done()) return true
        Thread.sleep(50)
    }
    if (done()) return true
    throw AssertionError("timed out; the server got " + currentBackend?.server?.received?.keys)
}

/** The seven challenges the backend seeds. */
const val STEPS = "하루 만 보 걷기"
const val FORM = "만 보 완주 챌린지"
const val STAMP = "봄맞이 스탬프 투어"
const val DONATION = "함께 걷는 기부 챌린지"
const val PHOTO = "하루 한 장 사진 인증"
const val AUDIO = "오디오 가이드 산책"
const val LOCAL = "우리동네 걷기"

fun challengeId(title: String): String = ChallengeEndpoints.idOf(title)!!

/** Room refuses the main thread: database reads and writes of the tests run here. */
fun <T> io(block: () -> T): T = kotlinx.coroutines.runBlocking(kotlinx.coroutines.Dispatchers.IO) { block() }

/**
 * Per test, before the backend rule: what the challenge bookkeeping keeps beyond the app's process
 * singletons (which the test Application resets) starts empty.
 */
class FreshApp(private val backend: com.melranor.walkon.BackendRule) : org.junit.rules.ExternalResource() {
    override fun before() {
        currentBackend = backend
        // Each Application passes crashes on to the handler found at its start, kept in a static:
        // from the second test on that is an earlier Application's, which calls itself forever.
        com.melranor.walkon.WalkONApplication::class.java.getDeclaredField("mDefaultUEH").apply { isAccessible = true }
            .set(null, Thread.UncaughtExceptionHandler { _, e -> e.printStackTrace() })
        io { com.melranor.walkon.engine.database.AppDatabase.getInstance(app)!!.clearAllTables() }
        com.melranor.walkon.v2.task.BehaviorWorker.challengeList = listOf()
    }

    /**
     * Lets the screens finish their pending frames: Compose's main dispatcher is process-wide, and a
     * frame it waits for when the looper is reset never comes, which stalls the next test's screens.
     */
    override fun after() {
        runCatching { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)) }
    }
}

/** The rules of every test here: FreshApp, then the backend. */
fun challengeRules(backend: com.melranor.walkon.BackendRule): org.junit.rules.RuleChain =
    org.junit.rules.RuleChain.outerRule(FreshApp(backend)).around(backend)

/** Today's steps of [user], uploaded as the phone uploads them (user/steps/upload, dailySteps). */
fun walked(backend: com.melranor.walkon.BackendRule, user: stubserver.BackendServer.User, steps: Long) {
    val http = java.net.URL(backend.server.baseUrl() + "/apis/v2/user/steps/upload").openConnection() as java.net.HttpURLConnection
    http.requestMethod = "POST"
    http.doOutput = true
    http.setRequestProperty("accessToken", "Bearer " + user.accessToken)
    http.setRequestProperty("Content-Type", "application/json")
    http.outputStream.use { it.write("{\"dailySteps\":[[${System.currentTimeMillis() / 1000},$steps]]}".toByteArray()) }
    check(http.responseCode == 200)
}

/** The challenge detail screen as the lists open it, once it shows the challenge. */
fun openChallenge(id: String): com.melranor.walkon.v2.page.challenge.ChallengeActivity {
    val screen = org.robolectric.Robolectric.buildActivity(com.melranor.walkon.v2.page.challenge.ChallengeActivity::class.java,
        android.content.Intent(app, com.melranor.walkon.v2.page.challenge.ChallengeActivity::class.java).putExtra("challenge_id", id))
        .setup().get()
    waitUntil { screen.viewModel.challenge.value.data?.CHALLENGE_ID == id }
    return screen
}

/** Taps the item showing [text] on [screen] once it shows it. */
fun tap(screen: android.app.Activity, text: String) {
    waitUntil { tapOn(screen.window.decorView, text) }
}

/** A challenge as a user opens it: the challenge tab of the main screen, then its card. */
fun openFromTab(title: String): com.melranor.walkon.v2.page.challenge.ChallengeActivity {
    fun uploads() = currentBackend!!.server.received["/apis/v3/unified/step"]?.size ?: 0
    val before = uploads()
    val main = org.robolectric.Robolectric.buildActivity(com.melranor.walkon.v2.page.main.MainActivity::class.java,
        android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("walkon://home/challenge"))).setup().get()
    // the whole tab laid out: the card may be far down its list, or further on in its row of cards
    waitUntil { tapOn(main.window.decorView, title, 6000) || swipeRows(main).let { false } }
    // the tab uploads the phone's steps a second after its sync: into this test's server, not a later one's
    waitUntil { uploads() > before }
    val screen = org.robolectric.Robolectric.buildActivity(com.melranor.walkon.v2.page.challenge.ChallengeActivity::class.java,
        org.robolectric.Shadows.shadowOf(main).nextStartedActivityForResult.intent).setup().get()
    waitUntil { screen.viewModel.challenge.value.data?.CHALLENGE_TITLE == title }
    return screen
}

/** Moves each row of cards on [screen] on by a screen's width, as a swipe does. */
fun swipeRows(screen: android.app.Activity) =
    composeNodes(screen.window.decorView, 6000).forEach { it.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(1080f, 0f) }

/** Joins as a user does: the join button, then the terms ticked and confirmed. */
fun joinOn(screen: com.melranor.walkon.v2.page.challenge.ChallengeActivity) {
    tap(screen, "참여하기")
    var terms: android.view.View? = null
    waitUntil { terms = screen.supportFragmentManager.findFragmentByTag("termsFragment")?.view; terms != null }
    terms!!.findViewById<android.widget.CheckBox>(com.melranor.walkon.R.id.termsCheckbox).isChecked = true
    terms!!.findViewById<android.view.View>(com.melranor.walkon.R.id.buttonConfirm).performClick()
}

/**
 * The step engine running, as for any signed-in user; the challenge [title] joined from the tab, then
 * 10,000 steps walked. Its screen.
 */
fun joinAndWalk(backend: com.melranor.walkon.BackendRule, title: String): com.melranor.walkon.v2.page.challenge.ChallengeActivity {
    com.melranor.walkon.engine.EngineHost.startEngine(backend, android.hardware.Sensor.TYPE_STEP_COUNTER)
    com.melranor.walkon.engine.EngineHost.foreground()
    val screen = openFromTab(title)
    joinOn(screen)
    waitUntil { com.melranor.walkon.v2.task.BehaviorWorker.challengeList.any { it.challengeId == challengeId(title) } }
    com.melranor.walkon.engine.EngineHost.sense(android.hardware.Sensor.TYPE_STEP_COUNTER, 5000f)
    com.melranor.walkon.engine.EngineHost.sense(android.hardware.Sensor.TYPE_STEP_COUNTER, 15000f)
    return screen
}

/** How full each progress bar on [screen] is. */
fun barsShown(screen: android.app.Activity, height: Int = 6000): List<Float> =
    composeNodes(screen.window.decorView, height).mapNotNull { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.current }

/** Taps the wordless icon inside the item of [screen] that shows [text] (an audio card's play button). */
fun tapIconOf(screen: android.app.Activity, text: String) {
    fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
    fun SemanticsNode.tappable() = SemanticsActions.OnClick in config
    fun SemanticsNode.shows() = config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
    waitUntil {
        val item = composeNodes(screen.window.decorView, 6000).firstOrNull { n -> n.tappable() && n.all().any { it.shows() } }
        val icon = item?.all()?.drop(1)?.firstOrNull { it.tappable() && SemanticsProperties.Text !in it.config }
        icon?.config?.get(SemanticsActions.OnClick)?.action?.invoke() != null
    }
}

/**
 * An AudioTrack that plays at its sample rate, as a device's does: Robolectric's counts each frame
 * as played once written, so any sound ends as soon as it has loaded.
 */
@Implements(AudioTrack::class)
class PlayingAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var since = 0L

    @Implementation
    override fun play() {
        super.play()
        since = SystemClock.uptimeMillis()
    }

    @Implementation
    override fun getPlaybackHeadPosition(): Int =
        minOf(super.getPlaybackHeadPosition().toLong(), (SystemClock.uptimeMillis() - since) * track.sampleRate / 1000).toInt()
}
