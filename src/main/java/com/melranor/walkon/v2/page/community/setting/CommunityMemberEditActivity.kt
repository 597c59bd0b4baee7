/*
 * Lists a community's members page by page and lets the user promote, demote or remove them.
 * onCreate reads the community id and official flag from the intent, wires the adapter's load-more
 * callback to getMember, and installs a child-click handler that opens a confirmation dialog for
 * each action. getMember fetches 100 members at a time, using the rows already loaded as the
 * starting point. Promotion and demotion post a member type of 1 or 0 and then patch the row
 * locally, while the removal dialog's callback drops the row. The member total, the hasNext flag
 * and the adapter are shared by all of these callbacks.
 */
package com.melranor.walkon.v2.page.community.setting

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityCommunityMemberEditBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.community.adapter.CommunityAdapter
import com.melranor.walkon.v2.page.community.adapter.CommunityItem
import com.melranor.walkon.v2.page.main.TimeLineLoadMoreView
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.Utils
import com.melranor.walkon.v2.utils.view.WalkOnDialogFragment
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class CommunityMemberEditActivity : WalkonBaseActivity() {

    private lateinit var binding: WalkonActivityCommunityMemberEditBinding
    /**
     * Member count from the server, shown in memberCount; each page response overwrites it, and
     * applyReject lowers it by one per removal.
     */
    private var total = 0
    private var myGroupId = ""
    /**
     * Set only when the intent carries community_id, so that extra must be present: getMember
     * reads this field on its first call at the end of onCreate.
     */
    private lateinit var communityId: String
    /**
     * Copied into every loaded item's isItemVisible; it defaults to true when the intent has no
     * is_official extra.
     */
    private var isOfficial = true
    /**
     * Taken from the last page response and checked there to end load-more.
     */
    private var hasNext = false
    private lateinit var communityAdapter: CommunityAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityCommunityMemberEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        intent.getStringExtra("community_id")?.let {
            communityId = it
        }
        isOfficial = intent.getBooleanExtra("is_official", true)

        communityAdapter = CommunityAdapter(this@CommunityMemberEditActivity)
        communityAdapter.isFirstOnly(true)
        communityAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        communityAdapter.setLoadMoreView(TimeLineLoadMoreView())

        // Each load-more trigger calls getMember, which appends the next page to the rows already
        // shown.
        communityAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            getMember()
        }, binding.recyclerView)

        val mLayoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = mLayoutManager
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = communityAdapter

        // Each branch looks up the row at the clicked position and does nothing if there is none.
        // The position is captured at click time and reused later by the request callbacks.
        communityAdapter.setOnItemChildClickListener { _, view, position ->

            when(view.id) {
                R.id.appoint -> { // 운영자임명
                    val item = communityAdapter.getItem(position)
                    item?.let { communityItem ->
                        val bundle = Bundle().apply {
                            putSerializable("title",
                                "${communityItem.title}님을 커뮤니티 운영진으로\n임명하시겠습니까?"
                            )
                            putBoolean("cancel", true)
                        }
                        val dialogFragment = WalkOnDialogFragment()
                        dialogFragment.setListener(object : WalkOnDialogListener {
                            override fun onCancel() { }

                            // Only confirmation sends the promotion request; cancelling does
                            // nothing.
                            override fun onConfirm() {
                                requestAppoint(communityItem.id, position)
                            }
                        })
                        dialogFragment.arguments = bundle
                        dialogFragment.show(supportFragmentManager, "")
                    }

                }
                R.id.demolition -> { // 일반회원
                    val item = communityAdapter.getItem(position)
                    item?.let { communityItem ->
                        val bundle = Bundle().apply {
                            putSerializable("title",
                                "${communityItem.title}님을 커뮤니티 일반 회원으로\n강등하시겠습니까?"
                            )
                            putBoolean("cancel", true)
                        }
                        val dialogFragment = WalkOnDialogFragment()
                        dialogFragment.setListener(object : WalkOnDialogListener {
                            override fun onCancel() { }

                            override fun onConfirm() {
                                requestDemolition(communityItem.id, position)
                            }
                        })
                        dialogFragment.arguments = bundle
                        dialogFragment.show(supportFragmentManager, "")
                    }
                }
                // Removal goes through CommunityRejectFragment, which receives the community id,
                // the member's id and the row position in its arguments.
                R.id.deport -> { // 커뮤니티 탈퇴 시키기
                    val item = communityAdapter.getItem(position)
                    item?.let { communityItem ->
                        val dialog = CommunityRejectFragment()
                        dialog.setListener(object : CommunityRejectFragment.RejectCommunityListener {
                            override fun onRejectCommunityListener(
                                index: Int,
                                desc: String
                            ) {
                                // The index the fragment reports is treated as the adapter
                                // position to remove, and the reason text is not used here.
                                applyReject(index)
                            }
                        })

                        val bundle = Bundle().apply {
                            putString("community_id", communityId)
                            putString("walkon_id", communityItem.id)
                            putSerializable("title",
                                communityItem.title+"님을 커뮤니티에서 \n탈퇴시겠습니까?"
                            )
                            putString("community_desc", "탈퇴 이유")
                            putString("sub_title", "탈퇴 이유가 있으면 입력해주세요. (24자 이내)")
                            putSerializable("desc", "입력하신 이유는 ${communityItem.title}님의 " +
                                    "홈 화면에 보여집니다.")
                            putInt("position", position)
                        }
                        dialog.arguments = bundle
                        dialog.show(supportFragmentManager, "")

                    }
                }
            }

        }

        getMember()

    }

    /**
     * Decrements the total, refreshes the count label and removes the row. For example, a total of
     * 250 becomes 249, and the row at that position disappears.
     */
    private fun applyReject(position: Int) {

        total--
        binding.memberCount.text = getString(R.string.member_cnt, Utils.getFormattedValue(total))

        communityAdapter.remove(position)

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Returns the number of data rows, treating one row as the load-more footer when the list is
     * non-empty. For example, 100 members plus the footer gives 101, so the result is 100; an
     * empty adapter gives 0.
     */
    private fun getItemCount(): Int {
        return if (communityAdapter.itemCount > 0) {
                communityAdapter.itemCount-1
            } else  {
                communityAdapter.itemCount
            }
    }

    /**
     * Requests the next page of members and appends it. It serves both the first load from
     * onCreate and each load-more trigger.
     */
    private fun getMember() {

        val userBinding = binding.walkonProgressbar
        showProgressbar(userBinding)

        val request = object : AuthRequest<WalkOnNet.Response.Parser.CommunityMemberList>(mContext, WalkOnNet.Url.COMMUNITY_MEMBERS) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.CommunityMemberList?) {
                hideProgressbar(binding.walkonProgressbar)
                // A null response only hides the progress bar, so the load-more state stays
                // pending.
                response?.let { resultObj ->

                    hasNext = resultObj.hasNext
                    total = resultObj.total
                    binding.memberCount.text = getString(R.string.member_cnt, Utils.getFormattedValue(total))

                    val items = ArrayList<CommunityItem>()
                    for (member in resultObj.members) {
                        val item = CommunityItem(CommunityItem.COMMUNITY_MEMBER)
                        item.id = member.userId
                        // A missing name, group name or profile becomes an empty string, so the
                        // rows never hold null text.
                        item.title = member.name ?: ""
                        item.subTitle = member.groupName ?: ""
                        item.imagePath = member.profile ?: ""
                        item.type = member.type
                        item.isItemVisible = isOfficial
                        items.add(item)
                    }

                    communityAdapter.addData(items)
                    // Marks the current load as finished. When hasNext is false, loadMoreEnd then
                    // stops further load-more triggers.
                    communityAdapter.loadMoreComplete()

                    if (!hasNext) {
                        communityAdapter.loadMoreEnd()
                    }

                }
            }
        }
        // Passes the community id, the number of rows already loaded and a page size of 100. With
        // 100 members shown, the next request starts after those 100.
        request
            .setBody(WalkOnNet.Param.Helper.communityMembers(
                communityId,
                getItemCount(),
                100
            ))
            .setGsonParser(WalkOnNet.Response.Parser.CommunityMemberList::class.java)
        NetworkManager.getInstance(mContext).queue.add(request)

    }

    /**
     * Promotes the member to type 1 on the server. In the callback, the row at the captured
     * position is set to type 1 and redrawn, whatever the response contains.
     */
    private fun requestAppoint(userId: String, position: Int) {

        showProgressbar(binding.walkonProgressbar)
        val request = object : AuthRequest<Any>(mContext, WalkOnNet.Url.COMMUNITY_MEMBER_UPDATE) {
            override fun deliverResponse(response: Any?) {
                hideProgressbar(binding.walkonProgressbar)
                val item = communityAdapter.getItem(position)
                item?.let {
                    it.type = 1
                }
                communityAdapter.notifyItemChanged(position)
            }
        }.setBody(WalkOnNet.Param.Helper.updateCommunityMemberType(communityId, userId, 1))
        NetworkManager.getInstance(mContext).queue.add(request)
    }

    /**
     * Demotes the member to type 0 on the server. It mirrors requestAppoint, setting the row at
     * the captured position to type 0 and redrawing it.
     */
    private fun requestDemolition(userId: String, position: Int) {
        showProgressbar(binding.walkonProgressbar)
        val request = object : AuthRequest<Any>(mContext, WalkOnNet.Url.COMMUNITY_MEMBER_UPDATE) {
            override fun deliverResponse(response: Any?) {
                hideProgressbar(binding.walkonProgressbar)
                val item = communityAdapter.getItem(position)
                item?.let {
                    it.type = 0
                }
                communityAdapter.notifyItemChanged(position)
            }
        }.setBody(WalkOnNet.Param.Helper.updateCommunityMemberType(communityId, userId, 0))
        NetworkManager.getInstance(mContext).queue.add(request)
    }

}
