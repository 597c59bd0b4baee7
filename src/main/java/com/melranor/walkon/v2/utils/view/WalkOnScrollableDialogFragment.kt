/*
 * Shows a title above a long, scrollable text, taken from the "title" and "desc" arguments, with
 * confirm and cancel buttons. Both buttons dismiss the dialog and then notify the listener set
 * through setListener, if there is one.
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
import com.melranor.walkon.databinding.DialogTextScrollableFragmentBinding

/**
 * Dialog with a "title" and a long scrollable "desc" text, closed by its confirm button.
 */
class WalkOnScrollableDialogFragment : DialogFragment() {
    private var _binding: DialogTextScrollableFragmentBinding? = null
    /**
     * Non-null only from onCreateView to onDestroyView.
     */
    private val binding get() = _binding!!

    private var callback: WalkOnDialogListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogTextScrollableFragmentBinding.inflate(inflater, container, false)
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
        binding.title.text = arguments?.getString("title") ?: ""
        // Forced visible whatever the layout's default; a missing desc becomes empty text.
        binding.descriptionDynamic.visibility = View.VISIBLE
        binding.descriptionDynamic.text = arguments?.getString("desc") ?: ""
        // ScrollingMovementMethod lets the TextView scroll its own text when the text runs past
        // the view's bounds.
        binding.descriptionDynamic.movementMethod = ScrollingMovementMethod()

        binding.btnConfirm.setOnClickListener {
            dialog?.dismiss()
            callback?.onConfirm()
        }
        // Cancel is wired here, but its visibility is left to the layout.
        binding.cancel.setOnClickListener {
            dialog?.dismiss()
            callback?.onCancel()
        }
    }

    fun setListener(listener: WalkOnDialogListener) {
        callback = listener
    }
}
