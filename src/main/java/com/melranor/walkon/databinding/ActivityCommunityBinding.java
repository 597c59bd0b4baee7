/*
 * Holds the typed handle for the community screen layout: one final field per exposed view, plus a
 * bindable CommunityViewModel slot. The static inflate methods inflate R.layout.activity_community
 * through the data binding runtime. The runtime builds ActivityCommunityBindingImpl, whose
 * constructor passes every looked-up view into this class's constructor. Callers then hand a model
 * to setViewModel, which the subclass stores in mViewModel before scheduling a rebind that updates
 * the views. getViewModel reads the same field back.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.community.CommunityViewModel;
import com.melranor.walkon.v2.utils.indicator.ScrollingPagerIndicator;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public abstract class ActivityCommunityBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * ActivityCommunityBindingImpl sets this view's visibility on each rebind: visible only when the
   * view model reports isCommunityAuthToCode, GONE otherwise, including while no model is set.
   */
  @NonNull
  public final LinearLayout authToCodeLayout;

  @NonNull
  public final TextView authToCodeText;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ConstraintLayout backgroundImageLayout;

  @NonNull
  public final ImageView backgroundShadow;

  @NonNull
  public final ImageView backgroundWhite;

  @NonNull
  public final ViewPager2 bannerPager;

  @NonNull
  public final ScrollingPagerIndicator bannerPagerIndicator;

  @NonNull
  public final TextView buttonInvite;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView communityDescription;

  @NonNull
  public final TextView communityFounderName;

  @NonNull
  public final ConstraintLayout communityInfo;

  @NonNull
  public final TextView communityName;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView floatingButton;

  @NonNull
  public final View horizontalDivider;

  /**
   * A click calls loadInfoPopup on whichever view model is current at click time; nothing happens
   * while mViewModel is null.
   */
  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final TextView memberCount;

  @NonNull
  public final LinearLayout memberLayout;

  @NonNull
  public final ImageView officialIcon;

  /**
   * Visible only when isCommunityPrivate is true, otherwise GONE.
   */
  @NonNull
  public final LinearLayout protectedLayout;

  @NonNull
  public final TextView protectedText;

  @NonNull
  public final ImageView showMoreIcon;

  @NonNull
  public final ConstraintLayout showMoreLayout;

  @NonNull
  public final TextView showMoreText;

  @NonNull
  public final ViewPager2 tabViewPager;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A nested binding for an included layout rather than a view; the subclass builds it by binding
   * the included root view.
   */
  @NonNull
  public final ComNewCollapsingToolbarLayoutBinding toolbarLayout;

  /**
   * Visible when the private flag, the auth-to-code flag or both are true; GONE when both are
   * false.
   */
  @NonNull
  public final View verticalDivider;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Set by the subclass's setViewModel and null until then. While it is null, the flag-driven
   * views are hidden and clicks do nothing.
   */
  @Bindable
  protected CommunityViewModel mViewModel;

  /**
   * Stores each view the subclass casts out of the array that mapBindings fills. _localFieldCount
   * tells the base class how many observable fields to track, and the subclass passes 0.
   */
  public ActivityCommunityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, LinearLayout authToCodeLayout, TextView authToCodeText,
      ImageView backgroundImage, ConstraintLayout backgroundImageLayout, ImageView backgroundShadow,
      ImageView backgroundWhite, ViewPager2 bannerPager, ScrollingPagerIndicator bannerPagerIndicator,
      TextView buttonInvite, CollapsingToolbarLayout collapsingToolbar, TextView communityDescription,
      TextView communityFounderName, ConstraintLayout communityInfo, TextView communityName, View divider,
      ImageView floatingButton, View horizontalDivider, ImageView infoIcon, ConstraintLayout infoLayout,
      TextView memberCount, LinearLayout memberLayout, ImageView officialIcon,
      LinearLayout protectedLayout, TextView protectedText, ImageView showMoreIcon,
      ConstraintLayout showMoreLayout, TextView showMoreText, ViewPager2 tabViewPager, TabLayout tabs,
      Toolbar toolbar, ComNewCollapsingToolbarLayoutBinding toolbarLayout, View verticalDivider,
      CircularProgressBar walkonProgressbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.authToCodeLayout = authToCodeLayout;
    this.authToCodeText = authToCodeText;
    this.backgroundImage = backgroundImage;
    this.backgroundImageLayout = backgroundImageLayout;
    this.backgroundShadow = backgroundShadow;
    this.backgroundWhite = backgroundWhite;
    this.bannerPager = bannerPager;
    this.bannerPagerIndicator = bannerPagerIndicator;
    this.buttonInvite = buttonInvite;
    this.collapsingToolbar = collapsingToolbar;
    this.communityDescription = communityDescription;
    this.communityFounderName = communityFounderName;
    this.communityInfo = communityInfo;
    this.communityName = communityName;
    this.divider = divider;
    this.floatingButton = floatingButton;
    this.horizontalDivider = horizontalDivider;
    this.infoIcon = infoIcon;
    this.infoLayout = infoLayout;
    this.memberCount = memberCount;
    this.memberLayout = memberLayout;
    this.officialIcon = officialIcon;
    this.protectedLayout = protectedLayout;
    this.protectedText = protectedText;
    this.showMoreIcon = showMoreIcon;
    this.showMoreLayout = showMoreLayout;
    this.showMoreText = showMoreText;
    this.tabViewPager = tabViewPager;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.verticalDivider = verticalDivider;
    this.walkonProgressbar = walkonProgressbar;
  }

  /**
   * The implementation stores the model, marks the bindings dirty and requests a rebind. Null is
   * accepted and hides the flag-driven layouts on the next pass.
   */
  public abstract void setViewModel(@Nullable CommunityViewModel viewModel);

  @Nullable
  public CommunityViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates with the app-wide default binding component from DataBindingUtil.
   */
  @NonNull
  public static ActivityCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place the returned binding's
   * root view itself.
   */
  @Deprecated
  @NonNull
  public static ActivityCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCommunityBinding>inflateInternal(inflater, R.layout.activity_community, null, false, component);
  }
}
