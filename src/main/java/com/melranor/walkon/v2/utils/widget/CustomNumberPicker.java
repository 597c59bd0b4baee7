/*
 * NumberPicker, themed through a wrapping style, that can push a custom text color and pixel size
 * onto its TextView children. Every addView overload passes the new child to updateView, so the
 * stored font settings reach only children added after they are set. The setters do not restyle
 * anything already shown.
 */
package com.melranor.walkon.v2.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melranor.walkon.R;

public class CustomNumberPicker extends NumberPicker {

    private int fontColor;
    private float fontSize;

    public CustomNumberPicker(Context context) {
        this(context, null);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, R.style.NumberPickerTextColorStyle), attrs);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(new ContextThemeWrapper(context, R.style.NumberPickerTextColorStyle), attrs, defStyle);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        updateView(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        updateView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        updateView(child);
    }

    /**
     * Children that are not TextViews are left alone. A color or size of zero counts as unset and
     * keeps the themed value, so a fully transparent color of 0 cannot be applied.
     */
    private void updateView(View view) {
        if (view instanceof TextView) {
            if (fontColor != 0) {
                ((TextView) view).setTextColor(fontColor);
            }
            if (fontSize != 0) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            }
        }
    }

    public void setFontColor(int color) {
        this.fontColor = color;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }
}
