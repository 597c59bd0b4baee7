/*
 * Shows the communities linked to a challenge and lets the user open one, see that approval is
 * pending, or join one. onCreate binds the layout, and initData copies the "challenge" extra into
 * viewModel.challengeId. The observer on challengeId starts the search and sets searchChallenge
 * and joinCommunityMessage. When isSetData turns true, initAdapter fills a two-column grid with
 * the joined communities first and then the remaining ones, each group under a header row. Taps go
 * through moveToCommunity, which branches on CommunityItem.type. A successful join from the dialog
 * ends the screen with a RESULT_OK intent.
 */
package com.melranor.walkon.v2.page.challenge

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityChallengeCommunityJoinBinding
import com.melranor.walkon.v2.constants.ErrorScreenStatusCode
import com.melranor.walkon.v2.page.community.CommunityActivity
import com.melranor.walkon.v2.page.community.adapter.CommunityAdapter
import com.melranor.walkon.v2.page.community.adapter.CommunityItem
import com.melranor.walkon.v2.page.community.adapter.CommunityItemDecoration
import com.melranor.walkon.v2.page.community.setting.CommunityJoinFragment
import com.melranor.walkon.v2.page.main.AdapterItem
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.WalkOnTextUtils
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.view.WalkOnDialogFragment
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import java.io.Serializable

class ChallengeJoinCommunityActivity : WalkonBaseActivity() {
    /**
     * Assigned in onCreate before initData and initObserver, so every observer callback can use
     * it.
     */
    private lateinit var binding: ActivityChallengeCommunityJoinBinding
    /**
     * Assigned only in initAdapter, so each true emission of isSetData builds a new adapter and
     * adds another decoration to the same list.
     */
    private lateinit var itemAdapter: CommunityAdapter
    private val viewModel: ChallengeJoinCommunityViewModel by viewModels()

    /**
     * attachToRoot is false, so the inflated view is handed to the adapter as its empty view
     * instead of being added to the RecyclerView directly.
     */
    private fun getEmptyDataView(): View {
        return layoutInflater.inflate(R.layout.community_search_empty_view, binding.list, false)
    }


