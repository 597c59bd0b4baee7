package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's RangeSeekBar: declared in layouts, and takes whole-number ranges and progress as the
 * adapters keep them in ints (steps, minutes, percent).
 */
public class WalkonRangeSeekbar extends RangeSeekBar {

    public WalkonRangeSeekbar(Context context) {
        super(context);
    }

    public WalkonRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRange(int min, int max) {
        setRange((float) min, (float) max);
    }

    public void setProgress(int value) {
        setProgress((float) value);
    }
}
