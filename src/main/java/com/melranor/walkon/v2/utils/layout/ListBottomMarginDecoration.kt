/*
 * Every item, the last one included, gets the same bottom offset in pixels, and no divider or
 * other drawing is added.
 */
package com.melranor.walkon.v2.utils.layout

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ListBottomMarginDecoration(private val margin: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = margin
    }
}
