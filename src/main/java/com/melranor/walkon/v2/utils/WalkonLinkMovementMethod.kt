/*
 * Opens links in a TextView by hand: when a finger lifts, it finds the URLSpan under the touch
 * and, if the URL has one of a few known prefixes, starts an ACTION_VIEW intent for it. One shared
 * instance lives in the companion. Each getInstance call replaces the Context that getBrowser
 * later uses to start the activity or show a toast.
 */
package com.melranor.walkon.v2.utils

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.widget.WalkOnToast

class WalkonLinkMovementMethod : LinkMovementMethod() {

    companion object {

        /**
         * This holds whichever Context was passed last to getInstance, and every view using the
         * shared instance launches through it.
         */
        private var movementContext: Context? = null

        private val linkMovementMethod = WalkonLinkMovementMethod()
        fun getInstance(context: Context): WalkonLinkMovementMethod {
            movementContext = context
            return linkMovementMethod
        }

    }

    @SuppressLint("WrongConstant")
    fun getBrowser(url: String): Unit? {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            movementContext?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            WalkOnToast.show(movementContext!!, movementContext?.getString(R.string.error_requires_browser))
            Unit
        }
    }


    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action

        if (action == MotionEvent.ACTION_UP) {
            val x = event.x.toInt()
            val y = event.y.toInt()

            // Converts the touch point to layout coordinates: with x = 50, paddingLeft = 10 and
            // scrollX = 0, layoutX = 40.
            val layoutX = x - widget.totalPaddingLeft + widget.scrollX
            val layoutY = y - widget.totalPaddingTop + widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(layoutY)
            val offset = layout.getOffsetForHorizontal(line, layoutX.toFloat())

            // A zero-length range returns the URL spans that cover the touched character, and only
            // the first of them is used.
            val urlSpans = buffer.getSpans(offset, offset, URLSpan::class.java)
            if (urlSpans.isNotEmpty()) {
                val url = urlSpans[0].url
                if (url.startsWith("https") or
                    url.startsWith("tel") or
                    url.startsWith("mailto") or
                    url.startsWith("http") or
                    url.startsWith("https") or
                    url.startsWith("www")
                ) {
                    getBrowser(url)
                }
                // The touch is consumed for any URL span, even one whose prefix did not match and
                // so opened nothing.
                return true
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
