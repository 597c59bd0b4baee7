/* Stand-in for ClickablePieChart (com.faskn.lib, not served here): the members this app calls.
 * The app builds the chart with its own DSL (unnamed.buildChart / unnamed.PieSlice). */
package com.faskn.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A donut chart View: one arc per slice, sized by its share of the total. */
public class ClickablePieChart extends View {

    private PieChart pieChart;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ClickablePieChart(Context context) {
        this(context, null);
    }

    public ClickablePieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickablePieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        slicePaint.setStyle(Paint.Style.FILL);
        holePaint.setStyle(Paint.Style.FILL);
        holePaint.setColor(Color.WHITE);
    }

    public void setPieChart(PieChart pieChart) {
        this.pieChart = pieChart;
        invalidate();
    }

    public PieChart getPieChart() {
        return pieChart;
    }

    private float radius() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0f, Math.min(w, h) / 2f);
    }

    private float cx() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float cy() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    /**
     * The centre of the slice whose data key is {@code data}, in this view's pixels: the middle of
     * its arc, halfway between the hole and the rim. {0, 0} if there is no such slice.
     */
    public float[] b(int data) {
        float[] pos = new float[2];
        if (pieChart == null) {
            return pos;
        }
        float sum = pieChart.getSum();
        if (sum <= 0f) {
            return pos;
        }
        float angle = pieChart.getStartAngle();
        for (Slice s : pieChart.getSlices()) {
            float sweep = Math.max(0f, s.getValue()) / sum * 360f;
            if (s.getData() == data) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float r = radius();
                float ringMiddle = (r + Math.min(pieChart.getCenterRadius(), r)) / 2f;
                pos[0] = cx() + (float) (Math.cos(mid) * ringMiddle);
                pos[1] = cy() + (float) (Math.sin(mid) * ringMiddle);
                return pos;
            }
            angle += sweep;
        }
        return pos;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pieChart == null) {
            return;
        }
        float sum = pieChart.getSum();
        float r = radius();
        if (sum <= 0f || r <= 0f) {
            return;
        }
        oval.set(cx() - r, cy() - r, cx() + r, cy() + r);
        float angle = pieChart.getStartAngle();
        for (Slice s : pieChart.getSlices()) {
            float sweep = Math.max(0f, s.getValue()) / sum * 360f;
            slicePaint.setColor(s.getColor());
            canvas.drawArc(oval, angle, sweep, true, slicePaint);
            angle += sweep;
        }
        float hole = Math.min(pieChart.getCenterRadius(), r);
        if (hole > 0f) {
            canvas.drawCircle(cx(), cy(), hole, holePaint);
        }
    }
}
