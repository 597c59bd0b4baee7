/*
 * Draws the left Y axis's horizontal limit lines with both ends pulled in by Utils.e(6.5f),
 * matching the X axis line, and places each label by its LimitLabelPosition. A LEFT_TOP label sits
 * in a black rounded box with a white border, centered on the line. The other positions draw plain
 * text above or below the line. The point and path buffers come from the base renderer and are
 * shared across iterations, so each one is reset or overwritten before reuse.
 */
package com.melranor.walkon.v2.page.report.chart

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

class CustomRendererLeftYAxis(viewPortHandler: ViewPortHandler, yAxis: YAxis, trans: Transformer) : YAxisRenderer(viewPortHandler, yAxis, trans) {

    override fun renderLimitLines(c: Canvas?) {
        // A null or empty list draws nothing.
        val limitLines = mYAxis.y() ?: return
        if (limitLines.size <= 0)
            return

        val pts = mRenderLimitLinesBuffer
        // Only pts[1] changes per line. The x extent comes from the view port, not from the data.
        pts[0] = 0f
        pts[1] = 0f

        val mLimitLinePath = mRenderLimitLines
        mLimitLinePath.reset()

        run {
            var i = 0
            val j = limitLines.size
            while (i < j) {

                val l = limitLines[i]

                // Lines for which l.f() is false are skipped, labels included.
                if (l.f())
                {
                    // The canvas is saved before clipping and restored at the end of each
                    // iteration, so one line's clip does not carry into the next. A null canvas
                    // makes !! throw here.
                    val clipRestoreCount = c!!.save()
                    mLimitLineClippingRect.set(mViewPortHandler.o())
                    // A negative inset grows the view port rect by the line width above and below,
                    // so a line on the top or bottom edge is not cut in half.
                    mLimitLineClippingRect.inset(0f, -l.s())
                    c.clipRect(mLimitLineClippingRect)

                    mLimitLinePaint.setStyle(Paint.Style.STROKE)
                    mLimitLinePaint.setColor(l.r())
                    mLimitLinePaint.setStrokeWidth(l.s())
                    mLimitLinePaint.setPathEffect(l.n())

                    pts[1] = l.q()

                    // pts[1], read after mTrans.k(pts), is the canvas y used for both the path and
                    // the label.
                    mTrans.k(pts)

                    val plusXPosition = Utils.e(6.5f)

                    mLimitLinePath.moveTo(mViewPortHandler.h()+plusXPosition, pts[1])
                    mLimitLinePath.lineTo(mViewPortHandler.i()-plusXPosition, pts[1])

                    c.drawPath(mLimitLinePath, mLimitLinePaint)
                    // Resetting here makes the next line's moveTo start a fresh path instead of
                    // redrawing earlier lines.
                    mLimitLinePath.reset()

                    val label = l.o()

                    // if drawing the limit-value label is enabled
                    if (label != null && label != "")
                    {

                        mLimitLinePaint.setStyle(l.t())
                        mLimitLinePaint.setPathEffect(null)
                        mLimitLinePaint.setColor(l.a())
                        mLimitLinePaint.setTypeface(l.c())
                        mLimitLinePaint.setStrokeWidth(0.5f)
                        mLimitLinePaint.setTextSize(l.b())

                        val labelLineHeight = Utils.a(mLimitLinePaint, label)
                        var xOffset = Utils.e(4f) + l.d()
                        // For RIGHT_TOP the baseline works out to pts[1] - l.s() - l.e(), just
                        // above the line. RIGHT_BOTTOM puts it a full yOffset below.
                        val yOffset = l.s() + labelLineHeight + l.e()

                        val position = l.p()

                        if (position == LimitLine.LimitLabelPosition.RIGHT_TOP)
                        {
                            mLimitLinePaint.setTextAlign(Paint.Align.RIGHT)
                            c.drawText(label, mViewPortHandler.i() - xOffset, pts[1] - yOffset +
                                    labelLineHeight, mLimitLinePaint)
                        }
                        else if (position == LimitLine.LimitLabelPosition.RIGHT_BOTTOM)
                        {
                            mLimitLinePaint.setTextAlign(Paint.Align.RIGHT)
                            c.drawText(label, mViewPortHandler.i() - xOffset, pts[1] + yOffset,
                                mLimitLinePaint)
                        }
                        else if (position == LimitLine.LimitLabelPosition.LEFT_TOP)
                        {
                            mLimitLinePaint.setTextAlign(Paint.Align.LEFT)

                            // A separate Paint draws the box, so mLimitLinePaint keeps its text
                            // settings for the drawText that follows.
                            val paint = Paint()
                            paint.strokeWidth = Utils.e(1f)

                            // paddingHorizontal pads the box top and bottom and doubles as its
                            // corner radius. vPadding pads it left and right.
                            var paddingHorizontal = Utils.e(4f)
                            val vPadding = Utils.e(8f)

                            var fm = Utils.a(mLimitLinePaint, l.o())
                            val textWidth = Utils.d(mLimitLinePaint, l.o())
                            // This centers the text height on the line. For example, with fm 20
                            // and the line at y 100, yPosition is 110, the box top is 90 -
                            // paddingHorizontal and its bottom is 110 + paddingHorizontal.
                            val yPosition = pts[1] + fm / 2

                            val rect = RectF()
                            rect.left = (mViewPortHandler.h() + xOffset) - vPadding
                            rect.top = yPosition - fm - paddingHorizontal
                            rect.right = mViewPortHandler.h() + xOffset + textWidth + 2 * vPadding
                            rect.bottom = yPosition + paddingHorizontal

                            // Fill first and then stroke the same rect, so the white border stays
                            // visible over the black fill.
                            paint.style = Paint.Style.FILL
                            paint.color = Color.BLACK
                            c.drawRoundRect(rect, paddingHorizontal, paddingHorizontal, paint)

                            paint.style = Paint.Style.STROKE
                            paint.color = Color.WHITE
                            c.drawRoundRect(rect, paddingHorizontal, paddingHorizontal, paint)

                            // The baseline equals yPosition - paddingHorizontal/2.
                            c.drawText(label, mViewPortHandler.h() + xOffset + vPadding / 2, rect.top + fm + paddingHorizontal / 2, mLimitLinePaint)
                        }
                        else
                        {
                            mLimitLinePaint.setTextAlign(Paint.Align.LEFT)
                            // Any other position starts from mViewPortHandler.G() rather than h()
                            // and sits yOffset below the line.
                            c.drawText(label, mViewPortHandler.G() + xOffset, pts[1] +
                                    yOffset, mLimitLinePaint)
                        }
                    }

                    c.restoreToCount(clipRestoreCount)
                }

                ++i
            }
        }
    }

}
