package com.melranor.walkon.v2.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.lang.ref.WeakReference

/**
 * Bottom sheet behavior for sheets holding a pager. The stock behavior picks the first nested
 * scrolling view once, which inside a pager is a page that may no longer be shown; this one takes
 * the scrolling view of the current page, and again whenever invalidateScrollingChild is called
 * (after a page change).
 */
class ViewPagerBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var sheetRef: WeakReference<V>? = null

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        val handled = super.onLayoutChild(parent, child, layoutDirection)
        sheetRef = WeakReference(child)
        setScrollingChild(findCurrentScrollingChild(child))
        return handled
    }

    fun invalidateScrollingChild() {
        val sheet = sheetRef?.get() ?: return
        setScrollingChild(findCurrentScrollingChild(sheet))
    }

    private fun setScrollingChild(view: View?) {
        // The stock behavior keeps its scrolling child in a package-private field.
        runCatching {
            val field = BottomSheetBehavior::class.java.getDeclaredField("nestedScrollingChildRef")
            field.isAccessible = true
            field.set(this, WeakReference(view))
        }
    }

    private fun findCurrentScrollingChild(view: View?): View? {
        if (view == null || view.visibility != View.VISIBLE) return null
        when (view) {
            is ViewPager -> return findCurrentScrollingChild(BottomSheetVPHelper.getCurrentViewWithVP(view))
            is ViewPager2 -> {
                // A ViewPager2 pages through an internal RecyclerView; its own scrolling is
                // horizontal, so only the current page is searched.
                val pages = view.getChildAt(0) as? RecyclerView ?: return null
                return findCurrentScrollingChild(pages.layoutManager?.findViewByPosition(view.currentItem))
            }
        }
        if (ViewCompat.isNestedScrollingEnabled(view)) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findCurrentScrollingChild(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    companion object {
        const val STATE_DRAGGING = BottomSheetBehavior.STATE_DRAGGING
        const val STATE_SETTLING = BottomSheetBehavior.STATE_SETTLING
        const val STATE_EXPANDED = BottomSheetBehavior.STATE_EXPANDED
        const val STATE_COLLAPSED = BottomSheetBehavior.STATE_COLLAPSED
        const val STATE_HIDDEN = BottomSheetBehavior.STATE_HIDDEN

        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): ViewPagerBottomSheetBehavior<V> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            return params.behavior as? ViewPagerBottomSheetBehavior<V>
                ?: throw IllegalArgumentException("The view is not associated with ViewPagerBottomSheetBehavior")
        }
    }
}
