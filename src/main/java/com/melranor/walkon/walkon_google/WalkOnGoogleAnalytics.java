/*
 * Forwards a screen name to Utils.sendGaScreenView.
 */
package com.melranor.walkon.walkon_google;

import com.melranor.walkon.v2.utils.Utils;

public class WalkOnGoogleAnalytics {
    public static void setScreenName(final String screenName) {
        Utils.sendGaScreenView(screenName);
    }
}
