/*
 * Shows the community home screen as one RecyclerView whose first six rows are fixed slots, each
 * filled by a blank placeholder until the activity-scoped view model publishes that slot's
 * content. Observers route each LiveData emission to its slot index: friends at 1, my communities
 * at 2, show-more at 3, guide at 4 and recommended title at 5. Recommended communities are
 * appended below the slots by the adapter's load-more callback. Clicks are dispatched by view id
 * to the detail activity, the join or create dialogs, search, the guide web page or view-model
 * actions. The dialogs report back through the listener interfaces, and event-bus messages trigger
 * reloads.
 */
package com.melranor.walkon.v2.page.community

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melranor.walkon.R
import com.melranor.walkon.databinding.CommunityHomeFragmentBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.community.adapter.CommunityAdapter
import com.melranor.walkon.v2.page.community.adapter.CommunityItem
import com.melranor.walkon.v2.page.community.search.CommunitySearchActivity
import com.melranor.walkon.v2.page.community.setting.CommunityCreateFragment
import com.melranor.walkon.v2.page.community.setting.CommunityFriendActivity
import com.melranor.walkon.v2.page.community.setting.CommunityJoinFragment
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.page.main.TimeLineLoadMoreView
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.utils.WalkOnTextUtils
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.event.Subscriber
import com.melranor.walkon.v2.utils.layout.FixHeightLayoutListener
import com.melranor.walkon.v2.utils.view.LinearLayoutManagerWrapper
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import java.io.Serializable

