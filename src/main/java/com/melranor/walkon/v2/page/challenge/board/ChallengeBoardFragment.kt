/*
 * Drives the challenge board from an activity-scoped ChallengeBoardViewModel. onViewCreated reads
 * challenge_id, sets up the adapter and the endless scroll listener, and registers observers. It
 * then requests notices and the first page of posts. The listReplaced flag is set before each
 * posts request and tells the list observer whether the delivered rows replace the adapter
 * contents or are appended. Row taps are routed by view id. The post menu is a
 * ChallengePostSettingFragment that calls back into this fragment. Results from the reply and
 * detail screens refresh a single row through the view model.
 */
package com.melranor.walkon.v2.page.challenge.board

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ChallengeBoardFragmentBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeBoardAdapter
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeBoardItem
import com.melranor.walkon.v2.page.challenge.post.ChallengePostListener
import com.melranor.walkon.v2.page.challenge.post.ChallengePostSettingFragment
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.utils.view.EndlessRecyclerViewScrollListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast

/**
 * The challenge board: notice bar, all/mine filter and the post list, paged by the view model's
 * time cursor. Post menus come back through [ChallengePostListener].
 */
open class ChallengeBoardFragment : WalkonFragment(), ChallengePostListener {

    private var _binding: ChallengeBoardFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws.
     */
    protected val binding get() = _binding!!

    lateinit var viewModel: ChallengeBoardViewModel
    lateinit var adapter: ChallengeBoardAdapter
    lateinit var scrollListener: EndlessRecyclerViewScrollListener
    lateinit var challengeActivity: WalkonBaseActivity

