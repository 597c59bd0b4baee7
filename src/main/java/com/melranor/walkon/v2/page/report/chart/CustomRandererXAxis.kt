/*
 * Draws the X axis line pulled in from both horizontal content edges and shifted slightly down, at
 * the top edge, the bottom edge or both, depending on mXAxis.Z(). Limit-line labels are drawn by
 * the base renderer unchanged.
 */
package com.melranor.walkon.v2.page.report.chart

import android.graphics.Canvas
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

class CustomRandererXAxis(viewPortHandler: ViewPortHandler, axis: XAxis, trans: Transformer): XAxisRenderer(viewPortHandler, axis, trans) {

    override fun renderAxisLine(c:Canvas) {
        // Nothing is drawn unless both mXAxis.C() and mXAxis.f() are true.
        if (!mXAxis.C() || !mXAxis.f())
            return

        mAxisLinePaint.setColor(mXAxis.o())
        mAxisLinePaint.setStrokeWidth(mXAxis.q())
        mAxisLinePaint.setPathEffect(mXAxis.p())

        // The ends are pulled in by Utils.e(6.5f) and the line is moved down by Utils.e(1f). The
        // left Y-axis limit lines use the same 6.5f inset, so their ends line up with this line.
        var plusXposition = Utils.e(6.5f)
        val plusYPosition = Utils.e(1f)

        if (mXAxis.Z() == XAxis.XAxisPosition.TOP || mXAxis.Z() == XAxis.XAxisPosition.TOP_INSIDE
            || mXAxis.Z() == XAxis.XAxisPosition.BOTH_SIDED) {
            c.drawLine(mViewPortHandler.h()+plusXposition, mViewPortHandler.j()+plusYPosition, mViewPortHandler.i()-plusXposition, mViewPortHandler.j()+plusYPosition, mAxisLinePaint)
        }

        if (mXAxis.Z() == XAxis.XAxisPosition.BOTTOM || mXAxis.Z() == XAxis.XAxisPosition.BOTTOM_INSIDE
            || mXAxis.Z() == XAxis.XAxisPosition.BOTH_SIDED) {
            c.drawLine(mViewPortHandler.h()+plusXposition, mViewPortHandler.f()+plusYPosition, mViewPortHandler.i()-plusXposition, mViewPortHandler.f()+plusYPosition, mAxisLinePaint)
        }
    }

    override fun renderLimitLineLabel(canvas: Canvas?, l: LimitLine?, pts: FloatArray?, yOffset: Float) {
        super.renderLimitLineLabel(canvas, l, pts, yOffset)
    }
}
