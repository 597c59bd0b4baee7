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
import com.melranor.walkon.v2.page.community.search.CommunitySearchResultActivity
import com.melranor.walkon.v2.page.community.setting.CommunityAliasCreateActivity
import com.melranor.walkon.v2.page.community.setting.CommunityCreateFragment
import com.melranor.walkon.v2.page.community.setting.CommunityGroupEditActivity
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
    @get:Rule
    val backend = BackendRule()

    private val api by lazy { ServerApi(backend.server) }

    /** Timeouts name what this test's server received. */
    @Before
    fun reportThisServer() {
        lastServer = backend.server
    }
    private val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()

    private fun intent(type: Class<*>, vararg extras: Pair<String, String>) =
        Intent(ctx, type).apply { extras.forEach { putExtra(it.first, it.second) } }

    private fun adapterOf(list: RecyclerView) = list.adapter as CommunityAdapter

    /** F4: the community I create is stored with me in it, and others find it by search. */
    @Test
    fun createdCommunityIsMineAndSearchable() {
        val me = backend.signIn()
        val name = unique("새벽걷기")
        val host = Robolectric.buildActivity(CommunityWithdrawActivity::class.java).setup().get()
        val sheet = CommunityCreateFragment()
        sheet.show(host.supportFragmentManager, "create")
        waitFor("the create sheet") { sheet.view != null }
        val view = sheet.requireView()
        view.findViewById<TextView>(R.id.title_text).text = name
        view.findViewById<TextView>(R.id.subtitle_text).text = "아침마다 함께 걸어요"
        view.findViewById<android.widget.CompoundButton>(R.id.agree_check).isChecked = true
        view.findViewById<View>(R.id.btn_attend).performClick()

        waitFor("the new community") { api.joinedNames(me).contains(name) }
        val other = backend.server.newUser()
        val found = api.call(other, "/apis/v2/community/search/v2", "keyword" to name)
            .getAsJsonObject("data").getAsJsonArray("communities").map { it.asJsonObject["name"].asString }
        assertEquals(listOf(name), found)
    }

    /** F10: leaving after the confirmation removes me from the community and from my list. */
    @Test
    fun leavingRemovesTheCommunityFromMyList() {
        val me = backend.signIn()
        val owner = backend.server.newUser()
        val name = unique("한강")
        val id = api.createCommunity(owner, name)
        api.join(me, id)

        val screen = Robolectric.buildActivity(CommunityWithdrawActivity::class.java,
            intent(CommunityWithdrawActivity::class.java, "community_id" to id)).setup().get()
        screen.findViewById<View>(R.id.btnAttend).performClick()
        confirmAlert(screen)

        waitFor("the screen to close") { screen.isFinishing }
        assertEquals(listOf(owner.id), api.memberIds(owner, id))
        assertFalse(api.joinedNames(me).contains(name))
    }

    /** F11: picking another group and confirming moves me there. */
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
        waitFor("the groups") { list.adapter != null && adapterOf(list).data.size == 2 }
        val adapter = adapterOf(list)
        assertTrue((adapter.data[0] as CommunityItem).hasGroup)
        adapter.onItemClickListener!!.onItemClick(adapter, null, 1)
        confirmAlert(screen)

        waitFor("the move on the server") {
            api.call(me, "/apis/v2/community/groups", "communityId" to id).getAsJsonObject("data")
                .getAsJsonObject("userGroup")?.get("groupName")?.asString == "개발팀"
        }
    }

    /** F12: a community nickname is saved on the server and the screen returns it as updated. */
    @Test
    fun savingACommunityNickname() {
        val me = backend.signIn()
        val screen = Robolectric.buildActivity(CommunityAliasCreateActivity::class.java,
            Intent(ctx, CommunityAliasCreateActivity::class.java)).setup().get()
        val field = screen.findViewById<TextView>(R.id.nicknameEditText)

        field.text = "길"
        screen.findViewById<View>(R.id.buttonConfirm).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(backend.server.received.containsKey("/apis/v2/community/nickname/new"))

        field.text = "산책왕"
        screen.findViewById<View>(R.id.buttonConfirm).performClick()
        waitFor("the screen to close") { screen.isFinishing }
        assertEquals(93, shadowOf(screen).resultCode)
        val names = api.call(me, "/apis/v2/community/nickname").getAsJsonObject("data").getAsJsonArray("nickname")
        assertEquals("산책왕", names.last().asString)
    }
}
