/*
 * Shows the replies to one community post, lets the user add a reply, and lets them delete one
 * through a settings dialog. onCreate reads the post index and the flags from the launching
 * intent, builds the adapter, and loads the list only when the index is not -1. Uploading or
 * deleting a reply sends an authenticated request to the shared network queue. Each response hides
 * the progress bar and, on success, calls getReplyList(true), which reloads the list and scrolls
 * to the last reply. replyCount holds the size of the latest load, and finish returns it with the
 * item position so the caller can update its own count.
 */
package com.melranor.walkon.v2.page.community.post

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.melranor.walkon.R
import com.melranor.walkon.databinding.WalkonActivityCommunityReplyBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.community.adapter.CommunityAdapter
import com.melranor.walkon.v2.page.community.adapter.CommunityItem
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class CommunityReplyActivity : WalkonBaseActivity() {
    private lateinit var binding: WalkonActivityCommunityReplyBinding

    /**
     * Not read by this screen; it is only passed on to ReplySettingFragment through the dialog's
     * arguments.
     */
    private var post: WalkOnNet.Response.Parser.CommunityPostList.CommunityPost? = null

    private var isAdmin = false
    /**
     * Set only from a non-null reply response, so it stays 0 if no load has finished.
     */
    private var replyCount = 0
    /**
     * Index of the parent post, sent in the list and upload requests; -1 means the intent carried
     * no "item_id".
     */
    private var idx = -1
    private var isOfficial = true
    /**
     * Compared with each reply's author id to set isItemVisible; empty when the intent has no
     * "admin" extra.
     */
    private var adminId = ""
    private var communityId = ""
    // 게시글 위치
    private var itemPosition: Int = -1

    /**
     * Created in onCreate before any request is queued, so the response callbacks can use it
     * without a check.
     */
    internal lateinit var communityAdapter: CommunityAdapter

    /**
     * Fetches all replies for idx and replaces the adapter's whole list. isBottomScroll is true
     * after an upload or delete, so the view moves to the newest entry.
     */
    private fun getReplyList(isBottomScroll: Boolean) {
        showProgressbar(binding.walkonProgressbar)
        object : AuthRequest<WalkOnNet.Response.Parser.CommunityPostReplies>(mContext) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.CommunityPostReplies?) {
                hideProgressbar(binding.walkonProgressbar)

                // A null response leaves the previous list, title and count unchanged; only the
                // progress bar is hidden.
                if (null == response) return

                replyCount = response.replies.size
                
                // 답글이 없을 경우 키보드 자동 활성화
                if (replyCount == 0) {
                    binding.postText.requestFocus()
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(binding.postText, InputMethodManager.SHOW_IMPLICIT)
                }

                // The title shows the count of the latest load, for example 3 when three replies
                // came back.
                binding.appbarIncluded.popTitle.text = "댓글($replyCount)"

                val list = arrayListOf<CommunityItem>()
                response.replies.forEach { reply ->
                    CommunityItem(CommunityItem.COMMUNITY_BOARD_REPLY).also {
                        it.idx = reply.idx
                        it.id = reply.id
                        it.title = reply.name
                        it.subTitle = reply.txt
                        it.imagePath = reply.profile
                        it.timestamp = reply.timestamp
                        // True only for replies whose author id equals adminId; with an empty
                        // adminId no non-empty id matches.
                        it.isItemVisible = reply.id == adminId
                        it.official = isOfficial
                        it.isAllButton = isAdmin
                    }.also { item ->
                        list.add(item)
                    }
                }

                // On an empty result the adapter is not replaced. After the last reply is deleted,
                // the adapter still holds the old items, but they are hidden behind noReplyLayout.
                if (replyCount == 0) {
                    binding.noReplyLayout.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.INVISIBLE
                } else {
                    binding.noReplyLayout.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                    communityAdapter.replaceData(list)

                    if (isBottomScroll) {
                        try {
                            // The list has at least one item in this branch, so the index is at
                            // least 0. Any scrolling exception is ignored.
                            binding.recyclerView.smoothScrollToPosition(list.size - 1)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }.apply {
            setBodyArgs(idx)
        }.also {
            NetworkManager.getInstance(mContext).queue.add(it)
        }
    }

    /**
     * Greys out the confirm button while the input is empty and whitens it otherwise.
     */
    private fun setTextWatcherListener() {
        binding.postText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (null == s || s.isEmpty()) {
                    binding.btnConfirm.setTextColor(getColor(R.color.warm_grey))
                } else {
                    binding.btnConfirm.setTextColor(getColor(R.color.white))
                }
                // Disables the button whenever the text is empty, matching the grey colour set
                // above.
                binding.btnConfirm.isEnabled = !(s != null && s.isEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**
     * Posts the current input as a new reply to post idx. The text is read when the request is
     * built, before the success path clears it. A null response leaves the typed text in place.
     */
    private fun uploadReply() {
        showProgressbar(binding.walkonProgressbar)
        object : AuthRequest<WalkOnNet.Response.Parser.CommunityRepliesAdd>(mContext) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.CommunityRepliesAdd?) {
                hideProgressbar(binding.walkonProgressbar)

                if (response != null) {
                    WalkOnUtils.hideKeyboard(this@CommunityReplyActivity)
                    binding.postText.setText("")
                    getReplyList(true)
                    addSelectLogEvent("uploadReply", "uploadReply", "community")
                }
            }
        }.apply {
            setBodyArgs(idx, binding.postText.text.toString())
        }.also {
            NetworkManager.getInstance(mContext).queue.add(it)
        }
    }

    /**
     * This idx parameter shadows the field: it is the reply's own index, taken from the clicked
     * item, not the post's.
     */
    private fun deleteReply(idx: Int) {
        showProgressbar(binding.walkonProgressbar)
        object : AuthRequest<WalkOnNet.Response.Parser.CommunityRepliesDelete>(mContext) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.CommunityRepliesDelete?) {
                hideProgressbar(binding.walkonProgressbar)

                // On success, shows a toast and reloads the list.
                response?.let {
                    WalkOnToast.show(mContext, getString(R.string.community_post_successfully_deleted))

                    getReplyList(true)
                    addSelectLogEvent("deleteReply", "deleteReply", "community")
                }
            }
        }.apply {
            setBodyArgs(idx)
        }.also {
            NetworkManager.getInstance(mContext).queue.add(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        binding = WalkonActivityCommunityReplyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        idx = intent.getIntExtra("item_id", -1)
        isOfficial = intent.getBooleanExtra("is_official", true)
        isAdmin = intent.getBooleanExtra("is_admin", false)
        // Unlike the field's initial -1, a missing extra gives 0 here; the value is only sent back
        // in finish.
        itemPosition = intent.getIntExtra("position", 0)
        communityId = intent.getStringExtra("community_id") ?: ""
        adminId = intent.getStringExtra("admin") ?: ""
        // The cast targets a non-null type, so launching without "community_post" throws here.
        post = intent.getSerializableExtra("community_post") as WalkOnNet.Response.Parser.CommunityPostList.CommunityPost

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.setHasFixedSize(true)

        communityAdapter = CommunityAdapter(this)
        communityAdapter.isFirstOnly(true)
        communityAdapter.openLoadAnimation(1)
        binding.recyclerView.adapter = communityAdapter

        // The position passed here is captured by the dialog listener, so a delete acts on the
        // item at that position when the dialog reports it.
        communityAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.dots -> {
                    val dialogFragment = ReplySettingFragment().apply {
                        setListener(object : PostListener{
                            override fun onPostEdit(post: WalkOnNet.Response.Parser.CommunityPostList.CommunityPost) {

                            }

                            override fun onPostDelete(post: WalkOnNet.Response.Parser.CommunityPostList.CommunityPost) {
                                // Deletes the reply found at the captured position; the post
                                // argument from the dialog is not used.
                                val item = communityAdapter.getItem(position) as CommunityItem?

                                item?.let {
                                    deleteReply(it.idx)
                                }
                            }

                            override fun onPostReport(post: WalkOnNet.Response.Parser.CommunityPostList.CommunityPost, position: Int) {
                            }
                        })
                    }

                    // Both timestamps are the current time; type 1 is passed to the dialog as an
                    // int argument.
                    val bundle = Bundle().apply {
                        putString("community_id", communityId)
                        putLong("community_post_timestamp", System.currentTimeMillis())
                        putLong("post_reply_timestamp", System.currentTimeMillis())
                        putSerializable("community_post", post)

                        putInt("type", 1)
                    }

                    dialogFragment.arguments = bundle
                    dialogFragment.show(supportFragmentManager, "")
                }

                R.id.profile_image -> {
                    val item = communityAdapter.getItem(position) as CommunityItem?
                    WalkOnV2Util.loadUserProfile(this, item?.id, 2, communityId)
                }
            }
        }

        if (idx != -1) {
            getReplyList(false)
        }

        binding.btnConfirm.setOnClickListener {
            // Still checked even though the button is disabled while the text is empty.
            if (binding.postText.text.isNullOrEmpty()) {
                WalkOnToast.show(mContext, R.string.walkOnMustEnterComment)
            } else {
                uploadReply()
            }
        }

        setTextWatcherListener()
        // Starts disabled because the watcher only fires after the first text change.
        binding.btnConfirm.isEnabled = false
        setSupportActionBar(binding.appbarIncluded.toolbar)
    }

    /**
     * Runs on every close, including back, so the caller always receives RESULT_OK with the latest
     * count and the item position.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra("count", replyCount) // 답글 갯수 반환
        intent.putExtra("position", itemPosition)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }
}
