/*
 * Shows a dialog menu for one challenge post. It reads the post, the blocked and admin flags and
 * the list position from its arguments. It then shows one of three sections: ad, own post or
 * someone else's post. A tapped item is forwarded to a ChallengePostListener and the dialog is
 * dismissed. The listener comes from the target fragment in onCreate or from setListener; with
 * neither, taps only dismiss.
 */
package com.melranor.walkon.v2.page.challenge.post

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.melranor.walkon.databinding.DialogChallengePostSettingBinding
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengePost
import com.melranor.walkon.v2.utils.WalkOnAccountUtils

class ChallengePostSettingFragment: DialogFragment(), View.OnClickListener {

    /**
     * Holds a value only between onCreateView and onDestroyView; the binding getter throws outside
     * that window.
     */
    private var _binding: DialogChallengePostSettingBinding? = null
    private val binding get() = _binding!!

    private var callback: ChallengePostListener? = null
    private var post: ChallengePost? = null
    private var myPostBlocked: Boolean = false
    private var position: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // A null or non-listener target fragment makes the cast throw, and the catch ignores
            // it. In that case callback keeps any listener set earlier through setListener.
            callback = targetFragment as ChallengePostListener
        } catch (e: Exception) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogChallengePostSettingBinding.inflate(inflater, container, false)
        val view = binding.root

        val window = dialog?.window
        // A transparent window background lets the inflated layout's own background show.
        window?.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        );

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Each resume sets the dialog window to full width and content height.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the root area, outside the menu items, dismisses the dialog.
        binding.root.setOnClickListener {
            dialog?.dismiss()
        }

        binding.close.setOnClickListener {
            dialog?.dismiss()
        }
        // This non-null cast throws if the arguments or the "challenge_post" entry are missing.
        post = arguments?.getSerializable("challenge_post") as ChallengePost
        val postBlocked = arguments?.getBoolean("post_blocked") ?: false
        val isAdmin = arguments?.getBoolean("is_admin") ?: false
        // My-post blocking applies only when the post is blocked and the admin flag is also set.
        myPostBlocked = postBlocked && isAdmin

        setMenuLayout()
        setListeners()

        // Becomes -1 only when arguments are null. With arguments but no "position" key, getInt
        // returns 0.
        position = arguments?.getInt("position") ?: -1
    }

    private fun setListeners() {
        binding.postShare.setOnClickListener(this)
        binding.postEdit.setOnClickListener(this)
        binding.postDelete.setOnClickListener(this)
        binding.postReport.setOnClickListener(this)
        binding.adReport.setOnClickListener(this)
        binding.adLink.setOnClickListener(this)
        binding.adShare.setOnClickListener(this)
    }

    private fun setMenuLayout() {
        // postType 2 selects the ad section.
        if(post?.postType == 2) {
            binding.adLayout.visibility = View.VISIBLE
        }
        else {
            // Compares the author id with the current user's id. Kotlin's nullable equals returns
            // true when both are null, so that case also shows the own-post section.
            if (post?.author?.id.equals(WalkOnAccountUtils.getWalkOnUid(context))) {
                binding.myPostLayout.visibility = View.VISIBLE
                setPostVisibility()
            } else {
                binding.postLayout.visibility = View.VISIBLE
            }
        }
    }

    private fun setPostVisibility(){
        // Hides share and edit with their divider lines; delete stays visible.
        if(myPostBlocked){
            binding.postShare.visibility = View.GONE
            binding.lineBelowPostShare.visibility = View.GONE
            binding.postEdit.visibility = View.GONE
            binding.lineBelowPostEdit.visibility = View.GONE
        }
    }

    fun setListener(listener: ChallengePostListener) {
        callback = listener
    }

    /**
     * Share and report are shared by the post menu and the ad menu. The dialog is dismissed after
     * any click, even when no callback is set.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            binding.postShare.id, binding.adShare.id -> {
                callback?.onPostShare(post)
            }
            binding.postEdit.id -> { callback?.onPostEdit(post, position) }
            binding.postDelete.id -> { callback?.onPostDelete(post) }
            binding.postReport.id, binding.adReport.id -> { callback?.onPostReport(post, position)}
            binding.adLink.id -> { callback?.onPostLink(post) }
        }
        dialog?.dismiss()
    }

}
