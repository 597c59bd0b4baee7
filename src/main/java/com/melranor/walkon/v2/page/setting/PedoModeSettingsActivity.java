/*
 * Lets the user choose between two step-counting modes, saved as the string preference
 * setting_pedo_mode. onCreate reads the mode, replaces an empty value with step_counter, and shows
 * the choice with two mutually exclusive rows. A click on either row saves its mode, redraws both
 * rows, and restarts the step service with a sensor-change flag.
 */
package com.melranor.walkon.v2.page.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melranor.walkon.R;
import com.melranor.walkon.engine.utils.SharedPreferenceUtil;
import com.melranor.walkon.engine.wearable.WearableManager;
import com.melranor.walkon.v2.deprecated.BaseActivity;
import com.melranor.walkon.v2.utils.widget.CusProgressDialog;
import com.melranor.walkon.v2.utils.widget.CustomSettingBodyContentCheckbox;
import com.melranor.walkon.v2.utils.widget.WalkOnToast;

public class PedoModeSettingsActivity extends BaseActivity {
    private Context mContext;
    private boolean mIsSyncing = false;
    private CusProgressDialog mProgressDialog = null;
    /**
     * Set in onCreate before any view update reads it, then replaced by each row click.
     */
    private String mMode;

    @BindView(R.id.setting_pedo_nomal)
    CustomSettingBodyContentCheckbox setting_pedo_nomal;

    @BindView(R.id.setting_step_sensor)
    CustomSettingBodyContentCheckbox setting_step_sensor;

    /**
     * Only the exact value accelerometer selects the first row; any other string, including an
     * unknown stored one, shows the step sensor row.
     */
    private void updateModeView() {
        if (mMode.equals("accelerometer")) {
            setting_pedo_nomal.setChecked(true);
            setting_step_sensor.setChecked(false);
        } else {
            setting_pedo_nomal.setChecked(false);
            setting_step_sensor.setChecked(true);
        }
    }

    /**
     * Shows the on toast, records the step counter register time, and only then starts the step
     * service with isSensorChange set to true.
     */
    private void updateWalkonService() {
        WalkOnToast.show(mContext, R.string.setting_on_alert);
        Bundle extras = new Bundle();
        extras.putBoolean("isSensorChange", true);

        WearableManager.Companion.setStepCounterRegisterTime(mContext);
        ((BaseActivity) mContext).getWalkONApplication().startStepService(mContext, extras);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.setting_select_mode);
        setContentView(R.layout.walkon_pedomode_settings);
        ButterKnife.bind(this);
        mContext = this;
        mProgressDialog = new CusProgressDialog(mContext);

        mMode = SharedPreferenceUtil.INSTANCE.getSharedPreference(mContext, "setting_pedo_mode", "");
        // For example, a first launch with nothing saved gets an empty string back and shows
        // step_counter as selected.
        if (mMode.equals("")) mMode = "step_counter";

        updateModeView();

        // Tapping the row that is already selected still saves, toasts and restarts the service.
        setting_pedo_nomal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMode = "accelerometer";
                SharedPreferenceUtil.INSTANCE.putSharedPreference(mContext, "setting_pedo_mode", mMode);
                updateModeView();
                updateWalkonService();
            }
        });

        setting_step_sensor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMode = "step_counter";
                SharedPreferenceUtil.INSTANCE.putSharedPreference(mContext, "setting_pedo_mode", mMode);
                updateModeView();
                updateWalkonService();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
