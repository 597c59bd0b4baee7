package com.melranor.walkon.walkon_google;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Binds a FirebaseAnalytics instance to the context given at construction and forwards user
 * properties to it.
 */
public class WalkOnFirebaseAnalytics {
    private FirebaseAnalytics mFirebaseAnalytics;
    private final Context mCtx;

    public WalkOnFirebaseAnalytics(final Context ctx) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
        mCtx = ctx;
    }

    /**
     * Sets a user property to a given value.
     *
     * @param propertyName  Name of the user property to set.
     * @param propertyValue   Value of the user property to set.
     */
    public void setUserProperty(String propertyName, String propertyValue) {
        mFirebaseAnalytics.setUserProperty(propertyName, propertyValue);
    }
}
