/*
 * Binds NotificationSettingsActivity's seven checkbox rows. For each id, the constructor finds the
 * view, casts it into the activity's matching field, keeps it, and attaches a debouncing listener
 * that calls that row's handler. The same view therefore serves both as the field the activity
 * reads and writes and as the click target. unbind clears the target, then every listener and
 * stored view, so it relies on the constructor having filled all seven.
 */
package com.melranor.walkon.v2.page.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.widget.CustomSettingBodyCheckbox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NotificationSettingsActivity_ViewBinding implements Unbinder {
    /**
     * The listeners capture the final constructor parameter, not this field. Clearing this field
     * alone would not stop them, which is why each listener is also removed.
     */
    private NotificationSettingsActivity target;

    /**
     * Stored only so unbind can detach listeners. The field order differs from the binding order,
     * but each view is paired by name.
     */
    private View inactiveView;

    private View goalView;

    private View powerWalkingView;

    private View stairView;

    private View eventView;

    private View sleepView;

    private View walkingView;

    @UiThread
    public NotificationSettingsActivity_ViewBinding(final NotificationSettingsActivity target, View source) {
        this.target = target;

        View view;
        // The message names both the field and the method, so a missing id reports which binding
        // failed.
        view = Utils.findRequiredView(source, R.id.setting_notification_walking, "field 'setting_notification_walking' and method 'checkWalking'");
        // castView throws if the view is not a CustomSettingBodyCheckbox, so the layout must use
        // that class for this id.
        target.setting_notification_walking = Utils.castView(view, R.id.setting_notification_walking, "field 'setting_notification_walking'", CustomSettingBodyCheckbox.class);
        walkingView = view;
        // The handler takes no argument; it reaches the clicked row through the activity field
        // assigned just above.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkWalking();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_notification_power_walking, "field 'setting_notification_power_walking' and method 'checkPowerWalking'");
        target.setting_notification_power_walking = Utils.castView(view, R.id.setting_notification_power_walking, "field 'setting_notification_power_walking'", CustomSettingBodyCheckbox.class);
        powerWalkingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkPowerWalking();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_notification_inactive, "field 'setting_notification_inactive' and method 'checkInactive'");
        target.setting_notification_inactive = Utils.castView(view, R.id.setting_notification_inactive, "field 'setting_notification_inactive'", CustomSettingBodyCheckbox.class);
        inactiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkInactive();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_notification_stair, "field 'setting_notification_stair' and method 'checkStair'");
        target.setting_notification_stair = Utils.castView(view, R.id.setting_notification_stair, "field 'setting_notification_stair'", CustomSettingBodyCheckbox.class);
        stairView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkStair();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_notification_goal, "field 'setting_notification_goal' and method 'checkGoal'");
        target.setting_notification_goal = Utils.castView(view, R.id.setting_notification_goal, "field 'setting_notification_goal'", CustomSettingBodyCheckbox.class);
        goalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkGoal();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_notification_sleep, "field 'setting_notification_sleep' and method 'checkSleep'");
        target.setting_notification_sleep = Utils.castView(view, R.id.setting_notification_sleep, "field 'setting_notification_sleep'", CustomSettingBodyCheckbox.class);
        sleepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkSleep();
            }
        });
        // Each row repeats this find, cast, store and listen block, and has a matching pair of
        // lines in unbind.
        view = Utils.findRequiredView(source, R.id.setting_notification_event, "field 'setting_notification_event' and method 'checkEvent'");
        target.setting_notification_event = Utils.castView(view, R.id.setting_notification_event, "field 'setting_notification_event'", CustomSettingBodyCheckbox.class);
        eventView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkEvent();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        target = null;

        // Removing listeners lets the views release the anonymous objects that still hold the
        // activity.
        walkingView.setOnClickListener(null);
        walkingView = null;
        powerWalkingView.setOnClickListener(null);
        powerWalkingView = null;
        inactiveView.setOnClickListener(null);
        inactiveView = null;
        stairView.setOnClickListener(null);
        stairView = null;
        goalView.setOnClickListener(null);
        goalView = null;
        sleepView.setOnClickListener(null);
        sleepView = null;
        eventView.setOnClickListener(null);
        eventView = null;
    }
}
