/*
 * Drives the community screens under Robolectric against a stub backend held by BackendRule, and
 * checks each outcome by querying that backend directly. Each test signs a user in, seeds other
 * users and communities through ServerApi, opens an activity or sheet, and acts on its views or
 * its adapter's click listener. It then polls with waitFor until the server or the screen shows
 * the expected change. Refusal steps click, idle the main looper once and assert the server never
 * received the request, so the refusal has to happen on the phone before any network call. Names
 * come from unique, so one test's communities never match another test's searches.
 */
package com.melranor.walkon.community

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.community.adapter.CommunityAdapter
import com.melranor.walkon.v2.page.community.adapter.CommunityItem
import com.melranor.walkon.v2.page.community.search.CommunitySearchActivity
import com.melranor.walkon.v2.page.community.search.CommunitySearchResultActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.page.community.setting.AttendCommunityActivity
import com.melranor.walkon.v2.page.community.setting.CommunityAliasCreateActivity
import com.melranor.walkon.v2.page.community.setting.CommunityCreateFragment
import com.melranor.walkon.v2.page.community.setting.CommunityGroupEditActivity
import com.melranor.walkon.v2.page.community.setting.CommunityJoinFragment
import com.melranor.walkon.v2.page.community.setting.CommunityWithdrawActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Finding, creating, joining and leaving communities, and what a member sets in one. */
@RunWith(RobolectricTestRunner::class)
class CommunityMembershipTest {
    /**
     * JUnit only sees public rule fields or methods, so the annotation is put on the Kotlin
     * property's getter.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * Built on first use inside a test body, after the rule has run. Its init also records the
     * server in lastServer.
     */
    private val api by lazy { ServerApi(backend.server) }

    /** Timeouts name what this test's server received. */
    @Before
    fun reportThisServer() {
        // lastServer is a top-level var shared by all tests in the process. Setting it before each
        // test makes a timeout in waitFor report this test's server even if the test never touches
        // api.
        lastServer = backend.server
    }
    private val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()

    /**
     * Only string extras can be passed. The activities here read ids and search words as strings.
     */
    private fun intent(type: Class<*>, vararg extras: Pair<String, String>) =
        Intent(ctx, type).apply { extras.forEach { putExtra(it.first, it.second) } }

    /**
     * A missing adapter makes the cast throw instead of returning null. That is why the waits
     * below check adapter != null before calling this.
     */
    private fun adapterOf(list: RecyclerView) = list.adapter as CommunityAdapter

    /** The community I create is stored with me in it, and others find it by search. */
    @Test
    fun createdCommunityIsMineAndSearchable() {
        val me = backend.signIn()
        val name = unique("새벽걷기")
        // Any FragmentActivity can host the sheet. This one is built without extras and serves
        // only as its fragment manager.
        val host = Robolectric.buildActivity(CommunityWithdrawActivity::class.java).setup().get()
        val sheet = CommunityCreateFragment()
        sheet.show(host.supportFragmentManager, "create")
        // show() commits asynchronously, so the sheet has no view until the looper runs. waitFor
        // idles the looper until it does.
        waitFor("the create sheet") { sheet.view != null }
        val view = sheet.requireView()
        view.findViewById<TextView>(R.id.title_text).text = name
        view.findViewById<TextView>(R.id.subtitle_text).text = "아침마다 함께 걸어요"
        view.findViewById<android.widget.CompoundButton>(R.id.agree_check).isChecked = true
        // Creation goes through the app's own network call, so the result is only checked by
        // polling the server.
        view.findViewById<View>(R.id.btn_attend).performClick()

        // The creator is expected to be a member straight away, seen in their joined list without
        // a separate join.
        waitFor("the new community") { api.joinedNames(me).contains(name) }
        val other = backend.server.newUser()
        // A second user searches by the full unique name. Because of the random suffix, exactly
        // one community can match, so the assertion can compare against a one-element list.
        val found = api.call(other, "/apis/v2/community/search/v2", "keyword" to name)
            .getAsJsonObject("data").getAsJsonArray("communities").map { it.asJsonObject["name"].asString }
        assertEquals(listOf(name), found)
    }

    /** Leaving after the confirmation removes me from the community and from my list. */
    @Test
    fun leavingRemovesTheCommunityFromMyList() {
        val me = backend.signIn()
        val owner = backend.server.newUser()
        val name = unique("한강")
        val id = api.createCommunity(owner, name)
        // The membership is set up on the server, so only the leaving flow runs through the UI.
        api.join(me, id)

        val screen = Robolectric.buildActivity(CommunityWithdrawActivity::class.java,
            intent(CommunityWithdrawActivity::class.java, "community_id" to id)).setup().get()
        screen.findViewById<View>(R.id.btnAttend).performClick()
        // Leaving is confirmed through the alert. Without this tap no request is sent and the
        // screen never finishes.
        confirmAlert(screen)

        waitFor("the screen to close") { screen.isFinishing }
        // Afterwards the owner must be the only approved member left.
        assertEquals(listOf(owner.id), api.memberIds(owner, id))
        assertFalse(api.joinedNames(me).contains(name))
    }

