/*
 * Shows a full-width post menu. The "community_post", "position" and "admin" arguments and the
 * signed-in WalkOn uid decide which actions appear. The listener is taken from the target fragment
 * in onCreate, and setListener replaces it if called later. Each action dismisses the menu and
 * then hands the post to the listener. It does nothing more when the post argument is missing. The
 * binding lives from onCreateView to onDestroyView.
 */
package com.melranor.walkon.v2.page.community.post

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melranor.walkon.databinding.DialogCommunityPostSettingBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.WalkOnAccountUtils

/**
 * Post menu. The author may edit and delete, a community admin may delete, and anyone but the
 * author may report. Actions go to the target fragment, which must be a PostListener.
 */
class CommunityPostSettingFragment : DialogFragment() {
    private var _binding: DialogCommunityPostSettingBinding? = null
    private val binding get() = _binding!!

    private var callback: PostListener? = null
    private var post: WalkOnNet.Response.Parser.CommunityPostList.CommunityPost? = null
    /**
     * Stays -1 without a "position" argument and is passed unchanged to onPostReport.
     */
    private var position = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when there is no target fragment or the target is not a PostListener. Actions then
        // only dismiss.
        callback = targetFragment as? PostListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogCommunityPostSettingBinding.inflate(inflater, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.setOnClickListener { dismiss() }
        binding.close.setOnClickListener { dismiss() }
        // Consumes taps on the menu body, so they do not reach root's dismiss listener.
        binding.contents.setOnClickListener { }

        // A missing argument leaves post null, which turns every action into a plain dismiss.
        post = arguments?.getSerializable("community_post") as WalkOnNet.Response.Parser.CommunityPostList.CommunityPost?
        position = arguments?.getInt("position", -1) ?: -1
        val isAdmin = arguments?.getBoolean("admin", false) ?: false
        // For example, an author id equal to the stored uid shows edit and hides report; any other
        // id does the reverse.
        val isMine = post?.author?.id == WalkOnAccountUtils.getWalkOnUid(requireContext())

        // The admin flag toggles only adminLayout. Edit and report follow authorship alone.
        binding.adminLayout.visibility = if (isAdmin) View.VISIBLE else View.GONE
        binding.postEdit.visibility = if (isMine) View.VISIBLE else View.GONE
        binding.postReport.visibility = if (isMine) View.GONE else View.VISIBLE

        binding.postEdit.setOnClickListener {
            dismiss()
            post?.let { callback?.onPostEdit(it) }
        }
        binding.postDelete.setOnClickListener {
            dismiss()
            post?.let { callback?.onPostDelete(it) }
        }
        binding.postReport.setOnClickListener {
            dismiss()
            // Report also sends the list position, which the listener receives with the post.
            post?.let { callback?.onPostReport(it, position) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view tree, because the fragment can outlive its view.
        _binding = null
    }

    fun setListener(listener: PostListener) {
        this.callback = listener
    }
}
