/*
 * Tests challenge rankings, reward claims, and the screens reached from a challenge's reward
 * section, all against a stub backend. The ranking tests seed posts or uploaded steps for several
 * users and check the order the screen's view model reports. The claim tests set
 * BehaviorWorker.challengeList, which holds the step progress a claim is checked against. They
 * then follow the stub server's claim record and remaining stock. The adapter test binds rows by
 * hand and advances the main looper's clock. The form test runs from the claim through the gift
 * box to the reward form, then reads back what the server stored.
 */
package com.melranor.walkon.challenge

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.composeTexts
import com.melranor.walkon.alertText
import com.melranor.walkon.lastAlert
import com.melranor.walkon.touch
import com.melranor.walkon.account.awaitStart
import com.melranor.walkon.gift.editTexts
import com.melranor.walkon.gift.framesOnClock
import com.melranor.walkon.gift.volley
import com.melranor.walkon.v2.page.challenge.reward.RewardDetailsActivity
import com.melranor.walkon.v2.page.gift.GiftActivity
import com.melranor.walkon.v2.page.gift.GiftFormFragment
import com.melranor.walkon.tapOn
import com.melranor.walkon.texts
import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.v2.page.challenge.ChallengeActivity
import com.melranor.walkon.v2.page.challenge.ChallengeHistoryActivity
import com.melranor.walkon.v2.page.challenge.ranking.RankingsActivity
import com.melranor.walkon.v2.page.challenge.reward.AvailableRewardsActivity
import com.melranor.walkon.v2.page.challenge.local.ChallengeLocalMapActivity
import com.melranor.walkon.v2.page.challenge.ranking.RankingsViewModel
import com.melranor.walkon.v2.task.BehaviorWorker
import android.os.Looper
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeAdapter
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeItem
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer
import stubserver.ChallengeEndpoints
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap

/** Rankings, reward claims and the rewards screen, the sponsor history. */
@RunWith(RobolectricTestRunner::class)
class ChallengeRankRewardTest {
    val backend = BackendRule()

    @get:Rule
    val rules = challengeRules(backend)



    @Test
    fun photoCertificationRanksCountThePosts() {
        // The signed-in user is not ranked; a and b are extra users made on the stub server.
        backend.signIn()
        val a = backend.server.newUser().apply { nickname = "사진왕" }
        val b = backend.server.newUser().apply { nickname = "한장" }
        val id = challengeId(STEPS)
        // b gets one post and a gets two, so a ranks first.
        ChallengeEndpoints.addPost(backend.server, id, b.id, "1")
        ChallengeEndpoints.addPost(backend.server, id, a.id, "1")
        ChallengeEndpoints.addPost(backend.server, id, a.id, "2")

        // The controller is kept, not just the activity, so the screen can be recreated below.
        val screen = Robolectric.buildActivity(RankingsActivity::class.java,
            Intent(app, RankingsActivity::class.java).putExtra("challenge_id", id)).setup()
        // ViewModel instances survive recreate, so vm keeps pointing at the view model the
        // recreated screen uses.
        val vm = ViewModelProvider(screen.get())[RankingsViewModel::class.java]
        assertTrue(waitUntil { vm.rankings.value.size == 2 })
        assertEquals(listOf(a.id, b.id), vm.rankings.value.map { it.userId })

        // turned, the screen loads the ranks again from the top, where 한장 now leads
        ChallengeEndpoints.addPost(backend.server, id, b.id, "2")
        // b now has three posts to a's two.
        ChallengeEndpoints.addPost(backend.server, id, b.id, "3")
        // Recreating makes the screen load the ranks again from the top.
        screen.recreate()
        assertTrue(waitUntil { vm.rankings.value.map { it.userId } == listOf(b.id, a.id) })
    }


    /**
     * Both members join, then each one's steps are seeded on the server.
     */
    @Test
    fun stepRanksOrderTheMembersByTheirUploadedSteps() {
        val me = backend.signIn()
        val fast = backend.server.newUser().apply { nickname = "빠른발" }
        val id = challengeId(STEPS)
        ChallengeEndpoints.join(id, me.id)
        ChallengeEndpoints.join(id, fast.id)
        walked(backend, me, 4000)
        walked(backend, fast, 9000)
        val screen = openChallenge(id)

        // the rank tab's step ranking
        screen.viewModel.updateRankStatus(1)

        // Polls until both members are listed.
        assertTrue(waitUntil { screen.viewModel.ranks.value.size == 2 })
        // Ranks are ordered by progressCount, highest first: 9000 before 4000.
        assertEquals(listOf(fast.id to 9000, me.id to 4000), screen.viewModel.ranks.value.map { it.userId to it.progressCount })
    }

