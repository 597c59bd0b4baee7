/*
 * Toggles the activity's progress bar between visible and GONE, so a hidden bar takes no layout
 * space.
 */
package com.melranor.walkon.v2.page.program

import android.view.View

internal fun showProgressBar(activity: ProgramActivity, show: Boolean) {
    val binding = activity.binding
    if (show) {
        binding.walkonProgressbar.visibility = View.VISIBLE
    } else {
        binding.walkonProgressbar.visibility = View.GONE
    }
}
