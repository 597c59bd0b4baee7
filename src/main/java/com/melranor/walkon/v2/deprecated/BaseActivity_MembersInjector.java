/*
 * Static setters that assign each injectable BaseActivity field directly; they sit in the same
 * package because the fields are protected, not public.
 */
package com.melranor.walkon.v2.deprecated;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.melranor.walkon.walkon_google.WalkOnFirebaseAnalytics;

import com.android.volley.RequestQueue;

public final class BaseActivity_MembersInjector {

    public static void injectMCtx(BaseActivity instance, Context mCtx) {
        instance.mCtx = mCtx;
    }

    public static void injectMProgressDialog(BaseActivity instance, ProgressDialog mProgressDialog) {
        instance.mProgressDialog = mProgressDialog;
    }

    public static void injectMHandler(BaseActivity instance, Handler mHandler) {
        instance.mHandler = mHandler;
    }

    public static void injectMRequestQue(BaseActivity instance, RequestQueue mRequestQue) {
        instance.mRequestQue = mRequestQue;
    }

    /**
     * mAnalytics is the field initComponent checks to decide whether base injection has already
     * happened.
     */
    public static void injectMAnalytics(BaseActivity instance, WalkOnFirebaseAnalytics mAnalytics) {
        instance.mAnalytics = mAnalytics;
    }
}
