/*
 * Tests the challenge detail screen under Robolectric against a stub backend. Each test signs in,
 * seeds the stub server through ChallengeEndpoints, and opens a screen. It then drives the
 * screen's view model or UI and polls with waitUntil until the change shows up. The change can
 * land in three places: the phone's Room tables, the view model's state, or the server's
 * membership record. Joining stores the challenge on the phone, and for a stamp tour its walkway
 * points as well. An ended challenge is stopped at the filter request. Dropping a challenge clears
 * its rows and a per-challenge preference. Joining through a community opens the community screen.
 */
package com.melranor.walkon.challenge

import android.content.Intent
import com.melranor.walkon.BackendRule
import com.melranor.walkon.composeTexts
import com.melranor.walkon.engine.database.AppDatabase
import com.melranor.walkon.v2.page.challenge.ChallengeJoinCommunityActivity
import com.melranor.walkon.v2.page.community.CommunityActivity
import com.melranor.walkon.v2.task.ChallengeHelper
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.api.ApiService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.ChallengeEndpoints
import java.net.HttpURLConnection
import java.net.URL

/** The challenge detail with joining and leaving, and joining through a community. */
@RunWith(RobolectricTestRunner::class)
class ChallengeDetailTest {
    /**
     * Not annotated itself; it is handed to challengeRules, so only the rule returned there is
     * registered with JUnit.
     */
    val backend = BackendRule()

    @get:Rule
    val rules = challengeRules(backend)

    /**
     * A getter rather than a stored value, so each use asks AppDatabase.getInstance again; the !!
     * fails the test with NullPointerException if no database is returned.
     */
    private val challenges get() = AppDatabase.getInstance(app)!!.challengeDao()

