/*
 * Declares the views and bindable variables of the program post writing screen, which a subclass
 * wires up. The constructor stores twelve views as final fields. A ProgramPostWriteViewModel and a
 * PostFragment are set through abstract setters and read through getters. inflate builds an
 * instance from the fragment_program_post layout, using the default binding component unless one
 * is given.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.program.post.PostFragment;
import com.melranor.walkon.v2.page.program.post.ProgramPostWriteViewModel;

public abstract class FragmentProgramPostBinding extends ViewDataBinding {
  /**
   * The name begins with a capital letter and must be used exactly as written.
   */
  @NonNull
  public final ConstraintLayout HidePostLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout cameraLayout;

  @NonNull
  public final TextView countLimit;

  @NonNull
  public final TextView countSelected;

  @NonNull
  public final CheckBox hideCheckbox;

  @NonNull
  public final TextView hidePostDescription;

  @NonNull
  public final ImageView icnCamera;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout imageThumbnail;

  /**
   * An editable text field, not a plain TextView.
   */
  @NonNull
  public final AppCompatEditText postText;

  @NonNull
  public final ScrollView scrollView;

  @Bindable
  protected ProgramPostWriteViewModel mViewModel;

  @Bindable
  protected PostFragment mFragment;

  /**
   * The views must be passed in the order declared here. The subclass supplies them from its
   * mapped bindings.
   */
  public FragmentProgramPostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout HidePostLayout, ConstraintLayout bottomLayout, ConstraintLayout cameraLayout,
      TextView countLimit, TextView countSelected, CheckBox hideCheckbox,
      TextView hidePostDescription, ImageView icnCamera, ImageView image,
      ConstraintLayout imageThumbnail, AppCompatEditText postText, ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.HidePostLayout = HidePostLayout;
    this.bottomLayout = bottomLayout;
    this.cameraLayout = cameraLayout;
    this.countLimit = countLimit;
    this.countSelected = countSelected;
    this.hideCheckbox = hideCheckbox;
    this.hidePostDescription = hidePostDescription;
    this.icnCamera = icnCamera;
    this.image = image;
    this.imageThumbnail = imageThumbnail;
    this.postText = postText;
    this.scrollView = scrollView;
  }

  /**
   * Abstract so the subclass decides how a new view model affects pending bindings.
   */
  public abstract void setViewModel(@Nullable ProgramPostWriteViewModel viewModel);

  @Nullable
  public ProgramPostWriteViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The same contract applies to the PostFragment variable.
   */
  public abstract void setFragment(@Nullable PostFragment fragment);

  @Nullable
  public PostFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static FragmentProgramPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentProgramPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the fixed fragment_program_post layout and returns its binding. A non-null root
    // with attachToRoot true also adds the view to root, as in LayoutInflater.
    return ViewDataBinding.<FragmentProgramPostBinding>inflateInternal(inflater, R.layout.fragment_program_post, root, attachToRoot, component);
  }
}
