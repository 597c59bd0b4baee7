/*
 * Holds typed references to the views of the account screen's layout, plus one bindable activity
 * variable, so screen code reaches each view through a named field instead of looking it up by id.
 * Both static inflate methods end in ViewDataBinding.inflateInternal with
 * R.layout.activity_my_account and no parent, returning an instance of this type. The constructor
 * hands the binding component, root view and local field count to ViewDataBinding, then stores
 * each view argument into its final field. setActivity is abstract, so supplying the activity
 * variable is left to a subclass.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.account.MyAccountActivity;
import com.melranor.walkon.v2.utils.widget.CustomSettingBodyArrow;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

@SuppressWarnings("unchecked")
public abstract class ActivityMyAccountBinding extends ViewDataBinding {
  @NonNull
  public final View borderBelowYearly;

  @NonNull
  public final View borderBelowMonthly;

  @NonNull
  public final ImageView iconGift;

  @NonNull
  public final ImageView iconWearable;

  @NonNull
  public final ConstraintLayout shortcutGift;

  @NonNull
  public final ConstraintLayout shortcutWearable;

  @NonNull
  public final ImageView backgroundGift;

  @NonNull
  public final ImageView backgroundWearable;

  @NonNull
  public final ImageView iconPlace;

  @NonNull
  public final ConstraintLayout shortcutPlace;

  @NonNull
  public final ImageView backgroundPlace;

  @NonNull
  public final ImageView iconStatistics;

  @NonNull
  public final ConstraintLayout shortcutStatistics;

  @NonNull
  public final ImageView backgroundStatistics;

  /**
   * From bugReport down to certificate, twelve fields share the CustomSettingBodyArrow type, so
   * code that configures or handles them can treat them alike through that one class.
   */
  @NonNull
  public final CustomSettingBodyArrow bugReport;

  @NonNull
  public final CustomSettingBodyArrow report;

  @NonNull
  public final CustomSettingBodyArrow etiquette;

  @NonNull
  public final CustomSettingBodyArrow faq;

  @NonNull
  public final CustomSettingBodyArrow invite;

  @NonNull
  public final CustomSettingBodyArrow email;

  @NonNull
  public final CustomSettingBodyArrow partners;

  @NonNull
  public final CustomSettingBodyArrow myInterests;

  @NonNull
  public final CustomSettingBodyArrow myProfile;

  @NonNull
  public final CustomSettingBodyArrow myChallengeHistory;

  @NonNull
  public final CustomSettingBodyArrow myQnaHistory;

  @NonNull
  public final CustomSettingBodyArrow certificate;

  @NonNull
  public final TextView bodyTv;

  @NonNull
  public final TextView yearlyTitle;

  @NonNull
  public final TextView yearlyValue;

  @NonNull
  public final TextView monthlyTitle;

  @NonNull
  public final TextView monthlyValue;

  @NonNull
  public final TextView challengeTitle;

  @NonNull
  public final TextView challengeValue;

  @NonNull
  public final TextView challengeUnit;

  @NonNull
  public final RelativeLayout myPoint;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout program;

  @NonNull
  public final LinearLayout miscellaneous;

  @NonNull
  public final LinearLayout support;

  @NonNull
  public final ConstraintLayout profileLayout;

  /**
   * This view type comes from the castorflex circular progress bar library rather than the
   * platform, so that dependency must stay available for this class to compile.
   */
  @NonNull
  public final CircularProgressBar walkonProgressbar;

  @NonNull
  public final ConstraintLayout achievementLayout;

  @NonNull
  public final LinearLayout myInfoLayout;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final ImageView notifications;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView profileDescription;

  @NonNull
  public final ImageView settings;

  @NonNull
  public final ConstraintLayout shortcutLayout;

  @NonNull
  public final ConstraintLayout yearlyAchievementLayout;

  @NonNull
  public final ConstraintLayout monthlyAchievementLayout;

  @NonNull
  public final ConstraintLayout challengeAchievementLayout;

  @NonNull
  public final ImageView noticeArrow;

  @NonNull
  public final TextView noticeTitle;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final ConstraintLayout noticeLayout;

  @NonNull
  public final LinearLayout profileEditLayout;

  @Bindable
  protected MyAccountActivity mActivity;

  /**
   * Parameters are listed in alphabetical order of name, while fields are declared and assigned in
   * another order, so arguments must be matched by name rather than position; for example,
   * swapping two same-typed arguments such as yearlyTitle and yearlyValue at a call site would
   * still compile but leave each field pointing at the other view.
   */
  public ActivityMyAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout achievementLayout, ImageView back, ImageView backgroundGift,
      ImageView backgroundPlace, ImageView backgroundStatistics, ImageView backgroundWearable,
      TextView bodyTv, View borderBelowMonthly, View borderBelowYearly,
      CustomSettingBodyArrow bugReport, CustomSettingBodyArrow certificate,
      ConstraintLayout challengeAchievementLayout, TextView challengeTitle, TextView challengeUnit,
      TextView challengeValue, CustomSettingBodyArrow email, CustomSettingBodyArrow etiquette,
      CustomSettingBodyArrow faq, ImageView iconGift, ImageView iconPlace, ImageView iconStatistics,
      ImageView iconWearable, CustomSettingBodyArrow invite, LinearLayout miscellaneous,
      ConstraintLayout monthlyAchievementLayout, TextView monthlyTitle, TextView monthlyValue,
      CustomSettingBodyArrow myChallengeHistory, LinearLayout myInfoLayout,
      CustomSettingBodyArrow myInterests, RelativeLayout myPoint, CustomSettingBodyArrow myProfile,
      CustomSettingBodyArrow myQnaHistory, TextView nickname, ImageView noticeArrow,
      ConstraintLayout noticeLayout, TextView noticeText, TextView noticeTitle,
      ImageView notifications, CustomSettingBodyArrow partners, TextView profileDescription,
      LinearLayout profileEditLayout, ImageView profileImage, ConstraintLayout profileLayout,
      LinearLayout program, CustomSettingBodyArrow report, ImageView settings,
      ConstraintLayout shortcutGift, ConstraintLayout shortcutLayout, ConstraintLayout shortcutPlace,
      ConstraintLayout shortcutStatistics, ConstraintLayout shortcutWearable, LinearLayout support,
      TextView title, Toolbar toolbar, CircularProgressBar walkonProgressbar,
      ConstraintLayout yearlyAchievementLayout, TextView yearlyTitle, TextView yearlyValue) {
    // The binding component, root view and _localFieldCount go to ViewDataBinding, which uses the
    // count to size its tracking of observed local fields; Java requires this call before any
    // field assignment below.
    super(_bindingComponent, _root, _localFieldCount);
    this.borderBelowYearly = borderBelowYearly;
    this.borderBelowMonthly = borderBelowMonthly;
    this.iconGift = iconGift;
    this.iconWearable = iconWearable;
    this.shortcutGift = shortcutGift;
    this.shortcutWearable = shortcutWearable;
    this.backgroundGift = backgroundGift;
    this.backgroundWearable = backgroundWearable;
    this.iconPlace = iconPlace;
    this.shortcutPlace = shortcutPlace;
    this.backgroundPlace = backgroundPlace;
    this.iconStatistics = iconStatistics;
    this.shortcutStatistics = shortcutStatistics;
    this.backgroundStatistics = backgroundStatistics;
    this.bugReport = bugReport;
    this.report = report;
    this.etiquette = etiquette;
    this.faq = faq;
    this.invite = invite;
    this.email = email;
    this.partners = partners;
    this.myInterests = myInterests;
    this.myProfile = myProfile;
    this.myChallengeHistory = myChallengeHistory;
    this.myQnaHistory = myQnaHistory;
    this.certificate = certificate;
    this.bodyTv = bodyTv;
    this.yearlyTitle = yearlyTitle;
    this.yearlyValue = yearlyValue;
    this.monthlyTitle = monthlyTitle;
    this.monthlyValue = monthlyValue;
    this.challengeTitle = challengeTitle;
    this.challengeValue = challengeValue;
    this.challengeUnit = challengeUnit;
    this.myPoint = myPoint;
    this.title = title;
    this.back = back;
    this.toolbar = toolbar;
    this.program = program;
    this.miscellaneous = miscellaneous;
    this.support = support;
    this.profileLayout = profileLayout;
    this.walkonProgressbar = walkonProgressbar;
    this.achievementLayout = achievementLayout;
    this.myInfoLayout = myInfoLayout;
    this.profileImage = profileImage;
    this.notifications = notifications;
    this.nickname = nickname;
    this.profileDescription = profileDescription;
    this.settings = settings;
    this.shortcutLayout = shortcutLayout;
    this.yearlyAchievementLayout = yearlyAchievementLayout;
    this.monthlyAchievementLayout = monthlyAchievementLayout;
    this.challengeAchievementLayout = challengeAchievementLayout;
    this.noticeArrow = noticeArrow;
    this.noticeTitle = noticeTitle;
    this.noticeText = noticeText;
    this.noticeLayout = noticeLayout;
    this.profileEditLayout = profileEditLayout;
  }

  public abstract void setActivity(@Nullable MyAccountActivity activity);

  /**
   * Uses DataBindingUtil's default component and delegates to the two-argument overload, so both
   * entry points build the binding through the same path.
   */
  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null as the parent and false for attach means the returned root view belongs to no
    // view group and has no parent layout params, so the caller must attach it itself, for example
    // by giving getRoot() to an activity's setContentView; the layout id ties the binding to this
    // one layout.
    return ViewDataBinding.<ActivityMyAccountBinding>inflateInternal(inflater, R.layout.activity_my_account, null, false, component);
  }
}
