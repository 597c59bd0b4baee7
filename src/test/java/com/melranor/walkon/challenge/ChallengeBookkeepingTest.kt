/*
 * Checks that a challenge joined on the stub server ends up in the phone's local database. The
 * test fetches the sync list through the real API client, hands it to ChallengeHelper as the
 * sign-in sync does, and then reads the rows back through the challenge DAO on the io helper.
 */
package com.melranor.walkon.challenge

import com.melranor.walkon.BackendRule
import com.melranor.walkon.engine.database.AppDatabase
import com.melranor.walkon.v2.task.ChallengeHelper
import com.melranor.walkon.v2.utils.api.ApiService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.ChallengeEndpoints

/** The attended challenges kept on the phone for the step engine. */
@RunWith(RobolectricTestRunner::class)
class ChallengeBookkeepingTest {
    val backend = BackendRule()

    @get:Rule
    val rules = challengeRules(backend)

    @Test
    fun theAttendedChallengesFromTheServerAreStoredLocally() {
        val me = backend.signIn()
        val id = challengeId(STEPS)
        ChallengeEndpoints.join(id, me.id)

        // what the sign-in sync (SyncAccountData) does with the server's list
        val data = runBlocking { ApiService.client_v3.syncChallenges() }.body()!!
        // The local write runs through the io helper, off the main thread.
        io { ChallengeHelper(app).attendEventLocalDB(data.challenges!!, data.step) }

        val dao = AppDatabase.getInstance(app)!!.challengeDao()
        // The rows may not be written yet when the call returns, so the test polls the DAO.
        assertTrue(waitUntil { io { dao.findChallengeItem(id) }.isNotEmpty() })
        val rows = io { dao.findChallengeItem(id) }
        // Exactly one row is expected for the challenge, so no duplicate is written.
        assertEquals(1, rows.size)
        assertEquals(STEPS, rows[0].name)
        // This is the step goal the stub server gives the STEPS challenge.
        assertEquals(300000L, rows[0].goal)
        assertTrue(rows[0].endTime.time > System.currentTimeMillis())
    }
}
