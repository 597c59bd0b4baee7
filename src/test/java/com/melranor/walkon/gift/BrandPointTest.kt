/*
 * Drives the brand point screens against the stub backend. Before each test, a café brand with one
 * place is written by reflection into the gift endpoints' static brands map, and the signed-in
 * user is credited 50 points. The overview and detail activities are then built with Robolectric,
 * and their shared BrandPointViewModel is polled through waitFor until the server's answer has
 * arrived. The detail test spends points at the place, checks the link that is started, and
 * reloads the brand to see the new balance and history.
 */
package com.melranor.walkon.gift

import android.content.Intent
import android.util.Base64
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.composeTexts
import com.melranor.walkon.v2.page.gift.brand.BrandPointActivity
import com.melranor.walkon.v2.page.gift.brand.BrandPointDetailActivity
import com.melranor.walkon.v2.page.gift.brand.BrandPointViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer

/** Brand points overview, brand point detail (home, use, history). */
@RunWith(RobolectricTestRunner::class)
class BrandPointTest {
    @get:Rule
    val backend = BackendRule()

    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Loaded by name, and each member is opened with isAccessible before use.
     */
    private val gifts = Class.forName("stubserver.GiftEndpoints")
    private lateinit var user: BackendServer.User

    /** One brand with a café where 10 points buy a coffee; the user has walked 50 points in. */
    @Before
    @Suppress("UNCHECKED_CAST")
    fun brandWithPoints() {
        // Called before any activity is built, so every screen in these tests has its frames tied
        // to the clock that waitFor advances.
        framesOnClock()
        user = backend.signIn()
        // Static state keyed by brand id, so the "brand-cafe" entry shows up in both the overview
        // and the detail responses.
        val brands = gifts.getDeclaredField("brands").apply { isAccessible = true }.get(null) as MutableMap<String, Any?>
        // Place index 7 and usePoint 10 are the values the spending test relies on: spending at
        // place 7 takes the balance from 50 to 40.
        brands["brand-cafe"] = mutableMapOf(
            "pointName" to "카페 포인트", "profile" to "/brand/cafe.png", "introductionImage" to "/brand/cafe-intro.png",
            "places" to listOf(mapOf("placeIdx" to 7, "placeName" to "워크온 카페 시청점", "usePoint" to 10,
                "actionLink" to "https://shop.example/use?u=", "type" to "store")),
            "challenges" to emptyList<Any>(),
        )
        // Called with the user id, the brand id, 50 and a comment; the 50 and the comment are
        // later read back as the current balance and the first history entry.
        gifts.getDeclaredMethod("earn", String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java)
            .apply { isAccessible = true }.invoke(null, user.id, "brand-cafe", 50, "걷기 챌린지 적립")
    }

    @Test
    fun overviewListsTheBrandsWithTheUsersPoints() {
        // As the walkon://home/brandpoint link and the account screen open it
        val activity = Robolectric.buildActivity(BrandPointActivity::class.java).setup().get()
        val model = ViewModelProvider(activity)[BrandPointViewModel::class.java]
        // The list starts empty and fills once the server answers, so the test waits for it before
        // reading.
        assertTrue(waitFor { model.brandList.value.brandList.isNotEmpty() })
        // single() also fails the test if anything other than exactly the one brand from setup is
        // listed.
        val brand = model.brandList.value.brandList.single()
        assertEquals("카페 포인트", brand.pointName)
        assertEquals(50, brand.currentPoint)
        // Once loading is done the progress flag must be off.
        assertEquals(false, model.showProgress.value)
        // the sheet at the bottom: its title and its close mark
        assertTrue(composeTexts(activity.window.decorView).containsAll(listOf("적립", "❌")))
    }

    /**
     * Opens the café's detail screen with view_index 1 and waits for its brand info to load; the
     * tabIndex check shows that this extra picks the starting tab.
     */
    private fun openDetail(): BrandPointViewModel {
        val intent = Intent(context, BrandPointDetailActivity::class.java)
            .putExtra("brand_point_id", "brand-cafe").putExtra("view_index", 1)
        val activity = Robolectric.buildActivity(BrandPointDetailActivity::class.java, intent).setup().get()
        val model = ViewModelProvider(activity)[BrandPointViewModel::class.java]
        assertEquals(1, model.tabIndex.intValue)
        assertTrue(waitFor { model.brandInfo.value != null })
        return model
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun theBrandsHomeListsAChallengeThatHasNoAttendPeriod() {
        // Replaces the café's empty challenge list with one entry that carries only an id and a
        // title, with no attend period fields.
        val brands = gifts.getDeclaredField("brands").apply { isAccessible = true }.get(null) as Map<String, MutableMap<String, Any?>>
        brands["brand-cafe"]!!["challenges"] = listOf(mapOf("challengeId" to "c-1", "challengeTitle" to "시청 한 바퀴"))
        val intent = Intent(context, BrandPointDetailActivity::class.java).putExtra("brand_point_id", "brand-cafe")
        val activity = Robolectric.buildActivity(BrandPointDetailActivity::class.java, intent).setup().get()
        // Only the title is looked for, so the check passes as long as the row is drawn despite
        // the missing period.
        assertTrue(waitFor { composeTexts(activity.window.decorView).contains("시청 한 바퀴") })
    }

    @Test
    fun usingPointsAtAPlaceSpendsThemAndOpensThePlacesLink() {
        val model = openDetail()
        assertEquals(50, model.brandInfo.value!!.brandPointInfo.currentPoint)
        assertEquals("걷기 챌린지 적립", model.brandInfo.value!!.pointHistory.first().comment)
        assertEquals("워크온 카페 시청점", model.brandInfo.value!!.pointUsePlaceList.single().placeName)

        // Tapping the place on the "use" tab.
        model.getUserPointInfo("brand-cafe", 7)
        lateinit var link: Intent
        assertTrue(waitFor { shadowOf(context).nextStartedActivity?.also { link = it } != null })
        // The expected data is the place's actionLink with the user id appended, encoded as
        // URL-safe Base64 without line breaks.
        val encoded = Base64.encodeToString(user.id.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
        assertEquals("https://shop.example/use?u=$encoded", link.dataString)

        // History: the server now holds 40 points and the spend on top.
        model.getBrandInfo("brand-cafe")
        assertTrue(waitFor { model.brandInfo.value!!.brandPointInfo.currentPoint == 40 })
        assertEquals("워크온 카페 시청점", model.brandInfo.value!!.pointHistory.first().comment)
    }
}
