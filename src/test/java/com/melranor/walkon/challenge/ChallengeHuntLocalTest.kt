package com.melranor.walkon.challenge

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.engine.database.AppDatabase
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.melranor.walkon.start.DeviceLocation
import com.melranor.walkon.start.grantLocation
import com.melranor.walkon.v2.page.challenge.ChallengeMapActivity
import com.melranor.walkon.v2.page.challenge.ChallengeMapViewModel
import com.melranor.walkon.v2.page.challenge.HuntCharacter
import com.melranor.walkon.v2.page.challenge.hunt.TutorialFragment
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.overlay.Marker
import com.melranor.walkon.v2.page.challenge.hunt.HuntLogActivity
import com.melranor.walkon.v2.page.challenge.hunt.HuntViewModel
import com.melranor.walkon.v2.page.challenge.local.LocalLogActivity
import com.melranor.walkon.v2.page.challenge.local.LocalViewModel
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.melranor.walkon.alertText
import com.melranor.walkon.composeTexts
import com.melranor.walkon.tapOn
import com.melranor.walkon.touch
import com.melranor.walkon.v2.page.challenge.local.ChallengeLocalMapActivity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.melranor.walkon.texts
import com.melranor.walkon.v2.page.challenge.local.LocalRewardsAdapter
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.v2.utils.PrefManager
import java.util.Timer
import java.util.TimerTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.ChallengeEndpoints

