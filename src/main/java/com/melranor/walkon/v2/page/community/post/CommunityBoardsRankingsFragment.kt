/*
 * Builds its view in code as a full-size RecyclerView with no overscroll effect. It fills the list
 * from the ranking LiveData of the activity-scoped CommunityViewModel. A tap on one of three
 * header children opens CommunityMemberRankingActivity for that community. The view model is
 * shared with the host activity, so the tap reads whatever community the activity has loaded.
 * recyclerView is held only while the view exists, so scrollUp does nothing outside that span.
 */
package com.melranor.walkon.v2.page.community.post

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.community.CommunityViewModel
import com.melranor.walkon.v2.page.community.adapter.CommunityAdapter
import com.melranor.walkon.v2.page.community.dashboard.CommunityMemberRankingActivity
import com.melranor.walkon.v2.page.main.WalkonFragment

/**
 * Ranking tab of an official community: member, group and my-group rankings from the dashboard.
 * A section header opens the full ranking of that kind.
 */
class CommunityBoardsRankingsFragment : WalkonFragment() {

    /**
     * Shared with the host activity and its other tabs rather than created per fragment.
     */
    private val viewModel: CommunityViewModel by activityViewModels()
    private var recyclerView: RecyclerView? = null
    private lateinit var communityAdapter: CommunityAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            overScrollMode = View.OVER_SCROLL_NEVER
            // Kept for scrollUp and cleared in onDestroyView.
            recyclerView = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        communityAdapter = CommunityAdapter(activity)
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        recyclerView?.adapter = communityAdapter

        // Taps on child views other than the three ranking headers are ignored.
        communityAdapter.setOnItemChildClickListener { _, v, _ ->
            when (v.id) {
                R.id.member_ranking,
                R.id.group_ranking,
                R.id.group_member_ranking -> showRankingsPage(v.id)
            }
        }

        // Observing with the view lifecycle stops updates once the view is destroyed.
        viewModel.getRankingsItems().observe(viewLifecycleOwner) {
            communityAdapter.setNewData(it)
        }
    }

    /**
     * The tapped view's resource id itself goes out as "ranking_type".
     */
    private fun showRankingsPage(rankingType: Int) {
        // With no community loaded, nothing opens.
        val community = viewModel.getCommunity() ?: return
        val intent = Intent(requireContext(), CommunityMemberRankingActivity::class.java)
        intent.putExtra("ranking_type", rankingType)
        intent.putExtra("community_id", community.id)
        intent.putExtra("group_id", community.userGroupId)
        intent.putExtra("admin", community.isAdmin())
        // Sends the isOfficial result under "community_type".
        intent.putExtra("community_type", community.isOfficial())
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference, because the fragment can outlive its view.
        recyclerView = null
    }

    override fun scrollUp() {
        // Returns the list to the top; it does nothing once the view is gone.
        recyclerView?.smoothScrollToPosition(0)
    }
}
