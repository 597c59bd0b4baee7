/*
 * Declares the data-binding class for a post-editing layout. It covers text input, a photo
 * thumbnail, a camera area, a hide-post checkbox, counters, and an attached-location section held
 * as a nested ComNewItemLocationBinding. Unlike the plain view bindings it extends ViewDataBinding
 * and carries a bindable ChallengePhotoViewModel, and a subclass must implement setViewModel. Both
 * inflate overloads end in ViewDataBinding.inflateInternal with R.layout.fragment_post; the
 * shorter one supplies the default binding component.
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
import com.melranor.walkon.v2.page.challenge.post.ChallengePhotoViewModel;

public abstract class FragmentPostBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout HidePostLayout;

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
  protected ChallengePhotoViewModel mViewModel;

  public FragmentPostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout HidePostLayout, ComNewItemLocationBinding attachedLocation,
      ConstraintLayout bottomLayout, ConstraintLayout cameraLayout, TextView countLimit,
      TextView countSelected, View divider, CheckBox hideCheckbox, TextView hidePostDescription,
      ImageView icnCamera, ImageView image, ConstraintLayout imageThumbnail,
      AppCompatEditText postText, ConstraintLayout root, ScrollView scrollView) {
    // The binding component, root view and local field count go straight to the ViewDataBinding
    // constructor before any view field is assigned.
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

  public abstract void setViewModel(@Nullable ChallengePhotoViewModel viewModel);

  @NonNull
  public static FragmentPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil.getDefaultComponent(), the component set for the whole app
    // through DataBindingUtil, if one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed through to inflateInternal here, not handled by a separate addView
    // call as in the view-binding inflate methods.
    return ViewDataBinding.<FragmentPostBinding>inflateInternal(inflater, R.layout.fragment_post, root, attachToRoot, component);
  }
}
