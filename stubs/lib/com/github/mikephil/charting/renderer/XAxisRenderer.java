/* Stand-in for MPAndroidChart 3.1 (not served here): the members this app calls, with the
 * single-letter names of the shrunk build it was written against kept where the app calls them. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the X axis: its labels, grid lines and axis line. */
public class XAxisRenderer extends AxisRenderer {

    protected XAxis mXAxis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans);
        this.mXAxis = xAxis;
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    protected float[] getEntries() {
        return computeEntries(mXAxis.getAxisMinimum(), mXAxis.r(), mXAxis.getLabelCount(), mXAxis.t());
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.f() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        mAxisLabelPaint.setTypeface(mXAxis.c());
        mAxisLabelPaint.setTextSize(mXAxis.b());
        mAxisLabelPaint.setColor(mXAxis.a());
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
        XAxis.XAxisPosition pos = mXAxis.Z();
        float textHeight = Utils.a(mAxisLabelPaint, "A");
        float y;
        if (pos == XAxis.XAxisPosition.TOP) {
            y = mViewPortHandler.j() - mXAxis.e();
        } else if (pos == XAxis.XAxisPosition.TOP_INSIDE) {
            y = mViewPortHandler.j() + mXAxis.e() + textHeight;
        } else if (pos == XAxis.XAxisPosition.BOTTOM_INSIDE) {
            y = mViewPortHandler.f() - mXAxis.e();
        } else {
            // BOTH_SIDED also falls to this branch, so only bottom labels are drawn.
            // MPAndroidChart draws labels both above and below the content in that case.
            y = mViewPortHandler.f() + mXAxis.e() + textHeight;
        }
        // Every computed value gets a label, with no rotation. MPAndroidChart skips labels whose x
        // falls outside the content and honours label rotation.
        for (float v : getEntries()) {
            float[] pts = {v, 0f};
            mTrans.k(pts);
            String label = mXAxis.getValueFormatter().getAxisLabel(v, mXAxis);
            String[] lines = label.split("\n");
            for (int i = 0; i < lines.length; i++) {
                c.drawText(lines[i], pts[0], y + i * (textHeight * 1.4f), mAxisLabelPaint);
            }
        }
    }

    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.f()) {
            return;
        }
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        for (float v : getEntries()) {
            float[] pts = {v, 0f};
            mTrans.k(pts);
            c.drawLine(pts[0], mViewPortHandler.j(), pts[0], mViewPortHandler.f(), mGridPaint);
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mXAxis.C() || !mXAxis.f()) {
            return;
        }
        mAxisLinePaint.setColor(mXAxis.o());
        mAxisLinePaint.setStrokeWidth(mXAxis.q());
        mAxisLinePaint.setPathEffect(mXAxis.p());
        XAxis.XAxisPosition pos = mXAxis.Z();
        if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.TOP_INSIDE
                || pos == XAxis.XAxisPosition.BOTH_SIDED) {
            c.drawLine(mViewPortHandler.h(), mViewPortHandler.j(), mViewPortHandler.i(), mViewPortHandler.j(), mAxisLinePaint);
        }
        if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTTOM_INSIDE
                || pos == XAxis.XAxisPosition.BOTH_SIDED) {
            c.drawLine(mViewPortHandler.h(), mViewPortHandler.f(), mViewPortHandler.i(), mViewPortHandler.f(), mAxisLinePaint);
        }
    }

    /** Draws the label of one vertical limit line (none are added to the X axis by the app). */
    public void renderLimitLineLabel(Canvas c, LimitLine limitLine, float[] position, float yOffset) {
        String label = limitLine.o();
        if (label == null || label.isEmpty()) {
            return;
        }
        mLimitLinePaint.setStyle(limitLine.t());
        mLimitLinePaint.setPathEffect(null);
        mLimitLinePaint.setColor(limitLine.a());
        mLimitLinePaint.setStrokeWidth(0.5f);
        mLimitLinePaint.setTextSize(limitLine.b());
        float xOffset = limitLine.s() + limitLine.d();
        // Each label is placed where MPAndroidChart puts a RIGHT_TOP label, and the other label
        // positions it supports are ignored here.
        mLimitLinePaint.setTextAlign(Paint.Align.LEFT);
        c.drawText(label, position[0] + xOffset, mViewPortHandler.j() + yOffset + Utils.a(mLimitLinePaint, label), mLimitLinePaint);
    }
}
