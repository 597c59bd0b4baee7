/*
 * Shows a full-width notice menu whose admin actions stay hidden unless the "admin" argument is
 * true. The pin button's label follows the "is_menu_changed" argument. The caller registers a
 * NoticeListener through setListener. Each action dismisses the dialog first and then calls the
 * listener, which is skipped when none was set.
 */
package com.melranor.walkon.v2.page.community.dashboard

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melranor.walkon.databinding.DialogCommunityNoticeSettingBinding

/**
 * Notice menu for admins: edit, delete, and pin or unpin ("is_menu_changed" is true when the
 * notice is pinned now). Others see no actions.
 */
class CommunityNoticeSettingFragment : DialogFragment() {
    private var _binding: DialogCommunityNoticeSettingBinding? = null
    private val binding get() = _binding!!

    /**
     * Set only through setListener. While it is null, every action button just dismisses.
     */
    private var callback: NoticeListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogCommunityNoticeSettingBinding.inflate(inflater, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Sets the width to full and the height to the content, applied after the window is shown
        // in onResume.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.setOnClickListener { dismiss() }
        binding.close.setOnClickListener { dismiss() }
        // Swallows taps on the menu body so that they do not reach root's dismiss listener.
        binding.contents.setOnClickListener { }

        // Missing arguments count as false for both flags: the admin layout is hidden and the
        // label offers to pin.
        val isAdmin = arguments?.getBoolean("admin", false) ?: false
        val isPinned = arguments?.getBoolean("is_menu_changed", false) ?: false

        binding.adminLayout.visibility = if (isAdmin) View.VISIBLE else View.GONE
        binding.postPin.text = if (isPinned) "공지 고정 해제" else "공지 고정"

        // Edit, delete and pin each close the menu before calling back, so the listener acts once
        // the menu is closing.
        binding.postEdit.setOnClickListener {
            dismiss()
            callback?.onPostEdit()
        }
        binding.postDelete.setOnClickListener {
            dismiss()
            callback?.onPostDelete()
        }
        binding.postPin.setOnClickListener {
            dismiss()
            callback?.onPostPin()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun setListener(listener: NoticeListener) {
        this.callback = listener
    }
}
