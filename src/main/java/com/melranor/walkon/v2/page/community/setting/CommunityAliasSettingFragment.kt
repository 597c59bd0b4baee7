/*
 * Reuses the post settings layout as the alias menu: it retitles the dialog, relabels the edit and
 * delete entries and hides the report entry. Each entry dismisses first and then calls the
 * listener kept by setListener. With no listener set, a tap only closes the dialog.
 */
package com.melranor.walkon.v2.page.community.setting

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melranor.walkon.R
import com.melranor.walkon.databinding.DialogCommunityPostSettingBinding
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener

/**
 * Menu of the community alias: editing answers onConfirm, deleting answers onCancel.
 */
class CommunityAliasSettingFragment : DialogFragment() {
    private var _binding: DialogCommunityPostSettingBinding? = null
    private val binding get() = _binding!!

    private var listener: WalkOnDialogListener? = null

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

        // Closing through the root or the close button calls neither callback, so the listener
        // hears nothing unless an entry is tapped.
        binding.root.setOnClickListener { dismiss() }
        binding.close.setOnClickListener { dismiss() }
        binding.contents.setOnClickListener { }

        binding.communityTitle.text = getString(R.string.community_alias)
        // Forces the admin section on and the report entry off whatever the layout's defaults are,
        // so only the two alias entries remain.
        binding.adminLayout.visibility = View.VISIBLE
        binding.postReport.visibility = View.GONE
        binding.postEdit.text = "닉네임 수정"
        binding.postDelete.text = "닉네임 삭제"

        binding.postEdit.setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
        binding.postDelete.setOnClickListener {
            dismiss()
            listener?.onCancel()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed views be released; the getter throws after this.
        _binding = null
    }

    fun setListener(listener: WalkOnDialogListener) {
        this.listener = listener
    }
}
