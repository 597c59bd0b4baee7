/*
 * Provides activity-level objects from one captured activity, which serves as both the Activity
 * and the Context. The factory classes call these methods and pass in the context or activity they
 * resolved, so each value depends on this module's captured activity.
 */
package com.melranor.walkon.walkon_framework.di;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;

import com.melranor.walkon.v2.deprecated.WalkOnProgressDialog;
import com.melranor.walkon.walkon_google.WalkOnFirebaseAnalytics;

/**
 * 액티비티 컴포넌트에 넣을 모듈들을 정의하는 파일
 * **/
public class ActivityModule {

    /**
     * Kept for the module's whole lifetime. activity() and context() return this same instance.
     */
    private final Activity mActivity;

    public ActivityModule(Activity activity) {
        this.mActivity = activity;
    }

    public Activity activity() {
        return mActivity;
    }

    public Context context() {
        return mActivity;
    }

    /**
     * Each call builds a new dialog. Any sharing comes from the caching wrapper placed around the
     * factory.
     */
    public ProgressDialog progressDialog(Context context) {
        return new WalkOnProgressDialog(context);
    }

    public WalkOnFirebaseAnalytics firebaseAnalytics(Context context) {
        return new WalkOnFirebaseAnalytics(context);
    }

    /**
     * new Handler() binds to the looper of the calling thread, so the first request must come from
     * a thread that has one, such as the main thread.
     */
    public Handler handler() {
        return new Handler();
    }

    /**
     * Reads the intent from the activity passed in rather than from the field. Through the
     * factory, this is the cached activity from the activity provider.
     */
    public Intent intent(Activity activity) {
        return activity.getIntent();
    }

    public LayoutInflater layoutInflater(Context context) {
        return LayoutInflater.from(context);
    }
}
