/*
 * Draws a seek bar whose track is split into coloured rounded segments. The segments come from the
 * list passed to initData. Each segment's width is its share of the view width, the segments are
 * laid out left to right, and the default drawing runs on top.
 */
package com.melranor.walkon.v2.page.main

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

class WalkonSeekBar : AppCompatSeekBar {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Stays null until initData is called. The list is stored by reference, not copied.
     */
    private var mProgressItemsList: ArrayList<ProgressItem>? = null

    fun initData(progressItemsList: ArrayList<ProgressItem>) {
        mProgressItemsList = progressItemsList
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        // With a null or empty list nothing is drawn, not even the default bar.
        if (mProgressItemsList != null && mProgressItemsList!!.size > 0) {
            var thumbPos = 0
            val availableWidth = width
            val availableHeight = height
            val thumbOffset = thumbOffset

            val progressDataList = ArrayList<ProgressData>()
            for (i in mProgressItemsList!!.indices) {
                val progressItem = mProgressItemsList!![i]
                val mPaint = Paint()
                mPaint.color = resources.getColor(progressItem.color)

                // For example, 30 percent of a width of 1000 gives 300. The toInt call truncates,
                // so rounding can leave a gap at the end.
                val progressItemWidth =
                    (progressItem.progressItemPercentage * availableWidth / 100).toInt()

                // the last item always ends at the full width
                var progressItemEnd = progressItemWidth + thumbPos
                // The last segment is stretched to the full width, which absorbs that truncation.
                if (i == mProgressItemsList!!.size - 1 && progressItemEnd != availableWidth) {
                    progressItemEnd = availableWidth
                }

                val rectangle = RectF()
                val topOffset = thumbOffset.toFloat() / 2
                rectangle.set(
                    thumbPos.toFloat() - (if (i > 0 && thumbPos > 0) 40 else 0),
                    topOffset,
                    progressItemEnd.toFloat(),
                    availableHeight - topOffset
                )

                progressDataList.add(ProgressData(rectangle, mPaint))
                thumbPos = progressItemEnd
            }

            // The second-to-last segment is moved to the end so it is drawn last, on top. For
            // example, [A, B, C] becomes [A, C, B].
            if (progressDataList.size > 2) {
                val data = progressDataList.removeAt(progressDataList.size - 2)
                progressDataList.add(data)
            }

            for (data in progressDataList) {
                canvas.drawRoundRect(data.rect, 25F, 25F, data.paint)
            }

            // Runs after the segments, so the thumb and the default track are painted over them.
            super.onDraw(canvas)
        }
    }
}
