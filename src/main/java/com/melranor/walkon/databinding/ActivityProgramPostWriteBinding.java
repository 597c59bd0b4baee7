/*
 * Typed binding for the post-writing screen: public final references to its toolbar, title, back
 * and next controls, fragment container, photo layout and circular progress bar, plus a bindable
 * view-model slot. Static inflate helpers build the concrete subclass from the
 * activity_program_post_write layout through ViewDataBinding.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.program.post.ProgramPostWriteViewModel;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public abstract class ActivityProgramPostWriteBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final TextView next;

  @NonNull
  public final ConstraintLayout photoLayout;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  @Bindable
  protected ProgramPostWriteViewModel mViewModel;

  /**
   * Only stores the view references; the generated subclass supplies them from its bindings array
   * and passes its count of observed fields to the base class.
   */
  public ActivityProgramPostWriteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView back,
      FragmentContainerView fragmentContainer, TextView next,
      ConstraintLayout photoLayout, ConstraintLayout root,
      TextView title, Toolbar toolbar, CircularProgressBar walkonProgressbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.fragmentContainer = fragmentContainer;
    this.next = next;
    this.photoLayout = photoLayout;
    this.root = root;
    this.title = title;
    this.toolbar = toolbar;
    this.walkonProgressbar = walkonProgressbar;
  }

  /**
   * Abstract so the generated subclass decides what storing the model does to pending bindings.
   */
  public abstract void setViewModel(@Nullable ProgramPostWriteViewModel ViewModel);

  @NonNull
  public static ActivityProgramPostWriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default binding component, which stays null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityProgramPostWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and with attachToParent false, so the caller must place the returned
    // binding's root view itself.
    return (ActivityProgramPostWriteBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_program_post_write, null, false, bindingComponent);
  }
}
