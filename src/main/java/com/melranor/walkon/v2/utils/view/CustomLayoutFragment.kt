/*
 * Shows a ToastData as a dialog with a transparent window. onCreateView clears the window
 * background and hands off to one of two builders, which inflate toastData.layoutId and fill its
 * views from title, key and value. Once the view exists, onViewCreated starts the timed dismissal.
 */
package com.melranor.walkon.v2.utils.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.post.ToastData
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Dialog used as a toast: picks one of two layouts by toastData.layoutId and dismisses itself
 * after toastData.duration milliseconds. The system recreates it (rotation, process restore)
 * through the default, an empty toast of no duration, so a recreated toast closes at once.
 */
class CustomLayoutFragment(
    private val toastData: ToastData = ToastData(R.layout.walkon_widget_toast_custom_challenge, "", "", "", 0)
) : DialogFragment() {

    /**
     * Fills the photo layout: title, key and value go straight into their TextViews. The Lottie
     * illustration replays each time it ends, so it loops while the view lives.
     */
    private fun getPhotoToastView(): View {
        val view = View.inflate(context, toastData.layoutId, null)

        // All four ids must exist in the inflated layout, or the first use below fails.
        val title = view.findViewById<TextView>(R.id.title)
        val key = view.findViewById<TextView>(R.id.key)
        val value = view.findViewById<TextView>(R.id.value)
        val lottieAnim = view.findViewById<LottieAnimationView>(R.id.animatedIllustration)

        lottieAnim.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                lottieAnim.playAnimation()
            }
        })

        title.text = toastData.title
        key.text = toastData.key
        value.text = toastData.value
        // Resources.getFont needs API 26, so older devices keep the layout's typeface for key and
        // value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val typeface = resources.getFont(R.font.spoqa_han_sans_neo_medium)
            key.typeface = typeface
            value.typeface = typeface
        }

        return view
    }

    /**
     * Fills the point layout: shows the point icon, hides the completion label and builds the
     * score line from a string resource with toastData.value inserted.
     */
    private fun getPointToastView(): View {
        val context = requireContext()
        val view = View.inflate(context, toastData.layoutId, null)

        val icon = view.findViewById<ImageView>(R.id.icon)
        icon.visibility = View.VISIBLE
        icon.setBackgroundResource(R.drawable.walkon_icon_point)

        val complete = view.findViewById<TextView>(R.id.complete)
        complete.visibility = View.GONE

        val score = view.findViewById<TextView>(R.id.score)
        val scoreValue = SpannableString(
            context.getString(R.string.challenge_hunt_toast_point_earned, toastData.value)
        )
        val customColor = context.resources.getColor(R.color.clear_blue, null)
        val defaultColor = context.resources.getColor(R.color.black, null)
        // Colours the first value.length characters blue, which covers the value only if the
        // format string puts it first. For value "120", characters 0 to 2 are coloured and the
        // rest stays black.
        scoreValue.setSpan(ForegroundColorSpan(customColor), 0, toastData.value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        score.text = scoreValue
        score.setTextColor(defaultColor)

        return view
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without this, the dialog's default window background would show behind the inflated
        // layout.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Any layoutId other than the photo layout goes to the point builder.
        return when (toastData.layoutId) {
            R.layout.walkon_widget_toast_custom_challenge -> getPhotoToastView()
            else -> getPointToastView()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the view lifecycle, so the pending dismiss is cancelled if the view is
        // destroyed first. The view outlives onStop, so the delay may end after the state was saved.
        viewLifecycleOwner.lifecycleScope.launch {
            // A duration of zero or less makes delay return at once, so the dialog closes on the
            // first dispatch.
            delay(toastData.duration)

            // Dismissing with state loss allowed avoids the exception that a plain dismiss would
            // throw after the state was saved.
            dismissAllowingStateLoss()
        }
    }
}
