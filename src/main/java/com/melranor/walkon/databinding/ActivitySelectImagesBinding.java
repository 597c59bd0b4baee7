/*
 * Declares the data-binding holder for the activity_select_images layout: typed references to its
 * views plus two bindable variables, a SelectionManager and a SelectImagesViewModel, for layout
 * expressions. The class is abstract, and the inflate methods get a concrete instance through
 * ViewDataBinding.inflateInternal.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.image.SelectImagesViewModel;
import com.melranor.walkon.v2.page.image.adapter.SelectionManager;

public abstract class ActivitySelectImagesBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button back;

  @NonNull
  public final TextView btnPermission;

  @NonNull
  public final TextView btnSelection;

  @NonNull
  public final TextView directory;

  @NonNull
  public final TextView dropDownArrow;

  @NonNull
  public final TextView imageCount;

  @NonNull
  public final LinearLayout permissionLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView upload;

  @Bindable
  protected SelectionManager mSelectionManager;

  @Bindable
  protected SelectImagesViewModel mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding, which uses it to size its tracking of observed
   * fields; the view arguments are stored as given.
   */
  public ActivitySelectImagesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, Button back, TextView btnPermission, TextView btnSelection,
      TextView directory, TextView dropDownArrow, TextView imageCount,
      LinearLayout permissionLayout, RecyclerView recyclerView, ConstraintLayout titleLayout,
      TextView upload) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.back = back;
    this.btnPermission = btnPermission;
    this.btnSelection = btnSelection;
    this.directory = directory;
    this.dropDownArrow = dropDownArrow;
    this.imageCount = imageCount;
    this.permissionLayout = permissionLayout;
    this.recyclerView = recyclerView;
    this.titleLayout = titleLayout;
    this.upload = upload;
  }

  /**
   * Implemented by the concrete subclass; null is allowed by the annotation.
   */
  public abstract void setViewModel(@Nullable SelectImagesViewModel viewModel);

  @NonNull
  public static ActivitySelectImagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default binding component, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySelectImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attaching, so the root comes back detached; the layout id
    // decides which concrete binding class is returned.
    return ViewDataBinding.<ActivitySelectImagesBinding>inflateInternal(inflater, R.layout.activity_select_images, null, false, component);
  }
}