    /** Picking another group and confirming moves me there. */
    @Test
    fun changingGroupMovesMe() {
        val me = backend.signIn()
        val owner = backend.server.newUser()
        val id = api.createCommunity(owner, unique("회사"))
        api.call(owner, "/apis/v2/community/group/new", "communityId" to id, "name" to "영업팀")
        api.call(owner, "/apis/v2/community/group/new", "communityId" to id, "name" to "개발팀")
        api.join(me, id)

        val screen = Robolectric.buildActivity(CommunityGroupEditActivity::class.java,
            intent(CommunityGroupEditActivity::class.java, "community_id" to id)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.list)
        // Two groups were created, so the list is ready only when both rows are bound.
        waitFor("the groups") { list.adapter != null && adapterOf(list).data.size == 2 }
        val adapter = adapterOf(list)
        // Before the move the first row already carries hasGroup.
        assertTrue(adapter.data[0].hasGroup)
        adapter.onItemClickListener!!.onItemClick(adapter, null, 1)
        confirmAlert(screen)

        waitFor("the move on the server") {
            // Safe calls keep the poll going while the response has no userGroup yet, rather than
            // throwing.
            api.call(me, "/apis/v2/community/groups", "communityId" to id).getAsJsonObject("data")
                .getAsJsonObject("userGroup")?.get("groupName")?.asString == "개발팀"
        }
    }

    /** A community nickname is saved on the server and the screen returns it as updated. */
    @Test
    fun savingACommunityNickname() {
        val me = backend.signIn()
        // No extras are given, so the screen works only on the signed-in user's nickname list.
        val screen = Robolectric.buildActivity(CommunityAliasCreateActivity::class.java,
            Intent(ctx, CommunityAliasCreateActivity::class.java)).setup().get()
        val field = screen.findViewById<TextView>(R.id.nicknameEditText)

        field.text = "길"
        screen.findViewById<View>(R.id.buttonConfirm).performClick()
        // One idle runs anything the click posted. If a request had been sent, the stub would have
        // recorded its path by now.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // A one-character nickname must be rejected on the phone, with no request reaching the
        // server.
        assertFalse(backend.server.received.containsKey("/apis/v2/community/nickname/new"))

        field.text = "산책왕"
        screen.findViewById<View>(R.id.buttonConfirm).performClick()
        waitFor("the screen to close") { screen.isFinishing }
        // The test expects exactly result code 93 when the screen finishes after a save.
        assertEquals(93, shadowOf(screen).resultCode)
        val names = api.call(me, "/apis/v2/community/nickname").getAsJsonObject("data").getAsJsonArray("nickname")
        // The new nickname is expected as the last entry of the server's list.
        assertEquals("산책왕", names.last().asString)
    }

    /** A community found by a word of its name is joined from its join sheet, once the terms are agreed. */
    @Test
    fun searchedCommunityIsJoinedFromTheSheet() {
        val me = backend.signIn()
        val owner = backend.server.newUser()
        val name = unique("호수공원")
        val id = api.createCommunity(owner, name)

        val screen = Robolectric.buildActivity(CommunitySearchResultActivity::class.java,
            intent(CommunitySearchResultActivity::class.java, "search_words" to name)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.list)
        waitFor("the result") { list.adapter != null }
        val adapter = adapterOf(list)
        // The row is picked by community id, not by position, so other rows in the result do not
        // matter.
        adapter.onItemClickListener!!.onItemClick(adapter, null, adapter.data.indexOfFirst { it.id == id })
        waitFor("the join sheet") { screen.supportFragmentManager.fragments.any { it is CommunityJoinFragment && it.view != null } }
        // single() fails if more than one join sheet was added, so the tap must open exactly one.
        val sheet = screen.supportFragmentManager.fragments.filterIsInstance<CommunityJoinFragment>().single().requireView()
        val rows = sheet.findViewById<RecyclerView>(R.id.additional_info_list)

        sheet.findViewById<View>(R.id.btn_attend).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Without the terms agreed, the attend request must never be sent.
        assertFalse(backend.server.received.containsKey("/apis/v3/community/attend"))

        val terms = adapterOf(rows).data.indexOfFirst { it.itemType == CommunityItem.COMMUNITY_JOIN_TERMS }
        rows.scrollToPosition(terms)
        // The terms row may be off-screen and not yet created. Scrolling and laying out binds it,
        // so findViewHolderForAdapterPosition returns a holder.
        layOut(rows)
        rows.findViewHolderForAdapterPosition(terms)!!.itemView.findViewById<android.widget.CompoundButton>(R.id.agree_check).isChecked = true
        sheet.findViewById<View>(R.id.btn_attend).performClick()
        waitFor("the membership") { api.memberIds(owner, id).contains(me.id) }
        assertTrue(api.joinedNames(me).contains(name))
    }

