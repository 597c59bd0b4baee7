/*
 * Builds a general alert dialog from its arguments bundle: title, confirm and cancel labels, an
 * optional cancel button, title line spacing and an optional text field. Confirm and cancel both
 * dismiss the dialog and then notify two optional listeners. One is a plain WalkOnDialogListener;
 * the other is a WalkOnInputDialogListener that also gets the typed text. The plain listener comes
 * from setListener or from a target fragment picked up in onCreate. show adds the fragment with a
 * commit that tolerates state loss, in place of the default path.
 */
package com.melranor.walkon.v2.utils.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.melranor.walkon.R
import com.melranor.walkon.databinding.DialogAlertFragmentBinding

/**
 * Alert dialog built from arguments: "title", "button", "cancel" (show cancel), "cancel_text",
 * "lineSpacing", and for input "edittext" / "edittext_hint".
 */
class WalkOnDialogFragment : DialogFragment() {
    private var _binding: DialogAlertFragmentBinding? = null
    private val binding get() = _binding!!

    private var callback: WalkOnDialogListener? = null
    private var inputCallback: WalkOnInputDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A target fragment that is a listener takes over from setListener.
        (targetFragment as? WalkOnDialogListener)?.let { callback = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogAlertFragmentBinding.inflate(inflater, container, false)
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

        // getSerializable accepts a String or any other Serializable, which is shown through
        // toString.
        val title = arguments?.getSerializable("title")?.toString()
        val button = arguments?.getString("button")
        val cancelText = arguments?.getString("cancel_text")
        val lineSpacing = arguments?.getFloat("lineSpacing", 0f) ?: 0f
        val isCancel = arguments?.getBoolean("cancel", false) ?: false
        val hasInput = arguments?.getBoolean("edittext", false) ?: false

        // A title with markup (e.g. a bold, coloured name) is shown formatted, its line breaks kept.
        binding.title.text = if (title != null && Regex("</?[a-zA-Z]").containsMatchIn(title))
            // The regex needs a letter after "<" or "</", so "<b>" switches on HTML parsing but "a
            // < b" stays plain. Newlines become <br> because HTML parsing collapses them.
            HtmlCompat.fromHtml(title.replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_LEGACY) else title ?: ""
        binding.title.movementMethod = ScrollingMovementMethod()
        // This is a multiplier: 1.5 gives one and a half times the normal line height, and 0 or a
        // missing value keeps the layout's spacing.
        if (lineSpacing > 0f) binding.title.setLineSpacing(0f, lineSpacing)
        if (button != null) binding.btnConfirm.text = button
        if (cancelText != null) binding.cancel.text = cancelText
        if (isCancel) binding.cancel.visibility = View.VISIBLE

        // Looked up by id, so a layout without the field yields null, and confirm then passes an
        // empty string.
        val input = view.findViewById<EditText>(R.id.edittext)
        if (input != null) {
            input.visibility = if (hasInput) View.VISIBLE else View.GONE
            input.hint = arguments?.getString("edittext_hint") ?: ""
        }

        binding.root.setOnClickListener {
            // Honors setCancelable: a non-cancelable dialog ignores these taps, and no listener is
            // told.
            if (isCancelable) {
                dialog?.dismiss()
            }
        }

        binding.btnConfirm.setOnClickListener {
            dialog?.dismiss()
            // When both listeners are set, both are called, the plain one first.
            callback?.onConfirm()
            inputCallback?.onConfirm(input?.text?.toString() ?: "")
        }

        binding.cancel.setOnClickListener {
            dialog?.dismiss()
            callback?.onCancel()
            inputCallback?.onCancel()
        }
    }

    fun setListener(listener: WalkOnDialogListener?) {
        callback = listener
    }

    fun setInputListener(listener: WalkOnInputDialogListener?) {
        inputCallback = listener
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            // commitAllowingStateLoss lets the dialog be shown after the host's state is saved.
            // Any IllegalStateException is swallowed, and the dialog then simply does not appear.
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }
    }
}
