/*
 * Declares the typed view holder for the post-writing screen: one final field per view that has an
 * id in R.layout.activity_program_write, plus a bindable slot for a ProgramNoticeWriteViewModel. A
 * concrete subclass implements setViewModel and does the actual value pushing and click routing.
 * The static inflate methods build an instance through the data binding library with no parent
 * container. Callers inflate first, then pass a view model so bound views and click handlers have
 * something to read.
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
import com.melranor.walkon.v2.page.program.board.ProgramNoticeWriteViewModel;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public abstract class ActivityProgramWriteBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ConstraintLayout attachImageLayout;

  @NonNull
  public final ConstraintLayout attachLocationLayout;

  /**
   * Not a plain view but the binding of the nested location item layout, so its own views are
   * reached through this object.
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

  @NonNull
  public final AppCompatEditText postText;

  @NonNull
  public final AppCompatEditText postTitle;

  /**
   * The layout's top-level ConstraintLayout; it shares its name with, and is the same view as, the
   * binding's root view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout scrollLayout;

  @NonNull
  public final ScrollView scrollView;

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
  protected ProgramNoticeWriteViewModel mViewModel;

  /**
   * Receives views the subclass has already located and stores each in its field, in parameter
   * order; _localFieldCount tells the base class how many observable slots to track, and the
   * subclass passes 3.
   */
  public ActivityProgramWriteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, ConstraintLayout attachImageLayout,
      ConstraintLayout attachLocationLayout, ComNewItemLocationBinding attachedLocation,
      ImageView back, ConstraintLayout bottomLayout, CoordinatorLayout coordinatorLayout,
      TextView countLimit, TextView countLocationLimit, TextView countLocationSelected,
      TextView countSelected, CheckBox fixCheckbox, TextView fixDescription,
      ConstraintLayout fixNoticeLayout, LinearLayout headerNoticeLayout,
      LinearLayout headerPostLayout, ImageView icnCamera, ImageView icnLocation,
      RecyclerView imageRecyclerView, View lineBelowAppBar, View lineBelowPostTitle,
      View lineBelowSelect, TextView post, AppCompatEditText postText, AppCompatEditText postTitle,
      ConstraintLayout root, ConstraintLayout scrollLayout, ScrollView scrollView,
      ConstraintLayout selectThemeLayout, ImageView themeIcon, TextView themeTitle, TextView title,
      Toolbar toolbar, CircularProgressBar walkonProgressbar) {
    // Must run first: the base class records the root view and allocates the observer slots that
    // later LiveData registrations use.
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.attachImageLayout = attachImageLayout;
    this.attachLocationLayout = attachLocationLayout;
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
    this.selectThemeLayout = selectThemeLayout;
    this.themeIcon = themeIcon;
    this.themeTitle = themeTitle;
    this.title = title;
    this.toolbar = toolbar;
    this.walkonProgressbar = walkonProgressbar;
  }

  /**
   * Implementations store the model, mark it dirty and schedule a rebind; null is accepted, after
   * which clicks and text edits no longer reach any view model.
   */
  public abstract void setViewModel(@Nullable ProgramNoticeWriteViewModel viewModel);

  /**
   * Returns whatever setViewModel last stored, or null if it has never been called.
   */
  @Nullable
  public ProgramNoticeWriteViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Convenience overload that uses the app-wide default binding component.
   */
  @NonNull
  public static ActivityProgramWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @NonNull
  @Deprecated
  public static ActivityProgramWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attach, so the returned root is detached and the caller
    // must add it to a window or container itself.
    return ViewDataBinding.<ActivityProgramWriteBinding>inflateInternal(inflater, R.layout.activity_program_write, null, false, component);
  }
}
