/* Stand-in for MPAndroidChart 3.1 (not served here): the members this app calls, with the
 * single-letter names of the shrunk build it was written against kept where the app calls them. */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** Maps data values (x, y) to pixels inside the view port's content rectangle. */
public class Transformer {

    protected ViewPortHandler mViewPortHandler;
    private float mXMin = 0f;
    private float mXRange = 1f;
    private float mYMin = 0f;
    private float mYRange = 1f;
    private boolean mInverted = false;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }

    /** Sets the value window shown in the content rectangle. */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin, boolean inverted) {
        mXMin = xChartMin;
        mXRange = deltaX == 0f ? 1f : deltaX;
        mYMin = yChartMin;
        mYRange = deltaY == 0f ? 1f : deltaY;
        mInverted = inverted;
    }

    public float xToPixel(float x) {
        RectF r = mViewPortHandler.o();
        return r.left + (x - mXMin) / mXRange * r.width();
    }

    public float yToPixel(float y) {
        RectF r = mViewPortHandler.o();
        float frac = (y - mYMin) / mYRange;
        return mInverted ? r.top + frac * r.height() : r.bottom - frac * r.height();
    }

    public float pixelToX(float px) {
        RectF r = mViewPortHandler.o();
        return r.width() == 0f ? mXMin : mXMin + (px - r.left) / r.width() * mXRange;
    }

    /** pointValuesToPixel: converts (x, y) pairs in place. */
    public void k(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = xToPixel(pts[i]);
            pts[i + 1] = yToPixel(pts[i + 1]);
        }
    }

    /** rectValueToPixel: left/right are x values, top/bottom are y values. */
    public void p(RectF r) {
        float left = xToPixel(r.left);
        float right = xToPixel(r.right);
        float top = yToPixel(r.top);
        float bottom = yToPixel(r.bottom);
        r.set(left, Math.min(top, bottom), right, Math.max(top, bottom));
    }
}
