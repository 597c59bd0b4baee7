/*
 * Builds two toast variants from one shared layout and returns them unshown, so the caller decides
 * when to call show(). createToast puts the message into the score text and places a long toast
 * 16dp above the bottom. createPointToast shows the icon, hides the completion label and formats
 * the message into a string resource. It colors the first message.length characters clear blue,
 * then places a short toast 108dp above the bottom.
 */
package com.melranor.walkon.v2.utils.widget

import android.app.Activity
import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.melranor.walkon.R

/**
 * Builds the custom celebration toasts shown near the bottom of the screen.
 */
object CelebrationToast {

    /**
     * Uses the system display density rather than the activity's, and truncates fractions. For
     * example, at density 2.625, 16 becomes 42 px.
     */
    private fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

    fun createToast(context: Activity, message: String): Toast {
        val inflater = LayoutInflater.from(context)
        // With a null parent, layout params declared on the layout's root are not applied, so the
        // toast sizes the view itself.
        val view = inflater.inflate(R.layout.walkon_widget_toast_program, null)
        view.findViewById<TextView>(R.id.score).text = message

        val toast = Toast(context)
        // The y offset is measured upward from the bottom edge because the gravity includes
        // BOTTOM.
        toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 16.toPx())
        toast.duration = Toast.LENGTH_LONG
        toast.view = view
        return toast
    }

    /**
     * Like createToast, this only builds the toast and the caller shows it. It reuses the same
     * layout, showing the icon and hiding the completion label.
     */
    fun createPointToast(context: Activity, message: String): Toast {
        val view = View.inflate(context, R.layout.walkon_widget_toast_program, null)
        view.findViewById<ImageView>(R.id.icon).also {
            it.visibility = View.VISIBLE
            it.setBackgroundResource(2131231436)
        }
        view.findViewById<TextView>(R.id.complete).also {
            it.visibility = View.GONE
        }
        val tv = view.findViewById<TextView>(R.id.score)
        // The span indices below are counted in this formatted string, not in the raw message.
        val spannable =
            SpannableString(
                context.getString(
                    R.string.challenge_hunt_toast_point_earned,
                    message
                )
            )
        val clearBlue =
            context.resources.getColor(R.color.clear_blue, null)
        val black =
            context.resources.getColor(R.color.black, null)
        // Highlights the leading point text in the formatted message
        spannable.setSpan(
            ForegroundColorSpan(clearBlue),
            0,
            message.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv.text = spannable
        // Black applies to all text outside the span, because the ForegroundColorSpan takes
        // precedence over it for the highlighted range.
        tv.setTextColor(black)

        val toast = Toast(context)
        // This sits much higher than the 16dp celebration toast, so the two variants do not land
        // in the same spot.
        toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 108.toPx())
        toast.duration = Toast.LENGTH_SHORT
        toast.view = view
        return toast
    }

}
