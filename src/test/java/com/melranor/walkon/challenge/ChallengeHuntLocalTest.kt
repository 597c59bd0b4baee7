package com.melranor.walkon.challenge

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.engine.database.AppDatabase
import com.melranor.walkon.v2.page.challenge.HuntCharacter
import com.naver.maps.map.overlay.Marker
import com.melranor.walkon.v2.page.challenge.hunt.HuntLogActivity
import com.melranor.walkon.v2.page.challenge.hunt.HuntViewModel
import com.melranor.walkon.v2.page.challenge.local.LocalLogActivity
import com.melranor.walkon.v2.page.challenge.local.LocalViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.ChallengeEndpoints

/** E12 the character hunt's field and catches, E13 the hunt log, E14 the local challenge's point log. */
@RunWith(RobolectricTestRunner::class)
class ChallengeHuntLocalTest {
    val backend = BackendRule()

    @get:Rule
    val rules = challengeRules(backend)

    @Test
    fun huntLogListsTheCaughtCharactersByKind() {
        val me = backend.signIn()
        val id = challengeId(STAMP)
        ChallengeEndpoints.join(id, me.id)
        ChallengeEndpoints.addCatch(id, me.id, "k1", "다람쥐", 1, 10)
        ChallengeEndpoints.addCatch(id, me.id, "k1", "다람쥐", 1, 10)
        ChallengeEndpoints.addCatch(id, me.id, "k9", "황금 곰", 2, 100)

        // frames only as the clock moves: the loading spinner would keep setup() from ever idling
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(HuntLogActivity::class.java,
            Intent(app, HuntLogActivity::class.java).putExtra("challenge_id", id).putExtra("item_id", "f1").putExtra("type", 1))
            .setup().get()
        val vm = ViewModelProvider(activity)[HuntViewModel::class.java]
        assertTrue(waitUntil { vm.basicHuntItems.value.isNotEmpty() })
        assertEquals(listOf("다람쥐" to 2), vm.basicHuntItems.value.map { it.name to it.catchCount })
        assertEquals(listOf("황금 곰"), vm.specialHuntItems.value.map { it.name })
    }

    @Test
    fun localLogShowsTheEarnedAndSpentPoints() {
        val me = backend.signIn()
        val id = challengeId(STEPS)
        ChallengeEndpoints.join(id, me.id)
        ChallengeEndpoints.addMileage(id, me.id, "만 보 달성", 100, 1)
        ChallengeEndpoints.addMileage(id, me.id, "동네 빵집 쿠폰", 60, 2)

        // frames only as the clock moves: the loading spinner would keep setup() from ever idling
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(LocalLogActivity::class.java,
            Intent(app, LocalLogActivity::class.java).putExtra("challenge_id", id).putExtra("type", 0)).setup().get()
        val vm = ViewModelProvider(activity)[LocalViewModel::class.java]
        assertTrue(waitUntil { vm.points.value.size == 2 })
        assertEquals(setOf("만 보 달성", "동네 빵집 쿠폰"), vm.points.value.map { it.title }.toSet())
    }

    @Test
    fun aHuntLoadsItsFieldKeepsThePlacedCharactersAndCountsACatch() {
        val me = backend.signIn()
        val id = ChallengeEndpoints.addHunt(backend.server, "도심 속 동물 찾기")
        ChallengeEndpoints.join(id, me.id)
        val screen = openChallenge(id)
        val repository = app.challengeRepository

        assertTrue(waitUntil { repository.field.value != null })
        assertEquals(listOf("다람쥐", "황금 곰"), repository.field.value!!.fieldCharacter.map { it.name })
        // the placed character is kept on the phone for the map; the random one is not
        val kept = AppDatabase.getInstance(app)!!.FieldCharacterDao()
        assertTrue(waitUntil { io { kept.getCharacters(id, "f1", "k1") }.size == 1 })
        assertTrue(io { kept.getCharacters(id, "f1", "k2") }.isEmpty())

        // what the map does when a character in reach is tapped
        repository.updateCatch(HuntCharacter().apply { characterId = "k1"; fieldId = "f1"; point = 10 }, Marker())

        assertTrue(waitUntil { screen.viewModel.challenge.value.data?.CHARACTER_TODAY_MILEAGE == 10 })
        assertEquals(1, screen.viewModel.challenge.value.data!!.CHARACTER_TODAY_CATCH_COUNT)
    }
}
