/*
 * Binds the walkon_geo_settings layout, whose root must be a LinearLayout, to two
 * CustomSettingBodyCheckbox fields, found under activity_enable and location_enable. Both inflate
 * paths and direct callers go through bind, which returns a binding only when both views are found
 * and otherwise throws naming the missing id.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.widget.CustomSettingBodyCheckbox;

public final class WalkonGeoSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomSettingBodyCheckbox activityEnable;

  @NonNull
  public final CustomSettingBodyCheckbox locationEnable;

  private WalkonGeoSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull CustomSettingBodyCheckbox activityEnable,
      @NonNull CustomSettingBodyCheckbox locationEnable) {
    this.rootView = rootView;
    this.activityEnable = activityEnable;
    this.locationEnable = locationEnable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonGeoSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonGeoSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.walkon_geo_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonGeoSettingsBinding bind(@NonNull View rootView) {
    int id;
    // activity_enable is looked up first, so when both are absent only activity_enable is named in
    // the exception; location_enable is reported only once activity_enable is present.
    missingId: {
      id = R.id.activity_enable;
      CustomSettingBodyCheckbox activityEnable = ViewBindings.findChildViewById(rootView, id);
      if (activityEnable == null) {
        break missingId;
      }

      id = R.id.location_enable;
      CustomSettingBodyCheckbox locationEnable = ViewBindings.findChildViewById(rootView, id);
      if (locationEnable == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with a ClassCastException, even after
      // both lookups succeed.
      return new WalkonGeoSettingsBinding((LinearLayout) rootView, activityEnable, locationEnable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