    private fun initAdapter() {
        val layoutManager = GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false)
        itemAdapter = CommunityAdapter(this)
        itemAdapter.setNotDoAnimationCount(3)
        itemAdapter.isFirstOnly(false)
        itemAdapter.openLoadAnimation(1)
        // Recommendation cards take one of the two spans, giving two cards per row. Header rows
        // and every other view type take both spans, so they sit on a row of their own.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (itemAdapter.getItemViewType(position) != CommunityItem.COMMUNITY_RECOMMEND) {
                    2
                } else {
                    1
                }
            }
        }
        binding.list.adapter = itemAdapter
        binding.list.layoutManager = layoutManager
        binding.list.isNestedScrollingEnabled = false
        // This is the only decoration added here, so it sits at index 0. The empty branch below
        // relies on that when it calls removeItemDecorationAt(0).
        binding.list.addItemDecoration(
            CommunityItemDecoration(
                resources.getDimensionPixelSize(R.dimen.pt_15),
                resources.getDimensionPixelSize(R.dimen.pt_60),
                resources.getDimensionPixelSize(R.dimen.pt_60),
                resources.getDimensionPixelSize(R.dimen.pt_60)
            )
        )

        // With no results, the grid is replaced by a vertical linear layout without the card
        // decoration, and the title shows a count of zero.
        if (viewModel.communityList.isEmpty() && viewModel.joinedCommunities.isEmpty()) {
            val emptyView = getEmptyDataView()
            binding.appbarIncluded.popTitle.text = "검색 결과(0)"
            val emptyLayoutManager = LinearLayoutManager(mContext)
            emptyLayoutManager.orientation = RecyclerView.VERTICAL
            binding.list.layoutManager = emptyLayoutManager
            binding.list.removeItemDecorationAt(0)
            itemAdapter.setEmptyView(emptyView)

            // When the screen was opened with a join prompt and the search found nothing, the
            // screen closes at once.
            if (!viewModel.joinCommunityMessage.value.isNullOrEmpty()) {
                finish()
            }
        } else {
            val adapterData: ArrayList<CommunityItem> = ArrayList()
            // For example, 2 joined plus 3 other communities gives 5, which is shown in the title
            // when there is no join prompt.
            val rangeJoinCommunityCount = viewModel.communityList.size + viewModel.joinedCommunities.size
            if (!viewModel.joinCommunityMessage.value.isNullOrEmpty()) {
                // The join prompt title is longer than the count title, so three lines are
                // reserved for it.
                binding.appbarIncluded.popTitle.setLines(3)
                binding.appbarIncluded.popTitle.text = getString(R.string.community_join_to_attend_challenge_title)
            } else {
                binding.appbarIncluded.popTitle.text = "연결 커뮤니티($rangeJoinCommunityCount)"
            }

            if (viewModel.joinedCommunities.isNotEmpty()) {
                // Header rows get type 9, which moveToCommunity ignores, so tapping a header does
                // nothing.
                val mCommunityRecommend = CommunityItem(CommunityItem.COMMUNITY_SEARCH_TITLE)
                mCommunityRecommend.title = getString(R.string.myCommunity)
                mCommunityRecommend.type = 9
                adapterData.add(mCommunityRecommend)
                for (data in viewModel.joinedCommunities) {
                    val community = CommunityItem(CommunityItem.COMMUNITY_RECOMMEND)
                    community.id = data.id
                    community.title = data.name
                    community.subTitle = data.creatorName
                    community.desc = data.desc
                    community.imagePath = data.img
                    community.count = data.userCnt
                    community.official = data.isOfficial
                    community.hasGroup = data.groupCnt > 0
                    community.linkType = data.status
                    // A status of 0 maps to type 0, which shows the waiting-for-approval toast.
                    // Any other status maps to type 1, which opens the community.
                    community.type = if (data.status==0) {
                        0
                    } else {
                        1
                    }
                    // steps holds the formatted member count, not a step total. It is later passed
                    // to the join dialog under "count".
                    community.steps = WalkOnTextUtils.formatNumberString(data.userCnt).toString()
                    community.private = data.type == 1
                    community.agreement = data.agreement
                    community.authToCode = data.type == 2
                    adapterData.add(community)
                }
            }

            if (viewModel.communityList.isNotEmpty()) {
                val groupCommunity = CommunityItem(CommunityItem.COMMUNITY_SEARCH_TITLE)
                // The header shows the prompt passed in through the "sub_title" extra when there
                // is one, otherwise the generic "all" label.
                groupCommunity.title =
                    if (!viewModel.joinCommunityMessage.value.isNullOrEmpty()) {
                        viewModel.joinCommunityMessage.value!!
                    } else {
                        getString(R.string.all)
                    }
                groupCommunity.type = 9
                adapterData.add(groupCommunity)
                for (data in viewModel.communityList) {
                    val community = CommunityItem(CommunityItem.COMMUNITY_RECOMMEND)
                    community.id = data.id
                    community.title = data.name
                    community.subTitle = data.creatorName
                    community.desc = data.desc
                    community.imagePath = data.img
                    community.count = data.userCnt
                    community.official = data.isOfficial
                    community.hasGroup = data.groupCnt > 0
                    // no member status means the user has no relation to the community yet
                    community.type = data.memberStatus ?: -1
                    community.steps = WalkOnTextUtils.formatNumberString(data.userCnt).toString()
                    community.private = data.type == 1
                    community.agreement = data.agreement
                    community.authToCode = data.type == 2
                    // A join code is carried only for type 2 communities, which join by code. All
                    // others get an empty string.
                    community.joinCode = if (data.type == 2) data.joinCode else ""
                    if (!data.joinForm.isNullOrEmpty()) {
                        community.joinForm.addAll(data.joinForm!!)
                    }
                    community.linkType = 1
                    adapterData.add(community)
                }
            }
            itemAdapter.addData(adapterData)
            // Index 0 is always a section header, so with exactly one community in total,
            // adapterData[1] is its card. That card is opened automatically. If it is type 1,
            // fromSearch makes this screen finish after starting CommunityActivity.
            if (rangeJoinCommunityCount==1 && viewModel.searchChallenge.value as Boolean) {
                moveToCommunity(adapterData[1], 0, true)
            }
        }

        // The adapter position is forwarded as the "position" extra when a type 1 card is opened.
        itemAdapter.setOnItemClickListener { adapter, view, position ->
            val item = itemAdapter.getItem(position) as CommunityItem?
            if (item != null) {
                moveToCommunity(item, position, false)
            }
        }
    }

    /**
     * A type 1 card opens CommunityActivity. A type 0 card only shows a toast. A type 9 header
     * does nothing. Any other type opens CommunityJoinFragment, whose callback reports the join
     * outcome back to this screen.
     */
    private fun moveToCommunity(item: CommunityItem, position: Int, fromSearch: Boolean) {
        when (item.type) {
            1 -> {
                val intent = Intent(mContext, CommunityActivity::class.java)
                intent.putExtra("title", item.title)
                intent.putExtra("desc", item.subTitle)
                intent.putExtra("position", position)
                intent.putExtra("community_id", item.id)
                intent.putExtra("auth_to_code", item.authToCode)
                intent.putExtra("join_code", item.joinCode)
                startActivity(intent)
                if ( fromSearch ) {
                    finish()
                }
            }

            0 -> {
                WalkOnToast.show(mContext, R.string.walkOnWaitingForApproval)
                return
            }

            9 -> return

            else -> {
                val dialog = CommunityJoinFragment()
                dialog.setListener(object : CommunityJoinFragment.JoinCommunityListener {
                    // Updating item.type changes what later taps on the same card do: type 0 shows
                    // the approval toast, type 1 opens the community.
                    override fun onJoinCommunity(joinYn: Boolean, type: Int, popupMessage: String, isApproval: Boolean) {
                        val bundle = Bundle()
                        if (joinYn) {
                            item.type = 0
                        } else {
                            item.type = 1
                        }
                        // popupMessage becomes the title of the confirmation dialog that is shown
                        // next.
                        bundle.putSerializable("title", popupMessage)
                        WalkOnDialogFragment().apply {
                            val listener = object : WalkOnDialogListener {
                                override fun onCancel() {
                                }

                                // Confirming is the only path that sets a result. The community id
                                // is added only when joinYn is true, so the caller can tell a
                                // completed join from other outcomes.
                                override fun onConfirm() {
                                    val intent = Intent()
                                    intent.putExtra("join_community", true)
                                    intent.putExtra("community_join_msg", isApproval)
                                    intent.putExtra("challenge_id", viewModel.challengeId.value)
                                    if (joinYn) intent.putExtra("community_id", item.id)
                                    setResult(Activity.RESULT_OK, intent)
                                    finish()
                                }
                            }
                            setListener(listener)
                            // The dialog cannot be dismissed by back or outside taps, so the user
                            // must go through one of its buttons. onCancel leaves the result unset
                            // and keeps the screen open.
                            isCancelable = false
                            setArguments(bundle)
                            // If show throws, no confirmation appears; the result is returned and
                            // the screen finishes directly, and the refresh event below is still
                            // posted.
                            try {
                                show(supportFragmentManager, "")
                            } catch (e: Exception) {
                                listener.onConfirm()
                            }
                        }
                        // A refresh event is posted whether or not the join succeeded, and it runs
                        // right after the confirmation dialog is requested.
                        EventBusManager.getEventBus().postAtMainThread(EventBusManager.Refresh())
                    }
                })

                // These arguments copy the tapped card's fields for the join dialog. joinForm is
                // cast to Serializable so that it fits in the Bundle.
                val mBundle = Bundle()
                mBundle.putString("community_id", item.id)
                mBundle.putString("title", item.title)
                mBundle.putString("sub_title", item.subTitle)
                mBundle.putString("desc", item.desc)
                mBundle.putBoolean("private", item.private)
                mBundle.putBoolean("community_groups", item.hasGroup)
                mBundle.putBoolean("is_official", item.official)
                mBundle.putString("count", item.steps)
                mBundle.putString("img_uri", item.imagePath)
                mBundle.putSerializable("agreement", item.agreement)
                mBundle.putSerializable("additional_data", item.joinForm as Serializable)
                mBundle.putBoolean("auth_to_code", item.authToCode)
                mBundle.putString("join_code", item.joinCode)
                dialog.setArguments(mBundle)
                dialog.show(supportFragmentManager, "")
            }
        }
    }

    fun initData() {
        // Without the "challenge" extra, challengeId is not set here, so no search starts from
        // this screen.
        intent.getStringExtra("challenge")?.let { viewModel.challengeId.value = it }
    }

    fun initObserver() {
        // initData has already set challengeId before this observer is registered. LiveData
        // delivers the latest value once the activity starts, so the search still runs.
        viewModel.challengeId.observe(this) { challengeId ->
            if (!challengeId.isNullOrEmpty()) {
                val param = "challengeId=" + challengeId
                viewModel.searchCommunityList(param)
                viewModel.searchChallenge.value = true
                // This is null when the extra is absent, and initAdapter then uses the count title
                // and the generic header.
                viewModel.joinCommunityMessage.value = intent.getStringExtra("sub_title")
            }
        }

        viewModel.isSetData.observe(this) {
            if (it) {
                initAdapter()
            }
        }

        viewModel.isLoading.observe(this) {
            if (it) {
                showProgressbar()
            } else {
                hideProgressbar()
            }
        }

        // Both null and non-zero codes show the error dialog. Resetting the value to 0 makes the
        // next emission a no-op, so the same error is not shown again.
        viewModel.isErrorStatus.observe(this) {
            if (it == null || it != 0) {
                showErrorDialog(
                    getString(R.string.error_default_text),
                    ErrorScreenStatusCode.COMMUNITY_SEARCH.screenCode,
                    it
                )
                viewModel.isErrorStatus.value = 0
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setSupportActionBar and the observers, because both use
        // its views.
        binding = ActivityChallengeCommunityJoinBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        setSupportActionBar(binding.appbarIncluded.toolbar)
        initData()
        initObserver()
    }


}
