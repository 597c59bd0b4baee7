/*
 * Drives the community screens under Robolectric against a stub backend, with no real network.
 * Most tests seed state through the `api` helper (users, communities, posts, notices), build an
 * activity from an Intent carrying extras, and poll with waitFor until its view model or adapter
 * shows that state. They then act either by clicking real views or by calling an adapter's
 * listener with a new View whose id names the tapped child. Results are checked against the
 * server, by calling its endpoints again or by reading the paths it recorded in `received`. When
 * one screen starts another, the shadow's nextStartedActivity supplies the Intent for the next
 * screen, so the test moves between screens the way the app does.
 */
package com.melranor.walkon.community

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.touch
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.community.CommunityActivity
import com.melranor.walkon.v2.page.community.CommunityHomeFragment
import com.melranor.walkon.v2.page.community.CommunityHomeViewModel
import com.melranor.walkon.v2.page.community.CommunityViewModel
import com.melranor.walkon.v2.page.community.adapter.CommunityAdapter
import com.melranor.walkon.v2.page.community.adapter.CommunityItem
import com.melranor.walkon.v2.page.community.dashboard.CommunityMemberRankingActivity
import com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeActivity
import com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeDetailContentActivity
import com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeDetailViewModel
import com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeWriteViewModel
import com.melranor.walkon.v2.page.community.dashboard.CommunityWriteActivity
import com.melranor.walkon.v2.page.community.post.CommunityBoardsFragment
import com.melranor.walkon.v2.page.community.post.CommunityPostThemeFragment
import com.melranor.walkon.v2.page.community.dashboard.CommunityRankingFragment
import com.melranor.walkon.v2.page.community.post.CommunityReplyActivity
import com.melranor.walkon.v2.page.community.post.CommunitySingleBoardActivity
import com.melranor.walkon.v2.page.community.post.CommunitySingleBoardFragment
import com.melranor.walkon.v2.page.community.setting.CommunityMemberEditActivity
import com.melranor.walkon.v2.page.community.setting.CommunityFriendActivity
import com.melranor.walkon.v2.page.community.setting.CommunityMemberApplicantActivity
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.utils.event.EventBusManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Inside a community: the tab, the feed, posts, comments, notices, ranks, members, friends. */
@RunWith(RobolectricTestRunner::class)
class CommunityActivityTest {
    /**
     * The only rule here, so no per-test reset of the database or of process singletons runs for
     * these tests.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * Lazy, so backend.server is read at first use inside a test, not when JUnit builds the test
     * instance before its rules run.
     */
    private val api by lazy { ServerApi(backend.server) }

    /** Timeouts name what this test's server received. */
    @Before
    fun reportThisServer() {
        // lastServer is read by the waits when they time out, so it must point at this test's
        // server before any screen is built.
        lastServer = backend.server
    }
    private val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Builds an Intent to [type] with the given extras. Int and Boolean values keep their types;
     * any other value goes in as its toString(). So "community_id" to id is a String extra,
     * "NOTICE" to true is a Boolean, and an Int passed through toString(), as the linked-post test
     * does with idx, arrives as a String.
     */
    private fun intent(type: Class<*>, vararg extras: Pair<String, Any>) = Intent(ctx, type).apply {
        extras.forEach { (k, v) ->
            when (v) {
                is Int -> putExtra(k, v)
                is Boolean -> putExtra(k, v)
                else -> putExtra(k, v.toString())
            }
        }
    }

