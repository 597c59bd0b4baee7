/*
 * Sets up common behaviour for WalkOn screens. On create it either sends the user to
 * SplashActivity when no WalkOn uid is stored, or builds the Dagger activity component and logs
 * any push id carried by the launching intent. Subclasses customise it through hooks:
 * extendedComponent and extendedInject run during component setup,
 * shouldHandleChildActivityToolbar decides whether setContentView wraps the layout in a shared
 * toolbar frame, and skipAuthCheck bypasses the redirect. Each onStart may launch the daily survey
 * check, driven by two SharedPreferences flags. onStop and onDestroy dismiss mProgressDialog if
 * one was assigned.
 */
package com.melranor.walkon.v2.deprecated;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.melranor.walkon.R;
import com.melranor.walkon.WalkONApplication;
import com.melranor.walkon.v2.page.main.SplashActivity;
import com.melranor.walkon.v2.servey.asan.AsanDailySurveyActivity;
import com.melranor.walkon.v2.servey.asan.AsanSurveyActivity;
import com.melranor.walkon.v2.utils.WalkOnAccountUtils;
import com.melranor.walkon.v2.utils.WalkOnUtils;
import com.melranor.walkon.walkon_framework.di.AbstractActivityComponent;
import com.melranor.walkon.walkon_framework.di.ActivityComponent;
import com.melranor.walkon.walkon_framework.di.ActivityModule;
import com.melranor.walkon.walkon_framework.di.ApplicationComponent;
import com.melranor.walkon.walkon_framework.di.DaggerActivityComponent;
import com.melranor.walkon.walkon_framework.walkon_interface.AppComponentContainer;
import com.melranor.walkon.walkon_google.WalkOnFirebaseAnalytics;
import com.melranor.walkon.walkon_local_db.provider.deprecated.helper.LogDatabaseHelper;
import com.melranor.walkon.walkon_model.persistant.deprecated.LogTableDTO;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import unnamed.BaseCompatActivity;
import com.android.volley.RequestQueue;

public class BaseActivity extends BaseCompatActivity {
    protected Context mCtx;
    protected ProgressDialog mProgressDialog;

    protected Handler mHandler;

    protected RequestQueue mRequestQue;

    protected WalkOnFirebaseAnalytics mAnalytics;

    /**
     * Read only by onOptionsItemSelected, to choose between WalkOnUtils.handleUpBtn and finish.
     */
    private boolean mIsUpBtnEnabled;

    /**
     * The activity's injection component; a subclass may set it in extendedComponent, and
     * initComponent then skips building the default one.
     */
    protected AbstractActivityComponent mComponent;


    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so view inflation for this activity passes through
        // ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, so the method returns 0 and no top padding is added.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initComponent() {

        // The application object must implement AppComponentContainer, or this cast throws
        // ClassCastException.
        ApplicationComponent appComponent = ((AppComponentContainer) getApplication()).component();

        /* Extend step */
        extendedComponent(appComponent);

