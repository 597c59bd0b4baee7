/*
 * Shows a community's board as one RecyclerView list. The list is driven by CommunityAdapter and
 * filled from three LiveData streams of the activity-scoped CommunityViewModel. The board stream
 * replaces the whole list. The notice stream overwrites the leading rows. The group stream removes
 * the old challenge and program rows and inserts the new ones after the notices. Child clicks open
 * challenge, notice and program screens, and a program screen's result can update one program
 * sub-item. The binding exists only between onCreateView and onDestroyView, and initAdapter must
 * run before initObservers.
 */
package com.melranor.walkon.v2.page.community.post

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melranor.walkon.R
import com.melranor.walkon.databinding.FragmentGuideBinding
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunityProgram.ProgramStatus
import com.melranor.walkon.v2.page.challenge.ChallengeActivity
import com.melranor.walkon.v2.page.community.CommunityViewModel
import com.melranor.walkon.v2.page.community.adapter.CommunityAdapter
import com.melranor.walkon.v2.page.community.adapter.CommunityItem
import com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeActivity
import com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeDetailContentActivity
import com.melranor.walkon.v2.page.main.TimeLineLoadMoreView
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.page.program.ProgramActivity
import com.melranor.walkon.v2.page.program.ProgramOverviewActivity

open class GuideFragment : WalkonFragment() {

    val viewModel : CommunityViewModel by activityViewModels()

    private var _binding: FragmentGuideBinding? = null
    /**
     * Uses !! on the backing field, so reading this before onCreateView or after onDestroyView
     * throws.
     */
    val binding: FragmentGuideBinding get() = _binding!!
    /**
     * Holds the adapter's item count after the latest full board load, and 0 before any load.
     */
    var defaultItemsIndex = 0
    lateinit var communityAdapter: CommunityAdapter

    private fun deletePostList() {
        val postItem = communityAdapter.data.firstOrNull {
            it.itemType != CommunityItem.COMMUNITY_BOARD_POST &&
                    it.itemType != CommunityItem.COMMUNITY_NEW_BOARD_POST_EMPTY
        }
        postItem?.let {
            "deletePostList: ${postItem.itemType}"
        }
    }

    private fun refreshProgramStatus(status: Int, pos: Int) {
        // Finds the first row whose type is TYPE_PROGRAM and indexes its subItem list with pos,
        // the position sent to ProgramActivity.
        val programItem = communityAdapter.data.firstOrNull{it.type == TYPE_PROGRAM}
        programItem?.let {item ->
            if (item.subItem.size > 0) {
                // The sub-item becomes visible only for the APPROVED status code; any other code
                // hides it.
                item.subItem[pos].isItemVisible = (status == ProgramStatus.APPROVED.statusCode)
                // Notifies the program row's own nested adapter, so only that sub-item redraws and
                // the outer list does not.
                item.communityAdapter?.notifyItemChanged(pos)
            }
        }
    }

    private fun showChallengePage(pos: Int) {
        activity?.let {
            // If the view model has no challenge for this position, nothing opens.
            viewModel.getChallengeData(pos)?.let {data ->
                val intent = Intent(it, ChallengeActivity::class.java).apply {
                    putExtra("challenge_id", data.CHALLENGE_ID)
                }
                startActivity(intent)
            }
        }
    }

    private fun showNoticePages() {
        activity?.let {
            val intent = Intent(it, CommunityNoticeActivity::class.java)
            intent.putExtra("admin", viewModel.community?.isAdmin())
            intent.putExtra("community_id", viewModel.community?.id)
            intent.putExtra("count", viewModel.community?.fixedNoticeLimit)
            // Started through the activity, so the result goes to the activity's onActivityResult
            // and not to this fragment's.
            it.startActivityForResult(intent,
                REQUEST_FOR_NOTICE_FIXING
            )
        }
    }

    private fun showNoticesPagesIndividual(pos: Int) {
        val item = communityAdapter.data.firstOrNull {
            it.itemType == CommunityItem.COMMUNITY_NEW_BOARD_NOTICE
        }
        item?.let {
            // The position reported by the child click is used as the index into the first notice
            // row's sub-items.
            val subItem = item.subItem[pos]
            activity?.let {
                val intent = Intent(it, CommunityNoticeDetailContentActivity::class.java)
                intent.putExtra("admin", viewModel.community?.isAdmin())
                intent.putExtra("community_id", viewModel.community?.id)
                intent.putExtra("item_id", subItem.id)
                // The fixed flag sent to the detail screen is read from the sub-item's
                // isButtonVisible.
                intent.putExtra("is_fixed", subItem.isButtonVisible)
                intent.putExtra("count", subItem.limit)
                it.startActivityForResult(intent,
                    REQUEST_FOR_NOTICE_FIXING
                )
            }
        }
    }

    private fun showProgramInfoPage() {
        activity?.let {
            val intent = Intent(it, ProgramOverviewActivity::class.java)
            startActivity(intent)
        }
    }

