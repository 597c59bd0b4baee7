/*
 * Sends an error report through WalkOnMaintenanceUtils, then reads the JSON the stub log server
 * received and checks the user id, call site, message and app version it carries.
 */
package com.melranor.walkon.start

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.v2.utils.WalkOnMaintenanceUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An error caught anywhere is reported to the log server. */
@RunWith(RobolectricTestRunner::class)
class DiagnosticsTest {
    @get:Rule
    val backend = BackendRule()

    private val app: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun anErrorReportReachesTheLogServer() {
        val user = backend.signIn()

        WalkOnMaintenanceUtils.sendErrorReport(app, "SyncWorker@upload", "timeout")
        // Polls up to 100 times, idling the main looper and sleeping 50 ms each time, about five
        // seconds at most. It stops as soon as a report naming the call site has arrived.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (backend.server.exceptionReports.any { "SyncWorker@upload" in it }) break
            Thread.sleep(50)
        }

        // singleOrNull gives null both when no report matches and when several do. Either case
        // fails with the paths the server saw.
        val report = JSONObject(backend.server.exceptionReports.singleOrNull { "SyncWorker@upload" in it }
            ?: error("not received; server saw ${backend.server.received.keys}"))
        assertEquals(user.id, report.getString("userId"))
        assertEquals("SyncWorker@upload", report.getString("calledFrom"))
        assertEquals("timeout", report.getString("message"))
        assertEquals("0.20.5(518)", report.getString("appVersion"))
    }

}
