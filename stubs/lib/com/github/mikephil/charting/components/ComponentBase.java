/* Stand-in for MPAndroidChart 3.1 (not served here): the members this app calls, with the
 * single-letter names of the shrunk build it was written against kept where the app calls them. */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.utils.Utils;

/** Enabled flag, offsets, typeface, text size and text colour shared by chart components. */
public abstract class ComponentBase {

    protected boolean mEnabled = true;
    protected float mXOffset = 5f;
    protected float mYOffset = 5f;
    protected Typeface mTypeface = null;
    protected float mTextSize = Utils.convertDpToPixel(10f);
    protected int mTextColor = Color.BLACK;

    /** getTextColor. */
    public int a() {
        return mTextColor;
    }

    /** getTextSize (pixels). */
    public float b() {
        return mTextSize;
    }

    /** getTypeface. */
    public Typeface c() {
        return mTypeface;
    }

    /** getXOffset. */
    public float d() {
        return mXOffset;
    }

    /** getYOffset. */
    public float e() {
        return mYOffset;
    }

    /** isEnabled. */
    public boolean f() {
        return mEnabled;
    }

    /** setEnabled. */
    public void g(boolean enabled) {
        mEnabled = enabled;
    }

    /** setTextColor. */
    public void h(int color) {
        mTextColor = color;
    }

    /** setTextSize, in dp (6..24). */
    public void i(float size) {
        if (size > 24f) {
            size = 24f;
        }
        if (size < 6f) {
            size = 6f;
        }
        mTextSize = Utils.convertDpToPixel(size);
    }

    /** setTypeface. */
    public void j(Typeface tf) {
        mTypeface = tf;
    }

    /** setXOffset, in dp. */
    public void k(float xOffset) {
        mXOffset = Utils.convertDpToPixel(xOffset);
    }

    /** setYOffset, in dp. */
    public void l(float yOffset) {
        mYOffset = Utils.convertDpToPixel(yOffset);
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public void setTypeface(Typeface tf) {
        mTypeface = tf;
    }
}
