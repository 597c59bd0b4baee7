/*
 * Exercises the gift box and the screens it leads to against the stub backend. Gifts are seeded
 * with addGift, which takes a state and an origin value, and the matching activity is built with
 * Robolectric. Results are read from view models, views, started intents, or by calling the server
 * directly through volley. The tests cover filtering by reward state, spending a coupon only once,
 * filling in and storing application forms, the postcode page's JavaScript bridge, the winners
 * list and a donation certificate. waitFor advances the main looper between steps, and
 * framesOnClock is called before screens whose spinners would otherwise keep the looper busy.
 */
package com.melranor.walkon.gift

import com.melranor.walkon.alertText
import com.melranor.walkon.composeTexts
import com.melranor.walkon.tapOn
import com.melranor.walkon.texts
import com.melranor.walkon.touch
import com.melranor.walkon.v2.page.challenge.reward.RewardDetailsActivity
import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.google.android.material.tabs.TabLayout
import com.melranor.walkon.challenge.walked
import stubserver.ChallengeEndpoints
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.GiftItemsList.GiftItems
import com.melranor.walkon.v2.page.gift.AddressApiActivity
import com.melranor.walkon.v2.page.gift.CertificateActivity
import com.melranor.walkon.v2.page.gift.GiftActivity
import com.melranor.walkon.v2.page.gift.GiftDetailActivity
import com.melranor.walkon.v2.page.gift.GiftFormFragment
import com.melranor.walkon.v2.page.gift.GiftRewardViewModel
import com.melranor.walkon.v2.page.gift.RewardWinnerActivity
import com.melranor.walkon.v2.page.gift.RewardWinnerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Gift box, using a gift, application form and postcode page, winners, certificate. */
@RunWith(RobolectricTestRunner::class)
class GiftBoxTest {
    @get:Rule
    val backend = BackendRule()

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    /**
     * Builds the detail screen for a gift converted to the app's GiftItems through item, at list
     * position 0, with type and form passed as the type and reward_form extras.
     */
    private fun detail(gift: Map<String, Any?>, type: Int, form: Boolean = false): GiftDetailActivity =
        Robolectric.buildActivity(GiftDetailActivity::class.java, Intent(context, GiftDetailActivity::class.java)
            .putExtra("reward", item(gift)).putExtra("type", type).putExtra("reward_position", 0)
            .putExtra("reward_form", form)).setup().get()

    @Test
    fun giftBoxSortsTheRewardsByState() {
        val user = backend.signIn()
        // The two gifts belong to different filters: the coupon in state 0 appears in the default
        // view, and the shoes in state 1 appear under waiting. The coupon's origin value of 2 is
        // what yields the programme type name asserted below.
        backend.addGift(user.id, "커피 쿠폰", 0, 2)
        backend.addGift(user.id, "운동화", 1, 1)
        // Its time to be used is over: the server lists it with the expired ones.
        backend.addGift(user.id, "지난 상품권", 0, 1)["REWARD_USE_ETIME"] = System.currentTimeMillis() / 1000 - 60
        framesOnClock()
        // As the walkon://home/rewards link and the account screen open it
        val activity = Robolectric.buildActivity(GiftActivity::class.java).setup().get()
        val model = ViewModelProvider(activity)[GiftRewardViewModel::class.java]
        // The default filter shows only the coupon: the gift with a past end time is left out even
        // though it was added in state 0.
        assertTrue(waitFor { model.selectedTypeRewards.value.map { it.REWARD_TITLE } == listOf("커피 쿠폰") })
        assertEquals(activity.getString(R.string.navigation_program), model.selectedTypeRewards.value[0].REWARD_TYPE_NAME)

        model.setFilter(GiftItems.typeRewardWaiting) // the "waiting for the draw" filter
        assertTrue(waitFor { model.selectedTypeRewards.value.map { it.REWARD_TITLE } == listOf("운동화") })
        model.setFilter(GiftItems.typeRewardExpired)
        assertTrue(waitFor { model.selectedTypeRewards.value.map { it.REWARD_TITLE } == listOf("지난 상품권") })
    }

    @Test
    fun usingACouponSpendsItOnceOnTheServer() {
        val user = backend.signIn()
        val gift = backend.addGift(user.id, "커피 쿠폰", 0, 1)
        val activity = detail(gift, 1)
        assertEquals("커피 쿠폰", activity.findViewById<TextView>(R.id.reward_name).text.toString())
        // Using the coupon first asks for confirmation; confirmAlert presses the alert's confirm
        // button.
        activity.findViewById<View>(R.id.btn_attend).performClick()
        confirmAlert(activity.supportFragmentManager)
        // On success the screen finishes, and its result intent carries is_update set to true.
        assertTrue(waitFor { activity.isFinishing })
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("is_update", false))
        // The server's own item list, read outside the app, confirms that REWARD_USED is 1.
        assertEquals(1, backend.volley(user, "/apis/v2/user/items/v5").getAsJsonArray("items")[0].asJsonObject.get("REWARD_USED").asInt)