/** The character hunt's field and catches, the hunt log, the local challenge's point log. */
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
    fun aLocalChallengeCountsPointsFromTheStepsWalkedWhichItsScoreBoardListsAndItsStoresTake() {
        // 10,000 steps, at the challenge's 100 steps a point
        val screen = joinAndWalk(backend, LOCAL)
        val me = backend.server.users.values.single()
        assertTrue(waitUntil { composeTexts(screen.window.decorView, 6000).containsAll(listOf("100 / 1,000", "100", "100걸음당 1포인트")) })
        screen.finish()

        // the tab uploads them; the score board lists the day's points
        val again = openFromTab(LOCAL)
        tap(again, "점수판 보기")
        val log = Robolectric.buildActivity(LocalLogActivity::class.java, shadowOf(again).nextStartedActivity).setup().get()
        assertTrue(waitUntil { composeTexts(log.window.decorView).containsAll(listOf("10,000걸음", "+100")) })

        // on the local map, 받기 on the first store's 100-point coupon takes it; the next store's
        // 200-point one is refused in words
        assertTrue(waitUntil { tapOn(again.window.decorView, "자세히 보기", 6000) })
        val map = Robolectric.buildActivity(ChallengeLocalMapActivity::class.java, shadowOf(again).nextStartedActivity).setup().get()
        val pager = map.findViewById<ViewPager2>(R.id.StorePager)
        fun exchange() = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)?.itemView?.findViewById<View>(R.id.buttonExchange)
        assertTrue(waitUntil { exchange() != null })
        val uploads = backend.server.received["/apis/v3/unified/step"]!!.size
        touch(exchange()!!)
        assertTrue(waitUntil { "리워드를 받았습니다." in alertText(map.supportFragmentManager) })
        assertTrue(ChallengeEndpoints.claimed(challengeId(LOCAL), me.id, map.viewModel.rewards.value[0].REWARD_ID))
        pager.setCurrentItem(pager.currentItem + 1, false)
        assertTrue(waitUntil { exchange() != null })
        touch(exchange()!!)
        assertTrue(waitUntil { "목표 기준을 달성하지 못했습니다." in alertText(map.supportFragmentManager) })
        // the claim's upload of the phone's steps, seconds later, lands in this test's server
        assertTrue(waitUntil { backend.server.received["/apis/v3/unified/step"]!!.size > uploads })
    }

    /** A store's reward list handed a shorter list lays out just the new rows. */
    @Test
    fun aStoresRewardListTakesAShorterList() {
        backend.signIn()
        val screen = openChallenge(challengeId(LOCAL))
        val adapter = LocalRewardsAdapter(screen, object : LocalRewardsAdapter.OnItemClickListener {
            override fun onItemClick(v: View, root: View, position: Int) {}
        }).apply { viewtype = LocalRewardsAdapter.LocalRewardViewType.REWARD_LIST }
        val list = RecyclerView(screen).also { it.layoutManager = LinearLayoutManager(screen); it.adapter = adapter }
        screen.addContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        adapter.replaceData(listOf("빵", "커피", "떡볶이").map { ChallengeRewardsData(REWARD_TITLE = it) })
        assertTrue("떡볶이" in texts(list))

        adapter.replaceData(listOf(ChallengeRewardsData(REWARD_TITLE = "김밥")))

        val shown = texts(list)
        assertTrue("김밥" in shown && "커피" !in shown && "떡볶이" !in shown)
    }

    @Test
    @Config(shadows = [DeviceLocation::class])
    fun aStampTourMapShowsItsThreeStamps() {
        backend.signIn()
        grantLocation(app)
        DeviceLocation.at(37.5444, 127.0374)
        val screen = openFromTab(STAMP)

        tap(screen, "위치 보기")

        val map = Robolectric.buildActivity(ChallengeMapActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        // a marker on each stamp (and the focused one's name tag)
        val stamps = listOf(37.5444, 37.5446, 37.5311)
        assertTrue(waitUntil { map.naverMap?.overlays.orEmpty().filterIsInstance<Marker>().map { it.position.latitude }.containsAll(stamps) })
    }

    @Test
    @Config(shadows = [DeviceLocation::class])
    fun aHuntMapShowsThePlacedCharacterAndCountsItsCatch() {
        val me = backend.signIn()
        val id = ChallengeEndpoints.addHunt(backend.server, "도심 속 동물 찾기")
        ChallengeEndpoints.join(id, me.id)
        // standing at the placed character's spot, the step engine running as for any signed-in user
        grantLocation(app)
        DeviceLocation.at(37.5665, 126.9780)
        app.startStepService(app, null)
        assertTrue(waitUntil { app.walkonEngine != null })
        val screen = openChallenge(id)

        // the field's placed character is kept on the phone for the map; the random one is not
        val kept = AppDatabase.getInstance(app)!!.FieldCharacterDao()
        assertTrue(waitUntil { io { kept.getCharacters(id, "f1", "k1") }.size == 1 })
        assertTrue(io { kept.getCharacters(id, "f1", "k2") }.isEmpty())

        // the hunt map, with its place description sheet; closing the first-time tutorial starts the characters
        tap(screen, "포인트 사냥")
        val mapScreen = Robolectric.buildActivity(ChallengeMapActivity::class.java, shadowOf(screen).nextStartedActivity).setup()
        val map = mapScreen.get()
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(map.findViewById<View>(R.id.descriptionBottomSheet)).state)
        var tutorial: TutorialFragment? = null
        assertTrue(waitUntil { tutorial = map.supportFragmentManager.findFragmentByTag("tutorial") as TutorialFragment?; tutorial?.view != null })
        tutorial!!.requireView().findViewById<View>(R.id.close).performClick()
        var squirrel: Marker? = null
        assertTrue(waitUntil {
            squirrel = map.viewModel.characterMarkers.firstOrNull { (it.tag as HuntCharacter).characterId == "k1" && it.map != null }
            squirrel != null
        })

        squirrel!!.performClick()

        assertTrue(waitUntil { screen.viewModel.challenge.value.data?.CHARACTER_TODAY_MILEAGE == 10 })
        assertEquals(1, screen.viewModel.challenge.value.data!!.CHARACTER_TODAY_CATCH_COUNT)
        mapScreen.pause() // leaving the map stops its character timer
        // and keeps where the characters were placed, for the next visit
        assertEquals(LatLng(37.5665, 126.9780), app.challengeRepository.getCharacterLatestLocation())
    }

    @Test
    fun closingTheHuntFieldLeavesOneCharacterTimerRunning() {
        val me = backend.signIn()
        val id = ChallengeEndpoints.addHunt(backend.server, "도심 속 동물 찾기")
        ChallengeEndpoints.join(id, me.id)
        // the tutorial seen on an earlier visit; the step engine running as for any signed-in user
        PrefManager.getInstance().putBoolean("challenge_hide_tutorial:$id", true)
        app.startStepService(app, null)
        assertTrue(waitUntil { app.walkonEngine != null })
        val screen = openChallenge(id)
        tap(screen, "포인트 사냥")
        val mapScreen = Robolectric.buildActivity(ChallengeMapActivity::class.java, shadowOf(screen).nextStartedActivity).setup()

        // the field shown, the app left and come back to, then the field closed
        mapScreen.get().findViewById<View>(R.id.chipField).performClick()
        mapScreen.pause().resume()
        val timer = ChallengeMapViewModel::class.java.getDeclaredField("characterTimer").apply { isAccessible = true }
        val resumed = timer.get(mapScreen.get().viewModel) as Timer
        mapScreen.get().findViewById<View>(R.id.close).performClick()
        // the timer the resume started is cancelled when closing starts the next one
        assertThrows(IllegalStateException::class.java) { resumed.schedule(object : TimerTask() { override fun run() {} }, 60_000) }
        mapScreen.pause()
    }

    @Test
    fun theHuntTutorialShowsOnceWhenTheMapIsRecreated() {
        val me = backend.signIn()
        val id = ChallengeEndpoints.addHunt(backend.server, "도심 속 동물 찾기")
        ChallengeEndpoints.join(id, me.id)
        // the step engine running as for any signed-in user
        app.startStepService(app, null)
        assertTrue(waitUntil { app.walkonEngine != null })
        val screen = openChallenge(id)
        tap(screen, "포인트 사냥")
        val mapScreen = Robolectric.buildActivity(ChallengeMapActivity::class.java, shadowOf(screen).nextStartedActivity).setup()
        assertTrue(waitUntil { mapScreen.get().supportFragmentManager.findFragmentByTag("tutorial")?.view != null })

        // turned while the first-time tutorial shows: one tutorial stays, and closing it marks it seen
        mapScreen.recreate()
        fun shown() = mapScreen.get().supportFragmentManager.fragments.filterIsInstance<TutorialFragment>().filter { it.view != null }
        assertTrue(waitUntil { shown().size == 1 })
        shown().single().requireView().findViewById<View>(R.id.close).performClick()
        assertTrue(waitUntil { shown().isEmpty() && mapScreen.get().viewModel.hasLoadedBefore() })
        mapScreen.pause()
    }
}
