/*
 * Keeps one process-wide cache of typefaces keyed by asset path. It holds only the application
 * context, so the singleton does not keep an activity alive. Both methods are synchronized; the
 * first caller's context is kept and later contexts are ignored.
 */
package com.melranor.walkon.v2.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads typefaces from assets (e.g. "fonts/NotoSansKR-Bold-Hestia.otf") once and keeps them.
 */
public final class FontManager {

    private static FontManager sInstance;

    private final Context mContext;
    private final Map<String, Typeface> mFonts = new HashMap<>();

    private FontManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized FontManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FontManager(context);
        }
        return sInstance;
    }

    public synchronized Typeface getFont(String assetPath) {
        if (TextUtils.isEmpty(assetPath)) {
            return Typeface.DEFAULT;
        }
        Typeface font = mFonts.get(assetPath);
        if (font == null) {
            // A failed load returns the default face and is not cached, so the same path is tried
            // again on each later call.
            try {
                font = Typeface.createFromAsset(mContext.getAssets(), assetPath);
            } catch (RuntimeException e) {
                return Typeface.DEFAULT;
            }
            mFonts.put(assetPath, font);
        }
        return font;
    }
}
