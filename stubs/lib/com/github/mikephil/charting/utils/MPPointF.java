/* Stand-in for MPAndroidChart 3.1 (not served here): the members this app calls, with the
 * single-letter names of the shrunk build it was written against kept where the app calls them. */
package com.github.mikephil.charting.utils;

/** A mutable float point. */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
