/*
 * Shows a dialog with a bonus point amount and the date it was earned, over a transparent window
 * that fills the screen width. The binding exists only between onCreateView and onDestroyView.
 * Tapping the root only closes the dialog. The close button also calls onCancel and the history
 * button also calls onConfirm on the optional listener.
 */
package com.melranor.walkon.v2.page.program

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import com.melranor.walkon.R
import com.melranor.walkon.databinding.DialogBonusPointCheckBinding
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener

class ProgramPointDialog constructor(
    private val point: Int = 0,
    private val dateTimestamp: Long = 0,
    private var callback: WalkOnDialogListener? = null,
) : DialogFragment() {
    private var _binding: DialogBonusPointCheckBinding? = null
    /**
     * Throws if read outside the view's lifetime, because _binding is null before onCreateView and
     * after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The system recreates the dialog (rotation, process restore) through the defaults, without
        // its point, date and callback, so a recreated dialog closes.
        if (savedInstanceState != null) dismiss()
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogBonusPointCheckBinding.inflate(inflater, container, false)

        val view = binding.root
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.attributes?.windowAnimations = R.style.WalkonFragment_Window
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume: full screen width and a height that fits the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mediumFont = ResourcesCompat.getFont(requireContext(), R.font.spoqa_han_sans_neo_medium)
        val boldFont = ResourcesCompat.getFont(requireContext(), R.font.spoqa_han_sans_neo_bold)

        // For example, a point value of 30 shows as "+30점".
        binding.pointText.text = "+${point}점"
        // The timestamp is in seconds; the formatter expects milliseconds
        binding.dateText.text = WalkOnV2Util.convertDatePeriodTime(dateTimestamp * 1000)
        binding.pointText.typeface = boldFont
        binding.dateText.typeface = mediumFont

        // Closes without notifying the listener, unlike the two buttons below.
        binding.root.setOnClickListener {
            dialog?.dismiss()
        }
        binding.buttonClose.setOnClickListener {
            dialog?.dismiss()
            callback?.onCancel()
        }
        // The dialog is dismissed before the listener runs, so the listener acts on a closing
        // dialog.
        binding.buttonHistory.setOnClickListener {
            dialog?.dismiss()
            callback?.onConfirm()
        }
    }
}
