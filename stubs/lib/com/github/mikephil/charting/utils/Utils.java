/* Stand-in for MPAndroidChart 3.1 (not served here): the members this app calls, with the
 * single-letter names of the shrunk build it was written against kept where the app calls them. */
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/** Density conversion and text measuring. */
public abstract class Utils {

    private static DisplayMetrics sMetrics;

    /** Called by every chart constructor; without it dp values are returned unconverted. */
    public static void init(Context context) {
        if (context != null) {
            sMetrics = context.getResources().getDisplayMetrics();
        }
    }

    public static float convertDpToPixel(float dp) {
        if (sMetrics == null) {
            return dp;
        }
        return dp * sMetrics.density;
    }

    /** convertDpToPixel. */
    public static float e(float dp) {
        return convertDpToPixel(dp);
    }

    /** Height of the text's bounding box. */
    public static int a(Paint paint, String demoText) {
        Rect r = new Rect();
        paint.getTextBounds(demoText, 0, demoText.length(), r);
        return r.height();
    }

    /** Advance width of the text. */
    public static int d(Paint paint, String demoText) {
        return (int) paint.measureText(demoText);
    }
}