    /** An admin approves an applicant, listed from the community's settings menu, who becomes a member. */
    @Test
    fun adminApprovesAnApplicant() {
        val me = backend.signIn()
        // The nickname is set so the approval message below can be checked for this exact name.
        val applicant = backend.server.newUser().apply { nickname = "첫신청" }
        // type = 1 is the community type under which the join below leaves the user among the
        // applicants rather than the members, as this test goes on to expect.
        val id = api.createCommunity(me, unique("승인"), type = 1)
        api.join(applicant, id)

        val community = Robolectric.buildActivity(CommunityActivity::class.java,
            intent(CommunityActivity::class.java, "community_id" to id)).setup().get()
        // The menu button is only clicked once the view model holds the community, so the settings
        // menu is built from loaded data.
        waitFor("the community") { ViewModelProvider(community)[CommunityViewModel::class.java].getCommunity() != null }
        community.findViewById<View>(R.id.menuButton).performClick()
        // findFragmentByTag can return the fragment before its view exists, so the wait is on the
        // view, which requireView() needs next.
        waitFor("the settings menu") { community.supportFragmentManager.findFragmentByTag("communitySettings")?.view != null }
        community.supportFragmentManager.findFragmentByTag("communitySettings")!!.requireView()
            .findViewById<View>(R.id.community_info_applicant).performClick()
        // The click only records the started Intent; building that Intent is what opens the
        // applicants screen.
        val screen = Robolectric.buildActivity(CommunityMemberApplicantActivity::class.java,
            shadowOf(community).nextStartedActivity).setup().get()
        val adapter = screen.findViewById<RecyclerView>(R.id.recyclerView).adapter as CommunityAdapter
        // Waits for the list to load; row 0 below is this applicant because only one user applied.
        waitFor("the applicant") { adapter.data.any { it.id == applicant.id } }
        val allow = View(screen).apply { this.id = R.id.allow }
        // Calls the row listener directly with a View carrying the allow id, the id the listener
        // is expected to check for the approve button.
        adapter.onItemChildClickListener!!.onItemChildClick(adapter, allow, 0)

        // The row leaving the list marks the end of the approval, so the member list on the server
        // is only read after that.
        waitFor("the row to go") { adapter.data.none { it.id == applicant.id } }
        assertTrue(api.memberIds(me, id).contains(applicant.id))
        // the approval message: the name in bold and colour, no tags, its line break kept
        waitFor("the approval message") { com.melranor.walkon.lastAlert(screen.supportFragmentManager) != null }
        val title = com.melranor.walkon.lastAlert(screen.supportFragmentManager)!!.requireView().findViewById<TextView>(R.id.title).text
        // The text must match exactly, including the line break, so any tags left in the source
        // text would show up here.
        assertEquals("커뮤니티 운영자가 첫신청님의 가입을\n승인하였습니다.", title.toString())
        // The span range covers only the nickname. The text starts with "커뮤니티 운영자가 " (10
        // characters), so indexOf gives 10 for the name and 13 for "님의", and getSpans(10, 13)
        // returns the spans over those three characters.
        val spans = (title as android.text.Spanned).getSpans(title.indexOf("첫신청"), title.indexOf("님의"), Any::class.java)
        assertTrue(spans.any { it is android.text.style.StyleSpan && it.style == android.graphics.Typeface.BOLD })
        // The hex literal is a Long because it exceeds Int.MAX_VALUE; toInt() gives the same 32
        // bits as a signed Int, which is what foregroundColor returns.
        assertTrue(spans.any { it is android.text.style.ForegroundColorSpan && it.foregroundColor == 0xff2581ff.toInt() })
    }

    /** A plain member's settings menu shows none of the admin's items (applicants, their push, editing, members). */
    @Test
    fun plainMemberSettingsMenuHasNoAdminItem() {
        // The owner is created before signIn, so the screen runs as me, not as the owner.
        val owner = backend.server.newUser()
        val me = backend.signIn()
        val id = api.createCommunity(owner, unique("일반"), type = 1)
        api.join(me, id)
        // The owner updates my membership with status 1 before the screen opens, so the menu is
        // built from my membership after that change.
        api.call(owner, "/apis/v2/community/member/update", "communityId" to id, "userId" to me.id, "status" to 1)

        val community = Robolectric.buildActivity(CommunityActivity::class.java,
            intent(CommunityActivity::class.java, "community_id" to id)).setup().get()
        waitFor("the community") { ViewModelProvider(community)[CommunityViewModel::class.java].getCommunity() != null }
        community.findViewById<View>(R.id.menuButton).performClick()
        waitFor("the settings menu") { community.supportFragmentManager.findFragmentByTag("communitySettings")?.view != null }
        val menu = community.supportFragmentManager.findFragmentByTag("communitySettings")!!.requireView()
        // The alias item being shown proves the menu did render for this member, so the hidden
        // checks below test the admin items, not an empty sheet.
        assertTrue(menu.findViewById<View>(R.id.community_info_alias).isShown)
        for (admin in listOf(R.id.community_info_applicant, R.id.community_info_applicant_push,
                R.id.community_info_edit, R.id.community_info_member)) {
            // The resource entry name is the assertion message, so a failure names which admin
            // item was visible.
            assertFalse(ctx.resources.getResourceEntryName(admin), menu.findViewById<View>(admin).isShown)
        }
    }

