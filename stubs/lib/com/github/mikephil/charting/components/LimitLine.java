/* Stand-in for MPAndroidChart 3.1 (not served here): the members this app calls, with the
 * single-letter names of the shrunk build it was written against kept where the app calls them. */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.github.mikephil.charting.utils.Utils;

/** A horizontal line at a fixed value of a Y axis, with an optional label. */
public class LimitLine extends ComponentBase {

    public enum LimitLabelPosition {
        LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    private final float mLimit;
    private float mLineWidth = 2f;
    private int mLineColor = Color.rgb(237, 91, 91);
    private Paint.Style mTextStyle = Paint.Style.FILL_AND_STROKE;
    private String mLabel;
    private DashPathEffect mDashPathEffect = null;
    private LimitLabelPosition mLabelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    /** enableDashedLine(lineLength, spaceLength, phase). */
    public void m(float lineLength, float spaceLength, float phase) {
        mDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** getDashPathEffect. */
    public DashPathEffect n() {
        return mDashPathEffect;
    }

    /** getLabel. */
    public String o() {
        return mLabel;
    }

    /** getLabelPosition. */
    public LimitLabelPosition p() {
        return mLabelPosition;
    }

    /** getLimit. */
    public float q() {
        return mLimit;
    }

    /** getLineColor. */
    public int r() {
        return mLineColor;
    }

    /** getLineWidth (pixels). */
    public float s() {
        return mLineWidth;
    }

    /** getTextStyle. */
    public Paint.Style t() {
        return mTextStyle;
    }

    /** setLabelPosition. */
    public void u(LimitLabelPosition pos) {
        mLabelPosition = pos;
    }

    /** setLineColor. */
    public void v(int color) {
        mLineColor = color;
    }

    /** setLineWidth, in dp (0.2..12). */
    public void w(float width) {
        if (width < 0.2f) {
            width = 0.2f;
        }
        if (width > 12.0f) {
            width = 12.0f;
        }
        mLineWidth = Utils.convertDpToPixel(width);
    }

    public void setLabelPosition(LimitLabelPosition pos) {
        mLabelPosition = pos;
    }
}
