package com.melranor.walkon

import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import org.junit.rules.ExternalResource
import stubserver.BackendServer

/**
 * Starts the backend replacement on 127.0.0.1 for one test and points the app's base URLs at it
 * through the pref that WalkOnNet.apiUrl reads.
 */
class BackendRule : ExternalResource() {
    lateinit var server: BackendServer

    override fun before() {
        server = BackendServer()
        server.start(0)
        PrefManager.getInstance().putString("walkon_api", server.baseUrl())
    }

    override fun after() {
        server.stop()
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
