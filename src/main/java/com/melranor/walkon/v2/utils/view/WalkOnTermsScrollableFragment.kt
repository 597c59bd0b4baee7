/*
 * Shows a terms dialog whose confirm button stays disabled until the terms checkbox is ticked.
 * onViewCreated fills or hides the title and description from the "title" and "desc" arguments,
 * then ties the button's enabled state to the checkbox. The listener comes from setListener, or
 * from the target fragment in onCreate when that fragment is a WalkOnDialogListener. Confirm and
 * cancel both dismiss the dialog before notifying it.
 */
package com.melranor.walkon.v2.utils.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melranor.walkon.databinding.DialogTermsScrollableFragmentBinding

/**
 * Terms dialog: "title" on top, optional "desc" in the scroll area; confirm is enabled only once
 * the terms checkbox is checked.
 */
class WalkOnTermsScrollableFragment : DialogFragment() {
    private var _binding: DialogTermsScrollableFragmentBinding? = null
    private val binding get() = _binding!!

    private var callback: WalkOnDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (targetFragment as? WalkOnDialogListener)?.let { callback = it }
    }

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
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = arguments?.getString("title")
        val desc = arguments?.getString("desc")

        // Null and empty both hide the view, so "" leaves no blank title row.
        if (title.isNullOrEmpty()) {
            binding.title.visibility = View.GONE
        } else {
            binding.title.text = title
        }
        if (desc.isNullOrEmpty()) {
            binding.description.visibility = View.GONE
        } else {
            binding.description.text = desc
            binding.description.movementMethod = ScrollingMovementMethod()
        }

        // Starts from the checkbox's current state, which may be restored as checked, rather than
        // assuming the button is disabled.
        binding.buttonConfirm.isEnabled = binding.termsCheckbox.isChecked
        binding.termsCheckbox.setOnCheckedChangeListener { _, isChecked ->
            binding.buttonConfirm.isEnabled = isChecked
        }
        // Toggling through the text fires the change listener above, so the button follows the box
        // either way.
        binding.termsText.setOnClickListener { binding.termsCheckbox.toggle() }

        binding.buttonConfirm.setOnClickListener {
            dialog?.dismiss()
            callback?.onConfirm()
        }
        binding.buttonCancel.setOnClickListener {
            dialog?.dismiss()
            callback?.onCancel()
        }
    }

    fun setListener(listener: WalkOnDialogListener) {
        callback = listener
    }
}
