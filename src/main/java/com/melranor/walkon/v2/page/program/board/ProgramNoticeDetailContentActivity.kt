/*
 * Shows one program notice with its replies. Intent extras go into the view model, then an adapter
 * is built and LiveData observers are added that keep the reply list current. After that, a
 * background coroutine records a view and fetches the notice. Replies are posted from the text
 * field, and they are deleted through a settings dialog. When the screen closes it returns
 * RESULT_OK, and it adds an update flag when the notice was reloaded after an edit result.
 */
package com.melranor.walkon.v2.page.program.board

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import androidx.activity.viewModels

import com.melranor.walkon.R
import com.melranor.walkon.databinding.ProgramLayoutNoticeDetailBinding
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
import kotlinx.coroutines.launch

import kotlinx.coroutines.Dispatchers

class ProgramNoticeDetailContentActivity : WalkonBaseActivity() {
    private lateinit var binding: ProgramLayoutNoticeDetailBinding
    private val viewModel: ProgramNoticeDetailViewModel by viewModels()
    private lateinit var adapter: CommunityNoticeDetailAdapter
    private var isAdmin = false
    private var fixedLimit = 0
    private var hasPinnedNotice = false
    /**
     * Matched against requestCode in onActivityResult to decide whether to reload the notice.
     */
    private val noticeEditRequestCode = 30
    /**
     * Mirrors the view model's isPostPinned LiveData, updated by the observer in setListeners.
     */
    private var isPostPinned = false
    /**
     * Set only after a reload triggered by an edit result; finish reads it to report an update.
     */
    private var noticeEdited = false

    /**
     * Missing extras fall back to defaults: programId stays as it was, the notice id becomes 0 and
     * both flags become false.
     */
    private fun getIntentExtras() {
        val programId = intent.getStringExtra("program_id")
        programId?.let { id ->
            viewModel.programId = id
        }
        hasPinnedNotice = intent.getBooleanExtra("is_fixed", false)
        fixedLimit = intent.getIntExtra("count", 0)
        viewModel.noticeId = intent.getIntExtra("item_id", 0)
        isAdmin = intent.getBooleanExtra("admin", false)
        viewModel.isAdmin = isAdmin
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProgramLayoutNoticeDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.viewModel = viewModel
        // Extras are read before the coroutine below is launched, so the ids and admin flag are
        // set when the fetch runs.
        getIntentExtras()
        initAdapter()
        setListeners()
        setUI()

        // Both calls run in order inside one IO coroutine from a new CoroutineScope, not the
        // activity's lifecycle scope.
        CoroutineScope(Dispatchers.IO).launch {
            viewModel.notifyViewCount()
            viewModel.getNoticeData()
        }
    }

    private fun initAdapter() {
        // The click callback is keyed by the id of the view tapped inside a row, and it receives
        // that row's item.
        adapter = CommunityNoticeDetailAdapter(ArrayList(), { key, noticeItem ->
            when (key) {
                R.id.contentImage -> {
                    val imageView = findViewById<ImageView>(key)
                    noticeItem.imagePath?.let { imagePath ->
                        WalkOnV2Util.loadOverlayImage(this, imageView, imagePath)
                    }
                }
                R.id.likeLayout -> {
                    CoroutineScope(Dispatchers.IO).launch {
                        viewModel.likeReply(noticeItem)
                    }
                }
                // The permission check happens inside loadReplySettingDialog, so a tap by someone
                // else does nothing.
                R.id.menu -> {
                    loadReplySettingDialog(noticeItem)
                }
                R.id.profileImage -> {
                    WalkOnV2Util.loadUserProfile(
                        this,
                        noticeItem.id,
                        2,
                        viewModel.programId
                    )
                }
            }
        }, this)
        val linearLayoutManagerWrapper = LinearLayoutManagerWrapper(this, 1, false)
        binding.recylerView.setAdapter(adapter)
        binding.recylerView.setLayoutManager(linearLayoutManagerWrapper)
    }

