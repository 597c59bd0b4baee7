/*
 * Shows a dialog whose title and message come from the fragment arguments "title", "message" and
 * "location". The view is inflated in onCreateView, filled in onViewCreated and resized in
 * onResume. A true "location" routes the message to the scrollbar text view and hides the plain
 * one, and otherwise the reverse. A tap anywhere on the root view dismisses the dialog.
 */
package com.melranor.walkon.v2.page.main

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melranor.walkon.databinding.DialogInfoBinding

class InfoPopupFragment: DialogFragment() {
    private var _binding: DialogInfoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, since _binding is set in the first and
     * cleared in the second. Reading it outside that window throws a NullPointerException.
     */
    private val binding get() = _binding!!
    private var fromLocation = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogInfoBinding.inflate(inflater, container, false)
        val view = binding.root
        // Clears the window's default background so only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, making the dialog as wide as its parent and only as tall as its
        // content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.setOnClickListener {
            dialog?.dismiss()
        }
        val title = arguments?.getString("title")
        val message = arguments?.getString("message")
        // With no arguments or no "location" key this is false, so the plain message view is used.
        fromLocation = arguments?.getBoolean("location") ?: false

        binding.title.text = title
        if(fromLocation) {
            binding.message.visibility = View.GONE
            binding.messageWithScrollbar.visibility = View.VISIBLE
            binding.messageWithScrollbar.text = message
            binding.messageWithScrollbar.movementMethod = ScrollingMovementMethod()
        } else {
            binding.messageWithScrollbar.visibility = View.GONE
            binding.message.visibility = View.VISIBLE
            binding.message.text = message
            binding.message.movementMethod = ScrollingMovementMethod()
        }
    }
}
