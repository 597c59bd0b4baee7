/*
 * Holds the views of the challenge photo layout for data binding. Each field is a final reference
 * that a subclass supplies through the constructor. locationInfoLayout is a nested binding for an
 * included layout, not a plain view. mViewModel is the bindable variable that subclasses store.
 * The inflate methods go through ViewDataBinding.inflateInternal with the activity_challenge_photo
 * layout, which returns the concrete subclass.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.challenge.post.ChallengePhotoViewModel;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public abstract class ActivityChallengePhotoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final CoordinatorLayout guideLayout;

  /**
   * A nested binding object, so the included layout's own views are reached through it.
   */
  @NonNull
  public final DialogFragmentLocationInfoBinding locationInfoLayout;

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
  public final ConstraintLayout toolbarContent;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Protected so the subclass's setViewModel can store it; it starts as null until set.
   */
  @Bindable
  protected ChallengePhotoViewModel mViewModel;

  public ActivityChallengePhotoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, FragmentContainerView fragmentContainer, CoordinatorLayout guideLayout,
      DialogFragmentLocationInfoBinding locationInfoLayout, TextView next,
      ConstraintLayout photoLayout, ConstraintLayout root, TextView title, Toolbar toolbar,
      ConstraintLayout toolbarContent, CircularProgressBar walkonProgressbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.fragmentContainer = fragmentContainer;
    this.guideLayout = guideLayout;
    this.locationInfoLayout = locationInfoLayout;
    this.next = next;
    this.photoLayout = photoLayout;
    this.root = root;
    this.title = title;
    this.toolbar = toolbar;
    this.toolbarContent = toolbarContent;
    this.walkonProgressbar = walkonProgressbar;
  }

  @NonNull
  public static ActivityChallengePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default binding component, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityChallengePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and does not attach, so the caller must attach the returned binding's root
    // itself.
    return ViewDataBinding.<ActivityChallengePhotoBinding>inflateInternal(inflater, R.layout.activity_challenge_photo, null, false, component);
  }

}
