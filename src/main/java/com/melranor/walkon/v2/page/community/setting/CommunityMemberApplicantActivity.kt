/*
 * Shows a community's pending join applicants in a paged list and lets the operator approve or
 * reject each one. On creation the list is either seeded from a member list passed in the
 * launching intent or fetched from the server. Further pages load as the list scrolls, using an
 * offset derived from the adapter's row count. Approving sends a status update and removes the row
 * on success, and rejecting opens a dialog whose listener removes the row. The counter total
 * drives the count label, is returned to the caller on back press, and finishing posts a refresh
 * event.
 */
package com.melranor.walkon.v2.page.community.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityCommunityMemberEditBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.constants.WalkOnNet.Param.Helper
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.CommunityMemberList
import com.melranor.walkon.v2.page.community.adapter.CommunityAdapter
import com.melranor.walkon.v2.page.community.adapter.CommunityItem
import com.melranor.walkon.v2.page.main.AdapterItem
import com.melranor.walkon.v2.page.main.TimeLineLoadMoreView
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.Utils
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.view.WalkOnDialogFragment
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest

class CommunityMemberApplicantActivity : WalkonBaseActivity() {
    private lateinit var binding: WalkonActivityCommunityMemberEditBinding
    private lateinit var communityId: String
    private var myGroupId: String = ""
    private lateinit var communityAdapter: CommunityAdapter
    /**
     * Whether the last page reported more entries; when false, load-more is ended after rows are
     * added.
     */
    private var hasNext = false
    /**
     * Equals total only when the intent carried a member list, otherwise stays 0; it is the offset
     * used while the adapter is empty.
     */
    private var newMemberCountFromSettings = 0
    /**
     * Pending count shown in the label, overwritten by each fetched page and decremented on each
     * approve or reject.
     */
    private var total = 0

    // Offset used for the next page of pending members
    private val itemCount: Int
        get() = if (communityAdapter.itemCount > 0) communityAdapter.itemCount - 1 else communityAdapter.itemCount + newMemberCountFromSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityCommunityMemberEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // communityId is assigned only when the extra is present; without it the later lateinit
        // reads throw.
        intent.getStringExtra("community_id")?.let { communityId = it }
        hasNext = intent.getBooleanExtra("hasNext", false)
        total = intent.getIntExtra("newMemberCount", 0)
        // total is reused as the seeded count only when the intent carries the list, so a bare
        // count does not shift the first fetch offset.
        if (intent.hasExtra("newMemberList")) newMemberCountFromSettings = total

        communityAdapter = CommunityAdapter(this)
        communityAdapter.isFirstOnly(true)
        communityAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        communityAdapter.setLoadMoreView(TimeLineLoadMoreView())
        // Each load-more callback fetches the next page at the offset computed by itemCount.
        communityAdapter.setOnLoadMoreListener({ getMember() }, binding.recyclerView)

        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = communityAdapter

        communityAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.deport -> {
                    // A null item for this position makes the click do nothing.
                    val communityItem = communityAdapter.getItem(position) as CommunityItem? ?: return@setOnItemChildClickListener

                    val fragment = CommunityRejectFragment()
                    // The row removed is the position the fragment hands back, which comes from
                    // the "position" argument set below.
                    fragment.setListener(object : CommunityRejectFragment.RejectCommunityListener {
                        override fun onRejectCommunityListener(position: Int, desc: String) {
                            applyReject(position)
                        }
                    })

                    val argument = Bundle()
                    argument.putString("community_id", communityId)
                    argument.putString("walkon_id", communityItem.id)

                    argument.putSerializable("title", "${communityItem.title}님의 \n가입신청을 거절하시겠습니까?")
                    argument.putString("community_desc", "거절 이유")
                    argument.putString("sub_title", "거절 이유가 있으면 입력해주세요. (100자 이내)")
                    argument.putSerializable("desc", "입력하신 이유는 ${communityItem.title}님의 홈 화면에 보여집니다.")
                    // Carried through the fragment so the listener can report which row to remove.
                    argument.putInt("position", position)
                    fragment.arguments = argument
                    fragment.show(supportFragmentManager, "")
                }
                R.id.allow -> {
                    val communityItem = communityAdapter.getItem(position) as CommunityItem? ?: return@setOnItemChildClickListener
                    requestAllow(communityItem.id, communityItem.title, position)
                }
            }
        }

        setMemberFromSettings()
    }

    /**
     * Called after a rejection is confirmed: lowers total by one, refreshes the label and removes
     * the row by adapter position.
     */
    fun applyReject(position: Int) {
        --total
        binding.memberCount.text = getString(R.string.member_cnt, Utils.getFormattedValue(total))
        communityAdapter.remove(position)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Appends one page of pending members and updates total and hasNext from the response; on a
     * null response only the progress bar is hidden.
     */
    private fun getMember() {
        showProgressbar(binding.walkonProgressbar)
        val request: WalkOnRequest<CommunityMemberList> =
            object : AuthRequest<CommunityMemberList>(mContext, WalkOnNet.Url.COMMUNITY_MEMBERS) {
                override fun deliverResponse(response: CommunityMemberList?) {
                    hideProgressbar(binding.walkonProgressbar)
                    response?.let {
                        hasNext = it.hasNext
                        // The server's total replaces any local decrements made since the last
                        // page.
                        total = it.total
                        binding.memberCount.text = getString(R.string.member_cnt, Utils.getFormattedValue(total))
                        val adapterItems: MutableList<CommunityItem> = ArrayList()
                        it.members.forEach {
                            // Each member becomes a pending-member row, with null fields replaced
                            // by empty strings.
                            val item = CommunityItem(CommunityItem.COMMUNITY_PENDING_MEMBER)
                            item.id = it.userId ?: ""
                            item.title = it.name ?: ""
                            item.description = it.joinMsg ?: ""
                            item.subTitle = it.groupName ?: ""
                            item.imagePath = it.profile ?: ""
                            item.type = it.type

                            adapterItems.add(item)
                        }

                        communityAdapter.addData(adapterItems)

                        // Clears the loading state so the next scroll to the end can trigger
                        // another fetch.
                        communityAdapter.loadMoreComplete()

                        if (!hasNext) {
                            // Stops further load-more callbacks once the server reports no next
                            // page.
                            communityAdapter.loadMoreEnd()
                        }
                    }
                }
            }

        // Requests up to 100 members starting at itemCount; for example, 21 adapter rows give
        // offset 20, and an empty adapter gives newMemberCountFromSettings, which is 0 when
        // nothing was seeded.
        request.setBody(Helper.communityPendingMembers(communityId, itemCount, 100))
                .setGsonParser(CommunityMemberList::class.java)

        NetworkManager.getInstance(mContext).queue.add(request)
    }

    /**
     * Sends status 1 for this member and, on success, removes the row and shows a confirmation
     * dialog.
     */
    private fun requestAllow(walkonId: String, name: String, position: Int) {
        showProgressbar(binding.walkonProgressbar)
        val request: WalkOnRequest<Any?> = object : AuthRequest<Any?>(mContext,
                WalkOnNet.Url.COMMUNITY_MEMBER_UPDATE) {
            override fun deliverResponse(response: Any?) {
                hideProgressbar(binding.walkonProgressbar)
                // Only the success path lowers the count; nothing here handles a failed request.
                --total

                // This label uses the pending_cnt string, while the other updates use member_cnt.
                binding.memberCount
                        .text = getString(R.string.pending_cnt, Utils.getFormattedValue(total))

                // The row is found by id rather than by the passed position, so rows that shifted
                // while the request was pending are not mismatched; a missing id removes nothing.
                val index = communityAdapter.data.indexOfFirst { (it as? CommunityItem)?.id == walkonId }
                if (index >= 0) communityAdapter.remove(index)

                val bundle = Bundle()
                // The title embeds HTML font markup around the member's name for the dialog to
                // render.
                bundle.putSerializable("title", "커뮤니티 운영자가 <font color='#2581ff'><b>${name}</b></font>님의 가입을\n승인하였습니다.")
                val fragment = WalkOnDialogFragment()
                fragment.arguments = bundle
                fragment.show(supportFragmentManager, "")
            }
        }

        request.setBody(Helper.updateCommunityMemberStatus(communityId, walkonId, 1))
        NetworkManager.getInstance(mContext).queue.add(request)
    }

    /**
     * Seeds the list from the intent when a member list was passed, otherwise starts with a server
     * fetch.
     */
    private fun setMemberFromSettings() {
        if (intent.hasExtra("newMemberList")) {
            binding.memberCount.text = getString(R.string.member_cnt, Utils.getFormattedValue(total))
            // The extra must be a serialized CommunityMemberList, or this cast throws.
            val memberList = intent.getSerializableExtra("newMemberList") as CommunityMemberList
            hasNext = memberList.hasNext
            val items: MutableList<CommunityItem> = ArrayList()
            memberList.members.forEach  {
                val item = CommunityItem(CommunityItem.COMMUNITY_PENDING_MEMBER)
                item.id = it.userId ?: ""
                item.title = it.name ?: ""
                item.description = it.joinMsg ?: ""
                item.subTitle = it.groupName ?: ""
                item.imagePath = it.profile ?: ""
                item.type = it.type

                items.add(item)
            }

            communityAdapter.addData(items)
            communityAdapter.loadMoreComplete()

            if (!hasNext) {
                communityAdapter.loadMoreEnd()
            }
        } else {
            getMember()
        }
    }

    /**
     * Posts a Refresh event on the main thread before finishing, so subscribers can reload after
     * approvals or rejections.
     */
    override fun finish() {
        val eventBus = EventBusManager.getEventBus()
        eventBus.postAtMainThread(EventBusManager.Refresh())
        super.finish()
    }

    /**
     * The result is set before calling super, which finishes the activity, so the caller receives
     * the updated count.
     */
    override fun onBackPressed() {
        val data = Intent()
        data.putExtra("count", total)
        setResult(Activity.RESULT_OK, data)
        super.onBackPressed()
    }
}
