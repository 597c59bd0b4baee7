/*
 * Declares the view references and a fragment variable for the program board layout, with inflate
 * helpers that build it from R.layout.fragment_program_board. The constructor stores the views a
 * subclass passes in as public final fields. setFragment is abstract and is where a subclass
 * receives the ProgramBoardFragment. Callers obtain an instance through inflate.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.program.board.ProgramBoardFragment;
import com.melranor.walkon.v2.utils.view.OrientationAwareRecyclerView;

public abstract class FragmentProgramBoardBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout categoryChip;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final ImageButton closeMyPostButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final NestedScrollView emptyView;

  @NonNull
  public final ImageView gridTypeIconButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView listTypeIconButton;

  @NonNull
  public final OrientationAwareRecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout showPostsLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout topArea;

  @Bindable
  protected ProgramBoardFragment mFragment;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks. Each view argument is
   * assigned to the field of the same name, so the order must match.
   */
  public FragmentProgramBoardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout categoryChip, TextView categoryText, ImageButton closeMyPostButton,
      TextView description, NestedScrollView emptyView, ImageView gridTypeIconButton,
      ImageView image, ImageView listTypeIconButton, OrientationAwareRecyclerView recyclerView,
      ConstraintLayout root, LinearLayout showPostsLayout, TextView title, ConstraintLayout topArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryChip = categoryChip;
    this.categoryText = categoryText;
    this.closeMyPostButton = closeMyPostButton;
    this.description = description;
    this.emptyView = emptyView;
    this.gridTypeIconButton = gridTypeIconButton;
    this.image = image;
    this.listTypeIconButton = listTypeIconButton;
    this.recyclerView = recyclerView;
    this.root = root;
    this.showPostsLayout = showPostsLayout;
    this.title = title;
    this.topArea = topArea;
  }

  /**
   * Accepts null, per its annotation.
   */
  public abstract void setFragment(@Nullable ProgramBoardFragment fragment);

  /**
   * Delegates with DataBindingUtil's default component, which is null unless one was set.
   */
  @NonNull
  public static FragmentProgramBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates fragment_program_board through ViewDataBinding.inflateInternal. With attachToRoot
   * false, root supplies only layout parameters, as in LayoutInflater.
   */
  @NonNull
  @Deprecated
  public static FragmentProgramBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProgramBoardBinding>inflateInternal(inflater, R.layout.fragment_program_board, root, attachToRoot, component);
  }
}
