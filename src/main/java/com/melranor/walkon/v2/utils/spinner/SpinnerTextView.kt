/*
 * Each tap builds a fresh RecyclerView bound to the adapter set through setAdapter and shows it in
 * a focusable PopupWindow anchored under the text. The last popup shown is kept so dismissDropDown
 * can close it. Until an adapter is set, taps do nothing.
 */
package com.melranor.walkon.v2.utils.spinner

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * TextView that opens its adapter's items in a drop-down under itself when tapped.
 */
class SpinnerTextView<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var adapter: SpinnerTextViewBaseAdapter<*>? = null
    private var popup: PopupWindow? = null

    init {
        setOnClickListener { showDropDown() }
    }

    fun setAdapter(adapter: SpinnerTextViewBaseAdapter<*>) {
        this.adapter = adapter
    }

    fun showDropDown() {
        // Without an adapter no popup is created.
        val adapter = adapter ?: return
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.setBackgroundColor(Color.WHITE)
        // Passing true makes the popup focusable, so a tap outside it or the back key dismisses
        // it.
        val window = PopupWindow(list, width.coerceAtLeast(ViewGroup.LayoutParams.WRAP_CONTENT), ViewGroup.LayoutParams.WRAP_CONTENT, true)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.isOutsideTouchable = true
        // Clearing the adapter on dismiss unregisters the discarded list from it, so only the next
        // drop-down's list is bound.
        window.setOnDismissListener { list.adapter = null }
        window.showAsDropDown(this)
        popup = window
    }

    fun dismissDropDown() {
        popup?.dismiss()
        popup = null
    }
}
