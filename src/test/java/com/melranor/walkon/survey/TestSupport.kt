package com.melranor.walkon.survey

import android.os.Looper
import android.view.View
import org.robolectric.Shadows.shadowOf

/** Idles the main looper until done() holds (bounded, about 15 s), letting network and IO threads answer. */
fun waitFor(done: () -> Boolean): Boolean {
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(50)
    }
    return done()
}

/**
 * Clicks a view. ButterKnife's click debouncer is process-wide and opens again through a message on
 * the main looper, which a test ending right after a click never runs: it is opened first.
 */
fun click(view: View) {
    butterknife.internal.DebouncingOnClickListener::class.java.getDeclaredField("enabled")
        .apply { isAccessible = true }.setBoolean(null, true)
    view.performClick()
}

/** The dialog fragment the screen shows now, if any. */
fun shownDialog(activity: androidx.fragment.app.FragmentActivity): androidx.fragment.app.DialogFragment? =
    activity.supportFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>()
        .lastOrNull { it.view != null }

/** The next screen the activity started, after the looper ran. */
fun nextStarted(activity: android.app.Activity): android.content.Intent? {
    shadowOf(Looper.getMainLooper()).idle()
    return shadowOf(activity).nextStartedActivity
}

/** Answers the three daily study questions (sleep, face, stability) with the screen's buttons. */
fun answerDailySurvey(activity: android.app.Activity) {
    val looper = shadowOf(Looper.getMainLooper())
    val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(com.melranor.walkon.R.id.mRecyclerView)
    click(activity.findViewById<View>(com.melranor.walkon.R.id.mNextBtn))
    looper.idleFor(java.time.Duration.ofSeconds(2))
    click(list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(com.melranor.walkon.R.id.face_3))
    click(activity.findViewById<View>(com.melranor.walkon.R.id.mNextBtn))
    looper.idleFor(java.time.Duration.ofSeconds(2))
    click(activity.findViewById<View>(com.melranor.walkon.R.id.mSubmitBtn))
    looper.idleFor(java.time.Duration.ofSeconds(1))
}

