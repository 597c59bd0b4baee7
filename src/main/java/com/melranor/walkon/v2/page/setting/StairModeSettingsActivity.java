/*
 * Shows a two-choice setting that switches stair mode on or off, stores the choice under the
 * preference key "setting_stair_mode", and passes a GPS mode code to WalkonManager. onCreate reads
 * the stored value into mMode, ticks the matching checkbox and attaches one click listener per
 * option. Each listener saves the new value, tells the engine, redraws both checkboxes through
 * updateModeView and shows a toast.
 */
package com.melranor.walkon.v2.page.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melranor.walkon.R;
import com.melranor.walkon.engine.WalkonManager;
import com.melranor.walkon.v2.deprecated.BaseActivity;
import com.melranor.walkon.v2.utils.PrefManager;
import com.melranor.walkon.v2.utils.widget.CusProgressDialog;
import com.melranor.walkon.v2.utils.widget.CustomSettingBodyContentCheckbox;
import com.melranor.walkon.v2.utils.widget.WalkOnToast;

public class StairModeSettingsActivity extends BaseActivity {

    private Context mContext;
    private boolean mIsSyncing = false;
    private CusProgressDialog mProgressDialog = null;

    @BindView(R.id.setting_stair_on)
    CustomSettingBodyContentCheckbox setting_stair_on;
    @BindView(R.id.setting_stair_off)
    CustomSettingBodyContentCheckbox setting_stair_off;

    /**
     * The current selection, kept equal to the stored preference value so that updateModeView can
     * draw from it alone.
     */
    private Mode mMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.setting_stair);
        setContentView(R.layout.walkon_stair_mode_settings);
        // Runs after setContentView so the two checkbox fields can be found in the inflated
        // layout; until then they are null.
        ButterKnife.bind(this);

        mContext = this;
        mProgressDialog = new CusProgressDialog(mContext);
        // With nothing stored, the default is NORMAL's value 1, so a first visit ticks the off
        // option.
        mMode = Mode.getMode(PrefManager.getInstance().getInt("setting_stair_mode", Mode.NORMAL.getValue()));
        updateModeView();
        // Choosing stair mode saves 0 and sends GPS mode 100 before the view and toast are
        // updated.
        setting_stair_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMode = Mode.STAIR_ON;
                PrefManager.getInstance().putInt("setting_stair_mode", mMode.getValue());
                WalkonManager.Companion.setGpsMode(mContext, 100);
                updateModeView();
                updateWalkonService();
            }
        });
        setting_stair_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mMode has just been set to NORMAL, so the checks below take the middle branch
                // and the engine receives 102.
                mMode = Mode.NORMAL;
                PrefManager.getInstance().putInt("setting_stair_mode", mMode.getValue());
                // GPS priority codes passed to the engine
                if (mMode.getValue() == Mode.STAIR_ON.getValue()) {
                    WalkonManager.Companion.setGpsMode(mContext, 100);
                } else if (mMode.getValue() == Mode.NORMAL.getValue()) {
                    WalkonManager.Companion.setGpsMode(mContext, 102);
                } else {
                    WalkonManager.Companion.setGpsMode(mContext, 105);
                }
                updateModeView();
                updateWalkonService();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clears both boxes first, so at most one is ticked. For example, a value of 1 leaves only
     * setting_stair_off checked.
     */
    private void updateModeView() {
        setting_stair_on.setChecked(false);
        setting_stair_off.setChecked(false);
        if (mMode.getValue() == Mode.STAIR_ON.getValue()) {
            setting_stair_on.setChecked(true);
        } else if (mMode.getValue() == Mode.NORMAL.getValue()) {
            setting_stair_off.setChecked(true);
        }
    }

    /**
     * Only shows a notice; the engine has already been told the new mode by the caller.
     */
    private void updateWalkonService() {
        WalkOnToast.show(mContext, R.string.setting_on_alert);
    }


    /**
     * Each constant carries the integer that is stored in preferences: STAIR_ON is 0 and NORMAL is
     * 1.
     */
    public enum Mode {
        STAIR_ON(0),
        NORMAL(1);


        private final int mValue;

        Mode(int val) {
            mValue = val;
        }

        /**
         * Turns a stored integer back into a constant and returns null for any value other than 0
         * or 1.
         */
        public static Mode getMode(int value) {
            Mode mode = null;

            if (value == 0) {
                mode = STAIR_ON;
            } else if (value == 1) {
                mode = NORMAL;
            }

            return mode;
        }

        public int getValue() {
            return mValue;
        }

    }
}
