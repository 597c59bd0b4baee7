package com.melranor.walkon.v2.utils.layout

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical list spacing: top above the first item, inner between items, bottom below the last
 * one, side on the left and right of every item.
 */
class RecyclerTopDecoration(
    private val top: Int,
    private val inner: Int,
    private val bottom: Int,
    private val side: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = state.itemCount
        outRect.top = if (position == 0) top else 0
        outRect.bottom = if (position == count - 1) bottom else inner
        outRect.left = side
        outRect.right = side
    }
}
