/* Stand-in for MPAndroidChart 3.1 (not served here): the members this app calls, with the
 * single-letter names of the shrunk build it was written against kept where the app calls them. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.util.ArrayList;
import java.util.List;

/** The bars of one series, with colours, shadow and highlight settings. */
public class BarDataSet implements IBarDataSet {

    protected List<BarEntry> mEntries;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>();
    private GradientColor mGradientColor = null;
    private List<GradientColor> mGradientColors = null;
    private boolean mDrawValues = true;
    private int mBarShadowColor = Color.rgb(215, 215, 215);
    private float mBarBorderWidth = 0.0f;
    private int mBarBorderColor = Color.BLACK;
    private int mHighLightAlpha = 120;
    private boolean mHighlightEnabled = true;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private float mXMin, mXMax, mYMin, mYMax;

    public BarDataSet(List<BarEntry> yVals, String label) {
        mEntries = yVals == null ? new ArrayList<BarEntry>() : yVals;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
        calcMinMax();
    }

    public String getLabel() {
        return mLabel;
    }

    public List<BarEntry> getValues() {
        return mEntries;
    }

    public void setValues(List<BarEntry> values) {
        mEntries = values == null ? new ArrayList<BarEntry>() : values;
        calcMinMax();
    }

    @Override
    public void calcMinMax() {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        for (BarEntry e : mEntries) {
            // Skips only null entries. MPAndroidChart's bar set also skips entries whose y is NaN,
            // while here a NaN y turns both y bounds into NaN.
            if (e == null) {
                continue;
            }
            mXMin = Math.min(mXMin, e.getX());
            mXMax = Math.max(mXMax, e.getX());
            mYMin = Math.min(mYMin, e.getY());
            mYMax = Math.max(mYMax, e.getY());
        }
    }

    public void setColors(int... colors) {
        mColors = new ArrayList<>();
        for (int c : colors) {
            mColors.add(c);
        }
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setBarShadowColor(int color) {
        mBarShadowColor = color;
    }

    public void setHighLightAlpha(int alpha) {
        mHighLightAlpha = alpha;
    }

    @Override
    public int getHighLightAlpha() {
        return mHighLightAlpha;
    }

    @Override
    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    @Override
    public BarEntry getEntryForXValue(float xValue, float closestToY) {
        // A linear scan that ignores closestToY and keeps the first of equally near entries.
        // MPAndroidChart binary-searches entries sorted by x and uses closestToY to choose among
        // entries at the same x.
        BarEntry best = null;
        float bestDist = Float.MAX_VALUE;
        for (BarEntry e : mEntries) {
            float d = Math.abs(e.getX() - xValue);
            if (d < bestDist) {
                bestDist = d;
                best = e;
            }
        }
        return best;
    }

    @Override
    public int getEntryIndex(BarEntry e) {
        return mEntries.indexOf(e);
    }

    @Override
    public float getXMin() {
        return mXMin;
    }

    @Override
    public float getXMax() {
        return mXMax;
    }

    @Override
    public float getYMin() {
        return mYMin;
    }

    @Override
    public float getYMax() {
        return mYMax;
    }

    @Override
    public List<Integer> getColors() {
        return mColors;
    }

    @Override
    public int getColor() {
        return mColors.get(0);
    }

    @Override
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    @Override
    public GradientColor getGradientColor() {
        return mGradientColor;
    }

    @Override
    public List<GradientColor> getGradientColors() {
        return mGradientColors;
    }

    @Override
    public GradientColor getGradientColor(int index) {
        return mGradientColors.get(index % mGradientColors.size());
    }

    @Override
    public int getBarShadowColor() {
        return mBarShadowColor;
    }

    @Override
    public float getBarBorderWidth() {
        return mBarBorderWidth;
    }

    @Override
    public int getBarBorderColor() {
        return mBarBorderColor;
    }
}
