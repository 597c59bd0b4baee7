/* Stand-in for MPAndroidChart 3.1 (not served here): the members this app calls, with the
 * single-letter names of the shrunk build it was written against kept where the app calls them. */
package com.github.mikephil.charting.data;

/** A y value with an optional payload object. */
public abstract class BaseEntry {

    private float y = 0f;
    private Object mData = null;

    public BaseEntry() {
    }

    public BaseEntry(float y, Object data) {
        this.y = y;
        this.mData = data;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        this.mData = data;
    }

    /** getData. */
    public Object a() {
        return mData;
    }

    /** getY. */
    public float c() {
        return y;
    }
}
