/*
 * A LinearLayoutManager that resizes each child's layout params as they are made, so a child fills
 * only part of the list and its neighbours can peek in. All three generate*LayoutParams overrides
 * go through scaledLayoutParams. That method sets width when horizontal and height when vertical.
 */
package com.melranor.walkon.v2.page.community.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PeekingLinearLayoutManager: LinearLayoutManager {
    private var horizontalSpaceSize = 0f
    private var horizontalSpacePadding = 0f

    /**
     * Vertical children get this share of the inner height; for example, 1000 px gives 450 px.
     */
    private val ratio = .45f
    private var mContext: Context? = null

    constructor(
        context: Context,
        horizontalSpaceSize: Float,
        horizontalSpacePadding: Float,
        orientation: Int = LinearLayoutManager.VERTICAL,
        reverseLayout: Boolean = false

    ) : super(context, orientation, reverseLayout) {
        mContext = context
        this.horizontalSpaceSize = horizontalSpaceSize
        this.horizontalSpacePadding = horizontalSpacePadding
    }

    /**
     * This constructor leaves size and padding at 0, so horizontal children keep their own width
     * while vertical sizing still applies.
     */
    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
    }

    private fun getHorizontalSpace(): Float {
        // For example, width 1080, size 1.2 and padding 40 give 900 − 40 = 860.
        return width / horizontalSpaceSize - horizontalSpacePadding
    }

    private fun getVerticalSpace(): Int {
        return height - paddingTop - paddingBottom
    }

    private fun scaledLayoutParams(lp: RecyclerView.LayoutParams): RecyclerView.LayoutParams {
        when (orientation) {
            // The zero check prevents dividing width by zero; then the width from the layout is
            // kept.
            HORIZONTAL -> if (horizontalSpaceSize != 0f) lp.width = getHorizontalSpace().toInt()
            VERTICAL -> lp.height = (getVerticalSpace() * ratio).toInt()
        }
        return lp
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return super.generateDefaultLayoutParams().let(::scaledLayoutParams)
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): RecyclerView.LayoutParams {
        return super.generateLayoutParams(lp).let(::scaledLayoutParams)
    }

    override fun generateLayoutParams(c: Context?, attrs: AttributeSet?): RecyclerView.LayoutParams {
        return super.generateLayoutParams(c, attrs).let(::scaledLayoutParams)
    }
}