    private fun showProgramPage(pos: Int) {
        activity?.let {
            // The data may be null, in which case the program extras are sent as null.
            val data = viewModel.getProgramData(pos)
            val intent = Intent(it, ProgramActivity::class.java)
            intent.putExtra("program_id", data?.program_id)
            intent.putExtra("program_status", data?.attend_status)
            intent.putExtra("title", data?.title)
            // Sent so the result can carry the same "position" back to refreshProgramStatus.
            intent.putExtra("position", pos)
            intent.putExtra("community_id", viewModel.community?.id)
            // Started through the fragment, so the result arrives in this fragment's
            // onActivityResult.
            startActivityForResult(intent,
                REQUEST_FOR_PROGRAM_USER_STATUS
            )
        }
    }

    fun initAdapter() {
        communityAdapter = CommunityAdapter(activity)
        val linearLayoutManager = LinearLayoutManager(activity)
        binding.recyclerView.layoutManager = linearLayoutManager
        binding.recyclerView.setHasFixedSize(false)
        // Combined with ALPHAIN, the fade-in animation plays only the first time each item
        // appears.
        communityAdapter.isFirstOnly(true)
        communityAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        communityAdapter.setLoadMoreView(
            TimeLineLoadMoreView()
        )
        communityAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id) {
                R.id.boardNoticeItem -> showNoticesPagesIndividual(position)
                R.id.challenge -> showChallengePage(position)
                // Both go_list and notice open the full notice list.
                R.id.go_list,
                R.id.notice -> showNoticePages()
                R.id.infoLayout -> showProgramInfoPage()
                R.id.program -> showProgramPage(position)
            }
        }
        binding.recyclerView.adapter = communityAdapter
    }

    fun initObservers() {

        //Observer For Notices
        viewModel.communityNoticeItems.observe(viewLifecycleOwner) { boardItem ->
            if (boardItem.isNotEmpty()) {
                // Rows of the new-post and empty-post types are dropped. The remaining rows
                // overwrite adapter positions 0, 1, 2… in order; for example, three remaining
                // notices replace positions 0 to 2.
                val filteredBoardItem = boardItem.filter {
                    it.itemType != CommunityItem.COMMUNITY_NEW_BOARD_POST &&
                        it.itemType != CommunityItem.COMMUNITY_NEW_BOARD_POST_EMPTY
                }
                filteredBoardItem.forEachIndexed { index, communityItem ->
                    if (communityAdapter.data.isNotEmpty()) {
                        communityAdapter.setData(index, communityItem)
                    }
                }
            }
        }

        // Observer For groups
        viewModel.getCommunityGroupItems().observe(viewLifecycleOwner) { groupItems ->
            if (groupItems.isNotEmpty()) {
                // The old rows are collected first and each is looked up again by indexOf, because
                // every removal shifts the positions of the rows after it.
                val oldOnes = communityAdapter.data.filter {
                    it.type == TYPE_CHALLENGE ||
                            it.type == TYPE_PROGRAM
                }
                oldOnes.forEach {
                    val position = communityAdapter.data.indexOf(it)
                    if (position != -1) {
                        communityAdapter.data.removeAt(position)
                        // Removing one row at a time keeps the RecyclerView animations in step
                        // with the data list.
                        communityAdapter.notifyItemRemoved(position)
                    }
                }

                // The groups go right after the notices; for example, if indexAfterNoticeAdded is
                // 2, the first group lands at position 3.
                communityAdapter.addData(
                    viewModel.indexAfterNoticeAdded + 1,
                    groupItems
                )
            }
        }

        viewModel.getCommunityBoardsItems().observe(viewLifecycleOwner) { boardItem ->
            communityAdapter.setNewData(boardItem)
            defaultItemsIndex = communityAdapter.itemCount
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_FOR_PROGRAM_USER_STATUS -> {
                data?.let {
                    val isUpdate = data.getBooleanExtra("is_update", false)
                    // Defaults to ACTIVE, so a result without a status is never treated as
                    // approved.
                    val programStatus = data.getIntExtra("program_status", ProgramStatus.ACTIVE.statusCode)
                    val pos = data.getIntExtra("position",0)
                    // Only approved updates pass this check, so any call from here makes the
                    // sub-item visible.
                    if (isUpdate && programStatus == ProgramStatus.APPROVED.statusCode) {
                        refreshProgramStatus(programStatus, pos)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGuideBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy held by the binding once the view is gone, while the
        // fragment itself may live on.
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Hides the view model's floating button whenever this page stops being in the foreground.
        viewModel.showFloatingButton(false)
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initAdapter must run first, because the observers use the lateinit communityAdapter and
        // may fire right away with cached values.
        initAdapter()
        initObservers()
        deletePostList()
    }

    override fun scrollUp() {
        // Any exception is caught and printed, such as one from binding when no view exists.
        try {
            binding.recyclerView.smoothScrollToPosition(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Request codes that tell apart the screens' results; results of the notice screens go to
         * the host activity.
         */
        private const val REQUEST_FOR_NOTICE_FIXING = 10
        private const val REQUEST_FOR_PROGRAM_USER_STATUS = 94

        // Item types of the challenge and program groups in the board list
        private const val TYPE_CHALLENGE = 101
        /**
         * Row type values that the group observer and refreshProgramStatus compare against each
         * item's type.
         */
        private const val TYPE_PROGRAM = 102
    }
}
