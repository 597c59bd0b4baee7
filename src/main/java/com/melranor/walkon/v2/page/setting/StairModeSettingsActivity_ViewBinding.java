/*
 * ButterKnife view binding for StairModeSettingsActivity. The constructor fills the activity's two
 * checkbox fields from the given root view. unbind later clears those fields and drops the
 * reference to the activity.
 */
package com.melranor.walkon.v2.page.setting;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.widget.CustomSettingBodyContentCheckbox;

import butterknife.internal.Utils;

public class StairModeSettingsActivity_ViewBinding implements Unbinder {
    private StairModeSettingsActivity target;

    @UiThread
    public StairModeSettingsActivity_ViewBinding(StairModeSettingsActivity target, View source) {
        this.target = target;

        // Each lookup requires a view with this id and type in source; the quoted field name is
        // used in the error message if the lookup fails.
        target.setting_stair_on = Utils.findRequiredViewAsType(source, R.id.setting_stair_on, "field 'setting_stair_on'", CustomSettingBodyContentCheckbox.class);
        target.setting_stair_off = Utils.findRequiredViewAsType(source, R.id.setting_stair_off, "field 'setting_stair_off'", CustomSettingBodyContentCheckbox.class);
    }

    @Override
    public void unbind() {
        StairModeSettingsActivity target = this.target;
        // A second call to unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.setting_stair_on = null;
        target.setting_stair_off = null;
    }
}
