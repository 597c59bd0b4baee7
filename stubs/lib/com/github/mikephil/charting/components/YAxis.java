/* Stand-in for MPAndroidChart 3.1 (not served here): the members this app calls, with the
 * single-letter names of the shrunk build it was written against kept where the app calls them. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

/** A vertical axis, on the left or the right of the chart. */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mAxisDependency;
    private float mMinWidth = 0f;
    private float mMaxWidth = Float.POSITIVE_INFINITY;
    protected float mSpacePercentTop = 10f;
    protected float mSpacePercentBottom = 10f;

    public YAxis(AxisDependency position) {
        super();
        this.mAxisDependency = position;
        this.mYOffset = 0f;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    /** setMaxWidth, in dp. */
    public void n0(float maxWidth) {
        mMaxWidth = maxWidth;
    }

    /** setMinWidth, in dp. */
    public void o0(float minWidth) {
        mMinWidth = minWidth;
    }

    /** setSpaceBottom, percent of the range. */
    public void p0(float percent) {
        mSpacePercentBottom = percent;
    }

    /** Width needed for the labels, clamped to the min and max width. */
    public float getRequiredWidthSpace(android.graphics.Paint p, String longestLabel) {
        p.setTextSize(mTextSize);
        float width = Utils.d(p, longestLabel) + d() * 2f;
        float minWidth = Utils.convertDpToPixel(mMinWidth);
        float maxWidth = mMaxWidth == Float.POSITIVE_INFINITY ? width : Utils.convertDpToPixel(mMaxWidth);
        return Math.max(minWidth, Math.min(width, maxWidth));
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float min = dataMin;
        float max = dataMax;
        float range = Math.abs(max - min);
        if (range == 0f) {
            max = max + 1f;
            min = min - 1f;
            range = Math.abs(max - min);
        }
        mAxisMinimum = mCustomAxisMin ? mAxisMinimum : min - range / 100f * mSpacePercentBottom;
        mAxisMaximum = mCustomAxisMax ? mAxisMaximum : max + range / 100f * mSpacePercentTop;
        if (mAxisMaximum <= mAxisMinimum) {
            mAxisMaximum = mAxisMinimum + 1f;
        }
    }
}
