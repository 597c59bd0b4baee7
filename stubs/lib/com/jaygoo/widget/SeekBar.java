/* Stand-in for jaygoo RangeSeekBar 3.x (not served here): the members this app calls, with the
 * single-letter names of the shrunk build it was written against kept where the app calls them. */
package com.jaygoo.widget;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** One thumb of a RangeSeekBar: its drawable and its current value. */
public class SeekBar {

    private final RangeSeekBar rangeSeekBar;
    private int thumbDrawableId = 0;
    private Drawable thumbDrawable;
    float value;

    SeekBar(RangeSeekBar rangeSeekBar) {
        this.rangeSeekBar = rangeSeekBar;
    }

    /** setThumbDrawableId: the drawable drawn for this thumb. */
    public void P(int thumbDrawableId) {
        this.thumbDrawableId = thumbDrawableId;
        this.thumbDrawable = null;
        rangeSeekBar.invalidate();
    }

    public int getThumbDrawableId() {
        return thumbDrawableId;
    }

    Drawable getThumbDrawable() {
        if (thumbDrawable == null && thumbDrawableId != 0) {
            thumbDrawable = ContextCompat.getDrawable(rangeSeekBar.getContext(), thumbDrawableId);
        }
        return thumbDrawable;
    }

    void draw(Canvas canvas, float cx, float cy, float defaultSize) {
        Drawable d = getThumbDrawable();
        if (d == null) {
            return;
        }
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : (int) defaultSize;
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : (int) defaultSize;
        d.setBounds((int) (cx - w / 2f), (int) (cy - h / 2f), (int) (cx + w / 2f), (int) (cy + h / 2f));
        d.draw(canvas);
    }
}
