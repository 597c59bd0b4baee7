/*
 * Tab view that inflates custom_tab_with_badge into itself and exposes its badge text and
 * notification badge for callers to fill or show.
 */
package com.melranor.walkon.v2.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.melranor.walkon.R

class CustomTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var badgeText: TextView
    var notiBadge: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_tab_with_badge, this, true)

        // Both ids must exist in that layout.
        badgeText = findViewById(R.id.badge_text)
        notiBadge = findViewById(R.id.noti_badge)
    }
}