        // Using it again: the server says it is used, and the user is told so.
        val again = detail(gift, 1)
        again.findViewById<View>(R.id.btn_attend).performClick()
        confirmAlert(again.supportFragmentManager)
        // The refusal reaches the user as an alert containing alert_spend_coupon3.
        assertTrue(waitFor { alertText(again.supportFragmentManager).contains(again.getString(R.string.alert_spend_coupon3)) })
    }

    @Test
    fun theApplicationFormIsFilledInAndStored() {
        val user = backend.signIn()
        val gift = backend.addGift(user.id, "운동화", 0, 1)
        gift["REWARD_USE_TYPE"] = 4 // a form reward
        // A single field whose k is the label the form shows; the stored answer comes back next to
        // that label under v.
        gift["REWARD_APPLYFORM"] = listOf(mapOf("type" to 6, "k" to "받는 분", "i" to "이름을 입력하세요"))
        val activity = detail(gift, 1, form = true)
        lateinit var form: GiftFormFragment
        // The form fragment is added after the screen starts, so the test waits until it exists
        // and shows the label, keeping a reference to it for filling in.
        assertTrue(waitFor {
            activity.supportFragmentManager.fragments.filterIsInstance<GiftFormFragment>().firstOrNull()?.also { form = it }
                ?.view?.let { texts(it).contains("받는 분") } == true
        })
        editTexts(form.requireView()).first().setText("김걷기")
        form.requireView().findViewById<View>(R.id.btn_attend).performClick()

        assertTrue(waitFor { activity.isFinishing })
        // Reads the stored form straight from the server with getLastData 0, using the gift's
        // REWARD_ID and IDX.
        val saved = backend.volley(user, "/apis/v2/user/item/form/get", """{"rewardId":"${gift["REWARD_ID"]}","idx":${gift["IDX"]},"getLastData":0}""")
            .getAsJsonArray("rewardApplyForm")[0].asJsonObject
        assertEquals("받는 분", saved.get("k").asString)
        assertEquals("김걷기", saved.get("v").asString)

        // Reopened, the form shows the answer given.
        val again = detail(gift, 1, form = true)
        // Passes only once the reopened form's first field holds the answer stored on the server.
        assertTrue(waitFor {
            again.supportFragmentManager.fragments.filterIsInstance<GiftFormFragment>().firstOrNull()?.view
                ?.let { v -> texts(v); editTexts(v).firstOrNull()?.text?.toString() == "김걷기" } == true
        })
    }

    @Test
    fun aFormCouponOpensFromTheGiftBoxAndItsFormIsSentOnceFilledIn() {
        val user = backend.signIn()
        val gift = backend.addGift(user.id, "운동화", 0, 1)
        gift["REWARD_USE_TYPE"] = 4 // a form reward
        // Two fields this time, of types 6 and 5, so that leaving the second one empty can be
        // tried.
        gift["REWARD_APPLYFORM"] = listOf(mapOf("type" to 6, "k" to "받는 분", "i" to "이름을 입력하세요"),
            mapOf("type" to 5, "k" to "메모", "i" to "메모를 입력하세요"))
        framesOnClock()
        val box = Robolectric.buildActivity(GiftActivity::class.java).setup().get()
        // Retried until tapOn reports that it tapped the row, because the gift list loads
        // asynchronously.
        assertTrue(waitFor { tapOn(box.window.decorView, "운동화") })
        // The tap only records the intent for RewardDetailsActivity; the test builds that activity
        // from it itself.
        val detail = Robolectric.buildActivity(RewardDetailsActivity::class.java, shadowOf(box).nextStartedActivity).setup().get()
        // its period of use starts on the day it was given
        val today = java.text.SimpleDateFormat("yyyy/MM/dd", java.util.Locale.KOREA).format(java.util.Date())
        assertTrue(waitFor { composeTexts(detail.window.decorView).any { it.startsWith("$today ~ ") } })
        assertTrue(waitFor { tapOn(detail.window.decorView, detail.getString(R.string.coupon_button_form_insert)) })
        lateinit var form: View
        // Waits until exactly two fields are shown, so the destructuring below gets the name field
        // and the memo field in order.
        assertTrue(waitFor {
            detail.supportFragmentManager.fragments.filterIsInstance<GiftFormFragment>().firstOrNull()?.view
                ?.also { form = it }?.let { editTexts(it).size == 2 } == true
        })
        val (name, memo) = editTexts(form)
        name.setText("김걷기")
        // sent with the memo left empty: the form stays and nothing is stored
        touch(form.findViewById(R.id.btn_attend))
        // Checked against the server's record of received paths: the form update endpoint was not
        // called at all.
        assertTrue(!detail.isFinishing && backend.server.received["/apis/v2/user/item/apply-form/update/v3"] == null)

        memo.setText("문 앞에 두세요")
        // With both fields filled in, the screen finishes and both answers are stored in field
        // order.
        touch(form.findViewById(R.id.btn_attend))
        assertTrue(waitFor { detail.isFinishing })
        val saved = backend.volley(user, "/apis/v2/user/item/form/get", """{"rewardId":"${gift["REWARD_ID"]}","idx":${gift["IDX"]},"getLastData":0}""")
            .getAsJsonArray("rewardApplyForm").map { it.asJsonObject.get("v").asString }
        assertEquals(listOf("김걷기", "문 앞에 두세요"), saved)
    }

    @Test
    fun postcodePageReturnsThePickedAddressToTheFormField() {
        backend.signIn()
        // position 2 and sub_position "1" identify the form field that asked for an address; both
        // must come back unchanged in the result.
        val intent = Intent(context, AddressApiActivity::class.java).putExtra("position", 2).putExtra("sub_position", "1")
        val activity = Robolectric.buildActivity(AddressApiActivity::class.java, intent).setup().get()
        val web = shadowOf(activity.findViewById<WebView>(R.id.webView))
        assertTrue(web.lastLoadedUrl.endsWith("/postal_address/address_android.html"))

        // The postcode page calls AddressInterface.processData(address, type) when one is picked.
        val bridge = web.getJavascriptInterface("AddressInterface")
        // Invoked directly, as the page's script would call it, with an address and the type value
        // R.
        bridge.javaClass.getMethod("processData", String::class.java, String::class.java)
            .invoke(bridge, "서울 중구 세종대로 110", "R")
        // The single call is enough: the activity finishes at once with RESULT_OK, puts the
        // address under location and echoes both position extras.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals("서울 중구 세종대로 110", result.getStringExtra("location"))
        assertEquals(2, result.getIntExtra("position", -1))
        assertEquals("1", result.getStringExtra("sub_position"))
    }

    @Test
    fun winnersListShowsWhoWonTheReward() {
        val user = backend.signIn("당첨자1")
        // Three claims of one challenge's reward: two won the draw, one did not.
        fun claim(userId: String, state: Int) = backend.addGift(userId, "커피 쿠폰", state, 1).apply { this["TITLE"] = "하루 만 보 걷기" }
        val gift = claim(user.id, 0)
        // Other users are created directly on the server with their own nicknames; the state-2
        // claim is left out of the winners, which gives two names and a count of 2.
        claim(backend.server.newUser().apply { nickname = "당첨자2" }.id, 0)["REWARD_ID"] = gift["REWARD_ID"]
        claim(backend.server.newUser().apply { nickname = "낙첨자" }.id, 2)["REWARD_ID"] = gift["REWARD_ID"]

        framesOnClock()
        val activity = Robolectric.buildActivity(RewardWinnerActivity::class.java,
            Intent(context, RewardWinnerActivity::class.java).putExtra("reward", item(gift))).setup().get()
        val model = ViewModelProvider(activity)[RewardWinnerViewModel::class.java]
        assertTrue(waitFor { model.winnerList.value.isNotEmpty() })
        assertEquals(setOf("당첨자1", "당첨자2"), model.winnerList.value.map { it.name }.toSet())
        assertEquals(2, model.rewardData.value!!.rewardWinUserCount)
        assertEquals("하루 만 보 걷기", model.rewardData.value!!.challengeTitle)
    }

    @Test
    fun aCertificateIssuedForTheDonationChallengeOpensFromTheGiftBox() {
        val user = backend.signIn()
        // The donation challenge gives a certificate: walked to its goal and claimed.
        val id = ChallengeEndpoints.idOf("함께 걷는 기부 챌린지")!!
        ChallengeEndpoints.join(id, user.id)
        // A million steps are credited, enough for the claim below to succeed.
        walked(backend, user, 1_000_000)
        // Claims the reward through the app's achieve endpoint, which puts the certificate into
        // the gift box.
        backend.volley(user, "/apis/v2/challenge/attend/achieve", """{"CHALLENGEID":"$id","REWARDID":"${ChallengeEndpoints.rewardId(id)}"}""")
        framesOnClock()
        val activity = Robolectric.buildActivity(GiftActivity::class.java).setup().get()
        // The certificate is listed on the box's second tab.
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()

        assertTrue(waitFor { tapOn(activity.window.decorView, "기부 인증서") })
        // The tap only records the intent, so the certificate screen is built from it here.
        val cert = Robolectric.buildActivity(CertificateActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertTrue(texts(cert.window.decorView).containsAll(listOf("기부 인증서", "걸음")))
        // The step count is shown with thousands separators: 1000000 appears as 1,000,000.
        assertEquals("1,000,000", cert.findViewById<TextView>(R.id.stepNum).text.toString())
    }
}
