/*
 * Displays a community's posts in a RecyclerView and forwards user actions to the activity-scoped
 * CommunityViewModel, which loads data and reports back through LiveData. Taps on child views of
 * adapter rows either open another activity (map, program, replies, notices, challenge, editor) or
 * ask the view model to like, report or delete a post. Observers apply the results: post pages are
 * appended or replace the list depending on onLoadMore and the last boards event, and like or
 * report changes are patched into the adapter's post objects in place. Launched activities report
 * back through onActivityResult by request code, which updates single rows or resets the data.
 */
package com.melranor.walkon.v2.page.community.post

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melranor.walkon.R
import com.melranor.walkon.databinding.FragmentCommunityBoardsBinding
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunityPostList.CommunityPost
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunityProgram.ProgramStatus
import com.melranor.walkon.v2.page.challenge.ChallengeActivity
import com.melranor.walkon.v2.page.community.CommunityViewModel
import com.melranor.walkon.v2.page.community.adapter.CommunityAdapter
import com.melranor.walkon.v2.page.community.adapter.CommunityItem
import com.melranor.walkon.v2.page.community.adapter.CommunityPostThemeItem
import com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeActivity
import com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeDetailContentActivity
import com.melranor.walkon.v2.page.community.dashboard.CommunityWriteActivity
import com.melranor.walkon.v2.page.main.TimeLineLoadMoreView
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.page.map.LocationInfoActivity
import com.melranor.walkon.v2.page.map.adapter.LocationSearchItem
import com.melranor.walkon.v2.page.program.ProgramActivity
import com.melranor.walkon.v2.page.program.ProgramOverviewActivity
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.view.WalkOnPostFilterSelectListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast

/**
 * Shows the posts of a community board.
 * This fragment only handles the UI part. It passes on the events to CommunityViewModel.
 **/