    /** The joined-communities screen lists the communities I'm a member of, and no others, each row with its name. */
    @Test
    fun joinedCommunitiesAreListed() {
        val me = backend.signIn()
        val owner = backend.server.newUser()
        val mine = listOf(unique("가"), unique("나"))
        mine.forEach { api.join(me, api.createCommunity(owner, it)) }
        api.createCommunity(owner, unique("다"))

        val screen = Robolectric.buildActivity(AttendCommunityActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.list)
        // The wait ends once any row is present. It relies on both rows arriving in one response.
        waitFor("my communities") { adapterOf(list).data.isNotEmpty() }
        layOut(list)
        val names = adapterOf(list).data.map { it.subTitle }
        // Each name starts with its own syllable, and the random suffix follows it. So sorting
        // orders them by that first syllable, whatever the suffix, and the screen must list them
        // in that order.
        assertEquals(mine.sorted(), names)
        // After layOut, row 1 is bound. Its sub_title text must equal the subTitle in the
        // adapter's data.
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(names[1], row.findViewById<TextView>(R.id.sub_title).text.toString())
    }

    /** A community with a join code: a wrong code is refused on the phone, the right one joins. */
    @Test
    fun joinCodeIsChecked() {
        val me = backend.signIn()
        val owner = backend.server.newUser()
        val name = unique("코드가입")
        // The join-code test creates the community with type 2. The owner then reads its joinCode
        // from the dashboard.
        val id = api.createCommunity(owner, name, type = 2)
        val code = api.call(owner, "/apis/v2/community/dashboard/v3", "communityId" to id).getAsJsonObject("data")
            .getAsJsonObject("community")["joinCode"].asString

        val screen = Robolectric.buildActivity(CommunitySearchResultActivity::class.java,
            intent(CommunitySearchResultActivity::class.java, "search_words" to name)).setup().get()
        waitFor("the result") { screen.findViewById<RecyclerView>(R.id.list).adapter != null }
        var sheet = openJoinSheet(screen, id)
        // Each sheetRow call scrolls its own row into place and lays the list out again before the
        // field is filled.
        sheetRow(sheet, CommunityItem.COMMUNITY_JOIN_AUTHCODE).findViewById<TextView>(R.id.data).text = "WRONG1"
        sheetRow(sheet, CommunityItem.COMMUNITY_JOIN_TERMS).findViewById<android.widget.CompoundButton>(R.id.agree_check).isChecked = true
        sheet.findViewById<View>(R.id.btn_attend).performClick()
        waitFor("the refusal") {
            // The refusal is detected by a fragment whose "title" argument is this exact message.
            // Any other wording would time out.
            screen.supportFragmentManager.fragments.any { it.arguments?.getSerializable("title") == "가입 코드가 올바르지 않습니다." }
        }
        // The wrong code is refused on the phone, so no attend request was made.
        assertFalse(backend.server.received.containsKey("/apis/v3/community/attend"))

        // A fresh sheet is opened for the second try. openJoinSheet takes the last added one, so
        // the earlier sheet is not reused.
        sheet = openJoinSheet(screen, id)
        sheetRow(sheet, CommunityItem.COMMUNITY_JOIN_AUTHCODE).findViewById<TextView>(R.id.data).text = code
        sheetRow(sheet, CommunityItem.COMMUNITY_JOIN_TERMS).findViewById<android.widget.CompoundButton>(R.id.agree_check).isChecked = true
        sheet.findViewById<View>(R.id.btn_attend).performClick()
        waitFor("the membership") { api.memberIds(owner, id).contains(me.id) }
    }

    /** The search screen offers words of the communities there are; a search opens its results and is remembered. */
    @Test
    fun searchScreenOffersWordsAndRemembersTheSearch() {
        backend.signIn()
        // The name holds two words. The poll below waits for the first of them to appear as a tag
        // among the offered words.
        api.createCommunity(backend.server.newUser(), "한강 산책")

        val screen = Robolectric.buildActivity(CommunitySearchActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.list)
        waitFor("the popular words") { adapterOf(list).data.any { it.tags?.toList()?.contains("한강") == true } }
        val field = screen.findViewById<android.widget.EditText>(R.id.searchText)
        // Spaces around the word test trimming. The started activity must receive the word without
        // them.
        field.setText("  한강 ")
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)

        // Robolectric records the started intent instead of launching the activity, so it can be
        // read back here.
        val results = shadowOf(screen).nextStartedActivity
        assertEquals(CommunitySearchResultActivity::class.java.name, results.component!!.className)
        assertEquals("한강", results.getStringExtra("search_words"))
        // The search history is kept in preferences under "community_search_list", and the
        // searched word must be in it.
        assertTrue(PrefManager.getInstance().getString("community_search_list").contains("한강"))
    }
}
