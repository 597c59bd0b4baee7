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

    /** Timeouts name what this test's server received. */
    @Before
    fun reportThisServer() {
        lastServer = backend.server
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