open class CommunityBoardsFragment : WalkonFragment(), PostListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the view binding is only reachable
     * while the fragment's view exists.
     */
    private var _binding: FragmentCommunityBoardsBinding? = null
    /**
     * Scoped to the host activity, so this fragment shares one view model instance with anything
     * else in that activity that asks for CommunityViewModel.
     */
    val viewModel: CommunityViewModel by activityViewModels()
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, because it
     * force-unwraps _binding.
     */
    val binding get() = _binding!!
    /**
     * Assigned in initAdapter; every observer and click handler below reads it, so touching it
     * before initAdapter runs throws UninitializedPropertyAccessException.
     */
    lateinit var communityAdapter: CommunityAdapter

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before the observers that write into it are registered, and
        // initButton needs the binding, which onCreateView has already inflated.
        initAdapter()
        initObservers()
        initButton()
    }

    /**
     *
     * Programmatically initialize the items of the RecyclerView.
     */
    fun initAdapter() {
        // Uses the nullable activity as the adapter's context; the fragment is attached at this
        // point, so it is normally set.
        communityAdapter =
            CommunityAdapter(activity)
        val linearLayoutManager = LinearLayoutManager(activity)
        binding.recyclerView.layoutManager = linearLayoutManager

        binding.recyclerView.setHasFixedSize(false)
        // With the library's first-only option, the alpha fade-in runs only the first time each
        // row appears, not on every rebind while scrolling.
        communityAdapter.isFirstOnly(true)
        communityAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        // Load-more flow: this listener sets onLoadMore and requests the next page; the
        // communityPostItems observer appends that page and clears the flag, and the
        // POST_LOAD_MORE_* events end the adapter's loading state.
        communityAdapter.setOnLoadMoreListener({
            try {
                // Skips the request while an earlier post request is still pending, so scrolling
                // quickly to the bottom does not send duplicate page requests.
                if (!viewModel.waitingForPostResponses) {
                    viewModel.setOnLoadMore(true)
                    viewModel.getCommunityPosts()
                }
            } catch (e: Exception) {
                // Any exception from the view model call is logged and swallowed, so the adapter
                // keeps its loading footer until a later event clears it.
                WalkOnUtils.logException(e)
            }
        }, binding.recyclerView)
        communityAdapter.setLoadMoreView(TimeLineLoadMoreView())
        // Handles taps on child views inside rows; for most ids, position is the adapter row, but
        // boardNoticeItem passes an index into the notice group's sub-items.
        communityAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.infoLayout -> showProgramInfoPage()
                R.id.place -> showPlaceInMap(position)
                R.id.profileImage -> loadMiniProfile(position)
                R.id.menu -> loadPostSettingsDialog(position)
                R.id.replyLayout -> showRepliesPage(position)
                R.id.likeLayout -> {
                    // Taps on like are ignored while viewModel.isLikeClicked is true; the count
                    // itself changes only when postLikeUpdatePosition emits.
                    if (!viewModel.isLikeClicked) likePost(position)
                }
                R.id.program -> showProgramPage(position)
                // The notice button and the go_list button both open the same notice list page.
                R.id.notice -> showNoticePages()
                R.id.go_list -> showNoticePages()
                R.id.boardNoticeItem -> showNoticesPagesIndividual(position)
                R.id.challenge -> showChallengePage(position)
            }
        }
        binding.recyclerView.adapter = communityAdapter
    }

    /**
     *
     * Observes the view model's data and updates the UI.
     */
    fun initObservers() {
        // The official and non-official branches below run the same steps; in both, a load-more
        // page is appended, while any other emission replaces or appends depending on the latest
        // boards event.
        viewModel.communityPostItems.observe(viewLifecycleOwner) { communityPostItems ->
            if (viewModel.community?.isOfficial == true) {
                // A load-more page is appended after the existing rows, and the flag is cleared so
                // the next emission is not treated as another page.
                if (viewModel.onLoadMore) {
                    communityAdapter.addData(communityPostItems)
                    viewModel.setOnLoadMore(false)
                } else {
                    // Reads the current value rather than waiting for an event; after POST_DELETED
                    // or BOARD_REFRESH triggers getCommunityPosts, the value usually still holds
                    // that event when the new list arrives, so the list is replaced instead of
                    // duplicated.
                    when (viewModel.boardsLiveEvent.value) {
                        CommunityViewModel.EventType.POST_DELETED -> communityAdapter.setNewData(communityPostItems)
                        CommunityViewModel.EventType.BOARD_REFRESH -> communityAdapter.setNewData(
                            communityPostItems,
                        )
                        else -> {
                            if (viewModel.onLoadMore) {
                                communityAdapter.addData(communityPostItems)
                                viewModel.setOnLoadMore(false)
                            } else {
                                // Any other event, including none yet, appends the list, so the
                                // first load after a fresh adapter fills it from empty.
                                communityAdapter.addData(communityPostItems)
                            }
                        }
                    }
                }
            } else {
                if (viewModel.onLoadMore) {
                    communityAdapter.addData(communityPostItems)
                    viewModel.setOnLoadMore(false)
                } else {
                    when (viewModel.boardsLiveEvent.value) {
                        CommunityViewModel.EventType.POST_DELETED -> communityAdapter.setNewData(communityPostItems)
                        CommunityViewModel.EventType.BOARD_REFRESH -> communityAdapter.setNewData(
                            communityPostItems,
                        )
                        else -> {
                            if (viewModel.onLoadMore) {
                                communityAdapter.addData(communityPostItems)
                                viewModel.setOnLoadMore(false)
                            } else {
                                communityAdapter.addData(communityPostItems)
                            }
                        }
                    }
                }
            }
        }

        // Turns one-shot view model events into adapter state changes, messages and follow-up data
        // requests.
        viewModel.boardsLiveEvent.observe(
            viewLifecycleOwner,
            { event ->

                when (event) {
                    // Tells the adapter there are no more pages, so the load-more footer stops
                    // triggering the listener.
                    CommunityViewModel.EventType.POST_LOAD_MORE_END -> communityAdapter.loadMoreEnd()
                    CommunityViewModel.EventType.POST_LOAD_MORE_COMPLETE ->
                        communityAdapter.loadMoreComplete()
                    CommunityViewModel.EventType.POST_REPORTED -> {
                        // Casts the host to WalkonBaseActivity; hosting this fragment in any other
                        // activity type throws ClassCastException here.
                        activity?.let {
                            (it as WalkonBaseActivity).alertDialog(
                                getString(R.string.challenge_post_reported),
                                false,
                                null,
                            )
                        }
                    }
                    CommunityViewModel.EventType.POST_DELETED -> {
                        WalkOnToast.show(
                            context,
                            getString(R.string.community_post_successfully_deleted),
                        )
                        // Flags the change for the home screen before reloading, since a deleted
                        // post also affects lists shown outside this board.
                        viewModel.setShouldNotifyHomeForChange(true)
                        // Reloads the board; the communityPostItems observer then sees
                        // POST_DELETED and replaces the list so the deleted row disappears.
                        viewModel.getCommunityPosts()
                    }
                    CommunityViewModel.EventType.BOARD_REFRESH -> {
                        viewModel.getCommunityPosts()
                    }
                    else -> {
                        // do nothing
                    }
                }
            },
        )

        // The emitted position is the adapter row whose like state updateLikeUI toggles locally.
        viewModel.postLikeUpdatePosition.observe(
            viewLifecycleOwner,
            { position ->
                updateLikeUI(position)
            },
        )
        viewModel.postReportUpdatePosition.observe(
            viewLifecycleOwner,
            { position ->
                updateReportStatus(position)
            },
        )
        // The "주제" value is the unfiltered state: the chip then offers the show-my-post filter and
        // the theme filter button is visible; any other theme shows the chip as a fixed, selected
        // label with a close button.
        viewModel.selectedTheme.observe(
            viewLifecycleOwner,
            { theme ->
                binding.categoryText.text = theme
                if (theme == "주제") {
                    binding.postFilterButton.visibility = View.VISIBLE
                    // Overwrites the theme text set just above, so the chip reads as the
                    // show-my-post toggle that initButton checks for.
                    binding.categoryText.text =
                        getString(R.string.show_my_post) //  when changed from a normal theme to "주제"
                    binding.categoryChip.apply {
                        this.setBackgroundResource(R.drawable.filter_unselect_bg)
                        this.isClickable = true
                    }
                    binding.closeMyPostButton.visibility = View.GONE
                } else {
                    binding.postFilterButton.visibility = View.GONE
                    binding.categoryChip.visibility = View.VISIBLE
                    binding.closeMyPostButton.visibility = View.VISIBLE
                    binding.categoryChip.apply {
                        this.setBackgroundResource(R.drawable.filter_select_bg)
                        // A selected chip is not clickable, so only closeMyPostButton can return
                        // to the unfiltered state.
                        this.isClickable = false
                    }
                }
            },
        )
        // Hides the whole filter bar when the community does not use posts.
        viewModel.isUsePost.observe(
            viewLifecycleOwner,
            { isUsePost ->
                binding.postFilterLayout.visibility = if (isUsePost) View.VISIBLE else View.GONE
            },
        )
    }

    override fun scrollUp() {
        try {
            // Exceptions from the RecyclerView scroll are printed and ignored, for example when
            // the list is already detached.
            binding.recyclerView.smoothScrollToPosition(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPostEdit(post: CommunityPost) {
        editPost(post)
    }

    override fun onPostDelete(post: CommunityPost) {
        // Deletion needs confirmation first; only the post's idx is passed on.
        confirmDelete(post.idx)
    }

    override fun onPostReport(
        post: CommunityPost,
        position: Int,
    ) {
        // A post already marked as reported only shows a toast, so the report request is not sent
        // again.
        if (post.isReport) {
            WalkOnToast.show(requireContext(), requireContext().getString(R.string.post_reply_exist))
            return
        }
        reportPost(post.idx, position)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is still valid here; _binding is cleared only after this line, so the order
        // must stay.
        binding.postFilterLayout.visibility = View.GONE
        _binding = null
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?,
    ) {
        // Request codes match the ones used when launching: 5 from editPost, 14 from
        // showRepliesPage and 94 from showProgramPage; 7 resets the data and scrolls to the top.
        when (requestCode) {
            7 -> {
                viewModel.resetData()
                scrollUp()
            }
            5 -> {
                // A cancelled edit leaves the list unchanged; only RESULT_OK reloads the data.
                if (resultCode == Activity.RESULT_OK) viewModel.resetData()
            }
            14 -> {
                if (intent != null) {
                    // Missing extras default to 0, so a result without "position" updates row 0,
                    // and one without "count" sets its reply count to 0.
                    val updatePosition = intent.getIntExtra("position", 0)
                    val updateReplyCount = intent.getIntExtra("count", 0)
                    resetReplies(updatePosition, updateReplyCount)
                }
            }

            94 -> {
                if (intent != null) {
                    val isProgramUpdated = intent.getBooleanExtra("is_update", false)
                    // A missing status extra falls back to ACTIVE's code.
                    val updatedProgramStatus = intent.getIntExtra(
                        "program_status",
                        ProgramStatus.ACTIVE.statusCode,
                    )
                    val itemPosition = intent.getIntExtra("position", 0)
                    // The row is refreshed only when the program reports an update and its new
                    // status is APPROVED; other status changes are ignored.
                    if (isProgramUpdated && updatedProgramStatus == ProgramStatus.APPROVED.statusCode) { // When program status is changed.
                        refreshProgramStatus(updatedProgramStatus, itemPosition)
                    }
                }
            }
        }
    }

    /**
     *
     * Shows the ChallengeActivity.
     */
    private fun showChallengePage(position: Int) {
        // Nothing opens when the fragment is detached or when the view model has no challenge data
        // for that position.
        activity?.let {
            val challengeData = viewModel.getChallengeData(position)
            if (challengeData != null) {
                startActivity(
                    Intent(it, ChallengeActivity::class.java).apply {
                        this.putExtra("challenge_id", challengeData.CHALLENGE_ID)
                    },
                )
            }
        }
    }

    /**
     * Shows the notice list page.
     */
    private fun showNoticePages() {
        activity?.let {
            val intent = Intent(it, CommunityNoticeActivity::class.java)
            intent.putExtra("admin", viewModel.community?.isAdmin)
            intent.putExtra("community_id", viewModel.community?.id)
            intent.putExtra("count", viewModel.community?.fixedNoticeLimit)
            // Launched through the activity rather than the fragment, so request code 10 is
            // delivered to the activity's result handler.
            it.startActivityForResult(intent, 10)
        }
    }

    /**
     * Loads the share/edit/delete dialog
     */
    private fun loadPostSettingsDialog(position: Int) {
        val post = communityAdapter.getItem(position)?.post
        if (post != null) {
            // Requires the post to have an author with an id; a post without one throws a
            // NullPointerException from the force-unwrap.
            val isAdmin = viewModel.isAdmin(post.author?.id!!)
            val communityPostSettingsFragment = CommunityPostSettingFragment()
            // Registers this fragment as the dialog's target so the dialog can reach it after
            // being shown on the activity's fragment manager.
            communityPostSettingsFragment.setTargetFragment(this, 0)
            activity?.let {
                val bundle = Bundle().apply {
                    putString("community_id", viewModel.community?.id)
                    putBoolean("admin", isAdmin)
                    // The post is passed whole as a Serializable, so the dialog works on its own
                    // copy of the data and not on the adapter's object.
                    putSerializable("community_post", post)
                    putInt("position", position)
                }
                communityPostSettingsFragment.arguments = bundle
                communityPostSettingsFragment.show(
                    it.supportFragmentManager,
                    "postSettings",
                )
            }
        }
    }

    /**
     * Loads the miniprofile dialog.
     */
    private fun loadMiniProfile(position: Int) {
        val post = communityAdapter.getItem(position)?.post
        // A null author id or community id is passed through unchanged; loadUserProfile decides
        // how to handle it.
        WalkOnV2Util.loadUserProfile(
            activity, // should use activity. since the getParentFragmentManager is needed.
            post?.author?.id,
            2,
            viewModel.community?.id,
        )
    }

    /**
     *
     * Shows the place in map
     */
    private fun showPlaceInMap(position: Int) {
        val location = communityAdapter.getItem(position)?.post?.location
        // Only posts with a location that has a non-empty map card title open the map page; other
        // taps do nothing.
        if (location != null && !location.mapCardTitle.isNullOrEmpty()) {
            val locationInfo = location.let {
                LocationSearchItem(
                    it.mapCardTitle,
                    it.mapCardAddress,
                    it.mapCardX,
                    it.mapCardY,
                )
            }
            activity?.let {
                val intent = Intent(it, LocationInfoActivity::class.java)
                intent.putExtra("location", locationInfo)
                startActivity(intent)
            }
        }
    }

    /**
     *
     * Opens the post editor.
     */
    private fun editPost(post: CommunityPost) {
        activity?.let {
            val intent = Intent(it, CommunityWriteActivity::class.java)
            intent.putExtra("community_id", viewModel.community?.id)
            intent.putExtra("is_edit", true)
            intent.putExtra("community_post", post)
            intent.putExtra("NOTICE", false)
            intent.putExtra("is_official", viewModel.community?.isOfficial)
            intent.putExtra("is_secret", post.isSecret)
            // Started from the fragment with code 5, so a successful edit reaches onActivityResult
            // and reloads the data.
            startActivityForResult(intent, 5)
        }
    }

    /**
     *
     * Prompts an alert dialog if the user is sure about the deletion.
     * If the user agrees, then call the viewModel.deletePost
     */
    private fun confirmDelete(postIdx: Int) {
        // Like the report alert, this casts the host to WalkonBaseActivity and fails for other
        // activity types.
        activity?.let {
            (it as WalkonBaseActivity).alertDialog(
                getString(R.string.community_post_confirm_delete),
                true,
                // When user confirms, we should delete the post.
                object : WalkOnDialogListener {
                    override fun onConfirm() {
                        // Only starts the deletion; the toast and reload happen when the view
                        // model emits POST_DELETED.
                        viewModel.deletePost(postIdx)
                    }

                    override fun onCancel() {
                        // Do nothing
                    }
                },
            )
        }
    }

    /**
     *
     * Set the theme of the posts shown
     */
    private fun filterdialog() {
        // With no themes loaded, tapping the filter button does nothing.
        if (viewModel.postThemeList.isEmpty()) return
        val filterFragment =
            PostFilterDialogFragment(
                viewModel.postThemeList,
                object : WalkOnPostFilterSelectListener {
                    override fun onSelect(filter: CommunityPostThemeItem) {
                        // Setting the theme triggers the selectedTheme observer, which switches
                        // the chip to the selected style; the text colour is set here because the
                        // observer does not change it.
                        viewModel.setPostTheme(filter.title)
                        binding.categoryText.setTextColor(resources.getColor(R.color.clear_blue))
                    }
                },
                true,
            )
        // Shown on the parent fragment manager, so the dialog belongs to the same manager as this
        // fragment.
        filterFragment.show(parentFragmentManager, "FilterFragment")
    }

    /**
     * Show the program page
     */
    private fun showProgramPage(position: Int) {
        activity?.let {
            // programData may be null; every extra then becomes null and ProgramActivity starts
            // anyway.
            val programData = viewModel.getProgramData(position)
            val intent = Intent(it, ProgramActivity::class.java)
            intent.putExtra("program_id", programData?.program_id)
            intent.putExtra("program_status", programData?.attend_status)
            intent.putExtra("title", programData?.title)
            // The row position is sent along so the program page can return it under "position"
            // for refreshProgramStatus.
            intent.putExtra("position", position)
            intent.putExtra("community_id", viewModel.community?.id)
            startActivityForResult(intent, 94)
        }
    }

    /**
     * Show the program overview page
     */
    private fun showProgramInfoPage() {
        activity?.let {
            startActivity(Intent(it, ProgramOverviewActivity::class.java))
        }
    }

    /**
     * Show the page where you can change the notices individually
     */
    private fun showNoticesPagesIndividual(position: Int) {
        val noticeItem =
            communityAdapter.data.find { it.itemType == CommunityItem.COMMUNITY_NEW_BOARD_NOTICE }
        if (noticeItem != null) {
            // position here is an index into the notice group's subItem list, which the notice row
            // passes in; it must be within that list or this throws IndexOutOfBoundsException.
            val detailItem = noticeItem.subItem[position]
            activity?.let {
                val intent = Intent(it, CommunityNoticeDetailContentActivity::class.java)
                intent.putExtra("admin", viewModel.community?.isAdmin)
                intent.putExtra("community_id", viewModel.community?.id)
                intent.putExtra("item_id", detailItem.id)
                intent.putExtra("is_fixed", detailItem.isButtonVisible)
                intent.putExtra("count", detailItem.limit)
                it.startActivityForResult(intent, 10)
            }
        }
    }

    /**
     * Updates the visibility of a program item when its status is changed.
     * programStatus : Updated program status which indicates the user's activity.
     * position      : Index of the program item needed to be updated.
     */
    private fun refreshProgramStatus(programStatus: Int, position: Int) {
        // 102 is the item type of the program list
        val item =
            communityAdapter.data.find { it.type == 102 }
        // The count check only excludes an empty list; position must still be a valid subItem
        // index.
        if (item != null && item.subItem.count() > 0) {
            val itemSubItem = item.subItem[position]
            // Because onActivityResult calls this only with APPROVED, the item is always made
            // visible on that path.
            itemSubItem.isItemVisible = (programStatus == ProgramStatus.APPROVED.statusCode)
            // Notifies the nested adapter held by the program row, not communityAdapter, since the
            // change is inside that row's inner list.
            item.communityAdapter?.notifyItemChanged(position)
        }
    }

    /**
     * Passes the like of a post to the viewModel.
     */
    private fun likePost(position: Int) {
        val post = communityAdapter.getItem(position)?.post
        if (post != null) viewModel.changeLikeStatus(post, position)
    }

    /**
     *
     * Show the comments page.
     */
    private fun showRepliesPage(position: Int) {
        val post = communityAdapter.getItem(position)?.post
        val community = viewModel.community
        activity?.let {
            val intent = Intent(it, CommunityReplyActivity::class.java)
            intent.putExtra("is_official", community?.isOfficial)
            intent.putExtra("admin", community?.creatorId)
            intent.putExtra("item_id", post?.idx)
            intent.putExtra("position", position)
            intent.putExtra("is_admin", community?.isAdmin)
            intent.putExtra("community_post", post)
            intent.putExtra("community_id", community?.id)
            // Started through the activity with code 14, while the reply count update is handled
            // by this fragment's onActivityResult case 14.
            it.startActivityForResult(intent, 14)
        }
    }

    /**
     *
     * update the reply button specifically.
     */
    private fun resetReplies(position: Int, replies: Int) {
        val post = communityAdapter.getItem(position)?.post
        if (post != null) {
            // Writes the new count into the adapter's post object; row position is notified even
            // when no post is found, which just rebinds that row.
            post.reply = replies
        }
        communityAdapter.notifyItemChanged(position)
    }

    /**
     *
     * Toggles the like state and count of a post.
     */
    private fun updateLikeUI(position: Int) {
        val post = communityAdapter.getItem(position)?.post
        if (post != null) {
            // Toggles from the current local state: for example islike false and like 5 becomes
            // islike true and a count of getMaxLike(6), while islike true and like 5 becomes
            // getMaxLike(4).
            val liked = post.islike
            post.islike = !liked
            if (liked) {
                post.like = viewModel.getMaxLike(post.like - 1)
            } else {
                post.like = viewModel.getMaxLike(post.like + 1)
            }
            communityAdapter.notifyItemChanged(position)
        }
    }

    /**
     * Marks the post as reported so a later onPostReport shows the already-reported toast instead
     * of reporting again.
     */
    private fun updateReportStatus(position: Int) {
        val post = communityAdapter.getItem(position)?.post
        if (post != null) {
            post.isReport = true
            communityAdapter.notifyItemChanged(position)
        }
    }

    /**
     *
     * Pass the post to the viewModel
     */
    private fun reportPost(postIdx: Int, position: Int) {
        // The position travels with the request so the view model can emit it on
        // postReportUpdatePosition when the report succeeds.
        viewModel.reportPost(postIdx, position)
    }

    /**
     * Lifecycle functions.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching to the container; the fragment manager adds the returned root
        // view.
        _binding = FragmentCommunityBoardsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Hides the shared floating button whenever this page is not in the foreground.
        viewModel.showFloatingButton(false)
    }

    override fun onResume() {
        super.onResume()
        // Shows the floating button only when the community's usePost is exactly 1; a missing
        // community hides it.
        viewModel.showFloatingButton(viewModel.community?.usePost == 1)
    }

    fun initButton() {
        binding.closeMyPostButton.setOnClickListener {
            // Returns to the unfiltered "주제" state; the selectedTheme observer then restores the
            // chip and the filter button.
            viewModel.setPostTheme("주제")
            binding.categoryText.setTextColor(resources.getColor(R.color.brownish_grey))
        }

        binding.categoryChip.setOnClickListener {
            // Acts only in the unfiltered state, where the observer has set the chip text to the
            // show-my-post label; a selected theme chip is also not clickable.
            if (binding.categoryText.text == resources.getString(R.string.show_my_post)) {
                //  when chip is clicked
                binding.categoryText.setTextColor(resources.getColor(R.color.clear_blue))
                // Passes the show-my-post label as the theme, so the observer treats it like any
                // selected theme and shows the close button.
                viewModel.setPostTheme(resources.getString(R.string.show_my_post))
            }
        }

        binding.postFilterButton.setOnClickListener {
            filterdialog()
        }
    }

    companion object
}
