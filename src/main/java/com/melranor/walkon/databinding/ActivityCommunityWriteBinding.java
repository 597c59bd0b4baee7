/*
 * Holds a typed reference to each view of the community write screen and to its view model, so
 * screen code can reach the views without looking them up by id. The views are handed in once
 * through the constructor and kept in public final fields. A subclass supplies setViewModel and
 * decides how the view model drives those views. The static inflate methods build the view tree
 * from R.layout.activity_community_write and return the binding for it; the caller then shows its
 * root.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeWriteViewModel;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Abstract so that it can expose the views and the view-model getter while a subclass does the
 * wiring of values, listeners and text watchers.
 */
public abstract class ActivityCommunityWriteBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ConstraintLayout attachImageLayout;

  @NonNull
  public final ConstraintLayout attachLocationLayout;

  @NonNull
  public final ConstraintLayout attachSecretLayout;

  /**
   * Unlike the other fields, this is a binding for an included layout, not a view; reach the views
   * of that part of the screen through its own fields.
   */
  @NonNull
  public final ComNewItemLocationBinding attachedLocation;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView countLimit;

  @NonNull
  public final TextView countLocationLimit;

  @NonNull
  public final TextView countLocationSelected;

  @NonNull
  public final TextView countSelected;

  @NonNull
  public final CheckBox fixCheckbox;

  @NonNull
  public final TextView fixDescription;

  @NonNull
  public final ConstraintLayout fixNoticeLayout;

  @NonNull
  public final LinearLayout headerNoticeLayout;

  @NonNull
  public final LinearLayout headerPostLayout;

  @NonNull
  public final ImageView icnCamera;

  @NonNull
  public final ImageView icnLocation;

  @NonNull
  public final RecyclerView imageRecyclerView;

  @NonNull
  public final View lineBelowAppBar;

  @NonNull
  public final View lineBelowPostTitle;

  @NonNull
  public final View lineBelowSelect;

  @NonNull
  public final TextView post;

  /**
   * The subclass shows the view model's post text here, and its text watcher writes typed text
   * back into the view model, so edits flow both ways.
   */
  @NonNull
  public final AppCompatEditText postText;

  /**
   * Same two-way link as postText, but with the view model's title text.
   */
  @NonNull
  public final AppCompatEditText postTitle;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout scrollLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView secretBoxText;

  @NonNull
  public final ImageView secretCheckBox;

  @NonNull
  public final ConstraintLayout selectThemeLayout;

  @NonNull
  public final ImageView themeIcon;

  @NonNull
  public final TextView themeTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  @Bindable
  protected CommunityNoticeWriteViewModel mViewModel;

  /**
   * Only stores the views it is given. _localFieldCount tells the base class how many observable
   * values the subclass tracks: three in the shown subclass (post text, title text and the pinned
   * flag).
   */
  public ActivityCommunityWriteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, ConstraintLayout attachImageLayout, ConstraintLayout attachLocationLayout,
      ConstraintLayout attachSecretLayout, ComNewItemLocationBinding attachedLocation, ImageView back,
      ConstraintLayout bottomLayout, CoordinatorLayout coordinatorLayout, TextView countLimit,
      TextView countLocationLimit, TextView countLocationSelected, TextView countSelected,
      CheckBox fixCheckbox, TextView fixDescription, ConstraintLayout fixNoticeLayout,
      LinearLayout headerNoticeLayout, LinearLayout headerPostLayout, ImageView icnCamera,
      ImageView icnLocation, RecyclerView imageRecyclerView, View lineBelowAppBar,
      View lineBelowPostTitle, View lineBelowSelect, TextView post, AppCompatEditText postText,
      AppCompatEditText postTitle, ConstraintLayout root, ConstraintLayout scrollLayout,
      ScrollView scrollView, TextView secretBoxText, ImageView secretCheckBox,
      ConstraintLayout selectThemeLayout, ImageView themeIcon, TextView themeTitle, TextView title,
      Toolbar toolbar, CircularProgressBar walkonProgressbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.attachImageLayout = attachImageLayout;
    this.attachLocationLayout = attachLocationLayout;
    this.attachSecretLayout = attachSecretLayout;
    this.attachedLocation = attachedLocation;
    this.back = back;
    this.bottomLayout = bottomLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.countLimit = countLimit;
    this.countLocationLimit = countLocationLimit;
    this.countLocationSelected = countLocationSelected;
    this.countSelected = countSelected;
    this.fixCheckbox = fixCheckbox;
    this.fixDescription = fixDescription;
    this.fixNoticeLayout = fixNoticeLayout;
    this.headerNoticeLayout = headerNoticeLayout;
    this.headerPostLayout = headerPostLayout;
    this.icnCamera = icnCamera;
    this.icnLocation = icnLocation;
    this.imageRecyclerView = imageRecyclerView;
    this.lineBelowAppBar = lineBelowAppBar;
    this.lineBelowPostTitle = lineBelowPostTitle;
    this.lineBelowSelect = lineBelowSelect;
    this.post = post;
    this.postText = postText;
    this.postTitle = postTitle;
    this.root = root;
    this.scrollLayout = scrollLayout;
    this.scrollView = scrollView;
    this.secretBoxText = secretBoxText;
    this.secretCheckBox = secretCheckBox;
    this.selectThemeLayout = selectThemeLayout;
    this.themeIcon = themeIcon;
    this.themeTitle = themeTitle;
    this.title = title;
    this.toolbar = toolbar;
    this.walkonProgressbar = walkonProgressbar;
  }

  /**
   * Implementations store the model, mark the bound values stale and schedule a rebind. Null is
   * accepted; the next pass then gives the views null text, an unchecked box and no pin listener.
   */
  public abstract void setViewModel(@Nullable CommunityNoticeWriteViewModel viewModel);

  @Nullable
  public CommunityNoticeWriteViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityCommunityWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCommunityWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToParent false, so the returned root is detached and the
    // caller must add it, for example with setContentView. With no parent, no parent layout params
    // are applied to the root either.
    return ViewDataBinding.<ActivityCommunityWriteBinding>inflateInternal(inflater, R.layout.activity_community_write, null, false, component);
  }
}
