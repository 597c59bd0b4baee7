/*
 * Shows a dialog whose title gets one span, a color or bold, over a range read from the fragment
 * arguments, and reports confirm or cancel taps to an optional listener. The title and listener
 * come from the constructor; labels, line spacing, cancel visibility and span range come from
 * arguments. A restored instance is dismissed in onViewCreated; otherwise setUI builds the view,
 * and onResume stretches the window to full width.
 */
package com.melranor.walkon.v2.utils.view

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.melranor.walkon.R
import com.melranor.walkon.databinding.DialogAlertFragmentBinding

/**
 * WalkOnSpannableDialogFragment
 * 타이틀 커스텀 텍스트 Dialog Fragment
 * The system recreates it (rotation, process restore) through the defaults, without its title and
 * callback, so a recreated dialog closes without setting up its text.
 */
class WalkOnSpannableDialogFragment(title: String = "", callback: WalkOnDialogListener? = null) : DialogFragment() {
	private var _binding: DialogAlertFragmentBinding? = null
	/**
	 * Throws when read between onDestroyView and the next onCreateView, because _binding is null
	 * then.
	 */
	private val binding get() = _binding!!
	private val title: String = title
	private var callback: WalkOnDialogListener? = callback

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_binding = DialogAlertFragmentBinding.inflate(inflater, container, false)
		dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		if (savedInstanceState != null) dismiss() else setUI()
	}

	override fun onResume() {
		super.onResume()
		val width = ViewGroup.LayoutParams.MATCH_PARENT
		val height = ViewGroup.LayoutParams.WRAP_CONTENT
		dialog?.window?.setLayout(width, height)
	}

	/**
	 * UI 설정
	 */
	private fun setUI() {
		val button = arguments?.getString("button")
		val cancel = arguments?.getString("cancel_text")
		val lineSpacing = arguments?.getFloat("lineSpacing")
		val isCancel = arguments?.getBoolean("cancel")
		// When arguments exist but a key is missing, getInt yields 0, giving an empty span at
		// index 0.
		val length = arguments?.getInt("count")
		val start = arguments?.getInt("position")
		// clear_blue when there are no arguments or no "item_id" among them.
		val bgColor = arguments?.getInt("item_id", R.color.clear_blue) ?: R.color.clear_blue
		val type = arguments?.getInt("type") ?: 0

		val spannable = SpannableString(title)

		// For example, type 0 with title "Hello world", position 6 and count 5 colors "world"; any
		// other type makes the same range bold.
		when (type) {
			0 -> {
				val spanColor = ForegroundColorSpan(resources.getColor(bgColor, null))
				// The end index is exclusive, so start plus length must not exceed the title
				// length.
				spannable.setSpan(spanColor, start!!, start + length!!, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
			}

			else -> {
				val spanBold = StyleSpan(Typeface.BOLD)
				spannable.setSpan(spanBold, start!!, start + length!!, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
			}
		}

		binding.title.text = spannable
		binding.title.movementMethod = ScrollingMovementMethod()

		if (button != null) binding.btnConfirm.text = button
		if (cancel != null) binding.cancel.text = cancel

		if (lineSpacing != null) {
			// The value is a multiplier on normal spacing; zero or a missing key keeps the
			// layout's default.
			if (lineSpacing > 0f) binding.title.setLineSpacing(0f, lineSpacing)
		}

		if (isCancel == true) binding.cancel.visibility = View.VISIBLE

		// A tap on the root closes the dialog only when cancelable, and no callback fires.
		binding.root.setOnClickListener {
			if (isCancelable) {
				dialog?.dismiss()
			}
		}

		binding.btnConfirm.setOnClickListener {
			dialog?.dismiss()
			callback?.onConfirm()
		}

		binding.cancel.setOnClickListener {
			dialog?.dismiss()
			callback?.onCancel()
		}

	}

	/**
	 * Committing with state loss allows showing after state is saved; a swallowed
	 * IllegalStateException leaves the dialog unshown.
	 */
	override fun show(manager: FragmentManager, tag: String?) {
		try {
			val ft = manager.beginTransaction()
			ft.add(this, tag)
			ft.commitAllowingStateLoss()
		} catch (e: IllegalStateException) {
		}
	}

	companion object

}