    var challengeId: String? = null
    var showMine = false
    private var showNotice = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ChallengeBoardFragmentBinding.inflate(inflater, container, false)
        // Scoped to the activity, so the view model and its paging state outlive this fragment's
        // view.
        viewModel = ViewModelProvider(requireActivity())[ChallengeBoardViewModel::class.java]
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setFragment(this)
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the host activity is not a WalkonBaseActivity.
        challengeActivity = activity as WalkonBaseActivity
        challengeId = arguments?.getString("challenge_id")
        initAdapter()
        initObservers()
        // initAdapter must run before refreshPosts, which calls resetState on the lateinit
        // scrollListener. In the other order, that call would hit an uninitialised property.
        viewModel.getNoticesList()
        refreshPosts()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 30: replies, 35: post detail; both return the changed post's id and row.
        if ((requestCode == 30 || requestCode == 35) && data != null && data.getBooleanExtra("is_update", true)) {
            val itemId = data.getLongExtra("item_id", -1)
            val position = data.getIntExtra("position", 0)
            if (itemId >= 0) viewModel.updatePostItem(itemId, position, challengeId)
        }
    }

    fun initAdapter() {
        adapter = ChallengeBoardAdapter(requireContext())
        adapter.setOnItemClickListener(object : ChallengeBoardAdapter.OnItemClickListener {
            override fun onClick(view: View, item: ChallengeBoardItem, position: Int) {
                onBoardItemClick(view, item, position)
            }
        })
        val layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        scrollListener = object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // hasNext stops paging after the last page, and postBeingLoaded keeps a second
                // request from starting while one is pending.
                if (viewModel.hasNext && !viewModel.postBeingLoaded) {
                    viewModel.postBeingLoaded = true
                    // Marks the coming page as an append, so the observer adds its rows to the
                    // adapter instead of replacing them.
                    listReplaced = false
                    viewModel.getPostsList(showMine, challengeId)
                }
            }
        }
        binding.recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * When true, the next list emission replaces the adapter rows (first load or refresh). When
     * false, the emission is appended (load more). It starts true so that the first page replaces
     * the list.
     */
    private var listReplaced = true

    open fun initObservers() {
        viewModel.challengeBoardItemList.observe(viewLifecycleOwner) {
            val list: MutableList<ChallengeBoardItem?> = it.toMutableList()
            if (listReplaced) adapter.setData(list) else adapter.addData(list)
        }
        viewModel.challengeBoardItem.observe(viewLifecycleOwner) {
            // Updates whose position is outside the current rows are dropped. For example,
            // position 5 with 3 rows does nothing.
            if (it.position in 0 until adapter.itemCount) adapter.updateItem(it, it.position)
        }
        viewModel.latestNoticeTitle.observe(viewLifecycleOwner) {
            binding.noticeTitle.text = it
        }
        viewModel.boardEvent.observe(viewLifecycleOwner) {
            when (it) {
                ChallengeBoardViewModel.BoardEventType.ITEM_REPORTED ->
                    WalkOnToast.show(requireContext(), getString(R.string.challenge_post_reported))
                // Deleting or hiding a post reloads the board from the first page instead of
                // removing a single row.
                ChallengeBoardViewModel.BoardEventType.ITEM_DELETED,
                ChallengeBoardViewModel.BoardEventType.ITEM_HIDDEN -> refreshPosts()
                else -> {}
            }
        }
    }

    private fun refreshPosts() {
        // Setting the time cursor to 0 and resetting the scroll listener's page count restarts
        // paging from the top. listReplaced makes the result replace the old rows.
        viewModel.time = 0L
        listReplaced = true
        scrollListener.resetState()
        viewModel.getPostsList(showMine, challengeId)
    }

    /** Toggles between all posts and the user's own posts. */
    fun switchPosts() {
        showMine = !showMine
        binding.postFilter.text = if (showMine) getString(R.string.show_posts_mine) else "전체 글 보기"
        refreshPosts()
    }

    fun showOrHideNotice() {
        showNotice = !showNotice
        binding.noticeLayout.visibility = if (showNotice) View.VISIBLE else View.GONE
        binding.showNoticeText.text = if (showNotice) "공지 숨기기" else "공지 보기"
    }

    fun loadNoticeActivity() {
        // Only the first notice opens. With no notices the call does nothing.
        val notice = viewModel.notices?.notices?.firstOrNull() ?: return
        val intent = Intent(requireContext(), ChallengeNoticeDetailActivity::class.java)
        intent.putExtra("challenge_notice", notice)
        intent.putExtra("challenge_id", challengeId)
        startActivity(intent)
    }

    protected open fun onBoardItemClick(view: View, item: ChallengeBoardItem, position: Int) {
        when (view.id) {
            R.id.likeLayout -> viewModel.likePost(item.id, item.hasLiked, position, challengeId)
            // The reply area and the photo both open the reply screen.
            R.id.replyLayout, R.id.photo -> viewReplies(item.id, position, item.post)
            R.id.menu -> showPostMenu(item, position)
            // For ad rows the click is tracked before the link opens. A null adLink makes the tap
            // do nothing.
            R.id.externalLinkLayout -> item.adLink?.let { link ->
                viewModel.trackAds(item.adId, link)
                startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)))
            }
        }
    }

    private fun showPostMenu(item: ChallengeBoardItem, position: Int) {
        val post = item.post ?: return
        val bundle = Bundle()
        bundle.putSerializable("challenge_post", post)
        bundle.putInt("position", position)
        bundle.putBoolean("post_blocked", item.postBlocked)
        // The is_admin extra carries whether the post belongs to the current user.
        bundle.putBoolean("is_admin", item.isPostMine())
        val f = ChallengePostSettingFragment()
        f.setListener(this)
        f.arguments = bundle
        f.show(childFragmentManager, "boardSettingFragment")
    }

    /** Opens the replies of post [idx]; the result comes back with request code 30. */
    fun viewReplies(idx: Long, position: Int, post: WalkOnNet.Response.Parser.ChallengePost?) {
        val intent = Intent(requireContext(), BoardReplyActivity::class.java)
        intent.putExtra("list_idx", idx)
        intent.putExtra("item_id", challengeId)
        intent.putExtra("position", position)
        intent.putExtra("post", post)
        @Suppress("DEPRECATION")
        startActivityForResult(intent, 30)
    }

    override fun onPostEdit(post: WalkOnNet.Response.Parser.ChallengePost?, position: Int) {
        // Editing goes through the reply screen. A post with no idx is ignored.
        viewReplies(post?.idx ?: return, position, post)
    }

    override fun onPostShare(post: WalkOnNet.Response.Parser.ChallengePost?) {
        // Only posts with a non-empty image path can be shared.
        val path = post?.imageUrl?.takeIf { it.isNotEmpty() } ?: return
        // The image is saved on a separate thread, and the chooser is posted back to the UI
        // thread. Nothing is shown if the save returns null or the fragment has no activity by
        // then.
        Thread {
            val uri = viewModel.saveTempImageToShare(WalkOnNet.fileUrl(path)) ?: return@Thread
            // The read-permission flag lets the app picked in the chooser open the saved image
            // uri.
            val share = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity?.runOnUiThread { startActivity(Intent.createChooser(share, null)) }
        }.start()
    }

    override fun onPostDelete(post: WalkOnNet.Response.Parser.ChallengePost?) {
        viewModel.deletePost(post?.idx)
    }

    override fun onPostLink(post: WalkOnNet.Response.Parser.ChallengePost?) {
        val link = post?.actionButtonUrl?.takeIf { it.isNotEmpty() } ?: return
        startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)))
    }

    override fun onPostReport(post: WalkOnNet.Response.Parser.ChallengePost?, position: Int) {
        viewModel.reportPost(post)
    }
}
