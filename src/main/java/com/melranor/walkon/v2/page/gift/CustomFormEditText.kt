/*
 * A labeled text-field widget: a RelativeLayout that inflates its own layout holding a title
 * TextView and an AppCompatEditText, then gives access to them through the hint, key and value
 * accessors. Every constructor stores the context and calls initViews(false), so the child views
 * exist before any accessor runs.
 */
package com.melranor.walkon.v2.page.gift

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText

import com.melranor.walkon.R

class CustomFormEditText : RelativeLayout {
    var mContext: Context
    var mInflater: LayoutInflater? = null
    var editText: AppCompatEditText? = null
    var title: TextView? = null
    private var mKey = ""

    var hint: String
        get() = editText!!.hint.toString()
        set(value) { editText!!.hint = value }

    /**
     * This reads and writes the title's text, not mKey. The getter throws if title was never
     * found, while the setter then does nothing.
     */
    var key: String
        get() = title!!.text.toString()
        set(value) { title?.text = value }

    /**
     * Returns "" when the text is null or empty, so callers always get a non-null String.
     */
    fun getValue(): String = if (editText!!.text.isNullOrEmpty()) "" else editText!!.text.toString()

    /**
     * Null or empty input returns early, so this never clears text already in the field.
     */
    fun setValue(value: String?) { if (TextUtils.isEmpty(value)) return else editText!!.setText(value) }

    constructor(context: Context) : super(context) {
        mContext = context
        initViews(false)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        initViews(false)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initViews(false)
    }

    fun initViews(isDisableEditText: Boolean) {
        mInflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Because attachToRoot is true, the inflated views become children of this layout, and the
        // findViewById calls below search them.
        mInflater!!.inflate(R.layout.walkon_widget_form_edit_text, this, true)
        editText = findViewById<View>(R.id.edit) as AppCompatEditText
        title = findViewById<View>(R.id.title) as TextView

        // Focus is turned off only on API 26 and above; on older versions the field stays
        // focusable even when the flag is true.
        if (isDisableEditText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            editText!!.focusable = View.NOT_FOCUSABLE
        }
    }

}