class CommunityHomeFragment : WalkonFragment(), BaseQuickAdapter.RequestLoadMoreListener,
    CommunityCreateFragment.AddCommunityListener, CommunityJoinFragment.JoinCommunityListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding must only be read between those
     * two calls.
     */
    private var _binding: CommunityHomeFragmentBinding? = null
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so the loaded data outlives this fragment's view; onDetach calls
     * clearData to reset it.
     */
    private val viewModel: CommunityHomeViewModel by activityViewModels()
    private lateinit var communityAdapter: CommunityAdapter
    private val eventBusReceiver = EventBusReceiver()
    /**
     * Checked in onResume so that resuming again does not stack a second join dialog over one
     * already shown.
     */
    private val joinFragmentTag = "joinFragment"

    /**
     * Gives the offset passed to getRecommendCommunities by subtracting five from the adapter's
     * count. An adapter count of 12 gives 7, and an empty adapter gives 0 rather than -5.
     */
    private fun getItemCount(): Int {
        val itemCount = communityAdapter.itemCount
        return if (itemCount > 0) itemCount - 5 else itemCount
    }

    /**
     * Reads the adapter data directly, so position must be within the list; onResume only asks for
     * slots 1 and 2, which setAdapter always creates.
     */
    private fun getItemType(position: Int): Int {
        val item = communityAdapter.data[position]
        return item.itemType
    }

    /**
     * Slot 2 holds the my-communities row, whose subItem list and nested adapter the click
     * handlers and updateItem observer work on; it is null if the adapter has no such row.
     */
    private fun getMyCommunityItem(): CommunityItem? {
        return communityAdapter.getItem(2)
    }

    /**
     * Must run after setAdapter, because every observer writes into communityAdapter; all are
     * bound to the view lifecycle and stop when the view is destroyed.
     */
    private fun initObservers() {
        viewModel.communityItem.observe(viewLifecycleOwner) { item ->
            when (item.itemType) {
                CommunityItem.COMMUNITY_FRIEND -> {
                    communityAdapter.setData(1, item)
                }
                CommunityItem.COMMUNITY_NEW_COMMUNITY_MINE_LIST -> {
                    // isPageLoaded counts arrivals of my communities and recommended batches, and
                    // isPageMove reads this count.
                    isPageLoaded++
                    communityAdapter.setData(2, item)
                    // Clearing the flag after the list is shown tells the view model the current
                    // list no longer needs reloading.
                    viewModel.shouldRefresh = false
                }
                CommunityItem.COMMUNITY_NEW_COMMUNITY_SHOW_MORE -> {
                    communityAdapter.setData(3, item)
                }
                CommunityItem.COMMUNITY_NEW_GUIDE -> {
                    communityAdapter.setData(4, item)
                }
                CommunityItem.COMMUNITY_NEW_COMMUNITY_RECOMMENDED_TITLE -> {
                    communityAdapter.setData(5, item)
                }
            }
        }

        viewModel.liveEvent.observe(viewLifecycleOwner) { event ->
            when(event) {
                CommunityHomeViewModel.EventType.FAVORITE_LIMIT ->
                    WalkOnToast.show(requireContext(), getString(R.string.community_home_community_favorites_limit))
                CommunityHomeViewModel.EventType.LOAD_MORE_COMPLETE ->
                    communityAdapter.loadMoreComplete()
                CommunityHomeViewModel.EventType.LOAD_MORE_END ->
                    communityAdapter.loadMoreEnd()
            }
        }

        viewModel.communityItemsList.observe(viewLifecycleOwner) { items ->
            communityAdapter.addData(items)
            // Recommended items are appended after the six slot rows rather than replacing a slot.
            isPageLoaded++
        }

        // Replaces one community inside slot 2's nested list and redraws only that entry; idx is
        // the nested position stored by the favorite click handler, and nothing happens while the
        // nested list is empty.
        viewModel.updateItem.observe(viewLifecycleOwner) {
            val myCommunityItem = getMyCommunityItem() ?: return@observe
            val index = it.idx
            if (myCommunityItem.subItem.isNotEmpty()) {
                myCommunityItem.subItem[index] = it
                myCommunityItem.communityAdapter?.notifyItemChanged(index)
            }
        }

        // Replaces the my-communities row with the expanded or collapsed list from toggleShowMore.
        viewModel.toggleListItem.observe(viewLifecycleOwner) {
            communityAdapter.setData(2, it)
            viewModel.shouldRefresh = false

            // Only the all-button case flips the show-more row's button; when it turns visible
            // again the list scrolls back to slot 2.
            if (it.isAllButton) {
                val showMoreItem = communityAdapter.getItem(3)?.apply { isButtonVisible = !isButtonVisible }
                communityAdapter.notifyItemChanged(3)

                if (showMoreItem?.isButtonVisible == true) {
                    binding.recyclerView.scrollToPosition(2)
                }
            }
        }
    }

    /**
     * Opens the join dialog for a recommended row, and the target fragment routes its result to
     * onJoinCommunity.
     */
    private fun joinCommunity(item: CommunityItem, position: Int) {
        val fragment = CommunityJoinFragment().apply {
            setTargetFragment(this@CommunityHomeFragment, 0)
        }

        // Returns before building arguments when detached, since the dialog needs the activity's
        // fragment manager.
        val activity = activity ?: return

        fragment.arguments = Bundle().apply {
            putString("community_id", item.id)
            putString("title", item.title)
            putString("sub_title", item.subTitle)
            putString("desc", item.description)
            putBoolean("private", item.private)
            putBoolean("auth_to_code", item.authToCode)
            putString("join_code", item.joinCode)
            putBoolean("community_groups", item.hasGroup)
            putBoolean("is_official", item.official)
            putString("count", item.steps)
            putString("img_uri", item.imagePath)
            putSerializable("agreement", item.agreement)
            putSerializable("additional_data", item.joinForm as Serializable)
            // The row position goes to the dialog and comes back in onJoinCommunity so the joined
            // community's row can be removed.
            putInt("position", position)
        }
        fragment.show(activity.supportFragmentManager, "")
    }

    /**
     * The guide entry's description holds the page address, which is opened as a browsable VIEW
     * intent; a null item does nothing.
     */
    private fun loadGuidePage(item: CommunityItem?) {
        try {
            item?.let {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it.description))
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                startActivity(intent)
            }
        } catch (e: ActivityNotFoundException) {
            WalkOnToast.show(requireContext(), getString(R.string.error_requires_browser))
        }
    }

    /**
     * Assumes the host is a WalkonBaseActivity; the dialog is skipped only when there is no
     * activity.
     */
    private fun loadPopupDialog(message: String) {
        if (activity != null) {
            (activity as WalkonBaseActivity).alertDialog(message, false, null)
        }
    }

    private fun searchCommunity() {
        startActivity(Intent(context, CommunitySearchActivity::class.java))
    }

    private fun setAdapter() {
        communityAdapter = CommunityAdapter(activity)
        val layoutManager = LinearLayoutManagerWrapper(requireContext(), RecyclerView.VERTICAL, false)
        binding.recyclerView.apply {
            adapter = communityAdapter
            this.layoutManager = layoutManager
        }
        communityAdapter.apply {
            isFirstOnly(false)
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            setOnLoadMoreListener(this@CommunityHomeFragment, binding.recyclerView)
            setLoadMoreView(TimeLineLoadMoreView())
        }
        // Rows change height as slots fill and lists expand, so the fixed-size optimisation is
        // turned off.
        binding.recyclerView.setHasFixedSize(false)

        // Set blank items
        val items = mutableListOf<CommunityItem>().apply {
            // One placeholder instance is reused for all six slots; observers later replace each
            // slot individually with setData.
            val blankItem = CommunityItem(CommunityItem.BLANK_0)
            add(blankItem)
            add(blankItem)
            add(blankItem)
            add(blankItem)
            add(blankItem)
            add(blankItem)
        }
        communityAdapter.addData(items)
        // The meaning of position depends on the view id. For image, favorite and empty-post views
        // it indexes slot 2's sub-items, and for the guide background it indexes the guide slot's
        // sub-items. For community root and show-latest it is a row of this adapter.
        communityAdapter.setOnItemClickListener { _, view, position ->
            when (view.id) {
                R.id.image, R.id.imageThumbnail -> getMyCommunityItem()?.let {
                    startCommunityDetail(it.subItem[position])
                }
                R.id.favorite -> getMyCommunityItem()?.apply {
                    // The nested index is stored on the item so the updateItem observer can later
                    // write the result back to the same entry.
                    val communityItem = subItem[position].apply { idx = position }
                    viewModel.addCommunityToFavorites(communityItem)
                }
                R.id.buttonConfirm, R.id.searchButton -> searchCommunity()
                R.id.createButton -> createCommunity()
                R.id.showMoreLayout -> viewModel.toggleShowMore()
                R.id.emptyPostLayout -> getMyCommunityItem()?.let {
                    startCommunityDetail(it.subItem[position])
                }
                R.id.communityRoot -> communityAdapter.getItem(position)?.let {
                    joinCommunity(it, position)
                }
                R.id.showLatestPosts -> {
                    toggleShowLatest(communityAdapter.getItem(position), position)
                }
                R.id.guideBackground -> {
                    val guideItem = communityAdapter.getItem(4)
                    loadGuidePage(guideItem?.subItem?.get(position))
                }
            }
        }
        communityAdapter.setOnItemChildClickListener { _, view, _ ->
            if (view.id == R.id.update) {
                val intent = Intent(context, CommunityFriendActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * Request code 7 is matched in onActivityResult to reload my communities when the detail
     * screen reports a change.
     */
    private fun startCommunityDetail(item: CommunityItem) {
        startActivityForResult(
            Intent(requireActivity(), CommunityActivity::class.java).apply {
                putExtra("community_id", item.id)
                putExtra("community", item.community)
            }, 7)
    }

    /**
     * Flips the button state on the row, redraws only that row, then has the view model update the
     * stored preference.
     */
    private fun toggleShowLatest(item: CommunityItem?, position: Int) {
        if (item != null) {
            item.isButtonVisible = !item.isButtonVisible
            communityAdapter.notifyItemChanged(position)

            viewModel.toggleCommunityPreferences()
        }
    }

    fun createCommunity() {
        val fragment = CommunityCreateFragment().apply {
            setTargetFragment(this@CommunityHomeFragment, 0)
        }
        activity?.run {
            fragment.show(supportFragmentManager, "")
        }
    }

    /**
     * Within ten seconds of isPageLoadTime, page moves are allowed only after two or more load
     * arrivals. For example, a check three seconds after loading with one arrival returns false;
     * after ten seconds it always returns true.
     */
    override val isPageMove: Boolean get() {
        return if (System.currentTimeMillis() - 10 * 1000 <= isPageLoadTime) isPageLoaded > 1 else true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results that carry is_update set to true trigger a reload; a missing extra or null
        // data is ignored.
        if (requestCode == 7 && data?.getBooleanExtra("is_update", false) == true) {
            viewModel.getMyCommunities()
        }
    }

    override fun onAddCommunity() {
        viewModel.getMyCommunities()
        loadPopupDialog(getString(R.string.community_join_welcome))
        scrollUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached here and detached in onDetach, so bus events reach the fragment even while its
        // view is destroyed.
        EventBusManager.getEventBus().attach(eventBusReceiver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CommunityHomeFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Saves preferences before the binding is dropped, each time the view goes away.
        viewModel.savePreference()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        viewModel.clearData()
        EventBusManager.getEventBus().detach(eventBusReceiver)
    }

    override fun onJoinCommunity(isPrivate: Boolean, position: Int, popupMessage: String, hasMsg: Boolean) {
        viewModel.getMyCommunities()
        loadPopupDialog(popupMessage)
        // A position of -1 comes from the deep-link path, where the dialog was not opened from a
        // list row, so no row is removed.
        if (position > -1) {
            communityAdapter.remove(position)
        }
        scrollUp()
    }

    override fun onLoadMoreRequested() {
        // The adapter can call back after the fragment is removed, and the view model calls below
        // need the fragment to be attached.
        if (!isAdded) return
        if (!viewModel.isFriendsListLoading) {
            viewModel.getFriendsList()
        }

        // My communities are fetched again only when none are loaded, while recommended
        // communities always load the next page from the current offset.
        if (viewModel.myCommunityItemsList.isNullOrEmpty()) {
            viewModel.getMyCommunities()
        }
        viewModel.getRecommendCommunities(getItemCount())
    }

    override fun onResume() {
        super.onResume()
        setCurrentScreen(CommunityHomeFragment::class.java.simpleName)

        activity?.let { it ->
            val intent = it.intent
            // A join_community extra on the host intent, set by a deep link, opens the join dialog
            // for that community.
            if (intent != null && intent.hasExtra("join_community")) {
                val community = intent.getSerializableExtra("join_community") as WalkOnNet.Response.Parser.Community
                val fragment = CommunityJoinFragment().apply {
                    setTargetFragment(this@CommunityHomeFragment, 0)
                }

                activity?.run {
                    fragment.arguments = Bundle().apply {
                        putString("community_id", community.id)
                        putString("title", community.name)
                        putString("sub_title", community.creatorName)
                        putString("desc", community.desc)
                        // Community type 1 means private and type 2 means join-by-code, matching
                        // the flags that joinCommunity copies from list items.
                        putBoolean("private", community.type == 1)
                        putBoolean("auth_to_code", community.type == 2)
                        putString("join_code", community.joinCode)
                        putBoolean("community_groups", community.groupCnt > 0)
                        putBoolean("is_official", community.isOfficial)
                        putString("count", WalkOnTextUtils.formatNumberString(community.userCnt).toString())
                        putString("img_uri", community.img)
                        putSerializable("agreement", community.agreement)
                        putSerializable("additional_data", community.joinForm as Serializable?)
                        // Put -1 as position for open from deeplink
                        putInt("position", -1)
                    }
                    if (supportFragmentManager.findFragmentByTag(joinFragmentTag) == null) {
                        fragment.show(supportFragmentManager, joinFragmentTag)
                    }
                    (this as? MainActivity)?.clearDeepLink()
                }
                // The extra is removed so later resumes do not open the dialog again.
                intent.removeExtra("join_community")
            }
        }

        // Slots still holding a placeholder mean an earlier load has not filled them, so they are
        // requested again on each resume.
        if (getItemType(1) == CommunityItem.BLANK_0) {
            viewModel.getFriendsList()
        }

        if (getItemType(2) == CommunityItem.BLANK_0) {
            viewModel.getMyCommunities()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keeps the root's height fitted between the main activity's top and bottom bars whenever
        // layout changes.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(
            FixHeightLayoutListener(
                activity,
                binding.root,
                mainActivity.topLayoutLocation,
                mainActivity.bottomLayoutLocation,
            )
        )

        // The adapter with its six slots must exist before the observers and the initial loads
        // below can write into it.
        setAdapter()
        initObservers()

        viewModel.getGuideItemsList()
        viewModel.getFriendsList()
        viewModel.getMyCommunities()
    }

    override fun scrollUp() {
        try {
            // Failures while scrolling are ignored so a scroll request can never crash the screen.
            binding.recyclerView.smoothScrollToPosition(0)
        } catch (e: Exception) { /* Nothing to do */ }
    }

    companion object {}

    /**
     * Its methods run when matching events are posted on the bus: withdraw, profile change and
     * refresh reload my communities, friend refresh reloads the friends slot, and a create event
     * opens the create dialog.
     */
    inner class EventBusReceiver {
        @Subscriber
        fun communityWithdraw(withdraw: EventBusManager.CommunityWithdraw?) {
            viewModel.getMyCommunities()
        }

        @Subscriber
        fun createCommunity(event: EventBusManager.CreateCommunity) {
            this@CommunityHomeFragment.createCommunity()
        }

        @Subscriber
        fun profileChange(event: EventBusManager.MyProfileChanged) {
            viewModel.getMyCommunities()
        }

        @Subscriber
        fun refresh(refresh: EventBusManager.Refresh?) {
            viewModel.getMyCommunities()
        }

        @Subscriber
        fun refreshFriend(friend: EventBusManager.RefreshFriend?) {
            viewModel.getFriendsList()
        }
    }
}
