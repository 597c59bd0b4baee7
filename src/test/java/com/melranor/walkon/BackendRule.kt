package com.melranor.walkon

import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import android.app.Application
import android.os.Looper
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import stubserver.BackendServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * The backend replacement on 127.0.0.1 for one test: a fresh server (fresh state) for each test's
 * app, started by TestWalkONApplication before the app starts, always on the same port, and the
 * app's base URLs pointed at it through the pref that WalkOnNet.apiUrl reads.
 */
class BackendRule : ExternalResource() {
    val server: BackendServer
        get() = current!!

    companion object {
        private var current: BackendServer? = null
        private var port = 0

        fun startFor(app: Application) {
            current?.stop()
            current = BackendServer().also { port = it.start(port) }
            app.getSharedPreferences("walkon_api", android.content.Context.MODE_PRIVATE).edit()
                .putString("walkon_api", current!!.baseUrl()).commit()
        }
    }

    private var watchdog: Thread? = null

    /**
     * A screen whose endless animation stays on (a loading spinner whose load failed) makes each
     * frame ask for the next one, and Robolectric's idle() then runs frames for ever. After 60 s the
     * watchdog pauses the frame clock, so idle() returns and the test ends (failing, and rerun)
     * instead of hanging the whole run.
     */
    override fun before() {
        watchdog = Thread {
            try { Thread.sleep(60_000); ShadowChoreographer.setPaused(true) } catch (e: InterruptedException) {}
        }.apply { isDaemon = true; start() }
    }

    /**
     * Lets the test's screens finish their pending frames: Compose's main dispatcher is process-wide,
     * and a frame it waits for when the looper is reset never comes, which stalls the next test's
     * Compose screens.
     */
    override fun after() {
        watchdog?.interrupt()
        runCatching { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }
    }

    /** A signed-in user, stored the way sign-in stores it: id, tokens and nickname. */
    fun signIn(nickname: String = "걷는사람"): BackendServer.User {
        val user = server.newUser()
        user.nickname = nickname
        val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()
        WalkOnAccountUtils.putWalkOnUid(ctx, user.id)
        WalkOnAccountUtils.putWalkOnToken(ctx, user.accessToken)
        WalkOnAccountUtils.putWalkOnAccessToken(ctx, user.accessToken)
        WalkOnAccountUtils.putActiveNickname(ctx, nickname)
        PrefManager.getInstance().putString("walkon_access_token", user.accessToken)
        PrefManager.getInstance().putString("walkon_refresh_token", user.refreshToken)
        return user
    }
}

/** A call to the backend replacement as a signed-in client makes it (for state the test sets up or reads). */
fun post(base: String, path: String, token: String, json: String): String {
    val c = URL(base + path).openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    c.setRequestProperty("Content-Type", "application/json")
    c.setRequestProperty("accessToken", "Bearer $token")
    c.outputStream.use { it.write(json.toByteArray()) }
    return c.inputStream.bufferedReader().readText()
}