    @Test
    fun aRewardIsClaimedOnceAndASecondClaimIsRefused() {
        val me = backend.signIn()
        val id = challengeId(STEPS)
        ChallengeEndpoints.join(id, me.id)
        // The server holds 300,000 steps for the user.
        walked(backend, me, 300000)
        val screen = openChallenge(id)
        // single() fails unless the challenge has exactly one reward.
        val reward = screen.viewModel.rewards.value.single()
        // short of the goal on the phone (3,000 of its 300,000 steps), a claim is refused in words
        BehaviorWorker.challengeList = listOf(Challenge().apply { challengeId = id; step = 3000 })
        // With only 3,000 steps in the local progress, the tap is refused with an alert.
        tap(screen, "받기")
        assertTrue(waitUntil { "목표 기준을 달성하지 못했습니다." in alertText(screen.supportFragmentManager) })
        // the attended challenge with its progress, as the step engine keeps it
        BehaviorWorker.challengeList = listOf(Challenge().apply { challengeId = id; step = 300000 })

        // the reward's claim button on the info tab
        tap(screen, "받기")
        // With the local progress now at 300,000, the same tap records the claim on the server.
        assertTrue(waitUntil { ChallengeEndpoints.claimed(id, me.id, reward.REWARD_ID) })
        // The claim takes one from the reward's stock.
        assertEquals(99, ChallengeEndpoints.remaining(id))

        // The local progress is set again before validating, so a refusal can only come from the
        // server's once-only rule.
        BehaviorWorker.challengeList = listOf(Challenge().apply { challengeId = id; step = 300000 })
        // validateReward is called directly to send the second claim without the button.
        screen.viewModel.validateReward(id, reward)
        // The second achieve request must reach the server.
        assertTrue(waitUntil { backend.server.received["/apis/v2/challenge/attend/achieve"]?.size == 2 })
        // Waits for processing to end, so the stock check below follows the answer.
        waitUntil { !screen.viewModel.rewardInProcess.value }
        // The stock is unchanged by the refused second claim.
        assertEquals(99, ChallengeEndpoints.remaining(id))
    }

    /** A reward pager row bound again to rewards that don't turn by themselves stays on its page. */
    @Test
    fun aRewardPagerBoundAgainKeepsNoEarlierTurning() {
        backend.signIn()
        val screen = openChallenge(challengeId(STEPS))
        val adapter = ChallengeAdapter(screen)
        // rewards(true) builds a row whose isItemVisible is false, the turning case; each row
        // holds two reward texts.
        fun rewards(turning: Boolean) = ChallengeItem(ChallengeItem.CHALLENGE_REWARD_LIST).apply {
            isItemVisible = !turning
            repeat(2) { subItem.add(ChallengeItem(ChallengeItem.CHALLENGE_REWARD_TEXT)) }
        }
        // Item 0 is the turning row and item 1 is not.
        adapter.replaceData(listOf(rewards(true), rewards(false)))
        val row = adapter.createViewHolder(FrameLayout(screen), ChallengeItem.CHALLENGE_REWARD_LIST)
        // The same holder is bound first to the turning row and then to the still one, as
        // RecyclerView reuses views.
        adapter.bindViewHolder(row, 0)
        adapter.bindViewHolder(row, 1)
        val pager = row.getView<ViewPager2>(R.id.pager)

        // After moving to page 1, four seconds on the main looper give any leftover turning time
        // to move the page.
        pager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        assertEquals(1, pager.currentItem)
    }