    /**
     * Shadowing DeviceLocation lets DeviceLocation.at below decide the position the app reads.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = [com.melranor.walkon.start.DeviceLocation::class])
    fun joiningAStampTourStoresItAndItsStampsOnThePhone() {
        val me = backend.signIn()
        val id = challengeId(STAMP)
        // a stamp tour follows the phone's location, in the background too
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        com.melranor.walkon.start.DeviceLocation.at(37.5444, 127.0374)
        val screen = openFromTab(STAMP)
        // Before joining, the detail reports IS_ATTENDED 0; the !! fails the test if the detail
        // data is still null here.
        assertEquals(0, screen.viewModel.challenge.value.data!!.IS_ATTENDED)

        joinOn(screen)

        // The row is written asynchronously after the join answer, so the test polls instead of
        // reading once.
        assertTrue(waitUntil { io { challenges.findChallengeItem(id) }.isNotEmpty() })
        assertTrue(ChallengeEndpoints.isMember(id, me.id))
        assertEquals(STAMP, io { challenges.findChallengeItem(id) }.single().name)
        // the tour's stamps, kept as the walkway's points for the engine
        val db = AppDatabase.getInstance(app)!!
        assertTrue(waitUntil { io { db.walkwayDao().findCampaign(id) }.isNotEmpty() })
        // The points are looked up by the walkway row's own id from getCampaign, not by the
        // challenge id.
        val points = io { db.walkwayPointDao().findWalkwayPoint(db.walkwayDao().getCampaign(id).id) }
        // List equality checks order as well, so the three stamp ids must come back as st1, st2,
        // st3.
        assertEquals(listOf("$id-st1", "$id-st2", "$id-st3"), points.map { it.pointId })
        // The attended flag is polled last; by then the stored rows show the join went through.
        assertTrue(waitUntil { screen.viewModel.challenge.value.data?.IS_ATTENDED == 1 })
    }

    @Test
    fun aNonMemberJoinsAStepChallengeWithItsJoinButton() {
        val me = backend.signIn()
        val screen = openFromTab(STEPS)
        // its info box: the 30 days from today and the reward
        val day = java.text.SimpleDateFormat("yyyy.MM.dd", java.util.Locale.KOREA).apply { timeZone = java.util.TimeZone.getTimeZone("Asia/Seoul") }
        // Both ends are formatted as yyyy.MM.dd in the Seoul zone: today plus 29 × 86,400,000 ms
        // gives a 30-day inclusive span, so a period starting on day 1 ends on day 30.
        val period = day.format(java.util.Date()) + " ~ " + day.format(java.util.Date(System.currentTimeMillis() + 29 * 86_400_000L))
        // Both the period and the reward text must appear together in the window's Compose text.
        assertTrue(waitUntil { composeTexts(screen.window.decorView).containsAll(listOf(period, "커피 쿠폰")) })

        joinOn(screen)

        assertTrue(waitUntil { screen.viewModel.challenge.value.data?.IS_ATTENDED == 1 })
        assertTrue(ChallengeEndpoints.isMember(challengeId(STEPS), me.id))
    }

    @Test
    fun anEndedChallengeIsRefusedByTheFilterAndNothingIsStored() {
        val me = backend.signIn()
        // addEnded creates a challenge whose period is over and returns its id.
        val id = ChallengeEndpoints.addEnded(backend.server, "지난달 걷기")
        val screen = openChallenge(id)

        // as the join button does: clicks are off until the answer
        screen.viewModel.updateClickState(false)
        // Called directly instead of through the button; clickState returning to true marks that
        // the answer was handled.
        screen.viewModel.attendChallenge(id)

        assertTrue(waitUntil { screen.viewModel.clickState.value })
        // The filter request is required, while a path ending in "/challenge/attend" must be
        // absent; the filter path ends in "/filter", so it does not match the second check.
        assertTrue(backend.server.received.keys.any { it.endsWith("/challenge/attend/user/filter") })
        assertFalse(backend.server.received.keys.any { it.endsWith("/challenge/attend") })
        assertFalse(ChallengeEndpoints.isMember(id, me.id))
        assertTrue(io { challenges.findChallengeItem(id) }.isEmpty())
    }

    @Test
    fun droppingAChallengeRemovesItsRowsAndPreferencesFromThePhone() {
        val me = backend.signIn()
        val id = challengeId(STEPS)
        // Membership is set only on the server; the phone learns of it through the sync below.
        ChallengeEndpoints.join(id, me.id)
        // runBlocking waits for the sync call, and ChallengeHelper applies the result to seed the
        // local rows.
        val data = runBlocking { ApiService.client_v3.syncChallenges() }.body()!!
        io { ChallengeHelper(app).attendEventLocalDB(data.challenges!!, data.step) }
        assertTrue(waitUntil { io { challenges.findChallengeItem(id) }.isNotEmpty() })
        // The preference key carries the challenge id; after the drop, getBoolean must read false.
        PrefManager.getInstance().putBoolean("challenge_card_collapsed_$id", true)
        val screen = openChallenge(id)

        screen.viewModel.removeChallenge()

        assertTrue(waitUntil { io { challenges.findChallengeItem(id) }.isEmpty() })
        assertFalse(PrefManager.getInstance().getBoolean("challenge_card_collapsed_$id"))
    }

    @Test
    fun withOneCommunityOfMineTheCommunityJoinOpensIt() {
        val me = backend.signIn()
        // I made a community (its creator is a member)
        val http = URL(backend.server.baseUrl() + "/apis/v2/community/new").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("accessToken", "Bearer " + me.accessToken)
        http.setRequestProperty("Content-Type", "application/json")
        http.outputStream.use { it.write("{\"name\":\"아침 산책 모임\"}".toByteArray()) }
        // A 200 confirms the community exists before the join screen loads its list.
        assertEquals(200, http.responseCode)

        val activity = Robolectric.buildActivity(ChallengeJoinCommunityActivity::class.java,
            Intent(app, ChallengeJoinCommunityActivity::class.java).putExtra("challenge", challengeId(STEPS))
                .putExtra("sub_title", "커뮤니티로 참여하세요")).setup().get()

        // The community screen starts asynchronously. peekNextStartedActivity leaves the intent
        // queued, and nextStartedActivity then takes it.
        assertTrue(waitUntil { shadowOf(activity).peekNextStartedActivity() != null })
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CommunityActivity::class.java.name, next.component!!.className)
        // The title extra carries the community's name.
        assertEquals("아침 산책 모임", next.getStringExtra("title"))
    }
}
