/* Stand-in for MPAndroidChart 3.1 (not served here): the members this app calls, with the
 * single-letter names of the shrunk build it was written against kept where the app calls them. */
package com.github.mikephil.charting.data;

/** One bar. This stand-in supports single (non-stacked) bars only. */
public class BarEntry extends Entry {

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    public BarEntry(float x, float y) {
        super(x, y, null);
    }

    /** getNegativeSum. */
    public float g() {
        return getY() < 0 ? -getY() : 0f;
    }

    /** getPositiveSum. */
    public float h() {
        return getY() > 0 ? getY() : 0f;
    }

    /** getYVals: null, since stacked bars are not supported. */
    public float[] i() {
        return null;
    }

    /** isStacked. */
    public boolean k() {
        return false;
    }
}
