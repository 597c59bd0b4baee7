/*
 * Shows one challenge notice with its reply list and lets the user post, like and delete replies.
 * onCreate copies the intent extras into the view model, builds the list adapter, registers the
 * LiveData observers and input listeners, and then asks the view model to record a view and load
 * the notice. A reply typed in the text box is mirrored into viewModel.replyText, and posting it
 * raises a REPLY_POSTED single event that clears the box and reloads the replies. Deleting a reply
 * raises REPLY_DELETED, which shows a toast and reloads them. finish always returns RESULT_OK to
 * the caller.
 */
package com.melranor.walkon.v2.page.challenge.board

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityChallengeNoticeDetailBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.board.ChallengeNoticeDetailViewModel.EventType
import com.melranor.walkon.v2.page.community.adapter.CommunityNoticeDetailAdapter
import com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem
import com.melranor.walkon.v2.page.community.post.ReplyListener
import com.melranor.walkon.v2.page.community.post.ReplySettingFragment
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.view.LinearLayoutManagerWrapper
import com.melranor.walkon.v2.utils.widget.WalkOnToast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChallengeNoticeDetailActivity : WalkonBaseActivity() {

    private lateinit var binding: ActivityChallengeNoticeDetailBinding
    private val viewModel : ChallengeNoticeDetailViewModel by viewModels()
    private lateinit var adapter: CommunityNoticeDetailAdapter
    private var noticeEdited: Boolean = false
    private val noticeEditRequestCode: Int = 31
    private var isPostPinned: Boolean = false
    private var hasPinnedNotice: Boolean = false
    private var fixedLimit: Int = 0
    private var isAdmin: Boolean = false

    /**
     * 00. 화면 데이터 Extras 받기
     */
    private fun getIntentExtras() {
        // The cast throws if the "challenge_notice" extra is missing or of another type, and
        // noticeId takes the notice's idx converted to Int.
        val notice = intent.getSerializableExtra("challenge_notice") as WalkOnNet.Response.Parser.ChallengeNotices.Notice
        viewModel.notice = notice
        viewModel.noticeId = notice.idx.toInt()
        // If the "challenge_id" extra is absent, the view model's challengeId keeps its current
        // value.
        intent.getStringExtra("challenge_id")?.let {
            viewModel.challengeId = it
        }
        // Each flag falls back to false, or to 0 for the count, when its extra is absent.
        hasPinnedNotice = intent.getBooleanExtra("is_fixed", false)
        fixedLimit = intent.getIntExtra("count", 0)
        isAdmin = intent.getBooleanExtra("admin", false)
        viewModel.isAdmin = isAdmin
    }

    /**
     * 10. 게시글 RecyclerView Adapter 설정
     */
    private fun initAdapter() {
        // The click callback gets the id of the tapped child view and that row's item, and
        // branches on the id; ids not listed are ignored.
        adapter = CommunityNoticeDetailAdapter(
            ArrayList(),
            { id, item ->
                when(id) {
                    R.id.likeLayout ->
                        CoroutineScope(Dispatchers.Main).launch {
                            viewModel.likeReply(item)
                        }
                    R.id.contentImage -> {
                        val imageView = findViewById<ImageView>(id)
                        // When the item has no image path, nothing is shown.
                        item.imagePath?.let {
                            WalkOnV2Util.loadOverlayImage(this, imageView, it)
                        }
                    }
                    R.id.menu -> loadReplySettingDialog(item)
                    R.id.profileImage ->
                        WalkOnV2Util.loadUserProfile(this, item.id, 2, viewModel.challengeId)
                }
            },
            this
        )
        binding.recylerView.layoutManager = LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false)
        binding.recylerView.adapter = adapter
    }

    private fun loadReplySettingDialog(noticeItem: CommunityNoticeItem) {
        // Only admins or the reply's author get the settings menu, and a tap from anyone else does
        // nothing.
        if (isAdmin || viewModel.isMine(noticeItem.id)) {
            val fragment = ReplySettingFragment()
            fragment.setReplyListener(object : ReplyListener {
                override fun onReplyDelete(index: Int) {
                    CoroutineScope(Dispatchers.Main).launch {
                        // Deletion uses the tapped item's replyIndex, not the index the listener
                        // passes in.
                        viewModel.deleteReply(noticeItem.replyIndex)
                    }
                }
            })
            val args = Bundle()
            args.putString("programId", "programId")
            args.putLong("community_post_timestamp", System.currentTimeMillis())
            args.putLong("post_reply_timestamp", System.currentTimeMillis())
            args.putInt("type", 2)
            fragment.arguments = args
            fragment.show(supportFragmentManager, "replySetting")
        }
    }

    /**
     * 20. 입력 텍스트 변경 리스너 설정
     * 21. 답변 버튼 클릭 시 답변 게시
     */
    private fun setListeners() {
        viewModel.getSingleEvent().observe(this, {
           when(it) {
               // Notice-level events need no handling on this screen, so only reply events act
               // here.
               EventType.NOTICE_DELETED, EventType.NOTICE_UNPINNED, EventType.NOTICE_PINNED -> {}
               EventType.REPLY_POSTED -> notifyReplyPost()
               EventType.REPLY_DELETED -> notifyDeletedReply()
           }
        })
        viewModel.isPostPinned().observe(this, {
            isPostPinned = it
        })
        viewModel.getNoticeItemList().observe(this, {
            adapter.replaceAllItem(it)
            // After a post, the view model sets replyAdded. A 100 ms delay lets the new list lay
            // out before scrolling to the last row, so 5 items scroll to position 4. The flag is
            // then cleared and replyoffset grows by 100.
            if (viewModel.replyAdded) {
                binding.recylerView.postDelayed({
                    binding.recylerView.scrollToPosition(it.size - 1)
                    viewModel.replyAdded = false
                    viewModel.replyoffset += 100
                }, 100)
            }
        })
        viewModel.getReplyItem().observe(this, {
            adapter.replaceReplyItem(it)
        })
        binding.replyText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The button is disabled only when the text is non-null and empty, and every
                // change is copied to the view model for postReply to read.
                binding.replyButton.isEnabled = !(s != null && s.isEmpty())
                viewModel.replyText.value = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        binding.replyButton.setOnClickListener {
            viewModel.postReply()
        }
    }

    /**
     * 30. 초기 UI 설정
     */
    private fun setUI() {
        binding.popTitle.text = getString(R.string.notice)
        binding.menu.visibility = View.GONE
        binding.back.setOnClickListener{
            finish()
        }
        // The button starts disabled because the reply box starts empty and afterTextChanged has
        // not run yet.
        binding.replyButton.isEnabled = false
    }

    /**
     * 31. 답글 추가 처리
     */
    private fun notifyReplyPost() {
        WalkOnUtils.hideKeyboard(this)
        binding.replyText.setText("")
        // Posting reloads the replies with true and deleting reloads them with false, after the
        // keyboard is hidden and the box is cleared.
        viewModel.refreshReplies(true)
    }

    /**
     * 32. 답글 삭제 처리
     */
    private fun notifyDeletedReply() {
        WalkOnToast.show(mContext, getString(R.string.community_post_successfully_deleted))
        viewModel.refreshReplies(false)
    }

    /**
     * The caller always gets RESULT_OK. The "is_update" extra and the Refresh event on the main
     * thread are added only when noticeEdited is true.
     */
    override fun finish() {
        val returnIntent = Intent()
        if (noticeEdited) {
            returnIntent.putExtra("is_update", true)
            EventBusManager.getEventBus().postAtMainThread(EventBusManager.Refresh())
        }
        setResult(RESULT_OK, returnIntent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChallengeNoticeDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Extras come first so the view model holds the notice and its ids before the observers,
        // the view count and the data load use them.
        getIntentExtras()
        initAdapter()
        setListeners()
        viewModel.notifyViewCount()
        viewModel.setNoticeData()
        setUI()
    }

}
