/*
 * Connects a ViewPager2 to the bottom sheet that holds it. On each page change, the sheet's
 * behavior runs invalidateScrollingChild. setupViewPager looks through the pager's parents for a
 * ViewPagerBottomSheetBehavior, then registers a page callback that triggers the call.
 */
package com.melranor.walkon.v2.utils.view

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2

object BottomSheetVP2Helper {
    private fun findBottomSheetParent(vp: View?): View? {
        var view = vp
        while (view != null) {
            val params = view.layoutParams
            // The walk starts at the pager itself and stops at the nearest match. A parent that is
            // not a View ends the walk with null.
            if (params is CoordinatorLayout.LayoutParams && params.behavior is ViewPagerBottomSheetBehavior<*>) {
                return view
            } else if (view.parent is View) {
                view = view.parent as View
            } else {
                view = null
            }
        }
        return null
    }

    fun setupViewPager(vp: ViewPager2) {
        val bottomSheet = findBottomSheetParent(vp)
        // With no such ancestor, no callback is registered.
        if (bottomSheet != null) {
            val behavior = ViewPagerBottomSheetBehavior.from(bottomSheet)
            vp.registerOnPageChangeCallback(BottomSheetViewPagerListener(vp, behavior))
        }
    }

    class BottomSheetViewPagerListener(
        private val vp: ViewPager2,
        private val behavior: ViewPagerBottomSheetBehavior<View>
    ) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Posted to the view's queue instead of run inside the selection callback.
            vp.post { behavior.invalidateScrollingChild() }
        }
    }
}
