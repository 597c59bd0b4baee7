/*
 * Waits for the list's scrolling to come to rest, then puts positionToScroll at the start edge
 * with zero offset; the layout manager is read from its Ref only at that moment.
 */
package com.melranor.walkon.v2.page.challenge.local

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class ChallengeLocalMapScrollListener(
    private val layoutManager: Ref.ObjectRef<LinearLayoutManager>,
    private val positionToScroll: Int,
    private val activity: ChallengeLocalMapActivity
) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            layoutManager.element.scrollToPositionWithOffset(positionToScroll, 0)
            // Detaching from the activity's list view keeps later idle states from jumping again.
            activity.binding.listRecyclerView.removeOnScrollListener(this)
        }
    }
}
