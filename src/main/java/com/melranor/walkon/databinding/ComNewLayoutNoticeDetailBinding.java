/*
 * Holds typed references to the views of the notice-detail layout (app bar, toolbar, back and menu
 * buttons, title, list and reply area) together with the view model they are bound to. The static
 * inflate methods build the layout through ViewDataBinding.inflateInternal, and the constructor
 * then fills these fields. Storing and applying the view model is left to the abstract
 * setViewModel. getViewModel reads back whatever setViewModel last stored in mViewModel.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeDetailViewModel;

public abstract class ComNewLayoutNoticeDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button back;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final Button menu;

  @NonNull
  public final TextView popTitle;

  @NonNull
  public final RecyclerView recylerView;

  @NonNull
  public final Button replyButton;

  @NonNull
  public final View replyDivider;

  @NonNull
  public final ConstraintLayout replyLayout;

  @NonNull
  public final AppCompatEditText replyText;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected CommunityNoticeDetailViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass watches. The view
   * arguments are stored exactly as passed, so a subclass must hand them over in this parameter
   * order.
   */
  public ComNewLayoutNoticeDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, Button back, CoordinatorLayout coordinatorLayout, Button menu,
      TextView popTitle, RecyclerView recylerView, Button replyButton, View replyDivider,
      ConstraintLayout replyLayout, AppCompatEditText replyText, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.back = back;
    this.coordinatorLayout = coordinatorLayout;
    this.menu = menu;
    this.popTitle = popTitle;
    this.recylerView = recylerView;
    this.replyButton = replyButton;
    this.replyDivider = replyDivider;
    this.replyLayout = replyLayout;
    this.replyText = replyText;
    this.toolbar = toolbar;
  }

  /**
   * The subclass must store the model in mViewModel and schedule a rebind so the views pick up its
   * values.
   */
  public abstract void setViewModel(@Nullable CommunityNoticeDetailViewModel viewModel);

  @Nullable
  public CommunityNoticeDetailViewModel getViewModel() {
    // Returns null before any model has been set, or after null was passed to setViewModel.
    return mViewModel;
  }

  @NonNull
  public static ComNewLayoutNoticeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument form with the process-wide default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ComNewLayoutNoticeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToParent false, so the returned root is detached and the
    // caller must add it to a view tree itself.
    return ViewDataBinding.<ComNewLayoutNoticeDetailBinding>inflateInternal(inflater, R.layout.com_new_layout_notice_detail, null, false, component);
  }
}
