/*
 * A full-screen overlay that inflates its own layout, shows a dot page indicator and reports taps
 * on the close button to a WalkOnDialogListener. The init block runs initViews after the fields
 * are set, so the binding exists before the secondary constructor body sets a single dot. When a
 * ViewPager2 is given, the indicator follows it. Otherwise callers move it with setPosition.
 */
package com.melranor.walkon.v2.page.community.post

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.melranor.walkon.databinding.ImageDetailOverlayBinding
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener

class ImageDetailOverlay(context: Context, var pager: ViewPager2?) :
    ConstraintLayout(context) {
    private var _binding: ImageDetailOverlayBinding? = null
    /**
     * Valid from the init block onward, because initViews assigns _binding there.
     */
    private val binding get() = _binding!!
    var mInflater: LayoutInflater? = null
    var mTextView: TextView? = null
    var mContext: Context = context
    var recyclerView: RecyclerView? = null
    var callback: WalkOnDialogListener? = null
    fun initViews(attrs: AttributeSet?) {
        mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing true adds the inflated layout as a child of this ConstraintLayout.
        _binding = ImageDetailOverlayBinding.inflate(mInflater!!, this, true)
        binding.root.fitsSystemWindows = true

        // A null pager, as the secondary constructor passes, leaves the indicator unattached, so
        // its dots are set by hand.
        pager?.let {
            binding.viewpagerPagerIndicator.attachToPager(it)
        }
        binding.close.setOnClickListener {
            // Does nothing until setListener has supplied a listener.
            callback?.onConfirm()
        }
    }

    /**
     * Delegates with a null pager, so the binding is already inflated when this body runs.
     */
    constructor(context: Context, view: ImageView?) : this(context, null as ViewPager2?) {
        // Single image: show one dot
        binding.viewpagerPagerIndicator.dotCount = 1
        binding.viewpagerPagerIndicator.setCurrentPosition(0)
    }

    fun setListener(listener: WalkOnDialogListener) {
        this.callback = listener
    }

    fun setPosition(position: Int) {
        // The indicator moves only after a caller has assigned recyclerView; otherwise the call
        // does nothing.
        if (recyclerView != null) {
            binding.viewpagerPagerIndicator.setCurrentPosition(position)
        }
    }

    /**
     * Declared after the property initializers, so mContext is already assigned when initViews
     * reads it.
     */
    init {
        initViews(null)
    }
}
