/*
 * A dialog offering edit, delete and report for a post or reply, switched by the "type" argument.
 * 0 is a challenge post, 1 a community post, 2 and 3 are reply deletions by position, and 4 is a
 * challenge notice. Challenge and community listeners come from targetFragment in onCreate, and
 * the reply listener only from setReplyListener. onViewCreated reads the arguments and wires the
 * buttons. Each button first dismisses the dialog and then calls the listener that matches the
 * type; a type with no branch does nothing.
 */
package com.melranor.walkon.v2.page.community.post

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melranor.walkon.databinding.DialogCommunityReplySettingBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.post.ChallengePostListener

class ReplySettingFragment : DialogFragment() {
    private var _binding: DialogCommunityReplySettingBinding? = null
    private val binding get() = _binding!!

    private var callback: PostListener? = null
    private var challengeCallback: ChallengePostListener? = null
    private var replyCallback: ReplyListener? = null
    private var post: WalkOnNet.Response.Parser.CommunityPostList.CommunityPost? = null
    private var challengePost: WalkOnNet.Response.Parser.ChallengePost? = null
    private var challengeNotice: WalkOnNet.Response.Parser.ChallengeReply? = null
    /**
     * Stays 0 (challenge post) when the "type" argument is missing.
     */
    private var replyType = 0
    private var position = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A safe cast, so a target that isn't a ChallengePostListener leaves this null and
        // challenge edit and report do nothing.
        challengeCallback = targetFragment as? ChallengePostListener
        try {
            // A null or non-matching target makes this cast throw. The catch swallows it and keeps
            // any listener from setListener; a matching target replaces it.
            callback = targetFragment as PostListener
        } catch (e: Exception) {
            // do nothing
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogCommunityReplySettingBinding.inflate(inflater, container, false)
        val view = binding.root

        // A transparent window background lets the layout's own shape show.
        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // Applied in onResume so the shown window spans the full width with content height.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping the root area around the content dismisses the dialog.
        binding.root.setOnClickListener {
            dialog?.dismiss()
        }
        binding.close.setOnClickListener {
            dialog?.dismiss()
        }
        // Consume clicks on the content so they don't dismiss the dialog
        binding.contents.setOnClickListener {
        }

        // 게시물/댓글 구분
        replyType = arguments?.getInt("type", 0) ?: 0
        // With no arguments or no "position" key, position is -1.
        position = arguments?.getInt("position", -1) ?: -1
        // Types 2 and 3 load nothing here and rely only on position.
        when(replyType) {
            0 -> {
                // Type 0 needs a "challenge_post" argument; the non-null cast throws when it is
                // absent or of another type.
                challengePost = arguments?.getSerializable("challenge_post") as WalkOnNet.Response.Parser.ChallengePost       // 게시글
            }
            1 -> {
                post = arguments?.getSerializable("community_post") as WalkOnNet.Response.Parser.CommunityPostList.CommunityPost  // 게시글
            }
            4 -> {
                challengeNotice = arguments?.getSerializable("challenge_notice") as WalkOnNet.Response.Parser.ChallengeReply
            }
        }
        // 관리자
        binding.adminLayout.visibility = View.GONE

        // 수정
        binding.postEdit.setOnClickListener {
            // Dismissing first means the listener acts after the dialog is already closing.
            dialog?.dismiss()
            when(replyType) {
                0 -> {
                    challengePost?.let {
                        // Challenge edits pass -1 as the position, not the stored one.
                        challengeCallback?.onPostEdit(
                            it,
                            -1
                        )
                    }
                }
                1 -> {
                    // Types 2 to 4 have no edit action.
                    post?.let { callback?.onPostEdit(it) }
                }
            }
        }

        // 삭제
        binding.replyDelete.setOnClickListener {
            dialog?.dismiss()
            when(replyType) {
                0 -> {
                    // A type 0 delete goes to the reply listener with the stored position, not to
                    // the challenge listener.
                    replyCallback?.onReplyDelete(position)
                }
                1 -> {
                    post?.let { callback?.onPostDelete(it) }
                }
                2 -> {
                    // Type 2 always deletes position 0, whatever position argument was passed.
                    replyCallback?.onReplyDelete(0)
                }
                3 -> {
                    replyCallback?.onReplyDelete(this.position)
                }
                4 -> {
                    // The notice is used only as a presence check; the reply to delete is
                    // identified by position.
                    challengeNotice?.let {
                        replyCallback?.onReplyDelete(position)
                    }
                }
            }
        }

        // 신고
        binding.postReport.setOnClickListener {
            dialog?.dismiss()
            // Only types 0 and 1 can be reported; both pass the stored position, -1 when none was
            // given.
            when(replyType) {
                0 -> {
                    challengePost?.let {
                        challengeCallback?.onPostReport(
                            it,
                            position
                        )
                    }
                }
                1 -> {
                    post?.let { callback?.onPostReport(it, position) }
                }
            }
        }
    }

    /**
     * A later onCreate replaces this listener when the target fragment implements PostListener.
     */
    fun setListener(listener: PostListener) {
        this.callback = listener
    }

    /**
     * The only way to supply the reply listener. Without it, delete does nothing for types 0 and 2
     * to 4.
     */
    fun setReplyListener(listener: ReplyListener) {
        this.replyCallback = listener
    }

    companion object
}
