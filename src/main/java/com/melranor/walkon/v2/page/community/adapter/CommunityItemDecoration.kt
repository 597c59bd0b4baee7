/*
 * Sets the spacing around each item of a RecyclerView that uses a GridLayoutManager, choosing the
 * rule by the adapter's view type. Recommend and simple rows in two spans get mirrored left and
 * right padding by span index. Type 393 rows split one gap evenly across the columns and add a top
 * gap from the second row on. Other types keep the offsets set by the superclass call.
 */
package com.melranor.walkon.v2.page.community.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CommunityItemDecoration(
    private val firstPaddingLeft: Int,
    private val paddingLeft: Int,
    private val paddingRight: Int,
    private val lastPaddingLeft: Int
) : RecyclerView.ItemDecoration() {


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // Both casts throw ClassCastException unless the RecyclerView uses a GridLayoutManager.
        val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
        val spanCount = (parent.layoutManager as GridLayoutManager).spanCount
        val position = parent.getChildAdapterPosition(view)
        // The column comes from the adapter position, so this assumes every item before it fills
        // exactly one span.
        val column = position % spanCount

        when (parent.adapter?.getItemViewType(layoutParams.viewAdapterPosition)) {
            CommunityItem.COMMUNITY_RECOMMEND, CommunityItem.COMMUNITY_NEW_COMMUNITY_MINE_SIMPLE -> {
                // Span 0 gets the outer padding on its left and firstPaddingLeft on its inner
                // side, and span 1 mirrors that; any other span index keeps the default offsets.
                when (layoutParams.spanIndex) {
                    0 -> {
                        outRect.left = paddingLeft
                        outRect.right = firstPaddingLeft
                    }
                    1 -> {
                        outRect.left = firstPaddingLeft
                        outRect.right = paddingRight
                    }
                }
            }

            393 -> {

                // 열마다 간격을 균등하게 나눔
                outRect.left = column * paddingLeft / spanCount
                // The left and right sides of neighbouring columns add up to one full gap. With
                // spanCount 3 and paddingLeft 30, the columns get left/right of 0/20, 10/10 and
                // 20/0.
                outRect.right = paddingLeft - (column + 1) * paddingLeft / spanCount

                // The first row has no top gap, so the grid starts flush and rows are separated by
                // the same gap as columns.
                if (position >= spanCount) {
                    outRect.top = paddingLeft
                }
            }
        }

    }
}
