package com.melranor.walkon.v2.page.community.dashboard

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ComNewLayoutNoticeDetailBinding
import com.melranor.walkon.v2.page.community.adapter.CommunityNoticeDetailAdapter
import com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem
import com.melranor.walkon.v2.page.community.post.ReplyListener
import com.melranor.walkon.v2.page.community.post.ReplySettingFragment
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.v2.utils.view.LinearLayoutManagerWrapper
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.v2.utils.WalkOnV2Util
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CommunityNoticeDetailContentActivity : WalkonBaseActivity() {

    private lateinit var adapter: CommunityNoticeDetailAdapter

    private lateinit var binding: ComNewLayoutNoticeDetailBinding

    private var hasPinnedNotice = false

    private var isAdmin = false

    private var isPostPinned = false

    private var fixedLimit = 0

    /** This flag is used in finish() to notify the parent that the notice has been changed. */
    private var noticeEdited = false

    /**
     * This must match the check in onActivityResult, or returns from editing are ignored.
     */
    private val noticeEditRequestCode = 30

    private val viewModel: CommunityNoticeDetailViewModel by viewModels()

    /**
     * Get activity intents sent from previous activities
     */
    private fun getIntentExtras() {
        // community id
        intent.getStringExtra("community_id")?.let {
            viewModel.communityId = it
        }
        // Missing extras fall back to not pinned and a limit of 0.
        hasPinnedNotice = intent.getBooleanExtra("is_fixed", false)
        fixedLimit = intent.getIntExtra("count", 0)
        intent.getStringExtra("item_id")?.let {
            viewModel.noticeId = it
        }
        isAdmin = intent.getBooleanExtra("admin", false)
        // The view model keeps its own copy of the admin flag, set once here.
        viewModel.setAdmin(isAdmin)
    }

    /**
     * This function will start the notice editing screen
     */
    private fun goToEditNoticeActivity() {
        // The same pin context (is_fixed, count) is passed on so the edit screen shows the same
        // limits as this one.
        val intent = Intent(this, CommunityWriteActivity::class.java)
        intent.putExtra("community_id", viewModel.communityId)
        intent.putExtra("is_edit", true)
        intent.putExtra("community_post", viewModel.notice)
        intent.putExtra("NOTICE", true)
        intent.putExtra("is_fixed", hasPinnedNotice)
        intent.putExtra("count", fixedLimit)
        startActivityForResult(intent, noticeEditRequestCode)
    }

    /**
     * load a dialog for pinning a notice
     */
    private fun loadFixateDialog() {
        // When another notice is already pinned, a different confirmation is shown. Otherwise
        // fixedLimit is the format argument of the message.
        val message = if (hasPinnedNotice) {
            getString(R.string.community_notice_fix_confirm_cancel_other)
        } else {
            getString(R.string.community_notice_fix_confirm, fixedLimit)
        }
        alertDialog(message, true, object : WalkOnDialogListener {
            override fun onCancel() {
            }

            override fun onConfirm() {
                viewModel.pinPost()
            }
        })
    }

    /**
     * Load a fragment dialog that supports deleting a reply
     */
    fun loadReplySettingDialog(noticeItem: CommunityNoticeItem) {
        // Only admins or the reply's own author get the dialog, and taps by anyone else do
        // nothing.
        if (isAdmin || viewModel.isMine(noticeItem.id)) {
            val fragment = ReplySettingFragment()
            fragment.setReplyListener(object : ReplyListener {
                override fun onReplyDelete(index: Int) {
                    // Deletion uses the replyIndex of the tapped item captured here, not the index
                    // passed to the callback.
                    viewModel.deleteReply(noticeItem.replyIndex)
                }
            })
            // parameters passed to the reply setting dialog
            val bundle = Bundle()
            bundle.putString("community_id", viewModel.communityId)
            bundle.putLong("community_post_timestamp", System.currentTimeMillis())
            bundle.putLong("post_reply_timestamp", System.currentTimeMillis())
            bundle.putInt("type", 2)
            fragment.arguments = bundle
            fragment.show(supportFragmentManager, "replySetting")
        }
    }

    /**
     * Load a bottom sheet dialog that supports notice delete, pin and edit functions
     */
    private fun loadSettingDialog() {
        val fragment = CommunityNoticeSettingFragment()
        fragment.setListener(object : NoticeListener {
            override fun onPostDelete() {
                viewModel.deletePost()
            }

            override fun onPostEdit() {
                goToEditNoticeActivity()
            }

            override fun onPostPin() {
                // The pin and unpin choice follows isPostPinned, which is fed by the view model's
                // LiveData. Unpinning needs no confirmation, but pinning does.
                if (isPostPinned) {
                    viewModel.unpinPost()
                } else {
                    loadFixateDialog()
                }
            }
        })
        val bundle = Bundle()
        bundle.putString("community_id", viewModel.communityId)
        bundle.putString("item_id", viewModel.noticeId)
        bundle.putBoolean("admin", isAdmin)
        bundle.putBoolean("is_fixed", hasPinnedNotice)
        // is_menu_changed carries whether this notice is currently pinned, so the menu can label
        // the pin action.
        bundle.putBoolean("is_menu_changed", isPostPinned)
        bundle.putInt("count", fixedLimit)
        fragment.arguments = bundle
        fragment.show(supportFragmentManager, "communityNoticeSettings")
    }

    /**
     * Once the notice post has been deleted, notify the user and exit the activity
     */
    private fun notifyDeletedPost() {
        WalkOnToast.show(mContext, getString(R.string.community_post_successfully_deleted))
        // The 1000 ms delay keeps the toast visible before closing. noticeEdited is set before
        // finish() so that finish() reports is_update and posts Refresh.
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000L)
            noticeEdited = true
            this@CommunityNoticeDetailContentActivity.finish()
        }
    }

    /**
     * Once the reply has been deleted, notify the user and refresh the replies
     */
    private fun notifyDeletedReply() {
        WalkOnToast.show(mContext, getString(R.string.community_post_successfully_deleted))
        viewModel.refreshReplies(false)
    }

    /**
     * Notify the user that the notice post is pinned or unpinned
     */
    private fun notifyPinnedPost(hasPinnedNotice: Boolean) {
        val message = if (hasPinnedNotice) {
            getString(R.string.community_notice_fixed)
        } else {
            getString(R.string.community_notice_fix_undone)
        }
        WalkOnToast.show(mContext, message)
        // reload the notice so that its pinned state is up to date
        viewModel.getNoticeData()
        // The field is updated after the toast and reload, and the parameter shadows it, hence
        // this.; the next pin dialog message depends on this value.
        this.hasPinnedNotice = hasPinnedNotice
        // This will notify its parent that notice has been edited
        noticeEdited = true
    }

    /**
     * Notify the user when the reply was posted successfully
     */
    private fun notifyReplyPost() {
        WalkOnUtils.hideKeyboard(this)
        binding.replyText.setText("")
        viewModel.refreshReplies(true)
    }

    /**
     * Set up live data observance method for view model
     */
    private fun setListeners() {
        viewModel.singleEvent.observe(this, {
            when (it) {
                CommunityNoticeDetailViewModel.EventType.NOTICE_DELETED -> {
                    notifyDeletedPost()
                }
                CommunityNoticeDetailViewModel.EventType.NOTICE_PINNED -> {
                    notifyPinnedPost(true)
                }
                CommunityNoticeDetailViewModel.EventType.NOTICE_UNPINNED -> {
                    notifyPinnedPost(false)
                }
                CommunityNoticeDetailViewModel.EventType.REPLY_POSTED -> {
                    notifyReplyPost()
                }
                CommunityNoticeDetailViewModel.EventType.REPLY_DELETED -> {
                    notifyDeletedReply()
                }
            }
        })
        viewModel.isPostPinned().observe(this, {
            isPostPinned = it
        })
        // Every list emission builds a new adapter and layout manager, so scroll position and
        // per-item view state are reset each time.
        viewModel.noticeItemList.observe(this, { list ->
            adapter = CommunityNoticeDetailAdapter(list.toMutableList(), { viewId, noticeItem ->
                when (viewId) {
                    R.id.profileImage -> {
                        WalkOnV2Util.loadUserProfile(
                                this,
                                noticeItem.id,
                                2,
                                viewModel.communityId
                        )
                    }
                    R.id.menu -> {
                        loadReplySettingDialog(noticeItem)
                    }
                    R.id.likeLayout -> {
                        viewModel.likeReply(noticeItem)
                    }
                    R.id.contentImage -> {
                        val imageView = findViewById<ImageView>(viewId)
                        noticeItem.imagePath?.let {
                            WalkOnV2Util.loadOverlayImage(this, imageView, it)
                        }
                    }
                }
            }, this)
            val layoutManager = LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL,
                    false)
            // Now update the views
            binding.recylerView.adapter = adapter
            binding.recylerView.layoutManager = layoutManager

            // replyAdded is cleared only inside the delayed callback, so another list emission
            // within those 100 ms schedules a second scroll. For example, with 5 items it scrolls
            // to position 4.
            if (viewModel.replyAdded) {
                // if there is a newly added reply, wait briefly for the recycler view to refresh
                // before scrolling to the last item
                binding.recylerView.postDelayed({
                    binding.recylerView.scrollToPosition(list.size - 1)
                    viewModel.replyAdded = false
                }, 100L)
            }
        })

        // The adapter is lateinit and only assigned in the noticeItemList observer, so replyItem
        // must not emit before the first list has arrived.
        viewModel.replyItem.observe(this, {
            adapter.replaceReplyItem(it)
        })

        binding.replyText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The button is disabled only for a non-null empty Editable, so null leaves it
                // enabled. For example, "" disables it and "a" enables it.
                binding.replyButton.isEnabled = !(s != null && s.isEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // afterTextChanged fires only on edits, so the initially empty field needs the button
        // disabled explicitly.
        binding.replyButton.isEnabled = false
    }

    /**
     * Sets up UI
     */
    private fun setUI() {
        // The settings menu, which handles delete, edit and pin, is reachable only by admins.
        binding.menu.visibility = if (isAdmin) View.VISIBLE else View.GONE
        binding.menu.setOnClickListener {
            loadSettingDialog()
        }
        binding.back.setOnClickListener {
            finish()
        }
    }

    /**
     * Used to notify the parent when the notice has been pinned or when a notice has been deleted
     */
    override fun finish() {
        // The result is always RESULT_OK. The parent tells changes apart only by the is_update
        // extra.
        val intent = Intent()
        if (noticeEdited) {
            intent.putExtra("is_update", true)
            // This will notify its parent that notice has been edited
            EventBusManager.getEventBus().postAtMainThread(EventBusManager.Refresh())
        }
        setResult(RESULT_OK, intent)
        super.finish()
    }

    /**
     * Reloads the notice when returning from the notice editing screen
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // if this was edited
        if (requestCode == noticeEditRequestCode && data != null) {
            viewModel.getNoticeData()
            noticeEdited = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ComNewLayoutNoticeDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.viewModel = viewModel
        // Extras must be read first, because setUI reads isAdmin and the view model calls below
        // rely on communityId and noticeId.
        getIntentExtras()
        // set listers for on post activities using view model
        setListeners()
        // set up UI
        setUI()
        // notify the page view count
        viewModel.notifyViewCount()
        // get the notice and reply post
        viewModel.getNoticeData()
    }

}
