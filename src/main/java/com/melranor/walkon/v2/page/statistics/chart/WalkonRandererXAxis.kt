package com.melranor.walkon.v2.page.statistics.chart

import android.graphics.Canvas
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * X axis of the statistics bar charts: the axis line is inset at both ends by the same 6.5dp as
 * the recommended-amount line of WalkonRendererLeftYAxis, so both span the same width.
 */
class WalkonRandererXAxis(viewPortHandler: ViewPortHandler, axis: XAxis, trans: Transformer) :
    XAxisRenderer(viewPortHandler, axis, trans) {

    override fun renderAxisLine(c: Canvas) {
        if (!mXAxis.C() || !mXAxis.f())
            return

        mAxisLinePaint.color = mXAxis.o()
        mAxisLinePaint.strokeWidth = mXAxis.q()
        mAxisLinePaint.pathEffect = mXAxis.p()

        val inset = Utils.e(6.5f)
        val position = mXAxis.Z()

        if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.TOP_INSIDE
            || position == XAxis.XAxisPosition.BOTH_SIDED) {
            c.drawLine(mViewPortHandler.h() + inset, mViewPortHandler.j(),
                mViewPortHandler.i() - inset, mViewPortHandler.j(), mAxisLinePaint)
        }

        if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTTOM_INSIDE
            || position == XAxis.XAxisPosition.BOTH_SIDED) {
            c.drawLine(mViewPortHandler.h() + inset, mViewPortHandler.f(),
                mViewPortHandler.i() - inset, mViewPortHandler.f(), mAxisLinePaint)
        }
    }

    // Limit lines belong to the left axis; their labels are drawn there.
    override fun renderLimitLineLabel(c: Canvas?, limitLine: LimitLine?, position: FloatArray?, yOffset: Float) {
    }
}
