/*
 * Space is added only at the two ends of the list, and inner items keep zero offsets. A list with
 * a single item gets the padding both above and below it.
 */
package com.melranor.walkon.v2.utils.layout

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds padding (dp) above the first and below the last item of a list.
 */
class ListPaddingDecoration(context: Context, paddingDp: Int) : RecyclerView.ItemDecoration() {

    /**
     * Converted to pixels once and truncated, so 4.5px becomes 4.
     */
    private val padding = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, paddingDp.toFloat(), context.resources.displayMetrics
    ).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views being removed or not yet bound have no adapter position and get no padding.
        if (position == RecyclerView.NO_POSITION) return
        if (position == 0) outRect.top = padding
        if (position == state.itemCount - 1) outRect.bottom = padding
    }
}
