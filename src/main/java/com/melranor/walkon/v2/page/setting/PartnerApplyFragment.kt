/*
 * Presents a partner application dialog with two options: one starts an email through
 * WalkOnUtils.partnerMailIntent and the other opens a fixed web page in a browser. The view
 * binding is valid only between onCreateView and onDestroyView. The dialog window's background is
 * set in onCreateView and its size in onResume. Tapping either option, or the root view itself,
 * dismisses the dialog.
 */
package com.melranor.walkon.v2.page.setting

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melranor.walkon.R
import com.melranor.walkon.databinding.DialogPartnerApplyBinding
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.widget.WalkOnToast

class PartnerApplyFragment : DialogFragment() {
    private var _binding: DialogPartnerApplyBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has cleared _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogPartnerApplyBinding.inflate(inflater, container, false)
        val view = binding.root
        if (dialog != null) {
            // A transparent window background lets only the layout's own drawing show around the
            // content.
            dialog!!.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @java.lang.Override
    override fun onResume() {
        super.onResume()
        // Applied on every resume: the width fills the screen and the height follows the content.
        if (dialog != null) dialog!!.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.setOnClickListener { if (dialog != null) dialog!!.dismiss() }
        binding.email.setOnClickListener {
            WalkOnUtils.partnerMailIntent(activity)
            if (dialog != null) dialog!!.dismiss()
        }
        binding.applyWrite.setOnClickListener {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/19"))
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                startActivity(intent)
            } catch (anfe: ActivityNotFoundException) {
                // With no app able to open the link, a toast asks for a browser; the dialog is
                // still dismissed below either way.
                WalkOnToast.show(activity, getString(R.string.error_requires_browser))
            }
            if (dialog != null) dialog!!.dismiss()
        }
    }
}
