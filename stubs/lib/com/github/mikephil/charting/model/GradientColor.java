/* Stand-in for MPAndroidChart 3.1 (not served here): the members this app calls, with the
 * single-letter names of the shrunk build it was written against kept where the app calls them. */
package com.github.mikephil.charting.model;

/** A start and an end colour for a bar gradient. */
public class GradientColor {
    private final int startColor;
    private final int endColor;

    public GradientColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /** getEndColor. */
    public int a() {
        return endColor;
    }

    /** getStartColor. */
    public int b() {
        return startColor;
    }
}
