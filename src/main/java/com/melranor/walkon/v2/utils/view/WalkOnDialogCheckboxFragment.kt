/*
 * Shows a titled confirm dialog that can carry an optional checkbox line, reusing the terms layout
 * with its other parts hidden. The "title" and "agreement" arguments are read in onViewCreated.
 * Confirm dismisses the dialog and then tells the listener whether the box was ticked.
 */
package com.melranor.walkon.v2.utils.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melranor.walkon.databinding.DialogTermsScrollableFragmentBinding

/**
 * Dialog with a title and, when "agreement" is given, a checkbox with that text (e.g. "다시 보지
 * 않기"); confirm reports the checkbox state.
 */
class WalkOnDialogCheckboxFragment : DialogFragment() {
    private var _binding: DialogTermsScrollableFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws on
     * the null.
     */
    private val binding get() = _binding!!

    private var callback: WalkOnDialogCheckboxListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogTermsScrollableFragmentBinding.inflate(inflater, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Stretches the window to full width once it exists; the height follows the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = arguments?.getString("title") ?: ""
        binding.description.visibility = View.GONE
        binding.sensitiveTermsLayout.visibility = View.GONE
        binding.viewTerms.visibility = View.GONE
        binding.buttonCancel.visibility = View.GONE

        // A null agreement hides the checkbox row; tapping its text toggles the box, just as
        // tapping the box does.
        val agreement = arguments?.getString("agreement")
        if (agreement != null) {
            binding.termsLayout.visibility = View.VISIBLE
            binding.termsText.text = agreement
            binding.termsText.setOnClickListener { binding.termsCheckbox.toggle() }
        } else {
            binding.termsLayout.visibility = View.GONE
        }

        binding.buttonConfirm.setOnClickListener {
            dialog?.dismiss()
            // Without an agreement this is always false, whatever the hidden checkbox holds.
            callback?.onConfirm(agreement != null && binding.termsCheckbox.isChecked)
        }
    }

    fun setListener(listener: WalkOnDialogCheckboxListener) {
        callback = listener
    }
}
