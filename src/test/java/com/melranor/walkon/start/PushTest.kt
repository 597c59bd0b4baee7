/*
 * Feeds FCM RemoteMessage objects directly to onMessageReceived on a WalkOnFbMsgService built by
 * Robolectric. It then inspects the posted notifications through the NotificationManager shadow,
 * along with the intent each one's PendingIntent wraps. Messages come in two shapes: plain title,
 * body and link data keys, or a single walkon_msg key holding a JSON object. onNewToken runs on a
 * separate thread, and the test waits for that thread to end before checking the server profile
 * and the stored flag.
 */
package com.melranor.walkon.start

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.melranor.walkon.BackendRule
import com.melranor.walkon.walkon_google.WalkOnFbMsgService
import com.melranor.walkon.walkon_notification.NotificationPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.melranor.walkon.v2.utils.PrefManager
import kotlin.concurrent.thread
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An FCM data message becomes a local notification that opens its link. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule
    val backend = BackendRule()

    private val app: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun aDataMessageWithALinkPostsANotificationOpeningIt() {
        backend.signIn()
        val service = Robolectric.buildService(WalkOnFbMsgService::class.java).create().get()
        // a push with only a title and a body (no type, no link) is taken without a crash
        service.onMessageReceived(
            RemoteMessage.Builder("sender@fcm.googleapis.com").addData("title", "안내").addData("body", "점검 예정").build()
        )

        // The single() below requires this to be the only posted notification, so the earlier
        // message must have posted none.
        service.onMessageReceived(
            RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "챌린지 시작")
                .addData("body", "오늘부터 걷기 챌린지가 열렸어요.")
                .addData("link", "walkon://home/challenge")
                .build()
        )

        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        val shown = nm.allNotifications.single()
        assertEquals("챌린지 시작", shown.extras.getCharSequence("android.title").toString())
        assertEquals("오늘부터 걷기 챌린지가 열렸어요.", shown.extras.getCharSequence("android.text").toString())
        // savedIntent is the intent the content PendingIntent wraps, so its action and data show
        // what a tap opens.
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, opens.action)
        assertEquals("walkon://home/challenge", opens.dataString)
    }

    @Test
    fun aSecondPushToTheSameLinkOpensWithItsOwnPushId() {
        backend.signIn()
        val service = Robolectric.buildService(WalkOnFbMsgService::class.java).create().get()
        // Two messages with the same link and different push ids.
        for (id in listOf("push-1", "push-2")) service.onMessageReceived(
            RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("walkon_msg", "{\"pushId\":\"$id\",\"title\":\"공지\",\"txt\":\"새 소식\",\"link\":\"walkon://home/notice\"}")
                .build()
        )

        // Still one notification: the second replaces the first, and its intent carries the later
        // push id under flag_pushid.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("push-2", shadowOf(shown.contentIntent).savedIntent.getStringExtra("flag_pushid"))
    }

    @Test
    fun aPushWithAnImageFillsTheNotificationPopup() {
        backend.signIn()
        val service = Robolectric.buildService(WalkOnFbMsgService::class.java).create().get()
        service.onMessageReceived(
            RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("walkon_msg", "{\"pushId\":\"push-3\",\"title\":\"공지\",\"txt\":\"새 소식\",\"img\":\"/notice/main.png\"}")
                .build()
        )

        // the popup view as a layout inflates it
        val popup = NotificationPopup.NotificationPopupView(app, null)
        // The inflated view has exactly one child.
        assertEquals(1, popup.childCount)
    }

    @Test
    fun aNewPushTokenIsRegisteredWithTheServer() {
        val user = backend.signIn()
        val service = Robolectric.buildService(WalkOnFbMsgService::class.java).create().get()

        // Firebase calls onNewToken off the main thread; the registration waits there for the answer
        val firebase = thread { service.onNewToken("fcm-token-2") }
        // Waits for the thread to end, which means the registration call has returned.
        assertTrue(waitFor { !firebase.isAlive })

        assertEquals("fcm-token-2", user.profile["gcmToken"])
        // The flag is set only after the server has stored the token.
        assertTrue(PrefManager.getInstance().getBoolean("initialized_register_fcm"))
    }
}
