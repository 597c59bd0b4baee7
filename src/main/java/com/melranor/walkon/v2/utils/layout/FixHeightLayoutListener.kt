package com.melranor.walkon.v2.utils.layout

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import com.melranor.walkon.v2.page.main.MainActivity

/**
 * Gives a main-tab fragment's root the height between the app bar (top, screen y) and the bottom
 * navigation (bottom, screen y), so its content ends above the navigation. Removes itself once the
 * height is applied, or when the activity is gone.
 */
class FixHeightLayoutListener(
    private val activity: Activity?,
    private val view: View,
    private val top: Int,
    private val bottom: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (activity == null || activity.isFinishing) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            return
        }
        var height = bottom - top
        // Positions taken before the app bar and navigation were laid out are both 0; the main
        // activity's current ones are read then, and a later layout pass is waited for while
        // they still give no height.
        if (height <= 0 && activity is MainActivity) height = activity.bottomLayoutLocation - activity.topLayoutLocation
        if (height <= 0) return
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val params = view.layoutParams ?: return
        if (params.height != height) {
            params.height = height
            view.layoutParams = params
        }
    }
}
