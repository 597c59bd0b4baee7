/*
 * Only renderLimitLines is overridden; the axis labels come from YAxisRenderer, with the typeface
 * set once in init. For each limit line from mYAxis.y() that passes l.f(), the line is stroked
 * inside a clip that is restored before the label is painted. The same mLimitLinePaint switches
 * from stroke to fill for the label and is set back to stroke settings at the top of the next
 * pass, so those assignments must stay in that order. The recommend text is added to every label,
 * whatever its position.
 */
package com.melranor.walkon.v2.page.statistics.chart

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Left axis of the statistics bar charts. Axis labels use the given typeface. Each limit line is
 * drawn inset 6.5dp at both ends, and a LEFT_TOP label is shown as a rounded tag in the line's
 * colour, reading "<label> <recommend>" (for example "권장량 7,000").
 */
class WalkonRendererLeftYAxis(
    viewPortHandler: ViewPortHandler,
    yAxis: YAxis,
    trans: Transformer,
    private val typeface: Typeface,
    private val recommend: String
) : YAxisRenderer(viewPortHandler, yAxis, trans) {

    /**
     * A separate paint for the tag fill, so the line colour used for the tag doesn't replace the
     * label colour held in mLimitLinePaint.
     */
    private val tagPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val tagRect = RectF()

    init {
        mAxisLabelPaint.typeface = typeface
    }

    override fun renderLimitLines(c: Canvas) {
        val limitLines = mYAxis.y() ?: return
        if (limitLines.isEmpty())
            return

        val pts = mRenderLimitLinesBuffer
        val path = mRenderLimitLines
        // The path is cleared before the loop and after each line, so a line is never drawn again
        // with a later one.
        path.reset()
        val inset = Utils.e(6.5f)

        for (l in limitLines) {
            if (!l.f())
                continue

            // save and restoreToCount keep the clip to the line only, so the label can be drawn
            // outside it.
            val restore = c.save()
            mLimitLineClippingRect.set(mViewPortHandler.o())
            // A negative inset makes the clip taller, by the same value used below as the stroke
            // width.
            mLimitLineClippingRect.inset(0f, -l.s())
            c.clipRect(mLimitLineClippingRect)

            mLimitLinePaint.style = Paint.Style.STROKE
            mLimitLinePaint.color = l.r()
            mLimitLinePaint.strokeWidth = l.s()
            mLimitLinePaint.pathEffect = l.n()

            // Only pts[1] is read after mTrans.k, as the y of both the line and its label.
            pts[0] = 0f
            pts[1] = l.q()
            mTrans.k(pts)

            // Both ends are pulled in by the same inset, so the line is shorter than the content
            // width.
            path.moveTo(mViewPortHandler.h() + inset, pts[1])
            path.lineTo(mViewPortHandler.i() - inset, pts[1])
            c.drawPath(path, mLimitLinePaint)
            path.reset()
            c.restoreToCount(restore)

            val label = l.o()
            // A line without a label is drawn but gets no text or tag.
            if (label.isNullOrEmpty())
                continue

            // When recommend is empty only the label is shown.
            val text = if (recommend.isEmpty()) label else "$label $recommend"
            mLimitLinePaint.style = Paint.Style.FILL
            mLimitLinePaint.pathEffect = null
            mLimitLinePaint.color = l.a()
            mLimitLinePaint.typeface = typeface
            mLimitLinePaint.textSize = l.b()
            mLimitLinePaint.textAlign = Paint.Align.LEFT

            val textHeight = Utils.a(mLimitLinePaint, text)
            val textWidth = Utils.d(mLimitLinePaint, text)
            val xOffset = Utils.e(4f) + l.d()

            if (l.p() == LimitLine.LimitLabelPosition.LEFT_TOP) {
                // A tag centred on the line, filled with the line colour, the text in the label
                // colour inside it.
                val vPadding = Utils.e(4f)
                // The tag's height is the text height plus twice vPadding, and a corner radius of
                // half that height gives fully round ends.
                val hPadding = Utils.e(8f)
                tagRect.left = mViewPortHandler.h() + xOffset
                tagRect.top = pts[1] - textHeight / 2f - vPadding
                tagRect.right = tagRect.left + textWidth + 2 * hPadding
                tagRect.bottom = pts[1] + textHeight / 2f + vPadding
                tagPaint.style = Paint.Style.FILL
                tagPaint.color = l.r()
                c.drawRoundRect(tagRect, tagRect.height() / 2f, tagRect.height() / 2f, tagPaint)
                // Putting the baseline half the text height below the line centres the text
                // vertically in the tag.
                c.drawText(text, tagRect.left + hPadding, pts[1] + textHeight / 2f, mLimitLinePaint)
            } else {
                // The remaining positions place plain text above or below the line.
                val yOffset = l.s() + textHeight + l.e()
                when (l.p()) {
                    LimitLine.LimitLabelPosition.RIGHT_TOP -> {
                        mLimitLinePaint.textAlign = Paint.Align.RIGHT
                        c.drawText(text, mViewPortHandler.i() - xOffset, pts[1] - yOffset + textHeight, mLimitLinePaint)
                    }
                    LimitLine.LimitLabelPosition.RIGHT_BOTTOM -> {
                        mLimitLinePaint.textAlign = Paint.Align.RIGHT
                        c.drawText(text, mViewPortHandler.i() - xOffset, pts[1] + yOffset, mLimitLinePaint)
                    }
                    else -> c.drawText(text, mViewPortHandler.G() + xOffset, pts[1] + yOffset, mLimitLinePaint)
                }
            }
        }
    }
}
