/* Stand-in for MPAndroidChart 3.1 (not served here): the members this app calls, with the
 * single-letter names of the shrunk build it was written against kept where the app calls them. */
package com.github.mikephil.charting.highlight;

/**
 * A highlighted value: its x (and y), the data set it belongs to and its stack index. The app
 * imports this type as unnamed.Highlight.
 */
public class Highlight {

    private float mX = Float.NaN;
    private float mY = Float.NaN;
    private int mDataSetIndex;
    private int mStackIndex = -1;
    private float mDrawX;
    private float mDrawY;

    public Highlight(float x, float y, int dataSetIndex) {
        this.mX = x;
        this.mY = y;
        this.mDataSetIndex = dataSetIndex;
    }

    public Highlight(float x, int dataSetIndex, int stackIndex) {
        this(x, Float.NaN, dataSetIndex);
        this.mStackIndex = stackIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public int getStackIndex() {
        return mStackIndex;
    }

    /** getDataSetIndex. */
    public int d() {
        return mDataSetIndex;
    }

    /** getStackIndex. */
    public int g() {
        return mStackIndex;
    }

    /** getX. */
    public float h() {
        return mX;
    }

    /** getY. */
    public float j() {
        return mY;
    }

    public void setDraw(float x, float y) {
        this.mDrawX = x;
        this.mDrawY = y;
    }

    public float getDrawX() {
        return mDrawX;
    }

    public float getDrawY() {
        return mDrawY;
    }

    public boolean equalTo(Highlight h) {
        return h != null && mDataSetIndex == h.mDataSetIndex && mX == h.mX && mStackIndex == h.mStackIndex;
    }
}
