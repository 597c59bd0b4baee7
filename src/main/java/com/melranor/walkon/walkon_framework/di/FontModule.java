/*
 * Loads the medium, black and bold typefaces by reading the fontPath attribute from a text
 * appearance style and passing that font name to FontManager.
 */
package com.melranor.walkon.walkon_framework.di;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.FontManager;

public class FontModule {

    /**
     * Holds a single attribute, so the value read back sits at index 0 of the styled attributes.
     */
    private final int[] ATTRS = new int[] { R.attr.fontPath };

    /**
     * Reads the name from the style, loads the font, then recycles the TypedArray. If the style
     * sets no fontPath, getString returns null and that null is what FontManager receives.
     */
    private Typeface getFont(Context ctx, int resId) {
        TypedArray a = ctx.obtainStyledAttributes(resId, ATTRS);
        String fontName = a.getString(0);
        Typeface font = FontManager.getInstance(ctx).getFont(fontName);
        a.recycle();
        return font;
    }

    /**
     * Each of these three methods differs only in the style resource it passes. The application
     * context is used, so the lookup does not depend on any activity.
     */
    public Typeface mediumFont(Application ctx) {
        return getFont(ctx, R.style.TextAppearance_WalkOn_Medium);
    }

    public Typeface blackFont(Application ctx) {
        return getFont(ctx, R.style.TextAppearance_WalkOn_Black);
    }

    public Typeface boldFont(Application ctx) {
        return getFont(ctx, R.style.TextAppearance_WalkOn_Bold);
    }
}
