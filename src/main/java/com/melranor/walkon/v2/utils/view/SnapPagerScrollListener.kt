/*
 * snapPosition holds the last position seen and starts as NO_POSITION, which marks that nothing
 * has been seen yet. ON_SCROLL reports from every scroll callback. ON_SETTLED reports when
 * scrolling goes idle, and uses onScrolled, which RecyclerView also calls after layout, only to
 * find the first position. Each change is reported once, and the first one only when notifyOnInit
 * is set.
 */
package com.melranor.walkon.v2.utils.view

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Reports the snapped position of a RecyclerView paged by a SnapHelper: while scrolling
 * (ON_SCROLL) or once settled (ON_SETTLED); notifyOnInit also reports the first position.
 */
class SnapPagerScrollListener(
    private val snapHelper: SnapHelper,
    private val type: Int,
    private val notifyOnInit: Boolean,
    private val listener: (position: Int) -> Unit
) : RecyclerView.OnScrollListener() {

    private var snapPosition = RecyclerView.NO_POSITION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Until a position is known, even ON_SETTLED checks on scroll, so the first position is
        // found after the initial layout.
        if (type == ON_SCROLL || !hasItemPosition()) {
            notifyListenerIfNeeded(getSnapPosition(recyclerView))
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (type == ON_SETTLED && newState == RecyclerView.SCROLL_STATE_IDLE) {
            notifyListenerIfNeeded(getSnapPosition(recyclerView))
        }
    }

    private fun getSnapPosition(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
        // No layout manager or no snap view gives NO_POSITION, and that result is stored like any
        // other.
        val snapView = snapHelper.findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        return layoutManager.getPosition(snapView)
    }

    private fun notifyListenerIfNeeded(newSnapPosition: Int) {
        if (snapPosition != newSnapPosition) {
            // The first position is reported only with notifyOnInit. A change after that is
            // reported even when it is NO_POSITION, and then the next position found counts as a
            // first one again.
            if (notifyOnInit && !hasItemPosition()) {
                listener(newSnapPosition)
            } else if (hasItemPosition()) {
                listener(newSnapPosition)
            }
            snapPosition = newSnapPosition
        }
    }

    private fun hasItemPosition(): Boolean = snapPosition != RecyclerView.NO_POSITION

    companion object {
        const val ON_SCROLL = 0
        const val ON_SETTLED = 1
    }
}
