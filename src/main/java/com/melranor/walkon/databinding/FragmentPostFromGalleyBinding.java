/*
 * Declares the view references and the viewModel slot for the gallery post layout, with inflate
 * helpers that build it from R.layout.fragment_post_from_galley. A subclass locates the views and
 * passes them to the constructor, which stores each in a public final field. The subclass also
 * implements setViewModel. Callers get an instance through inflate and then supply a
 * ChallengeGalleyViewModel through setViewModel.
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
import com.melranor.walkon.v2.page.challenge.post.ChallengeGalleyViewModel;

public abstract class FragmentPostFromGalleyBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout HidePostLayout;

  /**
   * Holds the binding object of an included layout rather than a View.
   */
  @NonNull
  public final ComNewItemLocationBinding attachedLocation;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout cameraLayout;

  @NonNull
  public final TextView countLimit;

  @NonNull
  public final TextView countSelected;

  @NonNull
  public final View divider;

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

  @NonNull
  public final AppCompatEditText postText;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ScrollView scrollView;

  @Bindable
  protected ChallengeGalleyViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks. The view arguments
   * must come in the order listed, since each is assigned to the field of the same name.
   */
  public FragmentPostFromGalleyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout HidePostLayout, ComNewItemLocationBinding attachedLocation,
      ConstraintLayout bottomLayout, ConstraintLayout cameraLayout, TextView countLimit,
      TextView countSelected, View divider, CheckBox hideCheckbox, TextView hidePostDescription,
      ImageView icnCamera, ImageView image, ConstraintLayout imageThumbnail, AppCompatEditText postText,
      ConstraintLayout root, ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.HidePostLayout = HidePostLayout;
    this.attachedLocation = attachedLocation;
    this.bottomLayout = bottomLayout;
    this.cameraLayout = cameraLayout;
    this.countLimit = countLimit;
    this.countSelected = countSelected;
    this.divider = divider;
    this.hideCheckbox = hideCheckbox;
    this.hidePostDescription = hidePostDescription;
    this.icnCamera = icnCamera;
    this.image = image;
    this.imageThumbnail = imageThumbnail;
    this.postText = postText;
    this.root = root;
    this.scrollView = scrollView;
  }

  /**
   * Implementations store the view model and request a rebind; null is accepted.
   */
  public abstract void setViewModel(@Nullable ChallengeGalleyViewModel viewModel);

  /**
   * Uses the default DataBindingComponent held by DataBindingUtil, which is null unless one was
   * set.
   */
  @NonNull
  public static FragmentPostFromGalleyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates fragment_post_from_galley. Following LayoutInflater rules, attachToRoot true adds the
   * view to root, while false uses root only for layout parameters.
   */
  @NonNull
  @Deprecated
  public static FragmentPostFromGalleyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPostFromGalleyBinding>inflateInternal(inflater, R.layout.fragment_post_from_galley, root, attachToRoot, component);
  }
}
