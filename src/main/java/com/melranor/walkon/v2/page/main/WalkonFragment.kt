/*
 * Base class for the main screen's fragments. When its view is created, it keeps the hosting
 * MainActivity, asks it to check wearable permissions, and starts the step service. Logging and
 * screen tracking are forwarded to that stored activity. Subclasses can override the page-move
 * flag and the update and scroll-up hooks.
 */
package com.melranor.walkon.v2.page.main

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import com.melranor.walkon.WalkONApplication

open class WalkonFragment : Fragment() {

    lateinit var walkonActivity: MainActivity
    val walkonApplication: WalkONApplication
        get() = activity?.application as WalkONApplication

    /**
     * Set once, when the fragment object is constructed, not when its view loads.
     */
    val isPageLoadTime = System.currentTimeMillis()
    var isPageLoaded = 0
    open val isPageMove: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity is MainActivity) {
            walkonActivity = activity as MainActivity
            walkonActivity.wearablePermissionCheck()
        }
        // Any exception from starting the step service is dropped, so view creation carries on.
        try {
            walkonApplication.startStepService(context)
        } catch (e: Exception) {

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Reading this before onViewCreated has stored a MainActivity host throws, because
     * walkonActivity is lateinit.
     */
    val mainActivity: MainActivity
        get() {
            return walkonActivity
        }

    fun addSelectLogEvent(itemId: String, itemName: String, contentType: String) {
        mainActivity.addSelectLogEvent(itemId, itemName, contentType)
    }

    fun setCurrentScreen(fragmentName: String) {
        mainActivity.setCurrentScreen(fragmentName)
    }

    open fun updateFragment() {

    }

    open fun scrollUp() {

    }

    /**
     * The range is the text layout height minus the visible content height. For example, with a
     * layout of 500, a view of 300 and paddings of 20 and 20, the range is 500 − 260 = 240. The
     * method is true if scrollY is above 0 or below 239, and false when the range is exactly 0.
     */
    fun canVerticallyScroll(editText: AppCompatEditText): Boolean {
        val scrollY: Int = editText.getScrollY()
        val scrollRange: Int =
            editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom())
        return if (scrollRange == 0) false else if (scrollY > 0 || scrollY < scrollRange - 1) true else false
    }
}
