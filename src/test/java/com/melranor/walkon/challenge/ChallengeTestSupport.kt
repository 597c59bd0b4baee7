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
}

/** The rules of every test here: FreshApp, then the backend. */
fun challengeRules(backend: com.melranor.walkon.BackendRule): org.junit.rules.RuleChain =
    org.junit.rules.RuleChain.outerRule(FreshApp(backend)).around(backend)
