/*
 * Resizes a scrolling view that sits below an AppBarLayout whenever the app bar changes. The
 * view's height shrinks by how far the bar's bottom reaches past the view's top. The standard
 * scrolling behavior then applies its own offset.
 */
package com.melranor.walkon.v2.utils.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

class ViewPagerScrollingBehavior(context: Context, attrs: AttributeSet?) : AppBarLayout.ScrollingViewBehavior(context, attrs) {
    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val layoutParams: ViewGroup.MarginLayoutParams = child.layoutParams as CoordinatorLayout.LayoutParams
        // For example, height 1000, top 200 and bar bottom 300 give 1000 - (300 - 200) = 900.
        layoutParams.height = child.height - (dependency.bottom - child.top)
        child.layoutParams = layoutParams
        child.requestLayout()
        return super.onDependentViewChanged(parent, child, dependency)
    }
}
