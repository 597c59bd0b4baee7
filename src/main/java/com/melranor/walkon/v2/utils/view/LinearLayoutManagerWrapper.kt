/*
 * LinearLayoutManager with predictive item animations turned off; both constructors pass straight
 * to the superclass.
 */
package com.melranor.walkon.v2.utils.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager

class LinearLayoutManagerWrapper : LinearLayoutManager {
    constructor(context: Context, orientation: Int, reverseLayout: Boolean): super(context, orientation, reverseLayout)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int): super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * With false, RecyclerView runs no pre-layout pass for predictive animations.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
