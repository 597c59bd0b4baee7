/*
 * Pages are counted from startingPageIndex, and the listener compares the adapter's item count
 * with the count at the last load to tell when a requested page has arrived. Once a page has
 * arrived, scrolling to within visibleThreshold items of the end requests the next page and blocks
 * further requests until the count grows. Call resetState when the list is restarted from its
 * first page.
 */
package com.melranor.walkon.v2.utils.view

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Calls onLoadMore(page, totalItemsCount, view) when the list is scrolled near its end.
 */
abstract class EndlessRecyclerViewScrollListener(
    private val layoutManager: RecyclerView.LayoutManager
) : RecyclerView.OnScrollListener() {

    /**
     * The threshold is counted in items. It is multiplied by the span count for grids, so 3 spans
     * make it 15 items, or 5 rows.
     */
    private var visibleThreshold = 5
    private var currentPage = 0
    private var previousTotalItemCount = 0
    private var loading = true
    private val startingPageIndex = 0

    init {
        when (layoutManager) {
            is GridLayoutManager -> visibleThreshold *= layoutManager.spanCount
            is StaggeredGridLayoutManager -> visibleThreshold *= layoutManager.spanCount
        }
    }

    private fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int =
        lastVisibleItemPositions.maxOrNull() ?: 0

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = layoutManager.itemCount
        // GridLayoutManager extends LinearLayoutManager and is handled by the same branch. A
        // staggered grid reports one last position per span, and the largest of them is used.
        val lastVisibleItemPosition = when (layoutManager) {
            is StaggeredGridLayoutManager -> getLastVisibleItem(layoutManager.findLastVisibleItemPositions(null))
            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
            else -> 0
        }

        // A shrinking count means the data was replaced. An emptied list also re-arms loading, so
        // the first data that arrives is taken as the answer.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = startingPageIndex
            previousTotalItemCount = totalItemCount
            if (totalItemCount == 0) loading = true
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        // With 20 items, a threshold of 5 and item 16 visible, 21 > 20, so page 1 is requested.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++
            onLoadMore(currentPage, totalItemCount, view)
            loading = true
        }
    }

    fun resetState() {
        currentPage = startingPageIndex
        previousTotalItemCount = 0
        loading = true
    }

    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)
}
