/*
 * Holds typed references to the notice detail screen's views, plus a bindable view model slot, as
 * an abstract data binding. Its concrete instance is produced by ViewDataBinding.inflateInternal
 * from the notice detail layout. Both inflate overloads lead to that call with no parent and no
 * attachment; the one-argument form supplies DataBindingUtil's default component.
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
import com.melranor.walkon.v2.page.challenge.board.ChallengeNoticeDetailViewModel;

public abstract class ActivityChallengeNoticeDetailBinding extends ViewDataBinding {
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
  protected ChallengeNoticeDetailViewModel mViewModel;

  /**
   * Public so the concrete binding can pass in views it has already found; _localFieldCount goes
   * to the superclass unchanged, and no null checks happen here.
   */
  public ActivityChallengeNoticeDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbar, Button back, CoordinatorLayout coordinatorLayout,
      Button menu, TextView popTitle, RecyclerView recylerView, Button replyButton,
      View replyDivider, ConstraintLayout replyLayout, AppCompatEditText replyText,
      Toolbar toolbar) {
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

  @NonNull
  public static ActivityChallengeNoticeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityChallengeNoticeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates with a null parent and attachToRoot false; the given component is handed to
    // data binding as the binding component, while the one-argument overload passes the default
    // instead.
    return ViewDataBinding.<ActivityChallengeNoticeDetailBinding>inflateInternal(inflater, R.layout.activity_challenge_notice_detail, null, false, component);
  }
}
