package com.melranor.walkon.challenge

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.v2.page.challenge.ChallengeActivity
import com.melranor.walkon.v2.page.challenge.ChallengeHistoryActivity
import com.melranor.walkon.v2.page.challenge.ranking.RankingsActivity
import com.melranor.walkon.v2.page.challenge.ranking.RankingsViewModel
import com.melranor.walkon.v2.task.BehaviorWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.BackendServer
import stubserver.ChallengeEndpoints
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap

/** E9 photo-certification rankings. */
@RunWith(RobolectricTestRunner::class)
class ChallengeRankRewardTest {
    val backend = BackendRule()

    @get:Rule
    val rules = challengeRules(backend)



    @Test
    fun photoCertificationRanksCountThePosts() {
        backend.signIn()
        val a = backend.server.newUser().apply { nickname = "사진왕" }
        val b = backend.server.newUser().apply { nickname = "한장" }
        val id = challengeId(STEPS)
        ChallengeEndpoints.addPost(backend.server, id, b.id, "1")
        ChallengeEndpoints.addPost(backend.server, id, a.id, "1")
        ChallengeEndpoints.addPost(backend.server, id, a.id, "2")

        val activity = Robolectric.buildActivity(RankingsActivity::class.java,
            Intent(app, RankingsActivity::class.java).putExtra("challenge_id", id)).setup().get()
        val vm = ViewModelProvider(activity)[RankingsViewModel::class.java]
        assertTrue(waitUntil { vm.rankings.value.size == 2 })
        assertEquals(listOf(a.id, b.id), vm.rankings.value.map { it.userId })
    }

}