    /** The community tab lists the communities I'm in (one without posts shows no last-post time), and the star makes one a favourite. */
    @Test
    fun communityTabListsMineAndStarsAFavourite() {
        val me = backend.signIn()
        val name = unique("동네")
        api.createCommunity(me, name)

        // A deep link to the community tab, the way the main screen is opened from outside the
        // app.
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("walkon://home/community"))).setup().get()
        val vm = ViewModelProvider(main)[CommunityHomeViewModel::class.java]
        waitFor("my communities") { vm.myCommunityItemsList.any { it.title == name } }
        // A community with no posts must get an empty description, not a placeholder time.
        assertEquals("", vm.myCommunityItemsList.single { it.title == name }.description) // no posts, no last-post time
        // single() also asserts that exactly one community home fragment is attached.
        val home = main.supportFragmentManager.fragments.filterIsInstance<CommunityHomeFragment>().single()
        val adapter = home.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as CommunityAdapter
        // Row 0 is this community because it is the only one the user is in; the favorite id picks
        // the star.
        adapter.onItemClickListener!!.onItemClick(adapter, View(main).apply { id = R.id.favorite }, 0)

        // Reads the server's view, so the check passes only once the favourite request has been
        // stored. Index 0 is valid for the same one-community reason.
        waitFor("the favourite on the server") {
            api.call(me, "/apis/v2/communities", "joined" to 1).getAsJsonObject("data")
                .getAsJsonArray("communities")[0].asJsonObject["favorites"].asBoolean
        }
    }

    /** The tab's post view lists a community's newest notice and post, newest first. */
    @Test
    fun communityTabShowsTheLatestNoticeAndPost() {
        val me = backend.signIn()
        val name = unique("소식")
        val id = api.createCommunity(me, name)
        // The notice is created first and the post more than a second later, so the two creation
        // times differ even if the server stores only whole seconds, and the order below is
        // decided by time.
        api.call(me, "/apis/v2/community/notice/new/v3", "communityId" to id, "title" to "모임 안내", "content" to "토요일 9시", "isFixed" to false)
        Thread.sleep(1100)
        api.newPost(me, id, "같이 걸어요")

        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("walkon://home/community"))).setup().get()
        val vm = ViewModelProvider(main)[CommunityHomeViewModel::class.java]
        waitFor("my communities") { vm.myCommunityItemsList.any { it.title == name } }
        val home = main.supportFragmentManager.fragments.filterIsInstance<CommunityHomeFragment>().single()
        val adapter = home.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as CommunityAdapter
        // The tab's list mixes row types, so the row is found by item type rather than by a fixed
        // position.
        val row = adapter.data.indexOfFirst { it.itemType == CommunityItem.COMMUNITY_NEW_COMMUNITY_MINE_LIST }
        adapter.onItemClickListener!!.onItemClick(adapter, View(main).apply { this.id = R.id.showLatestPosts }, row)

        // The sub-items fill only after the latest-posts request answers, so the wait is on
        // subItem, not on the row.
        waitFor("the latest posts") { vm.myCommunityItemsList.any { it.title == name && it.subItem.isNotEmpty() } }
        // Newest first: the post, written after the notice, comes before it.
        assertEquals(listOf("같이 걸어요", "모임 안내"), vm.myCommunityItemsList.single { it.title == name }.subItem.map { it.title })
    }

    /** Opens a community as the app does and returns its board once the feed has posts. */
    private fun openBoard(communityId: String): Pair<CommunityActivity, CommunityAdapter> {
        // Opens the community the way the app does and waits until its board feed actually holds
        // posts, then returns the screen and the board adapter.
        val screen = Robolectric.buildActivity(CommunityActivity::class.java,
            intent(CommunityActivity::class.java, "community_id" to communityId)).setup().get()
        var board: CommunityAdapter? = null
        waitFor("the feed") {
            // Laid out on every poll, because the boards fragment and its list are looked up again
            // on each pass and may only appear after a layout.
            layOut(screen.window.decorView)
            val fragment = screen.supportFragmentManager.fragments.filterIsInstance<CommunityBoardsFragment>().firstOrNull()
            // The safe cast to CommunityAdapter? keeps the poll going while the fragment, its view
            // or its adapter is still missing.
            board = fragment?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as CommunityAdapter?
            board?.data?.any { it.post != null } == true
        }
        // The !! holds because the wait only returns once board was set and showed a post.
        return screen to board!!
    }

    /** A member opens the community, sees another member's post in its feed and likes it. */
    @Test
    fun feedShowsPostsAndALikeCounts() {
        val me = backend.signIn()
        val owner = backend.server.newUser()
        val id = api.createCommunity(owner, unique("공원"))
        api.join(me, id)
        val idx = api.newPost(owner, id, "오늘 만보 걸었어요")

        val (screen, board) = openBoard(id)
        // The feed can hold rows besides this post, so the row is found by the post's idx.
        val row = board.data.indexOfFirst { it.post?.idx == idx }
        board.onItemChildClickListener!!.onItemChildClick(board, View(screen).apply { this.id = R.id.likeLayout }, row)

        // Both the count and islike are read as me, the user who liked the post.
        waitFor("the like on the server") { api.post(me, idx)["like"].asInt == 1 }
        assertTrue(api.post(me, idx)["islike"].asBoolean)
    }

    /** After a rotation, a post written from the board's button comes back to the board on screen, which reloads. */
    @Test
    fun writingAPostAfterARotationReloadsTheBoard() {
        val me = backend.signIn()
        val id = api.createCommunity(me, unique("회전"))
        api.newPost(me, id, "오늘 만보 걸었어요")
        val controller = Robolectric.buildActivity(CommunityActivity::class.java,
            intent(CommunityActivity::class.java, "community_id" to id)).setup()
        // A local function, because recreate() replaces the activity; each call reads the current
        // one from the controller.
        fun board() = controller.get().supportFragmentManager.fragments.filterIsInstance<CommunityBoardsFragment>().singleOrNull()
        waitFor("the board") { board()?.view != null }
        controller.recreate()
        // The recreated screen has to be laid out again before its board fragment has a view.
        waitFor("the board after the rotation") { layOut(controller.get().window.decorView); board()?.view != null }
        // Counts every feed load, whatever the API version in the path, by summing the requests
        // recorded under paths that start with this prefix.
        fun loads() = backend.server.received.filterKeys { it.startsWith("/apis/v2/community/posts/v") }.values.sumOf { it.size }
        // The baseline is taken after the rotation's own loads, so only the reload caused by the
        // result below can raise the count.
        val posts = loads()

        val screen = controller.get()
        screen.findViewById<View>(R.id.floatingButton).performClick()
        // Delivers RESULT_OK for the write screen the button started, as if a post had been saved;
        // the board must then load its posts again.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivity, Activity.RESULT_OK, Intent())
        waitFor("the board reloaded") { loads() > posts }
    }

    /** A post written with a theme is stored in the community, and the screen closes with OK. */
    @Test
    fun writingAPostStoresIt() {
        val me = backend.signIn()
        val id = api.createCommunity(me, unique("글쓰기"))

        val screen = Robolectric.buildActivity(CommunityWriteActivity::class.java,
            intent(CommunityWriteActivity::class.java, "community_id" to id)).setup().get()
        // A theme must be picked before the post is sent.
        pickTheWalkingTheme(screen)
        screen.findViewById<TextView>(R.id.postText).text = "오늘도 걸었어요"
        screen.findViewById<View>(R.id.post).performClick()
        // The post is only sent after the confirmation alert is accepted.
        confirmAlert(screen)

        waitFor("the screen to close") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(listOf("오늘도 걸었어요"), api.postTexts(me, id))
        val post = api.call(me, "/apis/v2/community/posts/v3", "communityId" to id).getAsJsonObject("data")
            .getAsJsonArray("posts")[0].asJsonObject
        // The chosen theme is stored as postType; 2 is the value this test expects for the walking
        // theme.
        assertEquals(2, post["postType"].asInt)
    }

    /** The theme picker that opens on a new post, turned with the screen, comes back with its themes and leaves no empty one. */
    @Test
    fun aThemePickerTurnedWithTheScreenLeavesNoEmptyPicker() {
        val me = backend.signIn()
        val id = api.createCommunity(me, unique("테마"))
        val controller = Robolectric.buildActivity(CommunityWriteActivity::class.java,
            intent(CommunityWriteActivity::class.java, "community_id" to id)).setup()
        waitFor("the theme picker") { controller.get().supportFragmentManager.findFragmentByTag("ThemeFragment")?.view != null }
        // Keeps a reference to the theme list so that a fresh fetch after the rotation can be told
        // apart by identity.
        val themes = ViewModelProvider(controller.get())[CommunityNoticeWriteViewModel::class.java].postThemeList

        controller.recreate()
        // the turned screen fetches the themes again, and starts a new post over with them
        waitFor("the themes again") { ViewModelProvider(controller.get())[CommunityNoticeWriteViewModel::class.java].postThemeList !== themes }
        pickTheWalkingTheme(controller.get())
        // Any theme picker left after the rotation with no rows would be an empty picker; the list
        // of such pickers must be empty.
        val empty = controller.get().supportFragmentManager.fragments.filterIsInstance<CommunityPostThemeFragment>()
            .filter { it.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 0 }
        assertEquals(emptyList<Any>(), empty)
    }

    /** Picks the walking theme in the theme picker, where its row is drawn, and waits for the screen to show it. */
    private fun pickTheWalkingTheme(screen: CommunityWriteActivity) {
        // Position 1 in the picker is the walking theme. findViewHolderForAdapterPosition returns
        // null until that row is laid out and bound, hence the wait on row().
        fun row() = screen.supportFragmentManager.findFragmentByTag("ThemeFragment")?.view
            ?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(1)?.itemView
        waitFor("the walking theme's row") { row() != null }
        touch(row()!!)
        // Done only once the screen's title shows the picked theme, so callers can go on to write
        // and send.
        waitFor("the theme") { screen.findViewById<TextView>(R.id.themeTitle).text == "걷기 인증" }
    }

    /** The community tab, opened by a link before the main screen is laid out, ends where the bottom navigation starts. */
    @Test
    fun aCommunityTabOpenedByALinkEndsAboveTheNavigation() {
        backend.signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("walkon://home/community"))).setup().get()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<CommunityHomeFragment>().single().requireView()
        // The tab's height is set after layout; before that it is not positive.
        waitFor("the tab's height") { tab.layoutParams.height > 0 }
        // The tab must span exactly from the top bar's location to the bottom bar's location, e.g.
        // with top 200 and bottom 1800 its height is 1600.
        assertEquals(main.bottomLayoutLocation - main.topLayoutLocation, tab.layoutParams.height)
    }

    /** A member opens a notice from the list; the view is counted and a comment is stored. */
    @Test
    fun noticeFromTheListTakesAComment() {
        val me = backend.signIn()
        val owner = backend.server.newUser()
        val id = api.createCommunity(owner, unique("공지"))
        api.join(me, id)
        // The notice is created by the owner so that my opening it is a view by a member, not by
        // the author.
        val noticeId = api.call(owner, "/apis/v2/community/notice/new/v3", "communityId" to id,
            "title" to "모임 안내", "content" to "토요일 9시", "isFixed" to false).getAsJsonObject("data")["id"].asString

        val list = Robolectric.buildActivity(CommunityNoticeActivity::class.java,
            intent(CommunityNoticeActivity::class.java, "community_id" to id)).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.list)
        // Waits for the adapter to be attached; the data is asserted right away, so the adapter is
        // expected to come with the notices already in it.
        waitFor("the notice") { rows.adapter != null }
        val adapter = rows.adapter as CommunityAdapter
        assertEquals(listOf("모임 안내"), adapter.data.map { it.title })
        // Passes null for the view because this listener is only given the row position.
        adapter.onItemClickListener!!.onItemClick(adapter, null, 0)

        val detail = Robolectric.buildActivity(CommunityNoticeDetailContentActivity::class.java,
            shadowOf(list).nextStartedActivity).setup().get()
        // The request for the notice's replies marks the detail screen as loaded, so the comment
        // is typed only after that.
        waitFor("the notice to load") { backend.server.received.containsKey("/apis/v2/community/notice/replies") }
        detail.findViewById<TextView>(R.id.replyText).text = "참석합니다"
        detail.findViewById<View>(R.id.replyButton).performClick()

        // Compares against the whole list, so a duplicate send or an extra comment would fail.
        waitFor("the comment on the server") { api.noticeReplies(me, id, noticeId) == listOf("참석합니다") }
        val notice = api.call(me, "/apis/v2/community/notice", "communityId" to id, "noticeId" to noticeId)
            .getAsJsonObject("data").getAsJsonObject("notice")
        // The single open from the list must be counted exactly once.
        assertEquals(1, notice["viewCount"].asInt)
    }

    /** A notice and its comment are dated today in the notice's screen. */
    @Test
    fun noticeAndCommentAreDatedToday() {
        val me = backend.signIn()
        val id = api.createCommunity(me, unique("공지"))
        val noticeId = api.call(me, "/apis/v2/community/notice/new/v3", "communityId" to id,
            "title" to "모임 안내", "content" to "토요일 9시", "isFixed" to false).getAsJsonObject("data")["id"].asString
        // The comment is stored through the API before the screen opens, so both rows come from
        // the first load.
        api.call(me, "/apis/v2/community/notice/reply/add", "communityId" to id, "noticeId" to noticeId, "txt" to "참석합니다")

        val detail = Robolectric.buildActivity(CommunityNoticeDetailContentActivity::class.java,
            intent(CommunityNoticeDetailContentActivity::class.java, "community_id" to id, "item_id" to noticeId)).setup().get()
        val items = ViewModelProvider(detail)[CommunityNoticeDetailViewModel::class.java].noticeItemList
        // Rows with a description are the dated ones; two means the notice and its comment.
        waitFor("the notice and its comment") { items.value!!.count { it.description != null } == 2 }
        // The same pattern and locale the screen is expected to print, so each description must
        // start with today's date.
        val today = SimpleDateFormat("yyyy/MM/dd", Locale.KOREA).format(Date())
        assertEquals(listOf(true, true), items.value!!.mapNotNull { it.description }.map { it.startsWith(today) })
    }

    /** A comment written under a post (opened from the feed) is stored and listed. */
    @Test
    fun commentUnderAPost() {
        val me = backend.signIn()
        val owner = backend.server.newUser()
        val id = api.createCommunity(owner, unique("댓글"))
        api.join(me, id)
        val idx = api.newPost(owner, id, "같이 걸어요")
        val (screen, board) = openBoard(id)
        val row = board.data.indexOfFirst { it.post?.idx == idx }
        // The reply area of the post's row opens the comment screen, which is caught next.
        board.onItemChildClickListener!!.onItemChildClick(board, View(screen).apply { this.id = R.id.replyLayout }, row)

        val replies = Robolectric.buildActivity(CommunityReplyActivity::class.java,
            shadowOf(screen).nextStartedActivity).setup().get()
        replies.findViewById<TextView>(R.id.postText).text = "좋아요"
        replies.findViewById<View>(R.id.btnConfirm).performClick()

        val list = replies.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits on the list, which only changes after the server has answered the comment.
        waitFor("the comment in the list") { (list.adapter as CommunityAdapter).data.any { it.subTitle == "좋아요" } }
        assertEquals(listOf("좋아요"), api.post(me, idx).getAsJsonArray("replies").map { it.asJsonObject["txt"].asString })
        // dated today
        layOut(list)
        val replyRow = list.findViewHolderForAdapterPosition((list.adapter as CommunityAdapter).data.indexOfFirst { it.subTitle == "좋아요" })!!
        // take(10) keeps the "yyyy/MM/dd" part, which is 10 characters, and ignores any time that
        // follows it.
        assertEquals(SimpleDateFormat("yyyy/MM/dd", Locale.KOREA).format(Date()), replyRow.itemView.findViewById<TextView>(R.id.time).text.take(10))
    }

    /** Today's member ranking puts the members in the order of the steps they uploaded. */
    @Test
    fun rankingOrdersMembersBySteps() {
        val me = backend.signIn()
        val other = backend.server.newUser().apply { nickname = "빠른걸음" }
        val id = api.createCommunity(other, unique("랭킹"))
        api.join(me, id)
        // 8000 steps for the other user and 3000 for me, so the expected order is fixed by the
        // step counts.
        api.uploadTodaySteps(other, 8000)
        api.uploadTodaySteps(me, 3000)

        val screen = Robolectric.buildActivity(CommunityMemberRankingActivity::class.java,
            intent(CommunityMemberRankingActivity::class.java, "community_id" to id)).setup().get()
        var rows: List<String> = emptyList()
        waitFor("today's ranking") {
            layOut(screen.window.decorView)
            val today = screen.supportFragmentManager.fragments.filterIsInstance<CommunityRankingFragment>()
                .firstOrNull { it.arguments?.getSerializable("range") == CommunityRankingFragment.RANGE.TODAY }
            val adapter = today?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter as CommunityAdapter?
            rows = adapter?.data?.filter { it.itemType == CommunityItem.COMMUNITY_RANKING }?.map { it.title } ?: emptyList()
            // Two ranking rows means both members are listed; a ranking with only one of them
            // would keep the wait going.
            rows.size == 2
        }
        // The user with 8000 steps comes before the one with 3000; the second name is my own, as
        // the only other member.
        assertEquals(listOf("빠른걸음", "걷는사람"), rows)
    }

    /** Contacts on the phone that belong to users become friends, and a starred one is saved. */
    @Test
    fun contactsBecomeFriends() {
        val me = backend.signIn()
        // The friend's number has the same digits as the first contact's, without the dashes; the
        // second contact matches no user and must not be listed.
        val friend = backend.server.newUser().apply { phoneNo = "01055554444" }
        // rows is shared state outside this test, so it is cleared before the two contacts are
        // added.
        PhoneContacts.rows.apply { clear(); add("엄마" to "010-5555-4444"); add("모르는 번호" to "010-0000-1111") }
        // Registers the contacts provider under the authority that ContactsContract queries use,
        // so the screen reads these rows.
        Robolectric.buildContentProvider(PhoneContacts::class.java)
            .create(ProviderInfo().apply { authority = "com.android.contacts" })
        // Granted before the screen starts, since the contacts are read as it opens.
        shadowOf(ctx).grantPermissions(Manifest.permission.READ_CONTACTS)

        val screen = Robolectric.buildActivity(CommunityFriendActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.list)
        waitFor("the friend list") { (list.adapter as CommunityAdapter).data.isNotEmpty() }
        assertEquals(listOf("엄마"), (list.adapter as CommunityAdapter).data.map { it.title })
        layOut(list)
        // Ticks the first listed friend, the one that is expected to be saved with favorite true.
        list.getChildAt(0).findViewById<View>(R.id.check_layout).performClick()
        screen.findViewById<View>(R.id.btnConfirm).performClick()

        // Closing the screen marks the save as done, so the server is only read after that.
        waitFor("the screen to close") { screen.isFinishing }
        val saved = api.call(me, "/apis/v2/user/friends").getAsJsonObject("data").getAsJsonArray("friends")
            .map { it.asJsonObject["friendId"].asString to it.asJsonObject["favorite"].asBoolean }
        assertEquals(listOf(friend.id to true), saved)
    }

    /** A link to a post opens that post on its own and its comments over it. */
    @Test
    fun linkedPostOpensAloneWithItsComments() {
        val me = backend.signIn()
        val owner = backend.server.newUser()
        val id = api.createCommunity(owner, unique("링크"))
        api.join(me, id)
        val idx = api.newPost(owner, id, "이 글을 보세요")

        val screen = Robolectric.buildActivity(CommunityActivity::class.java,
            intent(CommunityActivity::class.java, "community_id" to id, "idx" to idx.toString())).setup().get()
        var next: Intent? = null
        // nextStartedActivity takes the Intent off the shadow's queue, so the wait polls until the
        // community screen has started the post screen by itself.
        waitFor("the post to open") { next = shadowOf(screen).nextStartedActivity; next != null }
        assertEquals(CommunitySingleBoardActivity::class.java.name, next!!.component!!.className)

        val single = Robolectric.buildActivity(CommunitySingleBoardActivity::class.java, next).setup().get()
        val fragment = single.supportFragmentManager.fragments.filterIsInstance<CommunitySingleBoardFragment>().single()
        val board = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as CommunityAdapter
        waitFor("the post") { board.data.any { it.post?.idx == idx } }
        // The single-post screen must have started the comment screen on its own as it opened.
        val comments = shadowOf(single).nextStartedActivity
        assertEquals(CommunityReplyActivity::class.java.name, comments.component!!.className)
        // The comment screen gets the post idx as an Int; the -1 default makes a missing extra
        // fail.
        assertEquals(idx, comments.getIntExtra("item_id", -1))
    }

    /** A link to a notice opens it once; a later refresh of the community does not open it again. */
    @Test
    fun linkedNoticeOpensOnce() {
        val me = backend.signIn()
        val id = api.createCommunity(me, unique("공지링크"))
        val noticeId = api.newNotice(me, id)
        val screen = Robolectric.buildActivity(CommunityActivity::class.java,
            intent(CommunityActivity::class.java, "community_id" to id, "noticeId" to noticeId)).setup().get()
        // Reading nextStartedActivity removes the Intent, so any Intent found later must come from
        // a second start.
        waitFor("the notice to open") { shadowOf(screen).nextStartedActivity?.getStringExtra("item_id") == noticeId }
        // the notice's screen posts this refresh when its notice was changed
        val pages = screen.binding.tabViewPager.adapter
        EventBusManager.getEventBus().postAtMainThread(EventBusManager.Refresh())
        // Waits for the refresh to rebuild the pages before checking that the notice was not
        // opened again.
        waitFor("the community to reload") { screen.binding.tabViewPager.adapter !== pages }
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    /** An admin makes a member an admin, then a member again. */
    @Test
    fun adminAppointsAndDemotesAMember() {
        val me = backend.signIn()
        val member = backend.server.newUser().apply { nickname = "새내기" }
        val id = api.createCommunity(me, unique("운영"))
        api.join(member, id)
        // Reads the member's type as stored on the server, as the admin sees it.
        fun role() = api.call(me, "/apis/v2/community/member", "communityId" to id, "userId" to member.id)
            .getAsJsonObject("data")["type"].asInt

        val screen = Robolectric.buildActivity(CommunityMemberEditActivity::class.java,
            intent(CommunityMemberEditActivity::class.java, "community_id" to id)).setup().get()
        val adapter = screen.findViewById<RecyclerView>(R.id.recyclerView).adapter as CommunityAdapter
        waitFor("the members") { adapter.data.any { it.id == member.id } }
        // The row index is taken once and reused for both actions, so the list must keep this
        // member at the same position.
        val row = adapter.data.indexOfFirst { it.id == member.id }

        adapter.onItemChildClickListener!!.onItemChildClick(adapter, View(screen).apply { this.id = R.id.appoint }, row)
        // Appointing only takes effect after the confirmation alert is accepted.
        confirmAlert(screen)
        // the server stores it before its answer reaches the list
        waitFor("the appointment") { role() == 1 && adapter.getItem(row)!!.type == 1 }

        // The demolition id on the same row is the demote action, again behind a confirmation.
        adapter.onItemChildClickListener!!.onItemChildClick(adapter, View(screen).apply { this.id = R.id.demolition }, row)
        confirmAlert(screen)
        waitFor("the demotion") { role() == 0 }
    }

    /** From a post's menu, another member's post is reported, and my own post is deleted from the feed. */
    @Test
    fun postMenuReportsOthersAndDeletesMine() {
        val me = backend.signIn()
        val owner = backend.server.newUser()
        val id = api.createCommunity(owner, unique("메뉴"))
        api.join(me, id)
        val theirs = api.newPost(owner, id, "광고 글")
        val mine = api.newPost(me, id, "지울 글")
        val (screen, board) = openBoard(id)
        // Opens the post settings sheet for the post with [idx] and returns its view once it
        // exists; each call finds the sheet again by its tag.
        fun menu(idx: Int): View {
            val row = board.data.indexOfFirst { it.post?.idx == idx }
            board.onItemChildClickListener!!.onItemChildClick(board, View(screen).apply { this.id = R.id.menu }, row)
            waitFor("the post menu") { screen.supportFragmentManager.findFragmentByTag("postSettings")?.view != null }
            return screen.supportFragmentManager.findFragmentByTag("postSettings")!!.requireView()
        }

        menu(theirs).findViewById<View>(R.id.post_report).performClick()
        // The alert is confirmed only after the report has reached the server.
        waitFor("the report") { api.post(owner, theirs)["report"].asInt == 1 }
        confirmAlert(screen)

        val sheet = menu(mine)
        // My own post's menu hides the report item, so only the delete item applies.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.post_report).visibility)
        sheet.findViewById<View>(R.id.post_delete).performClick()
        confirmAlert(screen)
        // The feed row must go without reopening the screen.
        waitFor("the post gone from the feed") { board.data.none { it.post?.idx == mine } }
        // Only the other member's post is left on the server.
        assertEquals(listOf("광고 글"), api.postTexts(me, id))
    }

    /** An admin's notice needs a title; with one it is stored in the community. */
    @Test
    fun writingANoticeNeedsATitle() {
        val me = backend.signIn()
        val id = api.createCommunity(me, unique("공지쓰기"))

        val screen = Robolectric.buildActivity(CommunityWriteActivity::class.java,
            intent(CommunityWriteActivity::class.java, "community_id" to id, "NOTICE" to true)).setup().get()
        screen.findViewById<TextView>(R.id.postText).text = "일요일 모임은 쉽니다"
        screen.findViewById<View>(R.id.post).performClick()
        // Runs all pending main-looper work, so a request sent by the click would already be
        // recorded before the check below.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // With no title the notice must not be sent at all.
        assertFalse(backend.server.received.containsKey("/apis/v2/community/notice/new/v3"))

        screen.findViewById<TextView>(R.id.postTitle).text = "휴회 안내"
        screen.findViewById<View>(R.id.post).performClick()
        confirmAlert(screen)
        waitFor("the screen to close") { screen.isFinishing }
        val notices = api.call(me, "/apis/v2/community/notices/v3", "communityId" to id).getAsJsonObject("data")
            .getAsJsonArray("notices").map { it.asJsonObject["title"].asString to it.asJsonObject["content"].asString }
        // Exactly one notice, holding both the title and the text typed in.
        assertEquals(listOf("휴회 안내" to "일요일 모임은 쉽니다"), notices)
    }

    /** Opens the notice writing screen of community [id] with a title and text filled in. */
    private fun aFilledNotice(id: String): CommunityWriteActivity {
        // Opened with NOTICE true, so the screen writes a notice and shows the title field.
        val screen = Robolectric.buildActivity(CommunityWriteActivity::class.java,
            intent(CommunityWriteActivity::class.java, "community_id" to id, "NOTICE" to true)).setup().get()
        screen.findViewById<TextView>(R.id.postTitle).text = "휴회 안내"
        screen.findViewById<TextView>(R.id.postText).text = "일요일 모임은 쉽니다"
        return screen
    }

    /** A notice whose save failed hides the progress, and the next tap on save sends it again. */
    @Test
    fun aFailedNoticeSaveCanBeSentAgain() {
        val me = backend.signIn()
        val id = api.createCommunity(me, unique("공지재전송"))
        val path = "/apis/v2/community/notice/new/v3"
        // "*" makes the server answer 500 to this path for any method, so every save fails.
        backend.server.on("*", path) { BackendServer.Reply().apply { status = 500 } }

        val screen = aFilledNotice(id)
        val viewModel = ViewModelProvider(screen)[CommunityNoticeWriteViewModel::class.java]
        screen.findViewById<View>(R.id.post).performClick()
        // The progress must be hidden after the failure; otherwise the screen would stay blocked
        // and the second tap below could not send.
        waitFor("the failed save") { backend.server.received[path]?.size == 1 && viewModel.showProgress.value == false }

        screen.findViewById<View>(R.id.post).performClick()
        // The retry counts as a second request; it also gets 500, since only the sending is
        // checked.
        waitFor("the save sent again") { backend.server.received[path]?.size == 2 }
    }

    /** A notice whose image upload answers without a path hides the progress, and the next tap uploads again. */
    @Test
    fun anImageUploadWithoutAPathCanBeSentAgain() {
        val me = backend.signIn()
        val id = api.createCommunity(me, unique("공지사진"))
        val path = "/apis/v2/community/image/upload"
        // The upload succeeds but returns null data, so no image path comes back.
        backend.server.on("*", path) { BackendServer.ok(null) }

        val screen = aFilledNotice(id)
        val viewModel = ViewModelProvider(screen)[CommunityNoticeWriteViewModel::class.java]
        // Feeds the view model a 64-byte temporary file through its image consumer, as the image
        // picker would, so the save starts with an upload.
        viewModel.mImageFileConsumer.accept(java.io.File.createTempFile("notice", ".jpg").apply { writeBytes(ByteArray(64)) })
        screen.findViewById<View>(R.id.post).performClick()
        // One upload and hidden progress show the screen gave up on the missing path instead of
        // waiting.
        waitFor("the upload without a path") { backend.server.received[path]?.size == 1 && viewModel.showProgress.value == false }

        screen.findViewById<View>(R.id.post).performClick()
        // The second tap must upload the image again rather than reuse the failed attempt.
        waitFor("the upload sent again") { backend.server.received[path]?.size == 2 }
    }
}