        // The default component is built only when the extendedComponent hook left mComponent
        // unset.
        if (mComponent == null) {

            ActivityComponent component = DaggerActivityComponent
                    .builder()
                    .applicationComponent(appComponent)
                    .activityModule(new ActivityModule(this))
                    .build();

            /* Extend step */
            mComponent = component;
            // extendedInject sees the component before base injection, so a subclass that already
            // filled the base fields there, leaving mAnalytics non-null, skips injectBase.
            extendedInject(component);

            /* Base injection */
            if (mAnalytics == null) {
                component.injectBase(this);
            }
        }
    }

    private void insertPushLog(Intent intent) {

        // Only intents carrying a non-empty flag_pushid extra are logged; all others return
        // without changes.
        if (!intent.hasExtra("flag_pushid")) {
            return;
        }

        String pushIdStr = intent.getStringExtra("flag_pushid");

        if (TextUtils.isEmpty(pushIdStr)) {
            return;
        }

        // The record is stamped with the current wall-clock time in milliseconds.
        LogTableDTO logTableDTO = new LogTableDTO(System.currentTimeMillis(), pushIdStr, 101, 1, null);
        LogDatabaseHelper.insertOrUpdateLog(logTableDTO);

        // Intent 삭제
        intent.removeExtra("flag_pushid");
        // Storing the intent back after removing the extra means later getIntent calls on this
        // activity no longer carry the push id.
        setIntent(intent);
    }





    /* Override Function */

    public void extendedComponent(ApplicationComponent component) {

    }

    public void extendedInject(ActivityComponent component) {

    }

    /**
     * Subclasses return true to have setContentView wrap their layout in walkon_activity_base;
     * this only takes effect when getParentActivityIntent is non-null.
     */
    public boolean shouldHandleChildActivityToolbar() {
        return false;
    }

    /**
     * Subclasses return true for screens that may open without a stored WalkOn uid.
     */
    public boolean skipAuthCheck() {
        return false;
    }






    public WalkONApplication getWalkONApplication() {
        return (WalkONApplication) getApplication();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installs the application's handler as the process-wide default for uncaught exceptions,
        // on each activity creation.
        Thread.setDefaultUncaughtExceptionHandler(getWalkONApplication().getUncaughtExceptionHandler());

        // With no stored uid the user is sent to SplashActivity, with any deep-link data
        // forwarded, and this activity closes; component setup and push logging do not run in this
        // branch.
        if (!skipAuthCheck() && TextUtils.isEmpty(WalkOnAccountUtils.getWalkOnUid(this))) {
            Intent i = new Intent(this, SplashActivity.class);
            Uri data = getIntent().getData();
            if (data != null) {
                i.setData(data);
            }
            // CLEAR_TOP with SINGLE_TOP reuses an existing SplashActivity in the task and removes
            // the activities above it, instead of stacking a new copy.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
            // super.finish bypasses any finish override in a subclass.
            super.finish();
        } else {
            initComponent();
            insertPushLog(getIntent());
        }
    }

    @Override
    @CallSuper
    public void onDestroy() {
        // Only dismissed if something assigned it; this class never creates the dialog.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        insertPushLog(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home (up) is consumed either way: it delegates to WalkOnUtils.handleUpBtn when
        // mIsUpBtnEnabled is set, and otherwise simply finishes.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (mIsUpBtnEnabled) {
                    WalkOnUtils.handleUpBtn(this);
                } else {
                    finish();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The survey screen never triggers the survey check; instanceof also excludes its
        // subclasses.
        if (!(this instanceof AsanSurveyActivity)) {
            SharedPreferences sp = WalkOnUtils.getSp(this);

            // skip_asan_survey_check is one-shot: it suppresses the check for this start and is
            // reset to false at once.
            boolean skipCheck = sp.getBoolean("skip_asan_survey_check", false);
            if (skipCheck) {
                sp.edit().putBoolean("skip_asan_survey_check", false).apply();
            }

            // Example: with both flags false, user_arrived becomes true and the check runs; on
            // later starts user_arrived is already true, so the check is skipped while that flag
            // stays set.
            boolean userArrived = sp.getBoolean("user_arrived", false);
            if (!userArrived) {
                sp.edit().putBoolean("user_arrived", true).apply();
            }

            if (!userArrived && !skipCheck) {
                AsanDailySurveyActivity.checkLastSubmitToStartActivity(this, false);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // With a parent activity and the hook on, the shared walkon_activity_base layout is set
        // and the subclass layout is inflated straight into its baseContent frame.
        if ((getParentActivityIntent() != null) && shouldHandleChildActivityToolbar()) {
            super.setContentView(R.layout.walkon_activity_base);
            FrameLayout container = findViewById(R.id.baseContent);
            getLayoutInflater().inflate(layoutResID, container, true);
        } else {
            super.setContentView(layoutResID);
        }

        // LAYOUT_FULLSCREEN below lets content draw under the transparent status bar, so any
        // titleContainer view gets top padding equal to the status bar height; its other paddings
        // are reset to 0.
        View v = findViewById(R.id.titleContainer);
        if (v != null) {
            v.setPadding(0, getStatusBarHeight(), 0, 0);
        }

        // The light status bar and light navigation bar flags request dark icons on those bars.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
