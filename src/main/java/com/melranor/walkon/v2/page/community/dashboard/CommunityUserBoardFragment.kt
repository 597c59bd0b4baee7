/*
 * Runs a community member board with two lists: a horizontal strip of member report items
 * (weekRecyclerView, fed by reportAdapter) and a vertical detail list (recyclerView, fed by
 * communityAdapter). Tapping a strip item snaps it to the start, moves the selection after a short
 * delay and asks the shared activity-scoped CommunityViewModel for that item's report. LiveData
 * observers then push results, or a single placeholder row, into the lists. currentPosition is the
 * selection state shared by the tap path and the event-bus receiver, which is attached in
 * onViewCreated and detached in onDestroyView.
 */
package com.melranor.walkon.v2.page.community.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.melranor.walkon.R
import com.melranor.walkon.adapter.ReportAdapter
import com.melranor.walkon.databinding.CommunityUserboardFragmentBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.community.CommunityViewModel
import com.melranor.walkon.v2.page.community.adapter.PeekingLinearLayoutManager
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.page.report.adapter.ReportItem
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.event.Subscriber
import com.melranor.walkon.v2.utils.layout.RecyclerDecoration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CommunityUserBoardFragment : WalkonFragment() {

    /**
     * Holds the detail rows from userMemberReportItems, or the one placeholder row built by
     * setEmptyItem; unlike reportAdapter it exists from construction.
     */
    private val communityAdapter = ReportAdapter(activity)
    private lateinit var reportAdapter: ReportAdapter

    /**
     * Read only by onActivityResult, which updates one of its campaigns' status.
     */
    private var communityInfo: WalkOnNet.Response.Parser.CommunityInfoResponse? = null
    /**
     * Index in reportAdapter of the selected strip item; starts at 0 and changes only inside
     * getItemReport's delayed block.
     */
    private var currentPosition = 0

    private val eventBusReceiver = EventBusReceiver()

    private val viewModel: CommunityViewModel by activityViewModels()

    private var _binding: CommunityUserboardFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Local codes passed to setEmptyItem to pick the placeholder title; they are only compared for
     * equality.
     */
    private val emptyNoData = 11
    private val emptyHidden = 13

    inner class EventBusReceiver {
        @Subscriber
        fun CommunityReportShowStatus(event: EventBusManager.CommunityReportShowStatus) {
            // Items whose id equals the signed-in uid take the event's privacy status as their
            // type; every index is redrawn either way. This uses reportAdapter, so initAdapters
            // must have run first.
            reportAdapter.data.forEachIndexed { index, adapterItem ->
                adapterItem as ReportItem
                if (WalkOnAccountUtils.getWalkOnUid(context) == adapterItem.id) {
                    adapterItem.type = event.getPrivacyStatus()
                }
                reportAdapter.notifyItemChanged(index)
            }
            // Re-requests the selected item's report so the detail list reflects the new privacy
            // status; skipped when no item exists at currentPosition.
            val selectedItem = reportAdapter.getItem(currentPosition)
            selectedItem?.let {
                viewModel.getUserReport(it)
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = CommunityUserboardFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusManager.getEventBus().detach(eventBusReceiver)
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EventBusManager.getEventBus().attach(eventBusReceiver)

        binding.goList.setOnClickListener {
            showRankingsPage()
        }
        initAdapters()
        initObservers()
    }


    private fun initAdapters() {

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            setHasFixedSize(false)
        }

        val layoutManager = PeekingLinearLayoutManager(requireContext(), 4.75f, WalkOnUtils.convertDpToPixel(0f, activity)).also { it.orientation = RecyclerView.HORIZONTAL }
        binding.weekRecyclerView.apply {
            // Removes an earlier decoration so repeated setup does not stack spacing.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            this.layoutManager = layoutManager

            // Spacing is pt_60 on the left and bottom and zero on top and right.
            val left = resources.getDimensionPixelSize(R.dimen.pt_60)
            val top = 0
            val right = 0
            val bottom = resources.getDimensionPixelSize(R.dimen.pt_60)
            this.addItemDecoration(RecyclerDecoration(left, top, right, bottom))
            // Stops the strip from dispatching nested scrolls to its parent.
            isNestedScrollingEnabled = false
        }
        reportAdapter = ReportAdapter(activity)

        reportAdapter.apply {
            // The first three items get no load animation, and the alpha-in animation replays
            // whenever items reappear.
            setNotDoAnimationCount(3)
            isFirstOnly(false)
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            setOnItemClickListener { adapter, view, position ->
                val smoothScroller = object : LinearSmoothScroller(context) {
                    override fun getHorizontalSnapPreference(): Int {
                        return SNAP_TO_START
                    }

                    override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
                        return super.calculateDxToMakeVisible(view, snapPreference)
                    }
                }
                smoothScroller.targetPosition = position
                binding.weekRecyclerView.layoutManager?.startSmoothScroll(smoothScroller)
                // Runs alongside the scroll; the selection update itself waits 100 ms.
                getItemReport(position)
            }
        }
        binding.weekRecyclerView.adapter = reportAdapter

        communityAdapter.apply {
            // Detail rows fade in only the first time each appears.
            isFirstOnly(true)
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        }
        binding.recyclerView.adapter = communityAdapter
    }

    private fun getItemReport(position: Int) {
        // On the main thread after 100 ms: clear the old selection, set the new one, redraw both
        // rows, then store the new index. Example: currentPosition 0, tap 3 gives item 0
        // unselected, item 3 selected, rows 3 and 0 redrawn, currentPosition 3, report for item 3
        // requested. Tapping the selected item leaves it selected.
        CoroutineScope(Dispatchers.Main).launch {
            delay(100)
            reportAdapter.getItem(currentPosition)?.selected = false
            reportAdapter.getItem(position)?.selected = true
            reportAdapter.notifyItemChanged(position)
            reportAdapter.notifyItemChanged(currentPosition)
            currentPosition = position
            val selectedItem = reportAdapter.getItem(position)
            selectedItem?.let {
                viewModel.getUserReport(it)
            }
        }
    }

    private fun initObservers() {

        viewModel.userMemberReportItems.observe(viewLifecycleOwner) {
            // Replaces the whole detail list on each update.
            communityAdapter.replaceData(it)
        }

        viewModel.userMemberItems.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                // If any incoming item is a USER_TAG or ACTIVITY_SUMMARY_ITEM, the strip keeps its
                // data and the detail list shows the no-data placeholder; an empty list clears the
                // strip.
                if (it.count { it.itemType == ReportItem.USER_TAG || it.itemType == ReportItem.ACTIVITY_SUMMARY_ITEM } > 0) setEmptyItem(
                    emptyNoData
                )
                else reportAdapter.replaceData(it)
            } else {
                reportAdapter.replaceData(it)
            }
        }

        viewModel.rankingsLiveEvent.observe(viewLifecycleOwner, object : Observer<Any> {
            override fun onChanged(value: Any) {
                // Identity check; every other event value is ignored.
                if (value === CommunityViewModel.EventType.HIDE_REPORT) {
                    setEmptyItem(emptyHidden)
                }
            }
        })
    }

    private fun setEmptyItem(emptyType: Int) {
        // One ACTIVITY_SUMMARY_EMPTY row; unknown codes get the same title as emptyNoData.
        val emptyItem = ReportItem(ReportItem.ACTIVITY_SUMMARY_EMPTY).apply {
            title = when (emptyType) {
                emptyNoData -> "현재 기록된 데이터가 없습니다."
                emptyHidden -> "비공개로 설정되어 있습니다."
                else -> "현재 기록된 데이터가 없습니다."
            }
        }

        // Only the hidden case scrolls the detail list back to the top.
        if(emptyType == emptyHidden) binding.recyclerView.smoothScrollToPosition(0)

        communityAdapter.replaceData(mutableListOf(emptyItem))
    }

    private fun showRankingsPage() {
        // Nothing happens without an attached activity; with no community loaded, the admin, id
        // and type extras are null.
        activity?.let {
            val intent = Intent(it, CommunityMemberRankingActivity::class.java)
            intent.putExtra("ranking_type", R.id.member_ranking)
            intent.putExtra("admin", viewModel.community?.isAdmin)
            intent.putExtra("community_id", viewModel.community?.id)
            intent.putExtra("community_type", viewModel.community?.isOfficial())
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Expects the campaign state and its index (default 0) in the result. get throws if the
        // index is out of range, and the whole detail list is redrawn even when communityInfo is
        // null.
        if (requestCode == 0) {
            data?.let {
                val state = data.getStringExtra("sponsor_challenge_state")
                val position = data.getIntExtra("position", 0)

                val campaignData = communityInfo?.campaigns?.get(position)
                campaignData?.status = state
                communityAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun scrollUp() {
        // Exceptions are printed and swallowed, including the one binding throws after the view is
        // destroyed.
        try {
            binding.root.smoothScrollTo(0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
