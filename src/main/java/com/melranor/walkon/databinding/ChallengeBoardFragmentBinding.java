/*
 * Declares the view references and two bindable variables, a fragment and a view model, for a
 * board screen layout, leaving how the variables reach the views to a concrete subclass. Callers
 * create it through inflate, which delegates to ViewDataBinding.inflateInternal, and then pass in
 * the fragment and view model through the abstract setters.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.challenge.board.ChallengeBoardFragment;
import com.melranor.walkon.v2.page.challenge.board.ChallengeBoardViewModel;
import com.melranor.walkon.v2.utils.view.OrientationAwareRecyclerView;

public abstract class ChallengeBoardFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView notice;

  @NonNull
  public final ConstraintLayout noticeLayout;

  @NonNull
  public final TextView noticeTitle;

  @NonNull
  public final TextView postFilter;

  @NonNull
  public final OrientationAwareRecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView showNoticeIcon;

  @NonNull
  public final LinearLayout showNoticeLayout;

  @NonNull
  public final TextView showNoticeText;

  @NonNull
  public final ConstraintLayout topArea;

  /**
   * Read by the concrete subclass at the moment a bound click fires, not copied into any view.
   */
  @Bindable
  protected ChallengeBoardFragment mFragment;

  @Bindable
  protected ChallengeBoardViewModel mViewModel;

  /**
   * Public so the concrete subclass can pass the views it resolved from the inflated tree;
   * _localFieldCount is the number of observable slots that subclass tracks.
   */
  public ChallengeBoardFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView notice, ConstraintLayout noticeLayout, TextView noticeTitle, TextView postFilter,
      OrientationAwareRecyclerView recyclerView, ConstraintLayout root, ImageView showNoticeIcon,
      LinearLayout showNoticeLayout, TextView showNoticeText, ConstraintLayout topArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.notice = notice;
    this.noticeLayout = noticeLayout;
    this.noticeTitle = noticeTitle;
    this.postFilter = postFilter;
    this.recyclerView = recyclerView;
    this.root = root;
    this.showNoticeIcon = showNoticeIcon;
    this.showNoticeLayout = showNoticeLayout;
    this.showNoticeText = showNoticeText;
    this.topArea = topArea;
  }

  /**
   * A null fragment is accepted; clicks on the bound views then do nothing.
   */
  public abstract void setFragment(@Nullable ChallengeBoardFragment fragment);

  public abstract void setViewModel(@Nullable ChallengeBoardViewModel viewModel);

  @NonNull
  public static ChallengeBoardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChallengeBoardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.challenge_board_fragment and returns its binding cast to
    // this type, attaching to root only when attachToRoot is true.
    return ViewDataBinding.<ChallengeBoardFragmentBinding>inflateInternal(inflater, R.layout.challenge_board_fragment, root, attachToRoot, component);
  }
}
