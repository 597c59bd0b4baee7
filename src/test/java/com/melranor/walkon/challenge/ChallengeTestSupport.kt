package com.melranor.walkon.challenge

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.WalkONApplication
import org.robolectric.Shadows.shadowOf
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
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(50)
    }
    if (done()) return true
    throw AssertionError("timed out; the server got " + currentBackend?.server?.received?.keys)
}

/** The three challenges the backend seeds. */
const val STEPS = "하루 만 보 걷기"
const val STAMP = "봄맞이 스탬프 투어"
const val DONATION = "함께 걷는 기부 챌린지"

fun challengeId(title: String): String = ChallengeEndpoints.idOf(title)!!

/** Room refuses the main thread: database reads and writes of the tests run here. */
fun <T> io(block: () -> T): T = kotlinx.coroutines.runBlocking(kotlinx.coroutines.Dispatchers.IO) { block() }

/**
 * Per test, before the backend rule: the app's singletons that outlive Robolectric's per-test
 * Application are pointed at this test's one (the prefs the base URL is written to, the engine's
 * database), and the step-engine service is left unbound (Robolectric would hand it a null binder).
 */
class FreshApp(private val backend: com.melranor.walkon.BackendRule) : org.junit.rules.ExternalResource() {
    private fun forgetPrefs() = com.melranor.walkon.v2.utils.PrefManager::class.java.getDeclaredField("sInstance")
        .apply { isAccessible = true }.set(null, null)

    override fun before() {
        currentBackend = backend
        forgetPrefs()
        // Each Application passes crashes on to the handler found at its start, kept in a static:
        // from the second test on that is an earlier Application's, which calls itself forever.
        com.melranor.walkon.WalkONApplication::class.java.getDeclaredField("mDefaultUEH").apply { isAccessible = true }
            .set(null, Thread.UncaughtExceptionHandler { _, e -> e.printStackTrace() })
        shadowOf(app).declareComponentUnbindable(android.content.ComponentName(app, com.melranor.walkon.engine.WalkonEngine::class.java))
        // An Application started over an earlier test's prefs (a session there) has already asked
        // for the engine: that connection would get a null binder, and is dropped here.
        try {
            shadowOf(Looper.getMainLooper()).idle()
        } catch (e: NullPointerException) {
        }
        io { com.melranor.walkon.engine.database.AppDatabase.getInstance(app)!!.clearAllTables() }
        com.melranor.walkon.v2.task.BehaviorWorker.challengeList = listOf()
    }

    override fun after() {
        forgetPrefs()
    }
}

/** The rules of every test here: FreshApp, then the backend. */
fun challengeRules(backend: com.melranor.walkon.BackendRule): org.junit.rules.RuleChain =
    org.junit.rules.RuleChain.outerRule(FreshApp(backend)).around(backend)
