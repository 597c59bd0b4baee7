/*
 * Notification settings screen with seven on/off rows, each backed by a boolean preference in
 * PrefManager. On create the rows are bound, and each is set from its stored value, defaulting to
 * on when nothing was saved. Every click handler follows the same sequence: flip the row, store
 * the new state under that row's key, and show an on or off toast. The keys are the same strings
 * as the field names and are written in two places, so renaming one means changing both the
 * handler and onCreate.
 */
package com.melranor.walkon.v2.page.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.deprecated.BaseActivity;
import com.melranor.walkon.v2.utils.PrefManager;
import com.melranor.walkon.v2.utils.widget.CusProgressDialog;
import com.melranor.walkon.v2.utils.widget.CustomSettingBodyCheckbox;
import com.melranor.walkon.v2.utils.widget.WalkOnToast;
import com.melranor.walkon.walkon_google.WalkOnGoogleAnalytics;

public class NotificationSettingsActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate; every toast call uses it.
     */
    private Context mContext;
    private boolean mIsSyncing = false;
    private CusProgressDialog mProgressDialog = null;

    /**
     * Bound by ButterKnife, so it and the six row fields below are null until ButterKnife.bind
     * runs in onCreate.
     */
    @BindView(R.id.setting_notification_walking)
    CustomSettingBodyCheckbox setting_notification_walking;

    @BindView(R.id.setting_notification_power_walking)
    CustomSettingBodyCheckbox setting_notification_power_walking;

    @BindView(R.id.setting_notification_inactive)
    CustomSettingBodyCheckbox setting_notification_inactive;

    @BindView(R.id.setting_notification_stair)
    CustomSettingBodyCheckbox setting_notification_stair;

    @BindView(R.id.setting_notification_goal)
    CustomSettingBodyCheckbox setting_notification_goal;

    @BindView(R.id.setting_notification_sleep)
    CustomSettingBodyCheckbox setting_notification_sleep;

    @BindView(R.id.setting_notification_event)
    CustomSettingBodyCheckbox setting_notification_event;

    @OnClick(R.id.setting_notification_walking)
    @SuppressLint("HandlerLeak")
    public void checkWalking() {
        // The value toggle returns is both stored and used to pick the toast, so the preference
        // and the message agree.
        boolean check = setting_notification_walking.toggle();
        // This key must match the one read in onCreate. If the two differed, the row would come
        // back on at the next launch whatever the user chose.
        PrefManager.getInstance().putBoolean("setting_notification_walking", check);
        // For example, turning walking off stores false and shows setting_off_alert.
        if (check)
            WalkOnToast.show(mContext, R.string.setting_on_alert);
        else
            WalkOnToast.show(mContext, R.string.setting_off_alert);
    }

    @OnClick(R.id.setting_notification_power_walking)
    @SuppressLint("HandlerLeak")
    public void checkPowerWalking() {
        boolean check = setting_notification_power_walking.toggle();
        PrefManager.getInstance().putBoolean("setting_notification_power_walking", check);
        if (check)
            WalkOnToast.show(mContext, R.string.setting_on_alert);
        else
            WalkOnToast.show(mContext, R.string.setting_off_alert);
    }

    @OnClick(R.id.setting_notification_inactive)
    @SuppressLint("HandlerLeak")
    public void checkInactive() {
        boolean check = setting_notification_inactive.toggle();
        PrefManager.getInstance().putBoolean("setting_notification_inactive", check);
        if (check)
            WalkOnToast.show(mContext, R.string.setting_on_alert);
        else
            WalkOnToast.show(mContext, R.string.setting_off_alert);
    }

    @OnClick(R.id.setting_notification_stair)
    @SuppressLint("HandlerLeak")
    public void checkStair() {
        boolean check = setting_notification_stair.toggle();
        PrefManager.getInstance().putBoolean("setting_notification_stair", check);
        if (check)
            WalkOnToast.show(mContext, R.string.setting_on_alert);
        else
            WalkOnToast.show(mContext, R.string.setting_off_alert);
    }

    @OnClick(R.id.setting_notification_goal)
    @SuppressLint("HandlerLeak")
    public void checkGoal() {
        // Same flip, store and toast sequence as the other rows, under the key
        // setting_notification_goal.
        boolean check = setting_notification_goal.toggle();
        PrefManager.getInstance().putBoolean("setting_notification_goal", check);
        if (check)
            WalkOnToast.show(mContext, R.string.setting_on_alert);
        else
            WalkOnToast.show(mContext, R.string.setting_off_alert);
    }

    @OnClick(R.id.setting_notification_sleep)
    @SuppressLint("HandlerLeak")
    public void checkSleep() {
        boolean check = setting_notification_sleep.toggle();
        PrefManager.getInstance().putBoolean("setting_notification_sleep", check);
        if (check)
            WalkOnToast.show(mContext, R.string.setting_on_alert);
        else
            WalkOnToast.show(mContext, R.string.setting_off_alert);
    }

    @OnClick(R.id.setting_notification_event)
    @SuppressLint("HandlerLeak")
    public void checkEvent() {
        // Last row, under setting_notification_event. Adding a row needs a handler like this one
        // plus a matching read in onCreate.
        boolean check = setting_notification_event.toggle();
        PrefManager.getInstance().putBoolean("setting_notification_event", check);
        if (check)
            WalkOnToast.show(mContext, R.string.setting_on_alert);
        else
            WalkOnToast.show(mContext, R.string.setting_off_alert);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.setting_notification);
        setContentView(R.layout.walkon_activity_notification_settings);
        // Must come before the setChecked calls below, because the row fields stay null until
        // bind.
        ButterKnife.bind(this);
        mContext = this;
        mProgressDialog = new CusProgressDialog(mContext);

        // The default of true means that when nothing is saved, every notification shows as on.
        // The click handlers write these same keys.
        setting_notification_walking.setChecked(PrefManager.getInstance().getBoolean("setting_notification_walking", true));
        setting_notification_power_walking.setChecked(PrefManager.getInstance().getBoolean("setting_notification_power_walking", true));
        setting_notification_inactive.setChecked(PrefManager.getInstance().getBoolean("setting_notification_inactive", true));
        setting_notification_stair.setChecked(PrefManager.getInstance().getBoolean("setting_notification_stair", true));
        setting_notification_goal.setChecked(PrefManager.getInstance().getBoolean("setting_notification_goal", true));
        setting_notification_sleep.setChecked(PrefManager.getInstance().getBoolean("setting_notification_sleep", true));
        setting_notification_event.setChecked(PrefManager.getInstance().getBoolean("setting_notification_event", true));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen name on every resume.
        WalkOnGoogleAnalytics.setScreenName(getClass().getSimpleName());
    }

}
