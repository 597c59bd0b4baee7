package com.melranor.walkon.community

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.BackendRule
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.community.adapter.CommunityAdapter
import com.melranor.walkon.v2.page.community.adapter.CommunityItem
import com.melranor.walkon.v2.page.community.dashboard.CommunityMemberRankingActivity
import com.melranor.walkon.v2.page.community.dashboard.CommunityRankingFragment
import com.melranor.walkon.v2.page.community.post.CommunityReplyActivity
import com.melranor.walkon.v2.page.community.setting.CommunityMemberApplicantActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Inside a community: the tab, the feed, posts, comments, notices, ranks, members, friends. */
@RunWith(RobolectricTestRunner::class)
class CommunityActivityTest {
    @get:Rule
    val backend = BackendRule()

    private val api by lazy { ServerApi(backend.server) }

    /** The step engine is another part's; Robolectric would hand the app a null binder for it. */
    @Before
    fun engineIsNotBound() {
        lastServer = backend.server
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // PrefManager is a static singleton too: one kept from an earlier test's app would hold the
        // backend address where the app's URL code (which reads this app's prefs) does not look
        com.melranor.walkon.v2.utils.PrefManager::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        com.melranor.walkon.v2.utils.PrefManager.getInstance().putString("walkon_api", backend.server.baseUrl())
        // The app's Volley queue is a static singleton: one built for an earlier test's app is dropped
        com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager::class.java.getDeclaredField("instance")
            .apply { isAccessible = true }.set(null, null)
        shadowOf(app).declareComponentUnbindable(android.content.ComponentName(app, com.melranor.walkon.engine.WalkonEngine::class.java))
    }
    private val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun intent(type: Class<*>, vararg extras: Pair<String, Any>) = Intent(ctx, type).apply {
        extras.forEach { (k, v) -> if (v is Int) putExtra(k, v) else putExtra(k, v.toString()) }
    }

    /** F9: an admin approves an applicant, who becomes a member. */
    @Test
    fun adminApprovesAnApplicant() {
        val me = backend.signIn()
        val applicant = backend.server.newUser()
        val id = api.createCommunity(me, unique("승인"), type = 1)
        api.join(applicant, id)

        val screen = Robolectric.buildActivity(CommunityMemberApplicantActivity::class.java,
            intent(CommunityMemberApplicantActivity::class.java, "community_id" to id)).setup().get()
        val adapter = screen.findViewById<RecyclerView>(R.id.recyclerView).adapter as CommunityAdapter
        waitFor("the applicant") { adapter.data.any { (it as CommunityItem).id == applicant.id } }
        val allow = View(screen).apply { this.id = R.id.allow }
        adapter.onItemChildClickListener!!.onItemChildClick(adapter, allow, 0)

        waitFor("the row to go") { adapter.data.none { (it as CommunityItem).id == applicant.id } }
        assertTrue(api.memberIds(me, id).contains(applicant.id))
    }
}
