package com.melranor.walkon.v2.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * RecyclerView that leaves gestures across its scroll direction to its parent (e.g. a vertical
 * list inside a horizontal pager), and keeps gestures along it once it is scrolling.
 */
class OrientationAwareRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var lastX = 0f
    private var lastY = 0f
    private var scrolling = false

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrolling = newState != SCROLL_STATE_IDLE
            }
        })
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val lm = layoutManager ?: return super.onInterceptTouchEvent(e)
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = e.x
                lastY = e.y
                // A fling in progress is stopped by the touch but the gesture is not taken.
                if (scrolling) stopScroll()
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(e.x - lastX)
                val dy = abs(e.y - lastY)
                val across = if (lm.canScrollHorizontally()) dy > dx else dx > dy
                if (across) return false
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
