/*
 * A Spinner that reports a repeated choice: setSelection defers to Spinner, then calls the
 * OnItemSelectedListener itself when the position did not change, since Spinner skips that
 * callback for an unchanged selection.
 */
package com.melranor.walkon.v2.page.gift.adapter

import android.content.Context
import android.util.AttributeSet
import android.widget.AdapterView
import android.widget.Spinner

class SameSelectSpinner : Spinner {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    // Notifies the listener even when the same position is selected again
    override fun setSelection(position: Int) {
        // Compared before super.setSelection, since afterwards every call would look like a
        // repeat.
        val sameSelected: Boolean = position == getSelectedItemPosition()
        super.setSelection(position)
        if (sameSelected) {
            // With no listener registered, a repeated selection is ignored.
            val listener: AdapterView.OnItemSelectedListener? = getOnItemSelectedListener()
            if (listener != null) {
                listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId())
            }
        }
    }
}
