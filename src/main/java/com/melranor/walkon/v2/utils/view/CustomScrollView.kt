package com.melranor.walkon.v2.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.widget.ScrollView
import android.widget.Scroller

/**
 * ScrollView that scrolls programmatically with its own Scroller over scrollDuration milliseconds.
 */
class CustomScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    ScrollView(context, attrs, defStyle) {
    private val scroller: Scroller = Scroller(context)
    private var isScrolling = false
    private var scrollDuration =
        1500 // 기본 애니메이션 시간 (밀리초)
    private var touchFlag = false
    private var scrollEndListener: ViewTreeObserver.OnScrollChangedListener? = null

    private fun setTouchFlag(flag: Boolean) {
        touchFlag = flag
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            // 스크롤러가 위치를 업데이트한 경우, 스크롤 위치를 업데이트하고 뷰를 갱신
            scrollTo(scroller.currX, scroller.currY)
            // Requests another frame so computeScroll runs again until the Scroller finishes.
            postInvalidate()
        } else {
            if (isScrolling) scrollEndListener?.onScrollChanged()
            isScrolling = false
        }
    }

    /**
     * Both handlers return touchFlag without calling super, so ScrollView's own drag handling
     * never runs; false leaves events to other views.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return touchFlag
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return touchFlag
    }

    fun scrollToRelativePosition(position: Int, onScrollEnd: () -> Unit) {
        // Position is an offset from the current scrollY; e.g. scrollY 200 and position -50
        // targets 150.
        smoothScrollToPosition(scrollY + position, onScrollEnd)
    }

    fun setScrollDuration(duration: Int) {
        this.scrollDuration = duration
    }

    fun smoothScrollToPosition(position: Int, onScrollEnd: () -> Unit) {
        val startX = scrollX
        val startY = scrollY
        val deltaX = 0
        val deltaY = position - startY

        scrollEndListener?.let { viewTreeObserver.removeOnScrollChangedListener(it) }
        scrollEndListener = null
        scroller.startScroll(startX, startY, deltaX, deltaY, scrollDuration)
        isScrolling = true

        invalidate() // 스크롤러가 스크롤을 완료할 때까지 계속 호출

        // 스크롤러가 끝났는지 확인하기 위해 OnScrollChangedListener를 사용
        val listener = object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                // Fires when scrollY equals the target or the Scroller has finished (computeScroll
                // also calls it then); the listener then removes itself. A new call replaces it.
                if (scrollY == position || scroller.isFinished) {
                    onScrollEnd()
                    viewTreeObserver.removeOnScrollChangedListener(this)
                    if (scrollEndListener === this) scrollEndListener = null
                }
            }
        }
        scrollEndListener = listener
        viewTreeObserver.addOnScrollChangedListener(listener)
    }
}
