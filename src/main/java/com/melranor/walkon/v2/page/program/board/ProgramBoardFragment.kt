/*
 * Shows a program's board posts in a RecyclerView, either as a one-column list of full posts or as
 * a three-column grid of thumbnails, and lets the user switch between all posts and only their
 * own. getPosts asks the shared ProgramBoardViewModel for a page on the IO dispatcher, and the
 * posts observer either replaces or appends the adapter's data depending on listReplaced.
 * resetBoardStatus must run before a fetch that should start over, since it clears the paging
 * cursor and sets listReplaced. Taps on posts open detail, reply, edit and settings screens, and
 * their results return through onActivityResult, which either refreshes the whole board or reloads
 * one post. The layout choice is read from and saved back to preferences around the view's
 * lifetime.
 */
package com.melranor.walkon.v2.page.program.board

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.melranor.walkon.R
import com.melranor.walkon.databinding.FragmentProgramBoardBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.board.BoardReplyActivity
import com.melranor.walkon.v2.page.challenge.board.ChallengeBoardViewModel
import com.melranor.walkon.v2.page.challenge.post.PostListener
import com.melranor.walkon.v2.page.community.adapter.CommunityItemDecoration
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.page.program.ProgramActivity
import com.melranor.walkon.v2.page.program.ProgramViewModel
import com.melranor.walkon.v2.page.program.adapter.ProgramBoardAdapter
import com.melranor.walkon.v2.page.program.adapter.ProgramPostItem
import com.melranor.walkon.v2.page.program.post.ProgramPostActivity
import com.melranor.walkon.v2.page.program.post.ProgramPostWriteActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.ViewModelFactory
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.layout.ListDecoration
import com.melranor.walkon.v2.utils.view.EndlessRecyclerViewScrollListener
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ProgramBoardFragment : WalkonFragment() {

    /**
     * Obtained from the host activity's ViewModelProvider in onCreateView, so it is shared with
     * the activity and survives this fragment's view being recreated.
     */
    lateinit var boardViewModel: ProgramBoardViewModel
    private var _binding: FragmentProgramBoardBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    lateinit var boardAdapter: ProgramBoardAdapter
    private lateinit var gridLayoutManager: GridLayoutManager
    lateinit var scrollListener: EndlessRecyclerViewScrollListener
    private val activityViewModel: ProgramViewModel by activityViewModels()

    /**
     * True means the one-column list of full posts and false means the three-column grid; it
     * drives span count, item decoration, adapter mode and the toolbar icons.
     */
    private var showFullPost = true

    /**
     * Chooses between all posts and only the current user's posts when fetching.
     */
    var showMine = false
    /**
     * When true, the next non-empty page replaces the adapter's list instead of being appended,
     * and the endless scroll state is reset.
     */
    var listReplaced = false

    private var programActivity: ProgramActivity? = null

    private val postListener = object : PostListener<ProgramPostItem?> {
        // A post already reported shows a toast instead of sending a second report; a null item
        // does nothing.
        override fun onPostReport(item: ProgramPostItem?, position: Int) {
            if (item != null) {
                if (!item.hasReported) {
                    boardViewModel.reportPost(item, position)
                } else {
                    WalkOnToast.show(
                        requireContext(), requireContext().getString(R.string.post_reply_exist)
                    )
                }
            }
        }

        override fun onPostDelete(item: ProgramPostItem?, position: Int) {
            // The position is stored on the item so the delete dialog can act on it later. A post
            // that cannot be deleted gets dialog type 1 (the hide notice); one that can gets type
            // 0 (delete confirmation).
            item?.let {
                it.position = position
                loadDialog(if (!item.canDelete) 1 else 0, item)
            }
        }

        override fun onPostEdit(item: ProgramPostItem?, position: Int) {
            // Opens the write screen in edit mode from the host activity with request code 2001,
            // whose result reloads that single post.
            activity?.let { act ->
                val intent = Intent(act, ProgramPostWriteActivity::class.java).apply {
                    putExtra("is_edit", true)
                    putExtra("desc", item?.contentText)
                    putExtra("post", item)
                    putExtra("position", position)
                }
                act.startActivityForResult(intent, 2001)
            }
        }

        override fun onPostShare(item: ProgramPostItem?) {
            // Runs in the fragment's lifecycle scope; shareImage saves the image off the main
            // thread before sharing.
            lifecycleScope.launch {
                val imageUrl = WalkOnNet.fileUrl(item?.imagePath)
                shareImage(imageUrl)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 2000 comes from the detail screen, 2001 from the edit screen and 2002 from the
        // reply screen.
        when (requestCode) {
            2000 -> {
                val isEdited = data?.getBooleanExtra("is_edit", false)
                val isUpdate = data?.getBooleanExtra("is_update", false)
                val item = data?.getSerializableExtra("post") as ProgramPostItem?
                val position = data?.getIntExtra("position", -1) ?: -1

                // An edit with is_update set reloads the whole board and tells the activity; an
                // edit without it swaps the returned item into the adapter when a valid position
                // came back.
                if (isEdited == true) {
                    if (isUpdate == true) {
                        refreshBoard()
                        programActivity?.notifyPostDeleted()
                    } else {
                        item?.let {
                            if (position >= 0) {
                                boardAdapter.updateItem(it)
                            }
                        }
                    }
                }
            }
            2001, 2002 -> {
                val isUpdate = data?.getBooleanExtra("is_update", false)
                val position = data?.getIntExtra("position", -1) ?: -1
                // Refetches just the post at that position by its id; the fresh copy arrives
                // through the post observer and replaces the item in place. A missing position
                // (-1) does nothing.
                if (isUpdate == true) {
                    if (position >= 0) {
                        val post = boardAdapter.getData(position)
                        boardViewModel.getPost(post.id, position)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        _binding = FragmentProgramBoardBinding.inflate(inflater, container, false)

        // The cast makes this fragment usable only inside ProgramActivity.
        programActivity = activity as ProgramActivity
        programActivity?.let {
            boardViewModel =
                ViewModelProvider(it, ViewModelFactory(it.application))[ProgramBoardViewModel::class.java]
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Persists the current layout so the next view starts in the same list or grid mode.
        PrefManager.getInstance().putBoolean("show_post_images_only", showFullPost)
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setFragment(this)
        // The first load always replaces whatever the adapter held, including a list from an
        // earlier view.
        listReplaced = true
        // The program id must be set before getPosts, because the view model's fetch and the
        // preference keys use it.
        boardViewModel.programId = arguments?.getString("program_id")
        showFullPost = PrefManager.getInstance().getBoolean("show_post_images_only")

        // The adapter and scroll listener must exist before initObservers, since the posts
        // observer uses both.
        initAdapter()
        initObservers()
        getPosts(listReplaced)
        updateBoardMenuUi()
    }

    private fun addItemDecoration(view: RecyclerView) {
        // Removing the existing decoration first keeps switches between list and grid from
        // stacking spacing.
        if (view.itemDecorationCount > 0) {
            view.removeItemDecorationAt(0)
        }
        view.addItemDecoration(getItemDecoration())
    }

    private fun getItemDecoration(): RecyclerView.ItemDecoration {
        // The grid spaces thumbnails by 2dp converted to pixels; the list uses ListDecoration
        // instead.
        val spaceFactor = WalkOnUtils.convertDpToPixel(2f, requireContext()).toInt()
        var decoration: RecyclerView.ItemDecoration = CommunityItemDecoration(0, spaceFactor, 0, 0)
        if (showFullPost) {
            decoration =
                ListDecoration(requireContext(), 0)
        }
        return decoration
    }

    private fun getPosts(refreshFilter: Boolean) {
        // Waits until the view's lifecycle is started, then runs the fetch on the IO dispatcher;
        // the result is delivered through the view model's LiveData, not returned here.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            CoroutineScope(Dispatchers.IO).launch {
                boardViewModel.getPosts(showMine, refreshFilter)
            }
        }
    }

    private fun getSpanCount(): Int {
        return if (showFullPost) {
            1
        } else {
            3
        }
    }

    private fun inflateOverlayImage(imagePath: String, position: Int) {
        // Looks up the photo view in this fragment's view hierarchy and shows the image as an
        // overlay; nothing happens if there is no such view.
        view?.findViewById<ImageView>(R.id.photo)?.let {
            WalkOnV2Util.loadOverlayImage(
                requireContext(), it, imagePath, position
            )
        }
    }

    private fun initAdapter() {
        gridLayoutManager =
            GridLayoutManager(requireContext(), getSpanCount(), RecyclerView.VERTICAL, false)

        scrollListener = object : EndlessRecyclerViewScrollListener(gridLayoutManager) {

            // More pages are requested only while the view model reports another page, and they
            // are appended because refreshFilter is false.
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                if (boardViewModel.hasNext) {
                    getPosts(false)
                }
            }
        }

        boardAdapter = ProgramBoardAdapter({ post: ProgramPostItem, position: Int, id: Int ->
            when (id) {
                // Likes go through only while canRetry is true, and setDelay is called before each
                // like.
                R.id.likeLayout -> if (boardViewModel.canRetry) {
                    boardViewModel.setDelay()
                    boardViewModel.likePost(post, position)
                }

                R.id.replyLayout -> {
                    showReplies(post, position)
                }

                R.id.menu -> {
                    loadSettingFragment(post, position)
                }

                R.id.postItemThumbnail -> {
                    showPostInDetail(post, position)
                }

                R.id.photo -> {
                    inflateOverlayImage(post.imagePath, position)
                }

                R.id.profileImage -> {
                    WalkOnV2Util.loadUserProfile(activity, post.userId, 4, boardViewModel.programId)
                }
            }
        }, requireContext())
        boardAdapter.setPostPreference(showFullPost)

        val boardRecyclerView = binding.recyclerView
        boardRecyclerView.apply {
            adapter = boardAdapter
            layoutManager = gridLayoutManager
            addOnScrollListener(scrollListener)
            addItemDecoration(this)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    private fun initObservers() {
        boardViewModel.boardEvent.observe(viewLifecycleOwner, Observer<Any?> {
            if (it === ChallengeBoardViewModel.BoardEventType.ITEM_REPORTED) {
                loadDialog(2, null)
            } else if (it === ChallengeBoardViewModel.BoardEventType.ITEM_DELETED) {
                refreshBoard()
                programActivity?.notifyPostDeleted()
            }
        })
        // LiveData replays its last value to a new observer. If posts were already loaded, for
        // example after the view was recreated, that stale replay is skipped, because
        // onViewCreated fetches a fresh page anyway.
        var skipReplay = boardViewModel.posts.value != null
        boardViewModel.posts.observe(viewLifecycleOwner) { posts ->
            if (skipReplay) {
                skipReplay = false
                return@observe
            }
            if (posts.size > 0) {
                val lastPostIndex =
                    PrefManager.getInstance().getLong("lastPostIndex_${boardViewModel.programId}")

                // A newer first post by someone other than the current user raises the activity's
                // new-post flag and records its id per program. Example: stored id 40, first post
                // 42 by another user, so the flag is set and 42 is stored.
                if (posts.first().id > lastPostIndex && posts.first().userId != PrefManager.getInstance()
                        .getString("walkon_id")
                ) {
                    activityViewModel.newPost.value = true

                    PrefManager.getInstance().putLong("lastPostIndex_${boardViewModel.programId}", posts.first().id)
                }

                binding.recyclerView.visibility = VISIBLE
                binding.emptyView.visibility = GONE
                if (listReplaced) {
                    boardAdapter.setData(posts)
                    listReplaced = false
                    scrollListener.resetState()
                } else {
                    boardAdapter.addData(posts)
                }
            } else if (boardViewModel.postList.isEmpty() && (boardAdapter.posts.isEmpty() || listReplaced)) {
                binding.recyclerView.visibility = GONE
                binding.emptyView.visibility = VISIBLE
                if (!showMine) {
                    binding.title.text =
                        "아직 등록된 게시글이 없습니다!"
                } else {
                    binding.title.text =
                        "아직 작성한 게시글이 없습니다!"
                }
            }
        }
        boardViewModel.post.observe(viewLifecycleOwner) {
            boardAdapter.updateItem(it)
        }
        boardViewModel.showProgress.observe(viewLifecycleOwner) {
            programActivity?.let { act ->
                if (it) act.showProgressbar() else act.hideProgressbar()
            }
        }
    }

    private fun loadDialog(type: Int, item: ProgramPostItem?) {
        // Only type 0 (delete) has a cancel button and acts on confirm; types 1 and 2 are plain
        // notices.
        val showCancelButton = type == 0
        val text: String = when (type) {
            0 -> getString(R.string.program_alert_dialog_delete_post)
            1 -> getString(R.string.program_alert_dialog_hide_post)
            2 -> getString(R.string.program_alert_dialog_post_reported)
            else -> ""
        }
        (activity as ProgramActivity?)?.alertDialog(
            text,
            showCancelButton,
            object : WalkOnDialogListener {
                override fun onCancel() {}
                override fun onConfirm() {
                    if (showCancelButton) {
                        if (type == 0) {
                            item?.let { boardViewModel.deletePost(it) }
                        }
                    }
                }
            })
    }

    private fun loadSettingFragment(post: ProgramPostItem, pos: Int) {
        val postSettingFragment = BoardPostSettingFragment()
        // The settings sheet calls back into postListener for report, delete, edit and share, with
        // the post and position passed as arguments.
        postSettingFragment.setListener(postListener, 1)

        programActivity?.let {
            val args = Bundle().apply {
                putSerializable("post", post)
                putInt("position", pos)
            }
            postSettingFragment.arguments = args
            postSettingFragment.show(it.supportFragmentManager, "settingsFragment")
        }
    }

    /**
     * Reloads from the first page and replaces the current list.
     */
    fun refreshBoard() {
        resetBoardStatus()
        getPosts(listReplaced)
    }

    private fun resetBoardStatus() {
        // Clearing time and hasNext resets paging, so the next fetch starts from the beginning.
        boardViewModel.time = 0
        boardViewModel.hasNext = false
        listReplaced = true
    }

    internal suspend fun shareImage(imageUrl: String) {
        // The image is saved as a shareable uri before sharing; when saving yields null, nothing
        // is shared.
        val uri = GlobalScope.async {
            return@async boardViewModel.saveTempImageToShare(imageUrl)
        }
        if (uri.await() == null) return

        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri.await())
        shareIntent.type = "image/*"
        val intent = Intent.createChooser(shareIntent, null)
        val resolvedInfoLst =
            requireContext().packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)
        // Every activity that can take the share intent is granted read and write access to the
        // uri, since the receiving app opens it with its own permissions.
        for (resolvedInfo in resolvedInfoLst) {
            val packageName = resolvedInfo.activityInfo.packageName
            requireContext().grantUriPermission(
                packageName, uri.await(), Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }

        startActivity(intent)
    }

    private fun showPostInDetail(post: ProgramPostItem, position: Int) {
        // Hidden posts have no visible thumbnail and show a toast instead of opening the detail
        // screen.
        if (post.isThumbnailVisible) {
            (activity)?.let {
                val intent = Intent(it, ProgramPostActivity::class.java).apply {
                    putExtra("program_status", post)
                    putExtra("position", position)
                    putExtra("program_id", boardViewModel.programId)
                }
                // Started from the host activity with request code 2000, whose result may reload
                // the board or update this item.
                it.startActivityForResult(intent, 2000)
            }
        } else {
            WalkOnToast.show(requireContext(), getString(R.string.program_alert_toast_hidden_post))
        }
    }

    private fun showReplies(post: ProgramPostItem, position: Int) {
        programActivity?.let {
            val intent = Intent(it, BoardReplyActivity::class.java).apply {
                putExtra("list_idx", post.id)
                putExtra("item_id", post.programId)
                putExtra("position", position)
                putExtra("type", 3)
                putExtra("post", post)
            }

            // Request code 2002 makes the returned result reload this post, for example after
            // replies change.
            it.startActivityForResult(intent, 2002)
        }
    }

    private fun updateBoardMenuUi() {
        // The "mine" filter highlights the category chip and shows the button that closes it.
        if (showMine) {
            binding.closeMyPostButton.visibility = VISIBLE
            binding.categoryChip.setBackgroundResource(R.drawable.filter_select_bg)
            val color = context?.resources?.getColor(R.color.clear_blue, null)
            binding.categoryText.setTextColor(color!!)
        } else {
            binding.closeMyPostButton.visibility = GONE
            binding.categoryChip.setBackgroundResource(R.drawable.filter_unselect_bg)
            val color = context?.resources?.getColor(R.color.brownish_grey, null)
            binding.categoryText.setTextColor(color!!)
        }
        // The list and grid icons always show opposite states, matching showFullPost.
        binding.listTypeIconButton.setImageResource(if (showFullPost) R.drawable.icn_list_type_on else R.drawable.icn_list_type_off)
        binding.gridTypeIconButton.setImageResource(if (showFullPost) R.drawable.icn_grid_type_off else R.drawable.icn_grid_type_on)
    }

    fun switchLayout() {
        // The items stay in the adapter. Only span count (1 or 3), decoration and item mode
        // change, and a full rebind redraws every row in the new form.
        showFullPost = !showFullPost

        gridLayoutManager.spanCount = getSpanCount()

        addItemDecoration(binding.recyclerView)
        boardAdapter.setPostPreference(showFullPost)
        boardAdapter.notifyDataSetChanged()

        updateBoardMenuUi()
    }

    fun switchPosts() {
        // Taps while a page is still loading are ignored. The flag is set before fetching so a
        // second tap cannot start a parallel load with the other filter.
        if (!boardViewModel.postBeingLoaded) {
            resetBoardStatus()
            showMine = !showMine
            boardViewModel.postBeingLoaded = true
            getPosts(true)
            updateBoardMenuUi()
        }
    }

    companion object
}
