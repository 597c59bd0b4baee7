/* Stand-in for uCrop (the served build is support-library era, unusable here): the members this
 * app calls. */
package com.yalantis.ucrop;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

/** Request and result codes of the crop screen, and reading its output. */
public class UCrop {

    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";
    public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";

    private UCrop() {
    }

    /** The cropped image's Uri from the crop screen's result Intent, or null. */
    @Nullable
    public static Uri getOutput(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }
}
