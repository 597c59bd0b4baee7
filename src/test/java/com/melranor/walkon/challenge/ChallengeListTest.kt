package com.melranor.walkon.challenge

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.engine.database.AppDatabase
import com.melranor.walkon.engine.database.entity.ChallengeExtra
import com.melranor.walkon.engine.database.entity.ExtraData
import com.melranor.walkon.v2.page.challenge.ChallengeHomeViewModel
import com.melranor.walkon.v2.page.challenge.search.ChallengeSearchActivity
import com.melranor.walkon.v2.page.challenge.search.ChallengeSearchResultActivity
import com.melranor.walkon.v2.page.challenge.search.ChallengeSearchResultViewModel
import com.melranor.walkon.v2.page.challenge.search.ChallengeSearchViewModel
import com.melranor.walkon.v2.page.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.BackendServer
import stubserver.ChallengeEndpoints

/** The challenge tab, search, and the finished-audio records the tab sends. */
@RunWith(RobolectricTestRunner::class)
class ChallengeListTest {
    val backend = BackendRule()

    @get:Rule
    val rules = challengeRules(backend)

    @Test
    fun challengeTabListsMyChallengesAndTheOthers() {
        val user = backend.signIn()
        ChallengeEndpoints.join(challengeId(STAMP), user.id)

        // The deep link sends MainActivity straight to the challenge tab.
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("walkon://home/challenge"))).setup().get()
        // ViewModelProvider scoped to the activity returns the instance the activity itself uses,
        // so the test reads the screen's own state.
        val vm = ViewModelProvider(main)[ChallengeHomeViewModel::class.java]

        // Waits for both the theme list and the mine flag, so the checks below never read a
        // half-loaded tab.
        assertTrue(waitUntil { vm.themeChallenge.value.isNotEmpty() && vm.hasMyChallenges.value })
        // The first theme group must hold all seven challenges; comparing sets ignores their
        // order.
        assertEquals(setOf(STEPS, FORM, STAMP, DONATION, PHOTO, AUDIO, LOCAL), vm.themeChallenge.value[0].CHALLENGE_LIST.map { it.CHALLENGE_TITLE }.toSet())
        // mine: the stamp tour (the card list ends with a search card)
        assertEquals(STAMP, vm.myChallenge.value.first().CHALLENGE_TITLE)
        // The curated list leaves out the joined stamp tour; sorting both sides makes the check
        // order-free.
        assertEquals(listOf(STEPS, FORM, DONATION, PHOTO, AUDIO, LOCAL).sorted(), vm.curatedChallenges.value.map { it.CHALLENGE_TITLE }.sorted())
    }

    @Test
    fun searchShowsPopularWordsAndTheMatchingChallenges() {
        val user = backend.signIn()
        ChallengeEndpoints.join(challengeId(STEPS), user.id)

        val search = Robolectric.buildActivity(ChallengeSearchActivity::class.java).setup().get()
        val words = ViewModelProvider(search)[ChallengeSearchViewModel::class.java]
        assertTrue(waitUntil { words.topSearchList.value.isNotEmpty() })
        // The stub's popular words must include 봄맞이.
        assertTrue(words.topSearchList.value.contains("봄맞이"))

        // The query reaches the result screen as the search_words extra.
        val result = Robolectric.buildActivity(ChallengeSearchResultActivity::class.java,
            Intent(app, ChallengeSearchResultActivity::class.java).putExtra("search_words", "걷")).setup().get()
        val vm = ViewModelProvider(result)[ChallengeSearchResultViewModel::class.java]
        // resultReturned turns true once the search answer is in, so the lists below are complete.
        assertTrue(waitUntil { vm.resultReturned.value })
        // "걷" is in three titles: the one I joined, the donation walk and the local walk
        assertEquals(listOf(STEPS), vm.attendingChallenges.value.map { it.CHALLENGE_TITLE })
        assertEquals(setOf(DONATION, LOCAL), vm.otherChallenges.value.map { it.CHALLENGE_TITLE }.toSet())
        // The count covers both groups: 1 attending plus 2 others gives 3.
        assertEquals(3, vm.resultCount.value)
    }

    @Test
    fun aFailedPopularWordsRequestEndsTheSearchLoading() {
        backend.signIn()
        // A handler for any method ("*") on the popular-word path answers with status 500.
        backend.server.on("*", "/apis/v2/challenge/popular-word") { BackendServer.Reply().apply { status = 500 } }

        val search = Robolectric.buildActivity(ChallengeSearchActivity::class.java).setup().get()
        val words = ViewModelProvider(search)[ChallengeSearchViewModel::class.java]
        // First waits for the request to reach the server, so the loading check cannot pass before
        // the request has even started.
        assertTrue(waitUntil { backend.server.received["/apis/v2/challenge/popular-word"] != null })
        // Even after the failed answer, loading must end.
        assertTrue(waitUntil { !words.isLoading.value })
    }

    @Test
    fun theChallengeTabSendsTheFinishedAudioRecords() {
        val me = backend.signIn()
        val id = challengeId(STEPS)
        ChallengeEndpoints.join(id, me.id)
        // The completion time in milliseconds.
        val done = 1_765_000_000_000L
        // the audio walks heard to the end, as the player keeps them
        io {
            // Stores one finished record, a1, and one unfinished, a2, under category audio, with
            // the challenge id as extraId.
            AppDatabase.getInstance(app)!!.challengeExtraDao().insertChallengeExtra(ChallengeExtra(extraId = id, category = "audio",
                info = arrayListOf(ExtraData(id = "a1", isComplete = true, completeTime = done), ExtraData(id = "a2", isComplete = false))))
        }

        // Only opening the tab is needed; no reference is kept, because the upload starts on its
        // own.
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("walkon://home/challenge"))).setup()

        assertTrue(waitUntil { ChallengeEndpoints.audioRecords(id).isNotEmpty() })
        // Only a1 is sent, keyed as user id plus "/a1", with the time in seconds:
        // 1,765,000,000,000 / 1000 = 1,765,000,000.
        assertEquals(mapOf(me.id + "/a1" to (done / 1000).toString()), ChallengeEndpoints.audioRecords(id))
    }
}
