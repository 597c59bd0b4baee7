/*
 * Lists a community's notices and opens their detail screen or a write screen. initAdapter sends
 * an authenticated notices request and, on reply, rebuilds the RecyclerView with one CommunityItem
 * per notice, counting fixed notices to set hasPinnedItem. startDetailActivity and writePost pass
 * that flag and fixedLimit onward and launch for a result. onActivityResult reloads the list and
 * posts a Refresh event when a post was written or a detail screen reports an update.
 */
package com.melranor.walkon.v2.page.community.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.melranor.walkon.databinding.WalkonActivityCommunityNoticeBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.community.adapter.CommunityAdapter
import com.melranor.walkon.v2.page.community.adapter.CommunityItem
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.layout.ListPaddingDecoration
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

/** 커뮤니티 공지 사항 */
class CommunityNoticeActivity : WalkonBaseActivity() {

    val TAG = "communityNoticeActivity"
    private lateinit var binding: WalkonActivityCommunityNoticeBinding
    /**
     * These request codes let onActivityResult tell a returning write screen from a returning
     * detail screen.
     */
    private val requestPost = 8
    private val requestContent = 6

    private lateinit var communityId: String
    private var isAdmin = false
    /**
     * Recomputed on each load and forwarded as is_fixed to both the detail and the write screens.
     */
    private var hasPinnedItem : Boolean = false
    /**
     * Comes from the count extra with a default of 0; it is compared against the number of fixed
     * notices and forwarded as count.
     */
    private var fixedLimit = 0

    private fun initAdapter() {

        /** 커뮤니티 공지사항 API 호출 */
        showProgressbar(binding.walkonProgressbar)
        val request = object : AuthRequest<WalkOnNet.Response.Parser.CommunityNotices>(mContext, WalkOnNet.Url.COMMUNITY_NOTICES_V3) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.CommunityNotices) {
                hideProgressbar(binding.walkonProgressbar)
                // A null notice list leaves the screen as it was. An empty notice list clears
                // the list.
                if (response.notices?.isNotEmpty() == true) {
                    // A fresh adapter and layout manager are made on every successful load, so a
                    // reload replaces the previous list outright.
                    val adapter = CommunityAdapter(this@CommunityNoticeActivity)
                    binding.list.layoutManager = LinearLayoutManager(this@CommunityNoticeActivity.mContext)
                    // The padding decoration is added only when none exists, so repeated loads do
                    // not stack padding.
                    if (binding.list.itemDecorationCount == 0) binding.list.addItemDecoration(
                        ListPaddingDecoration(this@CommunityNoticeActivity.mContext, 0)
                    )
                    binding.list.adapter = adapter
                    val notices = mutableListOf<CommunityItem>()
                    var pinnedNum = 0
                    response.notices?.run {
                        for (notice in this) {
                            // 커뮤니티 아이템 생성
                            val item = CommunityItem(CommunityItem.COMMUNITY_NOTICES).apply {
                                title = notice.title
                                // Builds the subtitle from three parts joined by two spaces, a bar
                                // and two spaces: the formatted date, then for example 조회 12, then
                                // 댓글 3.
                                time = (arrayOf(
                                    WalkOnV2Util.convertDatePeriodTime(notice.timestamp * 1000),
                                    "조회 ${notice.viewCount}",
                                    "댓글 ${notice.replyCount}")
                                    .joinToString( separator = "  |  "))
                                // 고정된 게시물 고정 아이콘 노출
                                if (notice.isFixed) {
                                    // Fixed notices show the item button and count toward
                                    // pinnedNum.
                                    isButtonVisible = true
                                    pinnedNum++
                                }
                            }
                            notices.add(item)
                        }
                        // With fixedLimit 2, two fixed notices make this true and one makes it
                        // false; with fixedLimit 0 it is true even when no notice is fixed.
                        hasPinnedItem = pinnedNum >= fixedLimit
                    }

                    adapter.replaceData(notices)
                    // 공지사항 클릭 시 상세 공지로 이동
                    adapter.setOnItemClickListener { adapter, view, position ->
                        val id: String = response.notices[position].id
                        // Item positions match response.notices indexes because exactly one item
                        // was added per notice, in order; isFixed is false here, so this screen
                        // stays open beneath the detail.
                        startDetailActivity(id, false)
                    }
                } else if (response.notices?.isEmpty() == true) {
                    binding.list.adapter = null
                }
            }
        }

        // The request is built with communityId and queued; its response arrives through
        // deliverResponse above.
        val noticeRequest = request.setBodyArgs(communityId, 999, 0)
        NetworkManager.getInstance(mContext).queue.add(noticeRequest)
    }

    // commnity id 와 item id 에 해당하는 CommunityNoticeDetailContentActivity 로 이동
    private fun startDetailActivity(itemId: String, isFixed: Boolean) {
        val intent = Intent(mContext, CommunityNoticeDetailContentActivity::class.java)
        intent.apply {
            putExtra("admin", isAdmin)
            putExtra("community_id", communityId)
            putExtra("item_id", itemId)
            putExtra("is_fixed", hasPinnedItem)
            putExtra("count", fixedLimit)
        }
        // The detail screen's result comes back to onActivityResult under requestContent; finish
        // runs only when isFixed is true.
        startActivityForResult(intent, requestContent)
        if (isFixed) finish()
    }

    // 공지사항 작성
    private fun writePost() {
        val intent = Intent(this, CommunityWriteActivity::class.java)
        intent.apply {
            putExtra("community_id", communityId)
            putExtra("is_edit", false)
            putExtra("NOTICE", true)
            putExtra("is_fixed", hasPinnedItem)
            putExtra("count", fixedLimit)
        }
        startActivityForResult(intent, requestPost)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A return from the write screen reloads regardless of resultCode or data, while a return
        // from the detail screen reloads only when it sets is_update to true; either reload also
        // posts a Refresh event on the main thread.
        if (requestCode == requestPost) {
            initAdapter()
            EventBusManager.getEventBus().postAtMainThread(EventBusManager.Refresh())
        } else if (requestCode == requestContent) {
            if (data != null) {
                if (data.getBooleanExtra("is_update", false)) {
                    initAdapter()
                    EventBusManager.getEventBus().postAtMainThread(EventBusManager.Refresh())
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityCommunityNoticeBinding.inflate(layoutInflater)
        val root = binding.root
        // The community_id extra must be present, because initAdapter reads communityId right away
        // and would throw on an uninitialized field.
        intent.getStringExtra("community_id")?.also {
            communityId = it
        }
        isAdmin = intent.getBooleanExtra("admin", false)
        fixedLimit = intent.getIntExtra("count",0)
        // The write button is shown only for admins.
        if (isAdmin) {
            binding.floatingButton.visibility = View.VISIBLE
        }
        initAdapter()
        binding.floatingButton.setOnClickListener {
            // 글쓰기 버튼 클릭 시 공지사항 작성 화면으로 이동
            writePost()
        }
        setContentView(root)
    }

    override fun onResume() {
        super.onResume()
    }
}
