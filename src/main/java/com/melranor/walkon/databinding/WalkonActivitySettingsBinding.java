/*
 * Binds the settings screen layout to typed references for its 24 required child views so callers
 * need no findViewById lookups. Either inflate overload inflates the layout and passes its root to
 * bind. bind searches below that root for each id in a fixed order and builds the binding only
 * when every view is found. Otherwise it stops at the first absent id and throws an exception
 * naming that resource. All view fields are final and set once in the private constructor, so one
 * binding keeps the same references for the life of the inflated hierarchy.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.widget.CustomSettingBodyArrow;
import com.melranor.walkon.v2.utils.widget.CustomSettingBodyCheckbox;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class WalkonActivitySettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its type is ConstraintLayout because bind casts
   * the inflated root to that class before calling the constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The LinearLayout fields appSettings, sensorSettings, miscellaneous and terms hold rows of the
   * screen, in contrast to the single setting rows further down.
   */
  @NonNull
  public final LinearLayout appSettings;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView currentVersion;

  @NonNull
  public final TextView dateJoined;

  @NonNull
  public final RelativeLayout joinDateLayout;

  @NonNull
  public final LinearLayout miscellaneous;

  @NonNull
  public final LinearLayout sensorSettings;

  /**
   * Ten setting fields are CustomSettingBodyArrow and three are CustomSettingBodyCheckbox. Each
   * field type must match the unchecked cast in bind, so changing a row's widget class means
   * changing the field, the constructor parameter and the cast together; otherwise bind throws
   * ClassCastException.
   */
  @NonNull
  public final CustomSettingBodyArrow settingCsLicense;

  @NonNull
  public final CustomSettingBodyArrow settingCsLocationTerm;

  @NonNull
  public final CustomSettingBodyArrow settingCsPrivacy;

  @NonNull
  public final CustomSettingBodyCheckbox settingCsSensitive;

  @NonNull
  public final CustomSettingBodyArrow settingCsServiceTerm;

  @NonNull
  public final CustomSettingBodyArrow settingDeleteAccount;

  @NonNull
  public final CustomSettingBodyArrow settingLocationPrivacy;

  @NonNull
  public final CustomSettingBodyArrow settingLog;

  @NonNull
  public final CustomSettingBodyArrow settingManageNotification;

  @NonNull
  public final CustomSettingBodyCheckbox settingManageProfilePrivacy;

  @NonNull
  public final CustomSettingBodyCheckbox settingManageStepPrivacy;

  @NonNull
  public final CustomSettingBodyArrow settingSelectModeArea;

  @NonNull
  public final CustomSettingBodyArrow settingSignOut;

  @NonNull
  public final LinearLayout terms;

  @NonNull
  public final RelativeLayout versionLayout;

  /**
   * The progress indicator comes from the castorflex CircularProgressBar library and is bound like
   * any other view, so the layout must contain it or bind fails.
   */
  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private WalkonActivitySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout appSettings, @NonNull AppBarLayout appbar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView currentVersion,
      @NonNull TextView dateJoined, @NonNull RelativeLayout joinDateLayout,
      @NonNull LinearLayout miscellaneous, @NonNull LinearLayout sensorSettings,
      @NonNull CustomSettingBodyArrow settingCsLicense,
      @NonNull CustomSettingBodyArrow settingCsLocationTerm,
      @NonNull CustomSettingBodyArrow settingCsPrivacy,
      @NonNull CustomSettingBodyCheckbox settingCsSensitive,
      @NonNull CustomSettingBodyArrow settingCsServiceTerm,
      @NonNull CustomSettingBodyArrow settingDeleteAccount,
      @NonNull CustomSettingBodyArrow settingLocationPrivacy,
      @NonNull CustomSettingBodyArrow settingLog,
      @NonNull CustomSettingBodyArrow settingManageNotification,
      @NonNull CustomSettingBodyCheckbox settingManageProfilePrivacy,
      @NonNull CustomSettingBodyCheckbox settingManageStepPrivacy,
      @NonNull CustomSettingBodyArrow settingSelectModeArea,
      @NonNull CustomSettingBodyArrow settingSignOut, @NonNull LinearLayout terms,
      @NonNull RelativeLayout versionLayout, @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appSettings = appSettings;
    this.appbar = appbar;
    this.coordinatorLayout = coordinatorLayout;
    this.currentVersion = currentVersion;
    this.dateJoined = dateJoined;
    this.joinDateLayout = joinDateLayout;
    this.miscellaneous = miscellaneous;
    this.sensorSettings = sensorSettings;
    this.settingCsLicense = settingCsLicense;
    this.settingCsLocationTerm = settingCsLocationTerm;
    this.settingCsPrivacy = settingCsPrivacy;
    this.settingCsSensitive = settingCsSensitive;
    this.settingCsServiceTerm = settingCsServiceTerm;
    this.settingDeleteAccount = settingDeleteAccount;
    this.settingLocationPrivacy = settingLocationPrivacy;
    this.settingLog = settingLog;
    this.settingManageNotification = settingManageNotification;
    this.settingManageProfilePrivacy = settingManageProfilePrivacy;
    this.settingManageStepPrivacy = settingManageStepPrivacy;
    this.settingSelectModeArea = settingSelectModeArea;
    this.settingSignOut = settingSignOut;
    this.terms = terms;
    this.versionLayout = versionLayout;
    this.walkonProgressbar = walkonProgressbar;
  }

  /**
   * Returns the same root instance on every call. This is the view a caller hands to the window or
   * adds to a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes cannot be resolved against a
    // container. Nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so LayoutInflater can build layout params from it, but attachToRoot is
    // false. With true, inflate would return the parent instead of the inflated root, and bind
    // would then search the wrong hierarchy.
    View root = inflater.inflate(R.layout.walkon_activity_settings, parent, false);
    // Attaching is done by hand after inflation. A caller that passes true must also pass a
    // non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and binding are separate steps, so bind can also be used on a view hierarchy
    // inflated elsewhere.
    return bind(root);
  }

  @NonNull
  public static WalkonActivitySettingsBinding bind(@NonNull View rootView) {
      // Holds the id of the lookup in progress. When a lookup fails, the break leaves id set to
      // the missing view, and the code after the block uses it for the error message.
      int id;
      // Labeled block: every null lookup breaks out to the throw below, and only the fully
      // successful path returns from inside. For example, if date_joined is absent, the first four
      // lookups succeed, the fifth breaks with id set to R.id.date_joined, and the remaining
      // nineteen are never searched.
      missingId: {
          id = R.id.appSettings;
          // ViewBindings.findChildViewById searches the views below rootView, not rootView itself.
          // The cast is unchecked, so a view that has the right id but a different class throws
          // ClassCastException here rather than the missing-view error.
          LinearLayout appSettingsView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
          if (appSettingsView == null) {
              break missingId;
          }

          id = R.id.appbar;
          AppBarLayout appbarView = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
          if (appbarView == null) {
              break missingId;
          }

          id = R.id.coordinatorLayout;
          CoordinatorLayout coordinatorLayoutView = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
          if (coordinatorLayoutView == null) {
              break missingId;
          }

          id = R.id.current_version;
          TextView currentVersionView = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (currentVersionView == null) {
              break missingId;
          }

          id = R.id.date_joined;
          TextView dateJoinedView = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (dateJoinedView == null) {
              break missingId;
          }

          id = R.id.joinDateLayout;
          RelativeLayout joinDateLayoutView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
          if (joinDateLayoutView == null) {
              break missingId;
          }

          id = R.id.miscellaneous;
          LinearLayout miscellaneousView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
          if (miscellaneousView == null) {
              break missingId;
          }

          id = R.id.sensorSettings;
          LinearLayout sensorSettingsView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
          if (sensorSettingsView == null) {
              break missingId;
          }

          id = R.id.setting_cs_license;
          CustomSettingBodyArrow settingCsLicenseView = (CustomSettingBodyArrow) ViewBindings.findChildViewById(rootView, id);
          if (settingCsLicenseView == null) {
              break missingId;
          }

          id = R.id.setting_cs_location_term;
          CustomSettingBodyArrow settingCsLocationTermView = (CustomSettingBodyArrow) ViewBindings.findChildViewById(rootView, id);
          if (settingCsLocationTermView == null) {
              break missingId;
          }

          id = R.id.setting_cs_privacy;
          CustomSettingBodyArrow settingCsPrivacyView = (CustomSettingBodyArrow) ViewBindings.findChildViewById(rootView, id);
          if (settingCsPrivacyView == null) {
              break missingId;
          }

          // This is the first of the three checkbox rows. Its cast differs from the arrow rows
          // around it, and the other two checkbox rows are looked up at ids
          // setting_manage_profile_privacy and setting_manage_step_privacy.
          id = R.id.setting_cs_sensitive;
          CustomSettingBodyCheckbox settingCsSensitiveView = (CustomSettingBodyCheckbox) ViewBindings.findChildViewById(rootView, id);
          if (settingCsSensitiveView == null) {
              break missingId;
          }

          id = R.id.setting_cs_service_term;
          CustomSettingBodyArrow settingCsServiceTermView = (CustomSettingBodyArrow) ViewBindings.findChildViewById(rootView, id);
          if (settingCsServiceTermView == null) {
              break missingId;
          }

          id = R.id.setting_delete_account;
          CustomSettingBodyArrow settingDeleteAccountView = (CustomSettingBodyArrow) ViewBindings.findChildViewById(rootView, id);
          if (settingDeleteAccountView == null) {
              break missingId;
          }

          id = R.id.setting_location_privacy;
          CustomSettingBodyArrow settingLocationPrivacyView = (CustomSettingBodyArrow) ViewBindings.findChildViewById(rootView, id);
          if (settingLocationPrivacyView == null) {
              break missingId;
          }

          id = R.id.setting_log;
          CustomSettingBodyArrow settingLogView = (CustomSettingBodyArrow) ViewBindings.findChildViewById(rootView, id);
          if (settingLogView == null) {
              break missingId;
          }

          id = R.id.setting_manage_notification;
          CustomSettingBodyArrow settingManageNotificationView = (CustomSettingBodyArrow) ViewBindings.findChildViewById(rootView, id);
          if (settingManageNotificationView == null) {
              break missingId;
          }

          id = R.id.setting_manage_profile_privacy;
          CustomSettingBodyCheckbox settingManageProfilePrivacyView = (CustomSettingBodyCheckbox) ViewBindings.findChildViewById(rootView, id);
          if (settingManageProfilePrivacyView == null) {
              break missingId;
          }

          id = R.id.setting_manage_step_privacy;
          CustomSettingBodyCheckbox settingManageStepPrivacyView = (CustomSettingBodyCheckbox) ViewBindings.findChildViewById(rootView, id);
          if (settingManageStepPrivacyView == null) {
              break missingId;
          }

          id = R.id.setting_select_mode_area;
          CustomSettingBodyArrow settingSelectModeAreaView = (CustomSettingBodyArrow) ViewBindings.findChildViewById(rootView, id);
          if (settingSelectModeAreaView == null) {
              break missingId;
          }

          id = R.id.setting_sign_out;
          CustomSettingBodyArrow settingSignOutView = (CustomSettingBodyArrow) ViewBindings.findChildViewById(rootView, id);
          if (settingSignOutView == null) {
              break missingId;
          }

          id = R.id.terms;
          LinearLayout termsView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
          if (termsView == null) {
              break missingId;
          }

          id = R.id.versionLayout;
          RelativeLayout versionLayoutView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
          if (versionLayoutView == null) {
              break missingId;
          }

          // This is the last lookup, so reaching the constructor call below proves that all 24 ids
          // were present.
          id = R.id.walkonProgressbar;
          CircularProgressBar walkonProgressbarView = (CircularProgressBar) ViewBindings.findChildViewById(rootView, id);
          if (walkonProgressbarView == null) {
              break missingId;
          }

          // rootView is cast only here, after every child has been found. A layout whose root is
          // not a ConstraintLayout therefore fails with ClassCastException even when all children
          // exist. Argument order must match the constructor's parameter order, because several
          // neighbouring parameters share a type and a swap would still compile.
          return new WalkonActivitySettingsBinding((ConstraintLayout) rootView, appSettingsView,
              appbarView, coordinatorLayoutView, currentVersionView, dateJoinedView,
              joinDateLayoutView, miscellaneousView, sensorSettingsView, settingCsLicenseView,
              settingCsLocationTermView, settingCsPrivacyView, settingCsSensitiveView,
              settingCsServiceTermView, settingDeleteAccountView, settingLocationPrivacyView,
              settingLogView, settingManageNotificationView, settingManageProfilePrivacyView,
              settingManageStepPrivacyView, settingSelectModeAreaView, settingSignOutView, termsView,
              versionLayoutView, walkonProgressbarView);
      }
    // Converts the numeric id into its readable resource name, for example a name ending in
    // id/date_joined, so the message names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name appended, so the failure points to the
    // id that the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
