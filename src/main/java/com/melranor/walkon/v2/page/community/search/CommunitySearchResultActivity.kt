/*
 * Shows the results of a community search, started by search words, a challenge id or a program id
 * taken from the launching intent. Each id becomes a network request whose response fills the
 * joined and found lists and then builds the grid adapter. The adapter holds section headers
 * followed by community cards. Tapping a card checks its type and then shows a waiting toast,
 * opens the community screen or shows a join dialog. After a successful join the screen returns
 * RESULT_OK to its caller and finishes.
 */
package com.melranor.walkon.v2.page.community.search

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Response
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.databinding.WalkonActivityCommunitySearchResultBinding
import com.melranor.walkon.v2.constants.ErrorScreenStatusCode
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.Community
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunitySearchResponse
import com.melranor.walkon.v2.page.community.CommunityActivity
import com.melranor.walkon.v2.page.community.adapter.CommunityAdapter
import com.melranor.walkon.v2.page.community.adapter.CommunityItem
import com.melranor.walkon.v2.page.community.adapter.CommunityItemDecoration
import com.melranor.walkon.v2.page.community.setting.CommunityJoinFragment
import com.melranor.walkon.v2.page.main.AdapterItem
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.FirebaseLog
import com.melranor.walkon.v2.utils.WalkOnTextUtils
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.view.WalkOnDialogFragment
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import java.io.Serializable

class CommunitySearchResultActivity : WalkonBaseActivity() {

    private lateinit var binding : WalkonActivityCommunitySearchResultBinding
    private lateinit var itemAdapter : CommunityAdapter

    /**
     * Filled from the search response in searchCommunityList before initAdapter reads them.
     */
    private lateinit var communityList: List<Community>
    private lateinit var joinedCommunities: List<Community>

    /**
     * True for challenge or program lookups; this changes the title text and allows the
     * single-result auto-open in initAdapter.
     */
    private var searchChallenge: Boolean = false
    /**
     * The sub_title extra, used as the header for found communities; when it is non-empty, an
     * empty result closes the screen.
     */
    private var joinCommunityMessage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityCommunitySearchResultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = ""

        // Each extra that is present sends its own request. Only the challenge and program ids are
        // sent as key=value bodies and set the challenge flag.
        intent?.getStringExtra("search_words")?.run {
            searchCommunityList(this)
        }

        intent?.getStringExtra("challenge")?.run {
            searchCommunityList("challengeId=$this")
            searchChallenge = true
            joinCommunityMessage = intent.getStringExtra("sub_title")
        }

        intent?.getStringExtra("program_id")?.run {
            searchCommunityList("programId=$this")
            searchChallenge = true
            joinCommunityMessage = intent.getStringExtra("sub_title")
        }

