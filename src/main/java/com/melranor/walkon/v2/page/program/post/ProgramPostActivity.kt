/*
 * Shows one program board post and lets the user like, report, delete, edit or share it, and open
 * its replies or the poster's profile. onCreate reads the post and its list position from the
 * launching intent, builds ProgramBoardViewModel and observes its post and board events, so view
 * model updates replace postItem and rebind the layout. Editing and replies run as child
 * activities under request codes 2001 and 2002, and a returned is_update makes the screen refetch
 * the post. postChanged and postDeleted record what happened, so finish can hand the post, its
 * position and these flags back to the caller.
 */
package com.melranor.walkon.v2.page.program.post

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ActivityProgramPostBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.board.BoardReplyActivity
import com.melranor.walkon.v2.page.challenge.board.ChallengeBoardViewModel
import com.melranor.walkon.v2.page.challenge.post.PostListener
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.program.adapter.ProgramPostItem
import com.melranor.walkon.v2.page.program.board.BoardPostSettingFragment
import com.melranor.walkon.v2.page.program.board.ProgramBoardViewModel
import com.melranor.walkon.v2.utils.ViewModelFactory
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ProgramPostActivity : WalkonBaseActivity() {
    private lateinit var binding: ActivityProgramPostBinding
    internal lateinit var viewModel: ProgramBoardViewModel
    /**
     * Null until onCreate reads the intent; the like, photo, profile and refetch paths skip their
     * work while it is null.
     */
    private var postItem: ProgramPostItem? = null
    private var position: Int = 0
    /**
     * Set by every view model post update, report or delete; finish returns a result only when
     * this is true.
     */
    private var postChanged: Boolean = false
    private var postDeleted: Boolean = false

    private val postListener = object : PostListener<ProgramPostItem?> {
        override fun onPostDelete(item: ProgramPostItem?, position: Int) {
            item?.let {
                it.position = position
                // canDelete picks the dialog: type 0 asks to delete, and type 1 only shows the
                // hide message, with no action on confirm.
                loadDialog(if (it.canDelete) 0 else 1, it)
            }
        }

        // The editor runs for result under 2001, and onActivityResult refetches the post when it
        // answers with is_update.
        override fun onPostEdit(item: ProgramPostItem?, position: Int) {
            Intent(this@ProgramPostActivity, ProgramPostWriteActivity::class.java).apply {
                putExtra("is_edit", true)
                putExtra("desc", item?.contentText)
                putExtra("post", item)
                putExtra("position", position)
                startActivityForResult(this, 2001)
            }
        }

        override fun onPostReport(item: ProgramPostItem?, position: Int) {
            item?.let {
                // A post already reported by the user gets a toast instead of a second report
                // request.
                if (!it.hasReported) {
                    viewModel.reportPost(it, position)
                } else {
                    WalkOnToast.show(
                        this@ProgramPostActivity,
                        getString(R.string.post_reply_exist)
                    )
                }
            }
        }

        override fun onPostShare(item: ProgramPostItem?) {
            lifecycleScope.launch {
                // The stored image path is turned into a file URL by WalkOnNet before sharing; the
                // share runs in lifecycleScope.
                shareImage(WalkOnNet.fileUrl(item?.imagePath))
            }
        }
    }

    private fun initObserver() {
        viewModel.boardEvent.observe(this, Observer {
            // A report marks the post changed and shows the reported notice (type 2). A delete
            // also marks it deleted and closes the screen, so finish passes the deletion back.
            if (it == ChallengeBoardViewModel.BoardEventType.ITEM_REPORTED) {
                postChanged = true
                loadDialog(2)
            } else if (it == ChallengeBoardViewModel.BoardEventType.ITEM_DELETED) {
                postDeleted = true
                postChanged = true
                finish()
            }
        })

        // Every emitted post replaces the held item and the layout binding, and counts as a change
        // for finish.
        viewModel.post.observe(this, Observer {
            postChanged = true
            postItem = it
            binding.boardItem = it
        })
    }

    private fun loadDialog(type: Int, item: ProgramPostItem? = null) {
        // Types 0, 1 and 2 map to the delete, hide and reported messages; any other type gives an
        // empty message.
        val message = when (type) {
            0 -> getString(R.string.program_alert_dialog_delete_post)
            1 -> getString(R.string.program_alert_dialog_hide_post)
            2 -> getString(R.string.program_alert_dialog_post_reported)
            else -> ""
        }

        // Only the delete dialog gets the option flag, and only its confirm calls deletePost;
        // confirming types 1 or 2 does nothing.
        val option = (type == 0)
        alertDialog(message, option, object : WalkOnDialogListener {
            override fun onConfirm() {
                if (option && type == 0) {
                    item?.let {
                        viewModel.deletePost(it)
                    }
                }
            }

            override fun onCancel() {}
        })
    }

    private fun setTypefaces() {
        val font = ResourcesCompat.getFont(
            mContext,
            R.font.spoqa_han_sans_neo_medium
        )
        binding.likeCount.typeface = font
        binding.replyCount.typeface = font
        binding.likeText.typeface = font
        binding.replyText.typeface = font
    }

    internal suspend fun shareImage(url: String) {
        // The view model saves the image for sharing off this coroutine; a null path ends the
        // share without any message.
        val path = GlobalScope.async {
            viewModel.saveTempImageToShare(url)
        }
        if (path.await() == null) return
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, path.await())
            type = "image/*"
        }

        val shareIntent = Intent.createChooser(intent, null)
        // The matching activities are looked up for the plain send intent rather than the chooser,
        // so each can be granted read and write access to the saved image URI.
        val resInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        // Every app that can receive the share needs access to the saved image
        for (resolvedInfo in resInfoList) {
            val packageName = resolvedInfo.activityInfo.packageName
            grantUriPermission(packageName, path.await(), Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        startActivity(shareIntent)
    }

    override fun finish() {
        // is_update carries postDeleted and is_edit carries postChanged. After a report, for
        // example, is_update is false and is_edit is true. With no change no result is set at all.
        if (postChanged) {
            val intent = Intent()
            intent.putExtra("is_update", postDeleted)
            intent.putExtra("post", postItem)
            intent.putExtra("position", position)
            intent.putExtra("is_edit", postChanged)
            setResult(RESULT_OK, intent)
        }
        super.finish()
    }

    fun likePost() {
        postItem?.let {
            // The like runs in a new main-thread scope, using the position the screen was opened
            // with.
            CoroutineScope(Dispatchers.Main).launch {
                viewModel.likePost(it, position)
            }
        }
    }

    fun loadPhoto() {
        postItem?.let {
            WalkOnV2Util.loadOverlayImage(
                this,
                binding.photo,
                it.imagePath
            )
        }
    }

    fun loadSettingFragment() {
        val fragment = BoardPostSettingFragment()
        fragment.setListener(postListener, 1)
        val bundle = Bundle().apply {
            putSerializable("post", postItem)
            putInt("position", position)
        }

        fragment.arguments = bundle
        fragment.show(supportFragmentManager, "settingsFragment")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Editor (2001) and reply (2002) results are handled alike: only an is_update of true
        // refetches the post by id and position, and null data counts as false.
        if (requestCode == 2001 || requestCode == 2002) {
            val isUpdate = data?.getBooleanExtra("is_update", false) == true
            if (isUpdate) {
                postItem?.let {
                    viewModel.getPost(it.id, position)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProgramPostBinding.inflate(layoutInflater)
        val factory = ViewModelFactory(this.application)
        viewModel = ViewModelProvider(this, factory)[ProgramBoardViewModel::class.java]
        // Observers are attached right after the view model is created, before the layout is set
        // and the post is bound.
        initObserver()
        setContentView(binding.root)
        setTypefaces()

        // The post arrives under the program_status key; the cast is non-null, so a missing extra
        // throws here.
        postItem = intent.getSerializableExtra("program_status") as ProgramPostItem
        position = intent.getIntExtra("position", 0)
        val programId = intent.getStringExtra("program_id")
        // Kept on the view model and read again by showProfile.
        viewModel.programId = programId
        binding.boardItem = postItem
        binding.activity = this
    }

    fun showProfile() {
        postItem?.let {
            WalkOnV2Util.loadUserProfile(
                this,
                it.userId,
                4,
                viewModel.programId
            )
        }
    }

    fun showReplies() {
        // Replies open for result under 2002, with the post id as list_idx, its programId as
        // item_id and type 3.
        Intent(this, BoardReplyActivity::class.java).apply {
            putExtra("list_idx", postItem?.id)
            putExtra("item_id", postItem?.programId)
            putExtra("position", position)
            putExtra("type", 3)
            putExtra("post", postItem)
            startActivityForResult(this, 2002)
        }
    }
}
