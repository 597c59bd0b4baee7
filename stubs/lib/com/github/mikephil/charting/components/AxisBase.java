/* Stand-in for MPAndroidChart 3.1 (not served here): the members this app calls, with the
 * single-letter names of the shrunk build it was written against kept where the app calls them. */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** Axis settings: line, grid, labels, range, granularity and limit lines. */
public abstract class AxisBase extends ComponentBase {

    protected ValueFormatter mAxisValueFormatter;
    private int mGridColor = Color.GRAY;
    private float mGridLineWidth = 1f;
    private int mAxisLineColor = Color.GRAY;
    private float mAxisLineWidth = 1f;
    private int mLabelCount = 6;
    protected float mGranularity = 1.0f;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    private DashPathEffect mAxisLineDashPathEffect = null;
    protected List<LimitLine> mLimitLines = new ArrayList<>();
    protected boolean mCustomAxisMin = false;
    protected boolean mCustomAxisMax = false;
    public float mAxisMaximum = 0f;
    public float mAxisMinimum = 0f;

    public AxisBase() {
        mTextSize = Utils.convertDpToPixel(10f);
        mXOffset = Utils.convertDpToPixel(5f);
        mYOffset = Utils.convertDpToPixel(5f);
    }

    /** addLimitLine. */
    public void m(LimitLine l) {
        mLimitLines.add(l);
    }

    /** getAxisLineColor. */
    public int o() {
        return mAxisLineColor;
    }

    /** getAxisLineDashPathEffect. */
    public DashPathEffect p() {
        return mAxisLineDashPathEffect;
    }

    /** getAxisLineWidth (pixels). */
    public float q() {
        return mAxisLineWidth;
    }

    /** getAxisMaximum. */
    public float r() {
        return mAxisMaximum;
    }

    /** getAxisMinimum. */
    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    /** getGranularity. */
    public float t() {
        return mGranularity;
    }

    /** getLimitLines. */
    public List<LimitLine> y() {
        return mLimitLines;
    }

    /** isDrawAxisLineEnabled. */
    public boolean C() {
        return mDrawAxisLine;
    }

    /** removeAllLimitLines. */
    public void J() {
        mLimitLines.clear();
    }

    /** setAxisLineColor. */
    public void K(int color) {
        mAxisLineColor = color;
    }

    /** setAxisLineWidth, in dp. */
    public void L(float width) {
        mAxisLineWidth = Utils.convertDpToPixel(width);
    }

    /** setAxisMaximum: fixes the top of the axis. */
    public void M(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    /** setAxisMinimum: fixes the bottom of the axis. */
    public void N(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    /** setDrawAxisLine. */
    public void O(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    /** setDrawGridLines. */
    public void P(boolean enabled) {
        mDrawGridLines = enabled;
    }

    /** setDrawLabels. */
    public void Q(boolean enabled) {
        mDrawLabels = enabled;
    }

    /** setGranularity: the smallest step between labels. */
    public void R(float granularity) {
        // Only stores the step. MPAndroidChart also switches granularity on here, and this stub
        // keeps no such flag.
        mGranularity = granularity;
    }

    /** setGridColor. */
    public void S(int color) {
        mGridColor = color;
    }

    /** setGridLineWidth, in dp. */
    public void T(float width) {
        mGridLineWidth = Utils.convertDpToPixel(width);
    }

    /** setLabelCount (2..25). */
    public void U(int count) {
        if (count > 25) {
            count = 25;
        }
        if (count < 2) {
            count = 2;
        }
        mLabelCount = count;
    }

    /** setValueFormatter. */
    public void X(ValueFormatter f) {
        mAxisValueFormatter = f;
    }

    public ValueFormatter getValueFormatter() {
        if (mAxisValueFormatter == null) {
            // This stub's default prints whole values with no decimal point and others in full
            // float form, so 3.0 gives "3" and 2.5 gives "2.5". MPAndroidChart's default formatter
            // rounds to a number of decimals it works out.
            mAxisValueFormatter = new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
                }
            };
        }
        return mAxisValueFormatter;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public boolean isAxisMaxCustom() {
        return mCustomAxisMax;
    }

    public boolean isAxisMinCustom() {
        return mCustomAxisMin;
    }

    /** Sets the range from the data unless the app fixed it. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        if (Math.abs(max - min) == 0f) {
            max = max + 1f;
            // MPAndroidChart lowers the minimum by 1 here even when it is custom. This stub keeps
            // a custom minimum, so a custom min of 5 with a data max of 5 gives 5..6, not 4..6.
            if (!mCustomAxisMin) {
                min = min - 1f;
            }
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
    }
}
