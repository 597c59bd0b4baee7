/*
 * Suspends for the given time, then expands the activity's app bar.
 */
package com.melranor.walkon.v2.page.main

import kotlinx.coroutines.delay

suspend fun setAppbarAfterDelay(activity: MainActivity, duration: Long) {
    delay(duration)
    val binding = activity.binding
    binding.appbarLayout.setExpanded(true)

    // The bottom navigation is moved back to its resting position only when the delay equals
    // delayWhenLoadingFragment. Any other duration leaves it where it is.
    if (duration == activity.delayWhenLoadingFragment) {
        binding.bottomNavigation.translationY = 0.0f
    }
}