    @Test
    fun aFormRewardWonOpensItsFormWhichRefusesAnEmptyFieldAndStoresTheFilledOne() {
        // its goal of 10,000 steps walked
        val screen = joinAndWalk(backend, FORM)
        // single() fails unless the signed-in user is the server's only user.
        val me = backend.server.users.values.single()
        // Waits until the step engine's list holds the 10,000 steps.
        assertTrue(waitUntil { BehaviorWorker.challengeList.single().step == 10000L })
        // Finishing and reopening from the tab is what uploads the steps.
        screen.finish()

        // the tab uploads them; 받기 wins the reward, and 입력 opens the gift box on its form
        val again = openFromTab(FORM)
        // (its sync, before the upload, took the server's count of 0 for a moment)
        assertTrue(waitUntil { BehaviorWorker.challengeList.single().step == 10000L })
        // 받기 wins the reward.
        tap(again, "받기")
        // Re-reads the latest alert's view on each call.
        fun alert() = lastAlert(again.supportFragmentManager)?.view
        // The alert is identified by its title matching the challenge_alert_coupon_form string.
        assertTrue(waitUntil { alert()?.findViewById<TextView>(R.id.title)?.text?.toString() == again.getString(R.string.challenge_alert_coupon_form) })
        touch(alert()!!.findViewById(R.id.btn_confirm))
        framesOnClock()
        // The gift box is started first and the reward detail after it; awaitStart is called for
        // each in that order.
        Robolectric.buildActivity(GiftActivity::class.java, awaitStart(GiftActivity::class.java)).setup()
        val detail = Robolectric.buildActivity(RewardDetailsActivity::class.java, awaitStart(RewardDetailsActivity::class.java)).setup().get()
        var form: View? = null
        // Waits until the form fragment's view holds exactly two text fields.
        assertTrue(waitUntil {
            form = detail.supportFragmentManager.fragments.filterIsInstance<GiftFormFragment>().firstOrNull()?.view
            form?.let { editTexts(it).size == 2 } == true
        })
        // The fields come out in order: name first, address second.
        val (name, address) = editTexts(form!!)
        name.setText("김걷기")
        // sent with the address left empty: the form stays and nothing is stored
        touch(form!!.findViewById(R.id.btn_attend))
        // Checked right away: with the address empty, the detail screen stays open and no form
        // update request is sent.
        assertTrue(!detail.isFinishing && backend.server.received["/apis/v2/user/item/apply-form/update/v3"] == null)
        address.setText("서울 중구 세종대로 110")
        touch(form!!.findViewById(R.id.btn_attend))
        // With both fields filled, sending the form closes the detail screen.
        assertTrue(waitUntil { detail.isFinishing })
        // single() expects exactly one item in the user's gift box.
        val gift = backend.volley(me, "/apis/v2/user/items/v5").getAsJsonArray("items").single().asJsonObject
        // The stored form is fetched by the item's REWARD_ID and IDX, with getLastData set to 0.
        val saved = backend.volley(me, "/apis/v2/user/item/form/get", """{"rewardId":"${gift["REWARD_ID"].asString}","idx":${gift["IDX"]},"getLastData":0}""")
            .getAsJsonArray("rewardApplyForm").map { it.asJsonObject["v"].asString }
        // The values come back in field order.
        assertEquals(listOf("김걷기", "서울 중구 세종대로 110"), saved)
    }

    @Test
    fun theRewardSectionsDetailsButtonOpensTheChallengesRewards() {
        backend.signIn()
        val screen = openFromTab(STEPS)

        // The tap opens the screen listing the challenge's rewards.
        tap(screen, "자세히 보기")

        // nextStartedActivity takes the intent the tap queued.
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(AvailableRewardsActivity::class.java.name, opened.component!!.className)
        val rewards = Robolectric.buildActivity(AvailableRewardsActivity::class.java, opened).setup().get()
        // The rewards screen must show the challenge's coupon.
        assertTrue(waitUntil { "커피 쿠폰" in composeTexts(rewards.window.decorView, 6000) })
    }

    @Test
    fun aLocalChallengesDetailsButtonOpensTheLocalMapWithItsStores() {
        backend.signIn()
        val screen = openFromTab(LOCAL)

        // the reward section is below the local challenge's longer progress section
        assertTrue(waitUntil { tapOn(screen.window.decorView, "자세히 보기", 6000) })

        // Takes the intent queued by the tap on 자세히 보기.
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(ChallengeLocalMapActivity::class.java.name, opened.component!!.className)
        // The local map is built from that same intent, so it carries the challenge the tab
        // opened.
        val map = Robolectric.buildActivity(ChallengeLocalMapActivity::class.java, opened).setup().get()
        // the pager's cards name the stores of the challenge's coupons
        assertTrue(waitUntil { texts(map.findViewById(R.id.StorePager)).containsAll(listOf("시청앞 커피", "덕수궁 베이커리", "광화문 분식")) })
    }

    @Test
    fun sponsorHistoryListsTheSponsorsChallenges() {
        backend.signIn()
        // The screen gets the sponsor id sp1 and a title.
        val activity = Robolectric.buildActivity(ChallengeHistoryActivity::class.java,
            Intent(app, ChallengeHistoryActivity::class.java).putExtra("sponsor_challenge_id", "sp1").putExtra("title", "워크온"))
            .setup().get()

        // The adapter is set only after the list has loaded.
        assertTrue(waitUntil { activity.findViewById<RecyclerView>(R.id.recyclerView).adapter != null })
        // The total shows the number of the sponsor's challenges served by the stub: 6.
        assertEquals("6", activity.findViewById<TextView>(R.id.total).text.toString())
    }
}
