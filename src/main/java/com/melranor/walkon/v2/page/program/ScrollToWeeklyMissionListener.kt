/*
 * Waits for the list to stop scrolling, then places the weekly mission item at the top, removes
 * itself and resets scrollEvent and doScroll.
 */
package com.melranor.walkon.v2.page.program

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class ScrollToWeeklyMissionListener(
    private val layoutManager: Ref.ObjectRef<LinearLayoutManager>,
    private val weeklyMissionIndex: Ref.IntRef,
    private val fragment: ProgramCurriculumFragment,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            layoutManager.element.scrollToPositionWithOffset(weeklyMissionIndex.element, 0)
            // Removing itself inside the callback keeps later idle states from pulling the list
            // back to this item.
            fragment.binding.recyclerView.removeOnScrollListener(this)
            fragment.viewModel.scrollEvent.value = false
            fragment.viewModel.doScroll.value = false
        }
    }
}
