package com.melranor.walkon.v2.utils.layout

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal list spacing: start before the first item, inner between items, vertical above and
 * below every item, and end after the last one (callers pass start and end alike, vertical mostly 0).
 */
class RecyclerDecoration(
    private val start: Int,
    private val inner: Int,
    private val vertical: Int,
    private val end: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = state.itemCount
        outRect.left = if (position == 0) start else 0
        outRect.right = if (position == count - 1) end else inner
        outRect.top = vertical
        outRect.bottom = vertical
    }
}
