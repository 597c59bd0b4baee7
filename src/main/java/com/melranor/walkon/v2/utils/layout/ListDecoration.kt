/*
 * getItemOffsets reserves a gap of the divider height under each item, and onDraw paints the
 * divider line into that gap across the list width. Both methods skip the last adapter item and
 * views with no adapter position by the same test, so each drawn line has a gap to sit in and no
 * gap is left without a line.
 */
package com.melranor.walkon.v2.utils.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R

/**
 * 1dp divider between list items, inset by paddingDp on both sides.
 */
class ListDecoration(context: Context, paddingDp: Int) : RecyclerView.ItemDecoration() {

    /**
     * Padding is converted from dp to pixels once here. The line height is clamped to at least
     * 1px, so a low-density screen still gets a visible divider.
     */
    private val metrics = context.resources.displayMetrics
    private val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp.toFloat(), metrics)
    private val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, metrics).coerceAtLeast(1f)
    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.pale_grey) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The offset is truncated to whole pixels, so a 1.5px line reserves 1px.
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
            outRect.bottom = height.toInt()
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + padding
        val right = parent.width - parent.paddingRight - padding
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) continue
            // The line starts at the child's bottom edge, inside the gap reserved in
            // getItemOffsets.
            val top = child.bottom.toFloat()
            c.drawRect(left, top, right, top + height, paint)
        }
    }
}