    private fun loadReplySettingDialog(noticeItem: CommunityNoticeItem) {
        // Only admins or the reply's own author get the dialog; for anyone else the tap is
        // ignored.
        if (isAdmin || viewModel.isMine(noticeItem.id)) {
            val replySettingFragment = ReplySettingFragment()
            replySettingFragment.setReplyListener(object : ReplyListener {
                // The index argument is ignored; the captured item's replyIndex identifies the
                // reply to delete.
                override fun onReplyDelete(index: Int) {
                    CoroutineScope(Dispatchers.IO).launch {
                        viewModel.deleteReply(noticeItem.replyIndex)
                    }
                }
            })
            val bundle = Bundle()
            bundle.putString("programId", "programId")
            bundle.putLong("community_post_timestamp", System.currentTimeMillis())
            bundle.putLong("post_reply_timestamp", System.currentTimeMillis())
            bundle.putInt("type", 2)
            replySettingFragment.arguments = bundle
            replySettingFragment.show(supportFragmentManager, "replySetting")
        }
    }

    private fun notifyDeletedReply() {
        WalkOnToast.show(this.mContext, getString(R.string.community_post_successfully_deleted))
        // After a delete this passes false; after a post, notifyReplyPost passes true.
        viewModel.refreshReplies(false)
    }

    private fun notifyReplyPost() {
        WalkOnUtils.hideKeyboard(this)
        binding.replyText.setText("")
        viewModel.refreshReplies(true)
    }

    private fun setListeners() {
        // Only reply events change the UI here; the notice delete, pin and unpin events are
        // accepted but not acted on.
        viewModel.singleEvent.observe(this) { eventType ->
            when (eventType) {
                ProgramNoticeDetailViewModel.EventType.REPLY_DELETED -> {
                    notifyDeletedReply()
                }
                ProgramNoticeDetailViewModel.EventType.REPLY_POSTED -> {
                    notifyReplyPost()
                }
                ProgramNoticeDetailViewModel.EventType.NOTICE_DELETED,
                ProgramNoticeDetailViewModel.EventType.NOTICE_PINNED,
                ProgramNoticeDetailViewModel.EventType.NOTICE_UNPINNED -> {
                }
            }

        }
        this.viewModel.isPostPinned.observe(this) { pinned ->
            isPostPinned = pinned
        }
        this.viewModel.noticeItemList.observe(this) { list ->
            adapter.replaceAllItem(list)

            // When a reply was just added, the scroll waits 100 ms after the adapter gets the new
            // list. It then jumps to the last row (for example, position 11 for 12 items), clears
            // the flag and raises replyoffset by 100.
            if (viewModel.replyAdded) {
                binding.recylerView.postDelayed({
                    binding.recylerView.scrollToPosition(list.size - 1)
                    viewModel.replyAdded = false
                    viewModel.replyoffset = viewModel.replyoffset + 100
                }, 100L)
            }
        }
        viewModel.replyItem.observe(this) { noticeItem: CommunityNoticeItem ->
            adapter.replaceReplyItem(noticeItem)
        }
        binding.replyText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The button is disabled only for empty, non-null text: "" disables it, "a"
                // enables it, and null leaves it enabled.
                binding.replyButton.isEnabled = !(s != null && s.length == 0)
            }

        })
        binding.replyButton.setOnClickListener {
            // Success is reported back through REPLY_POSTED, which clears the field and hides the
            // keyboard.
            CoroutineScope(Dispatchers.IO).launch {
                viewModel.postReply()
            }
        }
    }

    private fun setUI() {
        binding.popTitle.text = getString(R.string.notice)
        binding.menu.visibility = View.GONE
        binding.back.setOnClickListener{
            finish()
        }
        // The button starts disabled until the text watcher sees input.
        binding.replyButton.isEnabled = false
    }

    /**
     * Always sets RESULT_OK. The is_update extra and the Refresh event are added only when
     * noticeEdited is true.
     */
    override fun finish() {
        val intent = Intent()
        if (noticeEdited) {
            intent.putExtra("is_update", true)
            EventBusManager.getEventBus().postAtMainThread(EventBusManager.Refresh())
        }
        setResult(RESULT_OK, intent)
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked; any non-null result for the edit request reloads the notice,
        // and the flag is set after the reload returns.
        if (requestCode == noticeEditRequestCode && data != null) {
            CoroutineScope(Dispatchers.IO).launch {
                viewModel.getNoticeData()
                noticeEdited = true
            }
        }
    }
}
