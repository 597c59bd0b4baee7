/*
 * Drives the place-related screens against the stub backend. These are the place tab's walkway
 * list, home location confirmation, keyword place search, a community post's place card, the
 * walkway map, point and stamp details, and My Places. Most tests sign in, build one activity with
 * Robolectric, then poll with waitFor until the screen or the server shows the expected state.
 * Taps that start another screen are read back from the intent Robolectric recorded, and the
 * target activity is built from it by hand. Saved state is checked by querying the stub server
 * afterwards, not only the UI.
 */
package com.melranor.walkon.place

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.start.DeviceLocation
import com.melranor.walkon.start.grantLocation
import com.melranor.walkon.start.layOut
import com.melranor.walkon.post
import com.melranor.walkon.start.texts
import com.melranor.walkon.start.waitFor
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.viewpager2.widget.ViewPager2
import com.melranor.walkon.adapter.PlaceAdapter
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.page.map.ConfirmLocationActivity
import com.melranor.walkon.v2.page.map.adapter.LocationSearchItem
import com.melranor.walkon.v2.page.place.PlaceFragment
import com.melranor.walkon.v2.utils.PrefManager
import android.app.Application
import org.json.JSONObject
import org.robolectric.annotation.Config
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.account.MyPlaceActivity
import com.melranor.walkon.v2.page.map.LocationSearchActivity
import com.melranor.walkon.v2.page.map.LocationInfoActivity
import com.melranor.walkon.v2.page.community.CommunityActivity
import com.melranor.walkon.v2.page.community.adapter.CommunityAdapter
import com.melranor.walkon.v2.page.community.post.CommunityBoardsFragment
import com.melranor.walkon.community.ServerApi
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.melranor.walkon.v2.page.map.WalkonNaverMapActivity
import com.melranor.walkon.v2.page.place.PlaceDetailActivity
import com.melranor.walkon.v2.page.place.StampDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlaceTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * A getter, so each use fetches the application context from the test environment.
     */
    private val context get() = ApplicationProvider.getApplicationContext<android.content.Context>()

    /**
     * Collects the texts under the activity's whole decor view; the detail-screen tests search
     * this list for an expected string.
     */
    private fun shown(a: Activity) = texts(a.window.decorView)

    @Test
    fun theWalkwayTabListsNearbyWalkwaysAndOpensOnesRoute() {
        backend.signIn()
        grantLocation(context as Application)
        // Seeds the last known latitude and longitude in preferences before the main screen is
        // built, so they are already stored when the place tab loads.
        PrefManager.getInstance().putDouble("last_location_latitude", 37.5700)
        PrefManager.getInstance().putDouble("last_location_longitude", 126.9900)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // Setting the selected item switches the bottom navigation to the place tab, just as a tap
        // would.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.menu_place
        // The fragment is added asynchronously, so the wait also requires its view to exist before
        // the fragment is looked up.
        waitFor { main.supportFragmentManager.fragments.any { it is PlaceFragment && it.view != null } }
        val tab = main.supportFragmentManager.fragments.single { it is PlaceFragment }
        val pager = tab.requireView().findViewById<ViewPager2>(R.id.pager)
        assertTrue(waitFor { pager.adapter != null })

        // nearest first, and nothing from beyond the recommendation radius (Busan)
        val titles = (pager.adapter as PlaceAdapter).data.map { it.title }
        assertEquals("청계천 물길 산책로", titles.first())
        assertTrue(titles.toString(), "해운대 동백섬 해안길" !in titles)

        // Forces a layout pass so the pager's rows have view holders; otherwise the row 0 holder
        // fetched next would be null.
        layOut(main.window.decorView)
        (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The click does not launch the map. Robolectric records the intent, and its class and
        // title extra identify the walkway that was picked.
        val route = shadowOf(main).nextStartedActivity
        assertEquals(WalkonNaverMapActivity::class.java.name, route.component!!.className)
        assertEquals("청계천 물길 산책로", route.getStringExtra("title"))
    }

    @Test
    @Config(shadows = [DeviceLocation::class])
    fun confirmingTheHomeLocationStoresItsDistrict() {
        val user = backend.signIn()
        grantLocation(context as Application)
        // DeviceLocation is installed as a shadow by the Config annotation, and this call sets the
        // fix the screen reads.
        DeviceLocation.at(37.5735, 126.9788)
        val intent = Intent(context, ConfirmLocationActivity::class.java).putExtra("location", 80)
        val activity = Robolectric.buildActivity(ConfirmLocationActivity::class.java, intent).setup().get()

        val address = activity.findViewById<TextView>(R.id.addressName)
        // Waits for the address shown for the fix to include the expected district before
        // confirming.
        assertTrue(waitFor { address.text.contains("종로구") })
        activity.findViewById<View>(R.id.buttonConfirm).performClick()
        // Confirming finishes the activity, and the result code is read only once it is finishing.
        assertTrue(waitFor { activity.isFinishing })

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Reads the stored location info back from the server with the same token, proving the
        // confirmation was saved there and not only shown.
        val info = JSONObject(post(backend.server.baseUrl(), "/apis/v2/user/location-auth/info", user.accessToken, "{}"))
        val residence = info.getJSONObject("data").getJSONObject("residence")
        assertEquals("서울특별시 종로구", residence.getString("place"))
        // Both the district-level place string and the Y flag must come back for the residence.
        assertEquals("Y", residence.getString("authYN"))
    }

    @Test
    fun aKeywordSearchListsTheMatchingPlacesAndPicksOne() {
        backend.signIn()
        val activity = Robolectric.buildActivity(LocationSearchActivity::class.java).setup().get()
        // Idles once so start-up work finishes before the search text is typed.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val search = activity.findViewById<EditText>(R.id.searchText)
        search.setText("공원")
        // Sending the IME search action runs the search the way the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(waitFor { list.adapter != null })

        // the parks of the server's place list, the nearest to the map's centre (강남역 without a fix) first
        assertEquals("6", activity.findViewById<TextView>(R.id.resultCount).text.toString())
        // Lays out the list so its first row has a view holder to inspect.
        layOut(list)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(texts(first).toString(), "서울숲" in texts(first))

        // Tapping the row's button picks that place: the activity finishes with the chosen item as
        // a serializable result extra.
        first.findViewById<View>(R.id.button).performClick()
        assertTrue(activity.isFinishing)
        val picked = shadowOf(activity).resultIntent.getSerializableExtra("location") as LocationSearchItem
        assertEquals("서울숲", picked.name)
    }

    /**
     * Creates a community and a post whose content holds a text block and a place block. It then
     * opens the community board, taps the place card, and checks that the map screen opens with
     * its info sheet expanded and showing the card's title and address.
     */
    @Test
    fun aPostsPlaceOpensOnItsMapWithTheSheet() {
        val me = backend.signIn()
        val api = ServerApi(backend.server)
        val id = api.createCommunity(me, "산책 모임")
        // The block carrying the map card fields has type 2, and the text block has type 0.
        // mapCardX holds the longitude value and mapCardY the latitude value, both as strings.
        val place = JsonObject().apply { addProperty("type", 2); addProperty("mapCardTitle", "분당중앙공원")
            addProperty("mapCardAddress", "경기 성남시 분당구 수내동"); addProperty("mapCardX", "127.1166"); addProperty("mapCardY", "37.3744") }
        val text = JsonObject().apply { addProperty("type", 0); addProperty("txt", "여기서 만나요") }
        api.call(me, "/apis/v2/community/post/new/v2", "communityId" to id, "postType" to 1,
            "post" to JsonObject().apply { add("content", JsonArray().apply { add(text); add(place) }) })

        // the post's place card on the community's board
        val board = Robolectric.buildActivity(CommunityActivity::class.java,
            Intent(context, CommunityActivity::class.java).putExtra("community_id", id)).setup().get()
        // Assigned inside the wait, because the board fragment and its list exist only after the
        // community has loaded.
        var list: RecyclerView? = null
        assertTrue(waitFor {
            // Each poll lays the screen out again so the fragment's views are attached and
            // measured before the adapter is inspected.
            layOut(board.window.decorView)
            list = board.supportFragmentManager.fragments.filterIsInstance<CommunityBoardsFragment>().firstOrNull()
                ?.view?.findViewById(R.id.recyclerView)
            (list?.adapter as CommunityAdapter?)?.data?.any { it.post != null } == true
        })
        // The board may hold rows without a post, so the first row that has one is located by
        // index.
        val row = (list!!.adapter as CommunityAdapter).data.indexOfFirst { it.post != null }
        // Scrolling there and running another layout pass make sure that row is bound before its
        // view holder is fetched.
        list!!.scrollToPosition(row)
        layOut(board.window.decorView)
        list!!.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.place).performClick()

        // Builds the map screen from the intent that the place tap recorded.
        val map = Robolectric.buildActivity(LocationInfoActivity::class.java, shadowOf(board).nextStartedActivity).setup().get()
        val sheet = map.findViewById<View>(R.id.locationInfoLayout)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).state)
        assertTrue(texts(sheet).containsAll(listOf("분당중앙공원", "경기 성남시 분당구 수내동")))
    }

    @Test
    fun walkwayMapLoadsTheWalkwaysPoints() {
        backend.signIn()
        // Built in the test rather than fetched, with id w1 and a two-point route, then passed to
        // the map as the walkway extra.
        val walkway = WalkOnNet.Response.Parser.WalkWay().apply { id = "w1"; title = "청계천 물길 산책로"; location = "서울특별시 종로구"
            route = listOf(listOf(37.5692f, 126.9784f), listOf(37.5713f, 127.0122f)) }
        val intent = Intent(context, WalkonNaverMapActivity::class.java).putExtra("walkway", walkway).putExtra("title", walkway.title)
        Robolectric.buildActivity(WalkonNaverMapActivity::class.java, intent).setup()
        // Only the request is checked here: the map must ask the server for the walkway's points,
        // and the first body sent must name w1.
        assertTrue(waitFor { backend.server.received["/apis/v2/walkway/points"] != null })
        assertTrue(backend.server.received["/apis/v2/walkway/points"]!!.first().contains("w1"))
    }

    @Test
    fun pointDetailShowsThePointFromTheServer() {
        backend.signIn()
        // The view_id w1-p1 selects one point on the stub server, and the screen must show that
        // point's name once it has loaded.
        val intent = Intent(context, PlaceDetailActivity::class.java).putExtra("view_id", "w1-p1")
        val activity = Robolectric.buildActivity(PlaceDetailActivity::class.java, intent).setup().get()
        assertTrue(waitFor { shown(activity).contains("청계광장") })
    }

    @Test
    fun stampDetailShowsItsExtras() {
        // There is no sign-in here; the screen only has to show what its extras carry.
        val intent = Intent(context, StampDetailActivity::class.java)
            .putExtra("title", "광통교 스탬프").putExtra("sub_title", "청계천 물길 산책로").putExtra("img_path", "")
        val activity = Robolectric.buildActivity(StampDetailActivity::class.java, intent).setup().get()
        // Passes the collected texts as the failure message, so a mismatch shows what was on
        // screen.
        assertTrue(shown(activity).toString(), shown(activity).contains("광통교 스탬프"))
    }

    @Test
    fun aConfirmedResidenceShowsInMyPlaces() {
        val user = backend.signIn()
        // Confirms the residence directly on the server with the same coordinates as the
        // confirmation test, so My Places only has to read it.
        post(backend.server.baseUrl(), "/apis/v2/user/location-auth/auth", user.accessToken,
            "{\"sepKey\":\"r\",\"changeYn\":\"N\",\"la\":37.5735,\"lo\":126.9788}")
        val activity = Robolectric.buildActivity(MyPlaceActivity::class.java).setup().get()
        // The residence name is loaded asynchronously, hence the wait for the district.
        assertTrue(waitFor { activity.findViewById<TextView>(R.id.residenceName).text.contains("종로구") })
    }

}
