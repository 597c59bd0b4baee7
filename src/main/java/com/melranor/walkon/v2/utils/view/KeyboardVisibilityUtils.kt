/*
 * The callback is registered on the decor view at construction, and each layout pass compares the
 * visible frame height with the previous one. A drop larger than the threshold counts as the
 * keyboard opening, and a rise larger than the threshold counts as it closing. Call
 * detachKeyboardListeners when the screen goes away.
 */
package com.melranor.walkon.v2.utils.view

import android.graphics.Rect
import android.view.ViewTreeObserver
import android.view.Window

/**
 * Reports the soft keyboard showing (with its height) and hiding, from the window's visible frame.
 */
class KeyboardVisibilityUtils(
    private val window: Window,
    private val onShowKeyboard: ((keyboardHeight: Int) -> Unit)? = null,
    private val onHideKeyboard: (() -> Unit)? = null
) {
    /**
     * 150dp, for example 450px at density 3. Changes smaller than this only move the baseline.
     */
    private val minKeyboardHeightPx = (window.context.resources.displayMetrics.density * 150).toInt()
    private val windowVisibleDisplayFrame = Rect()
    private var lastVisibleDecorViewHeight = 0

    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        window.decorView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame)
        val visibleDecorViewHeight = windowVisibleDisplayFrame.height()

        // The first pass has no baseline yet, so it only records the height.
        if (lastVisibleDecorViewHeight != 0) {
            if (lastVisibleDecorViewHeight > visibleDecorViewHeight + minKeyboardHeightPx) {
                // The height is measured from the frame bottom to the window bottom. A 2400px
                // window with a frame ending at 1500 reports 900.
                val currentKeyboardHeight = window.decorView.height - windowVisibleDisplayFrame.bottom
                onShowKeyboard?.invoke(currentKeyboardHeight)
            } else if (lastVisibleDecorViewHeight + minKeyboardHeightPx < visibleDecorViewHeight) {
                onHideKeyboard?.invoke()
            }
        }
        lastVisibleDecorViewHeight = visibleDecorViewHeight
    }

    init {
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    fun detachKeyboardListeners() {
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }
}
