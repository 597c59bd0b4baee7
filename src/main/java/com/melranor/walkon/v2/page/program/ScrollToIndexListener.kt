/*
 * Acts as a one-shot scroll listener: once the list comes to rest, it puts the item at index at
 * the top, detaches itself and clears the view model's scroll flags.
 */
package com.melranor.walkon.v2.page.program

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class ScrollToIndexListener(
    private val layoutManager: Ref.ObjectRef<LinearLayoutManager>,
    private val index: Ref.IntRef,
    private val fragment: ProgramCurriculumFragment,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The index is read through the Ref only at idle time, so a value set after
            // construction still applies.
            layoutManager.element.scrollToPositionWithOffset(index.element, 0)
            fragment.binding.recyclerView.removeOnScrollListener(this)
            fragment.viewModel.scrollEvent.value = false
            fragment.viewModel.doScroll.value = false
        }
    }
}
