/* Stand-in for MPAndroidChart 3.1 (not served here): the members this app calls, with the
 * single-letter names of the shrunk build it was written against kept where the app calls them. */
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Bar rectangles in value space, four floats per bar: left, top, right, bottom. */
public class BarBuffer {

    /** The buffer. */
    public final float[] b;
    protected int index = 0;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected int mDataSetIndex = 0;
    protected boolean mInverted = false;
    protected float mBarWidth = 1f;

    public BarBuffer(int size) {
        b = new float[size];
    }

    /** setPhases. */
    public void b(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    /** size: number of floats filled by the last feed. */
    public int c() {
        return index;
    }

    /** feed: fills the buffer from the data set. */
    public void e(IBarDataSet data) {
        index = 0;
        float size = data.getEntryCount() * phaseX;
        float barWidthHalf = mBarWidth / 2f;
        for (int i = 0; i < size && index + 3 < b.length; i++) {
            BarEntry e = data.getEntryForIndex(i);
            if (e == null) {
                continue;
            }
            float x = e.getX();
            float y = e.getY();
            float left = x - barWidthHalf;
            float right = x + barWidthHalf;
            float top;
            float bottom;
            if (mInverted) {
                bottom = y >= 0 ? y : 0;
                top = y <= 0 ? y : 0;
            } else {
                top = y >= 0 ? y : 0;
                bottom = y <= 0 ? y : 0;
            }
            if (top > 0) {
                top *= phaseY;
            } else {
                bottom *= phaseY;
            }
            b[index++] = left;
            b[index++] = top;
            b[index++] = right;
            b[index++] = bottom;
        }
    }

    /** setBarWidth. */
    public void f(float barWidth) {
        mBarWidth = barWidth;
    }

    /** setDataSet. */
    public void g(int index) {
        mDataSetIndex = index;
    }

    /** setInverted. */
    public void h(boolean inverted) {
        mInverted = inverted;
    }
}
