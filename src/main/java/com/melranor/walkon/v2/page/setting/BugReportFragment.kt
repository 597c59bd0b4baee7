/*
 * Shows a dialog where the user types a bug report and sends it through
 * WalkOnMaintenanceUtils.sendUserReport. The host must call setContext before the user confirms,
 * because sendReport works only with that stored context. The host must also call finishReport
 * with the outcome afterwards, which clears the sending flag, shows a toast, hides the progress
 * bar and dismisses the dialog. The sendingReport flag ignores repeated confirm taps until then.
 * Button labels and title line spacing come from optional arguments, and each onResume resizes the
 * scroll area based on the font-scaled density.
 */
package com.melranor.walkon.v2.page.setting

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.melranor.walkon.R
import com.melranor.walkon.databinding.DialogBugReportFragmentBinding
import com.melranor.walkon.v2.utils.WalkOnMaintenanceUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast

/**
 * This dialog fragment lets the user send a bug report
 */
class BugReportFragment: DialogFragment() {
    /**
     * Set to true by a confirm tap and back to false only by finishReport or by a missing context.
     * While it is true, confirm taps do nothing.
     */
    private var sendingReport = false
    /**
     * Assigned only through setContext and never from the fragment's own attachment, so it stays
     * null unless the host supplies it.
     */
    private var dialogContext: Context? = null
    private var _binding: DialogBugReportFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException through the !! operator.
     */
    private val binding get() = _binding!!
    private var callback: WalkOnDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // If targetFragment is null or does not implement the listener, the cast throws and
            // the exception is swallowed. callback then stays null, so the cancel button only
            // dismisses the dialog.
            callback = targetFragment as WalkOnDialogListener
        } catch (cce: Exception) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogBugReportFragmentBinding.inflate(inflater, container, false)
        val view: View = binding.root

        // transparent window background
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        return dialog
    }

    private fun convertDpToPixel(dp: Float): Int {
        return WalkOnUtils.convertDpToPixel(dp, requireContext()).toInt()
    }

    /**
     * Replaces the report field's layout params with full width, the given pixel height and a 20dp
     * top margin.
     */
    private fun setReportParams(maxHeight: Int) {
        val height = maxHeight
        val scrollViewParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
        scrollViewParams.setMargins(0, convertDpToPixel( 20f), 0, 0)
        binding.report.layoutParams = scrollViewParams
    }

    /**
     * scaledDensity grows with the user's font size. Below 5, the report field is fixed at 160dp
     * and the scroll view wraps its content. At 5 or above, a 2000px-tall screen gives a 1200px
     * scroll view.
     */
    private fun setLayoutParams() {
        val density = resources.displayMetrics.scaledDensity

        // Large font scales limit the scroll view to 60% of the screen height
        val height = if (density < 5) {
            setReportParams(convertDpToPixel(160f))
            LinearLayout.LayoutParams.WRAP_CONTENT
        } else if (density >= 5) {
            (resources.displayMetrics.heightPixels * 0.6).toInt()
        } else {
            0
        }

        val scrollViewParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
        scrollViewParams.setMargins(0, convertDpToPixel( 20f), 0, 0)
        // The scroll view receives a fresh LayoutParams copied from the ones built above.
        binding.scrollView.layoutParams = LinearLayout.LayoutParams(scrollViewParams)

        // Widens the dialog window to full width with its height wrapping the content. Because
        // this runs on each onResume, it is reapplied after every resume.
        dialog?.window?.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onResume() {
        super.onResume()
        setLayoutParams()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val lineSpacing: Number? = arguments?.getFloat("lineSpacing", 0f)
        val buttonLabel = arguments?.getString("button")
        val cancelLabel = arguments?.getString("cancel_text")

        if (buttonLabel != null) {
            binding.buttonConfirm.text = buttonLabel
        }

        if (cancelLabel != null) {
            binding.buttonCancel.text = cancelLabel
        }

        if (lineSpacing != null && lineSpacing.toFloat() > 0f) {
            binding.title.setLineSpacing(0f, lineSpacing.toFloat())
        }

        binding.buttonCancel.visibility = View.VISIBLE

        setListeners()
    }

    private fun sendReport() {
        // A local copy lets the null check and the send use the same value.
        val ctx = dialogContext
        if (ctx != null) {
            showProgressbar()

            val report = binding.report.text.toString()
            // This call returns no result here; the progress bar stays visible until finishReport
            // is called.
            WalkOnMaintenanceUtils.sendUserReport(ctx, report)

        } else {
            // Nothing is sent, and the flag is reset so the user can confirm again after a context
            // is supplied.
            WalkOnUtils.logException(
                IllegalStateException("Fragment $this not attached to a context."))
            sendingReport = false
        }
    }

    private fun setListeners() {
        // Tapping outside the buttons dismisses the dialog only when it is cancelable, and unlike
        // the cancel button it does not notify callback.
        binding.root.setOnClickListener {
            if (isCancelable) {
                this.dialog?.dismiss()
            }
        }
        binding.buttonConfirm.setOnClickListener {
            if (!sendingReport) {
                sendingReport = true

                sendReport()
            }
        }

        binding.buttonCancel.setOnClickListener {
            this.dialog?.dismiss()
            callback?.onCancel()
        }
    }

    fun setContext(context: Context) {
        dialogContext = context
    }

    /**
     * requireContext throws if the fragment is no longer attached when the outcome arrives.
     */
    fun finishReport(succeeded: Boolean) {
        sendingReport = false

        val message = if (succeeded) {
            getString(R.string.bug_report_toast_complete)
        } else {
            getString(R.string.bug_report_toast_failed)
        }

        WalkOnToast.show(requireContext(), message)

        hideProgressbar()
        dialog?.dismiss()
    }

    fun showProgressbar() {
        binding.walkonProgressbar.visibility = View.VISIBLE
    }

    fun hideProgressbar() {
        binding.walkonProgressbar.visibility = View.GONE
    }
}
