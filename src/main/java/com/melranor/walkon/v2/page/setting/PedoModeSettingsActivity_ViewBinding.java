/*
 * Binds PedoModeSettingsActivity's two mode rows into its fields by id and type, adding no click
 * listeners because the activity sets its own in onCreate; unbind only drops the target reference.
 */
package com.melranor.walkon.v2.page.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.widget.CustomSettingBodyContentCheckbox;

import butterknife.internal.Utils;

public class PedoModeSettingsActivity_ViewBinding implements Unbinder {
    private PedoModeSettingsActivity target;

    @UiThread
    public PedoModeSettingsActivity_ViewBinding(PedoModeSettingsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view is not a
        // CustomSettingBodyContentCheckbox.
        target.setting_pedo_nomal = Utils.findRequiredViewAsType(source, R.id.setting_pedo_nomal, "field 'setting_pedo_nomal'", CustomSettingBodyContentCheckbox.class);
        target.setting_step_sensor = Utils.findRequiredViewAsType(source, R.id.setting_step_sensor, "field 'setting_step_sensor'", CustomSettingBodyContentCheckbox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        target = null;

    }
}
