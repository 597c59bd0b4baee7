package com.melranor.walkon

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.melranor.walkon.v2.page.main.SplashActivity
import com.melranor.walkon.v2.utils.view.WalkOnDialogFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** Lays the view out on a phone-sized screen ([height] taller for long lists), then gives every TextView's text in it. */
fun texts(root: View): List<String> = texts(root, 1920)

fun texts(root: View, height: Int): List<String> {
    // A full pass each time: a view that asked for layout while this out-of-band pass was laying
    // out its parent (not in the window's own traversal, which would redo it) is left flagged and
    // stops every later request of its children from reaching the root, so its list stays empty.
    fun force(v: View) { v.forceLayout(); if (v is ViewGroup) for (i in 0 until v.childCount) force(v.getChildAt(i)) }
    force(root)
    root.measure(
        View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST),
    )
    root.layout(0, 0, 1080, root.measuredHeight.coerceAtLeast(height))
    val out = mutableListOf<String>()
    fun walk(v: View) {
        if (v is TextView) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(root)
    return out
}

/** The alert the screen shows last (WalkOnDialogFragment), if any. */
fun lastAlert(fm: FragmentManager): WalkOnDialogFragment? =
    fm.fragments.filterIsInstance<WalkOnDialogFragment>().lastOrNull { it.isAdded && it.view != null }

fun alertText(fm: FragmentManager): String = lastAlert(fm)?.let { texts(it.requireView()).joinToString(" ") } ?: ""

/** The Compose roots under [v]. */
private fun owners(v: View): List<RootForTest> =
    (if (v is RootForTest) listOf(v) else emptyList()) +
        (if (v is ViewGroup) (0 until v.childCount).flatMap { owners(v.getChildAt(it)) } else emptyList())

/**
 * Taps the first tappable item under [root] that shows [text] (the first of all when null), laid out
 * [height] px tall, as a user's tap reaches it; false while there is none.
 */
fun tapOn(root: View, text: String?, height: Int = 1920): Boolean {
    texts(root, height)
    val node = owners(root).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }.firstOrNull { n ->
        SemanticsActions.OnClick in n.config &&
            (text == null || n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text })
    } ?: return false
    node.config[SemanticsActions.OnClick].action!!.invoke()
    return true
}

/** The items (unmerged semantics nodes) of the Compose roots under [root], laid out [height] px tall. */
fun composeNodes(root: View, height: Int = 1920): List<SemanticsNode> {
    texts(root, height)
    return owners(root).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
}

/** The texts the Compose roots under [root] show, laid out [height] px tall. */
fun composeTexts(root: View, height: Int = 1920): List<String> =
    composeNodes(root, height).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

/**
 * Runs [ms] of the main loop as a phone's display does, a frame each 16 ms: the window of [v] is
 * drawn (a view that scrolls in computeScroll, as a Scroller does, moves on) and its scroll
 * listeners are told, as ViewRootImpl.draw does. Robolectric's windows have no surface, so neither
 * happens by itself.
 */
fun frames(v: View, ms: Long) {
    val root = v.rootView
    val canvas = Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))
    repeat((ms / 16).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        ReflectionHelpers.callInstanceMethod<Any>(root.viewTreeObserver, "dispatchOnScrollChanged")
        root.draw(canvas)
    }
}

/**
 * A finger's tap at the centre of [v] where its window draws it: the touch goes to the window's root,
 * so whichever view is on top at that point takes it, as on a device.
 */
fun touch(v: View) {
    val at = IntArray(2).also { v.getLocationInWindow(it) }
    val x = at[0] + v.width / 2f
    val y = at[1] + v.height / 2f
    val t = SystemClock.uptimeMillis()
    for ((action, time) in listOf(MotionEvent.ACTION_DOWN to t, MotionEvent.ACTION_UP to t + 50)) {
        val e = MotionEvent.obtain(t, time, action, x, y, 0)
        v.rootView.dispatchTouchEvent(e)
        e.recycle()
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Taps the launcher icon and returns the screen the splash opens, once it is shown. */
fun fromLauncher(): Intent {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    val next = shadowOf(splash).nextStartedActivity
    println("start: launcher ${launcher.component?.shortClassName} -> ${next.component?.shortClassName}")
    return next
}
