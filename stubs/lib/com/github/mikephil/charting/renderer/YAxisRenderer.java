/* Stand-in for MPAndroidChart 3.1 (not served here): the members this app calls, with the
 * single-letter names of the shrunk build it was written against kept where the app calls them. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/** Draws a Y axis: its labels, grid lines, axis line and limit lines. */
public class YAxisRenderer extends AxisRenderer {

    protected YAxis mYAxis;
    protected float[] mRenderLimitLinesBuffer = new float[2];
    protected Path mRenderLimitLines = new Path();
    protected RectF mLimitLineClippingRect = new RectF();

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans);
        this.mYAxis = yAxis;
    }

    protected float[] getEntries() {
        return computeEntries(mYAxis.getAxisMinimum(), mYAxis.r(), mYAxis.getLabelCount(), mYAxis.t());
    }

    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.f() || !mYAxis.isDrawLabelsEnabled()) {
            return;
        }
        mAxisLabelPaint.setTypeface(mYAxis.c());
        mAxisLabelPaint.setTextSize(mYAxis.b());
        mAxisLabelPaint.setColor(mYAxis.a());
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        mAxisLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        // The INSIDE_CHART label position is not handled, so labels always sit outside the
        // content, unlike in MPAndroidChart.
        float x = left ? mViewPortHandler.h() - mYAxis.d() : mViewPortHandler.i() + mYAxis.d();
        // MPAndroidChart divides the text height by 2.5 rather than 2 here, so these labels sit
        // slightly lower than the library's.
        float half = Utils.a(mAxisLabelPaint, "A") / 2f;
        // Labels are drawn for all entries. The first and last are not dropped when
        // MPAndroidChart's drawBottomYLabelEntry or drawTopYLabelEntry setting is off.
        for (float v : getEntries()) {
            float[] pts = {0f, v};
            mTrans.k(pts);
            c.drawText(mYAxis.getValueFormatter().getAxisLabel(v, mYAxis), x, pts[1] + half + mYAxis.e(), mAxisLabelPaint);
        }
    }

    public void renderGridLines(Canvas c) {
        if (!mYAxis.f() || !mYAxis.isDrawGridLinesEnabled()) {
            return;
        }
        mGridPaint.setColor(mYAxis.getGridColor());
        mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
        // No zero line is drawn, while MPAndroidChart adds one when the axis enables it.
        for (float v : getEntries()) {
            float[] pts = {0f, v};
            mTrans.k(pts);
            c.drawLine(mViewPortHandler.h(), pts[1], mViewPortHandler.i(), pts[1], mGridPaint);
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mYAxis.f() || !mYAxis.C()) {
            return;
        }
        mAxisLinePaint.setColor(mYAxis.o());
        mAxisLinePaint.setStrokeWidth(mYAxis.q());
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT ? mViewPortHandler.h() : mViewPortHandler.i();
        c.drawLine(x, mViewPortHandler.j(), x, mViewPortHandler.f(), mAxisLinePaint);
    }

    public void renderLimitLines(Canvas c) {
        List<LimitLine> limitLines = mYAxis.y();
        if (limitLines == null || limitLines.isEmpty()) {
            return;
        }
        float[] pts = mRenderLimitLinesBuffer;
        Path path = mRenderLimitLines;
        path.reset();
        for (LimitLine l : limitLines) {
            if (!l.f()) {
                continue;
            }
            int restore = c.save();
            mLimitLineClippingRect.set(mViewPortHandler.o());
            mLimitLineClippingRect.inset(0f, -l.s());
            c.clipRect(mLimitLineClippingRect);
            mLimitLinePaint.setStyle(Paint.Style.STROKE);
            mLimitLinePaint.setColor(l.r());
            mLimitLinePaint.setStrokeWidth(l.s());
            mLimitLinePaint.setPathEffect(l.n());
            pts[0] = 0f;
            pts[1] = l.q();
            mTrans.k(pts);
            path.moveTo(mViewPortHandler.h(), pts[1]);
            path.lineTo(mViewPortHandler.i(), pts[1]);
            c.drawPath(path, mLimitLinePaint);
            path.reset();
            String label = l.o();
            if (label != null && !label.isEmpty()) {
                mLimitLinePaint.setStyle(l.t());
                mLimitLinePaint.setPathEffect(null);
                mLimitLinePaint.setColor(l.a());
                mLimitLinePaint.setTypeface(l.c());
                mLimitLinePaint.setStrokeWidth(0.5f);
                mLimitLinePaint.setTextSize(l.b());
                float labelLineHeight = Utils.a(mLimitLinePaint, label);
                float xOffset = Utils.convertDpToPixel(4f) + l.d();
                float yOffset = l.s() + labelLineHeight + l.e();
                LimitLine.LimitLabelPosition position = l.p();
                boolean right = position == LimitLine.LimitLabelPosition.RIGHT_TOP
                        || position == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
                boolean top = position == LimitLine.LimitLabelPosition.RIGHT_TOP
                        || position == LimitLine.LimitLabelPosition.LEFT_TOP;
                mLimitLinePaint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float x = right ? mViewPortHandler.i() - xOffset : mViewPortHandler.h() + xOffset;
                float y = top ? pts[1] - yOffset + labelLineHeight : pts[1] + yOffset;
                c.drawText(label, x, y, mLimitLinePaint);
            }
            c.restoreToCount(restore);
        }
    }
}
