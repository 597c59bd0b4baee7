/*
 * Declares the typed view fields and the view model slot for a notice detail screen that uses data
 * binding. The constructor passes the binding component, root and local field count to
 * ViewDataBinding and stores each view. A concrete subclass supplies setViewModel. Both static
 * inflate methods end in ViewDataBinding.inflateInternal for
 * R.layout.program_layout_notice_detail, with no parent.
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
import com.melranor.walkon.v2.page.program.board.ProgramNoticeDetailViewModel;

public abstract class ProgramLayoutNoticeDetailBinding extends ViewDataBinding {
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
  protected ProgramNoticeDetailViewModel mViewModel;

  public ProgramLayoutNoticeDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, Button back, CoordinatorLayout coordinatorLayout, Button menu,
      TextView popTitle, RecyclerView recylerView, Button replyButton, View replyDivider,
      ConstraintLayout replyLayout, AppCompatEditText replyText, Toolbar toolbar) {
    // The superclass keeps the binding component and root, and uses the local field count to size
    // its tracking of observable fields.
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

  public abstract void setViewModel(@Nullable ProgramNoticeDetailViewModel viewModel);

  @Nullable
  public ProgramNoticeDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ProgramLayoutNoticeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the deprecated overload with the default binding component from
    // DataBindingUtil, which is null when no default has been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProgramLayoutNoticeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attach set to false, so the root gets no layout params from a
    // container and the caller must attach getRoot itself. The type argument gives the result this
    // binding's type.
    return ViewDataBinding.<ProgramLayoutNoticeDetailBinding>inflateInternal(inflater, R.layout.program_layout_notice_detail, null, false, component);
  }
}