        setSupportActionBar(binding.appbarIncluded.toolbar)
    }

    private fun getEmptyDataView(): View {
        // Inflated without attaching, because the adapter takes it as its empty view.
        return layoutInflater.inflate(R.layout.community_search_empty_view, binding.list, false)
    }

    /**
     * init, search from communityList and joinedCommunities
     */
    private fun initAdapter(searchWords : String) {
        // Two spans per row. The lookup below gives cards one span each, so two cards share a row,
        // and gives headers the full row.
        val layoutManager = GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
        itemAdapter = CommunityAdapter(this).apply {
            // Uses the adapter library's fade-in load animation, applied each time an item is
            // shown rather than only on first display.
            setNotDoAnimationCount(3)
            isFirstOnly(false)
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        }

        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (itemAdapter.getItemViewType(position) == CommunityItem.COMMUNITY_RECOMMEND) {
                    1
                } else {
                    2
                }
            }
        }

        binding.list.apply {
            adapter = itemAdapter
            this.layoutManager = layoutManager

            isNestedScrollingEnabled = false
            addItemDecoration(
                CommunityItemDecoration(
                    this@CommunitySearchResultActivity.resources.getDimensionPixelSize(R.dimen.pt_15),
                    this@CommunitySearchResultActivity.resources.getDimensionPixelSize(R.dimen.pt_60),
                    this@CommunitySearchResultActivity.resources.getDimensionPixelSize(R.dimen.pt_60),
                    this@CommunitySearchResultActivity.resources.getDimensionPixelSize(R.dimen.pt_60),
                )
            )
        }

        // With nothing joined and nothing found, the list switches to a single-column empty view.
        if (communityList.isEmpty() && joinedCommunities.isEmpty()) {
            val view = getEmptyDataView()
            view.findViewById<TextView>(R.id.search_text)?.apply {
                val message = "$searchWords ${getString(R.string.search_result_empty)}"
                text = SpannableString(message).apply {
                    // The search text leads the message, so it is usually found at 0; for "walk"
                    // the span covers characters 0 to 4 of the message.
                    val highlightStart = message.indexOf(searchWords)
                    if (highlightStart != -1) {
                        setSpan(ForegroundColorSpan(getColor(R.color.clear_blue)), highlightStart, highlightStart + searchWords.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
            binding.appbarIncluded.popTitle.text = "검색 결과(0)"
            // A linear manager and removal of the decoration at index 0, which is the grid spacing
            // added above, let the empty view fill the width without card spacing.
            val linearLayoutManager = LinearLayoutManager(mContext).apply { orientation = LinearLayoutManager.VERTICAL }
            binding.list.apply {
                this.layoutManager = linearLayoutManager
                removeItemDecorationAt(0)
            }
            itemAdapter.emptyView = view
            // In challenge or program mode with a sub_title, an empty result closes the screen
            // right away instead of showing the empty view.
            if (joinCommunityMessage?.isNotEmpty() == true) {
                finish()
            }
        } else {
            val mList = ArrayList<CommunityItem>()

            // Counts both lists together; 2 joined plus 3 found gives 5 in the title.
            val communityMaxCount: Int = communityList.size + joinedCommunities.size
            if (!searchChallenge) {
                binding.appbarIncluded.popTitle.text = "검색 결과($communityMaxCount)"
            } else {
                if (joinCommunityMessage?.isNotEmpty() == true) {
                    binding.appbarIncluded.popTitle.apply {
                        // Three lines give room for the join-to-attend title.
                        setLines(3)
                        text = getString(R.string.community_join_to_attend_challenge_title)
                    }
                } else {
                    binding.appbarIncluded.popTitle.text = "연결 커뮤니티($communityMaxCount)"
                }
            }

            //RecyclerView section header
            if (joinedCommunities.isNotEmpty()) {
                val item = CommunityItem(CommunityItem.COMMUNITY_SEARCH_TITLE).apply {
                    title = getString(R.string.myCommunity)
                    // Type 9 marks a header, so moveToCommunity does nothing when it is tapped.
                    type = 9
                }
                mList.add(item)
            }

            joinedCommunities.forEach { item ->
                val adapterItem = CommunityItem(CommunityItem.COMMUNITY_RECOMMEND).apply {
                    id = item.id
                    title = item.name
                    subTitle = item.creatorName
                    desc = item.desc
                    imagePath = item.img
                    count = item.userCnt
                    official = item.isOfficial
                    hasGroup = item.groupCnt > 0
                    linkType = item.status
                    // A joined community with status 0 is still pending, so a tap shows the
                    // approval toast; any other status opens the community.
                    type = if (item.status == 0) 0 else 1
                    // This formatted user count is later passed to the join dialog as "count".
                    steps = WalkOnTextUtils.formatNumberString(item.userCnt).toString()
                    // Community type 1 means private, and type 2 means entry by join code
                    // (authToCode).
                    `private` = (item.type == 1)
                    agreement = item.agreement
                    authToCode = (item.type == 2)
                }
                mList.add(adapterItem)
            }

            //RecyclerView section header
            if (communityList.isNotEmpty()) {
                val item = CommunityItem(CommunityItem.COMMUNITY_SEARCH_TITLE).apply {
                    // A sub_title from a challenge or program launch replaces the generic "all"
                    // header text.
                    title = if (joinCommunityMessage.isNullOrEmpty().not()) {
                        joinCommunityMessage!!
                    } else {
                        getString(R.string.all)
                    }
                    type = 9
                }
                mList.add(item)
            }

            communityList.forEach { item ->
                val adapterItem = CommunityItem(CommunityItem.COMMUNITY_RECOMMEND).apply {
                    id = item.id
                    title = item.name
                    subTitle = item.creatorName
                    desc = item.desc
                    imagePath = item.img
                    count = item.userCnt
                    official = item.isOfficial
                    hasGroup = item.groupCnt > 0
                    // A null member status becomes -1, which falls into the join-dialog branch of
                    // moveToCommunity.
                    type = item.memberStatus ?: -1
                    steps = WalkOnTextUtils.formatNumberString(item.userCnt).toString()
                    `private` = (item.type == 1)
                    agreement = item.agreement
                    authToCode = (item.type == 2)
                    // The join code is kept only for code-entry communities; every other item gets
                    // an empty string.
                    joinCode = if (item.type == 2) (item.joinCode ?: "") else ""
                    joinForm.addAll(item.joinForm ?: mutableListOf())
                    linkType = 1
                }
                mList.add(adapterItem)
            }

            // Items are appended in this order: the joined header, joined cards, the found header,
            // then found cards.
            itemAdapter.addData(mList)


            /**
             *  Result Action
             *  A single result while searching for a challenge opens that community directly
             */
            if (communityMaxCount == 1 && searchChallenge) {
                // With exactly one community there is one header at index 0, so the single card is
                // at index 1.
                val searchAdapterItem = mList[1]
                // isFinish closes this screen only when the card opens the community (type 1). A
                // pending card shows the toast, and any other type opens the join dialog.
                moveToCommunity(searchAdapterItem as CommunityItem, position = 0, isFinish = true)
            }
        }

        // Header items reach moveToCommunity as type 9 and are ignored there.
        itemAdapter.setOnItemClickListener { _, _, position ->
            val item = itemAdapter.getItem(position) as CommunityItem?
            if (item != null) {
                moveToCommunity(item, position, false)
            }
        }
    }

    /**
     * Routes a tapped item by its type: 0 shows the pending-approval toast, 1 opens the community,
     * 9 is a header and does nothing, and every other value opens the join dialog.
     */
    private fun moveToCommunity(item: CommunityItem, position: Int, isFinish: Boolean) {
        when (item.type) {
            0 -> {
                WalkOnToast.show(mContext, R.string.walkOnWaitingForApproval)
            }

            1 -> {
                val intent = Intent(mContext, CommunityActivity::class.java).also {
                    it.putExtra("title", item.title)
                    // The "desc" extra carries the item's subTitle, which holds the creator name.
                    it.putExtra("desc", item.subTitle)
                    it.putExtra("position", position)
                    it.putExtra("community_id", item.id)
                    it.putExtra("auth_to_code", item.authToCode)
                    it.putExtra("join_code", item.joinCode)
                }
                startActivity(intent)
                if (isFinish) finish()
            }

            9 -> {
                //Title
            }

            else -> {
                // The join dialog gets the item's details as arguments and reports a join through
                // the listener set here.
                val dialog = CommunityJoinFragment()
                dialog.setListener(object : CommunityJoinFragment.JoinCommunityListener {
                    override fun onJoinCommunity(isPrivate: Boolean, position: Int, popupMessage: String, hasMsg: Boolean) {
                        val args = Bundle()
                        // Updating the type changes the next tap on this item. A private community
                        // shows the approval toast (0); any other opens the community (1).
                        // Either way the join dialog does not open again.
                        item.type = if (isPrivate) 0 else 1

                        // The popup message from the join callback becomes the confirmation
                        // dialog's title.
                        args.putSerializable("title", popupMessage)

                        val dialogMessage = WalkOnDialogFragment()
                        dialogMessage.setListener(object : WalkOnDialogListener {
                            override fun onConfirm() {
                                val intent = Intent().also {
                                    it.putExtra("community_join_msg", hasMsg)
                                }

                                // The caller receives RESULT_OK with the hasMsg flag from the
                                // join callback, and this screen then closes.
                                setResult(RESULT_OK, intent)
                                finish()
                            }

                            override fun onCancel() {}
                        })
                        // The confirmation dialog cannot be dismissed by back or an outside tap;
                        // its cancel does nothing, so the screen stays open.
                        dialogMessage.isCancelable = false
                        dialogMessage.arguments = args

                        try {
                            // Any exception from show is ignored, so the refresh event below is
                            // still posted.
                            dialogMessage.show(supportFragmentManager, "")
                        } catch (e: Exception) {
                        }

                        // Asks other subscribers, on the main thread, to refresh after a join.
                        EventBusManager.getEventBus().postAtMainThread(EventBusManager.Refresh())
                    }
                })

                val args = Bundle()
                args.putString("community_id", item.id)
                args.putString("title", item.title)
                args.putString("sub_title", item.subTitle)
                args.putString("desc", item.desc)
                args.putBoolean("private", item.`private`)
                args.putBoolean("community_groups", item.hasGroup)
                args.putBoolean("is_official", item.official)
                args.putString("count", item.steps)
                args.putString("img_uri", item.imagePath)
                args.putSerializable("agreement", item.agreement)
                // The join form list is passed whole as the "additional_data" argument.
                args.putSerializable("additional_data", item.joinForm as Serializable)
                args.putBoolean("auth_to_code", item.authToCode)
                args.putString("join_code", item.joinCode)
                dialog.arguments = args

                dialog.show(supportFragmentManager, "")
            }
        }
    }

    /**
     * Sends the word or the key=value string as the request body. The response replaces both lists
     * and rebuilds the adapter, while a null response leaves the screen unchanged apart from
     * hiding the progress bar.
     */
    private fun searchCommunityList(searchWord : String) {
        showProgressbar(binding.walkonProgressbar)

        val objectRequest = object : AuthRequest<CommunitySearchResponse>(mContext) {
            override fun deliverResponse(response: CommunitySearchResponse?) {
                hideProgressbar(binding.walkonProgressbar)
                if (response != null) {
                    communityList = response.communities
                    joinedCommunities = response.joinedCommunities
                    initAdapter(searchWord)
                }
            }
        }.apply {
            setBodyArgs(searchWord)
            setExtraErrorListener(Response.ErrorListener {
                // When no network response exists, the status code falls back to 400 for the error
                // dialog and the log.
                val statusCode = if (it != null && it.networkResponse != null) {
                    it.networkResponse.statusCode
                } else 400

                showErrorDialog(getString(R.string.error_default_text),  ErrorScreenStatusCode.COMMUNITY_SEARCH.screenCode, statusCode)

                hideProgressbar()

                // For the search word "walk" and status 500, the logged value is
                // "searchWork:walk,statusCode:500".
                addFirebaseLogs("COMMUNITY_SEARCH_NETWORK_ERROR", "searchWork:${searchWord}," +
                        "statusCode:${statusCode}")
            })
        }

        NetworkManager.getInstance(mContext).queue.add(objectRequest)
    }

    /**
     * Logs one key/value pair as a bundle through the application context.
     */
    fun addFirebaseLogs(key:String, value : String? ){
        val params = Bundle()
        params.putString(key, value)
        FirebaseLog.addLog(WalkONApplication.getContext(), params)
    }
}
