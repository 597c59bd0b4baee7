/*
 * Declares the data-binding class for the R.layout.interests_item layout. It holds final
 * references to the image views, name text and selection layout, plus two bindable variables: a
 * click listener and an InterestsItem. Instances come from the inflate overloads, which go through
 * ViewDataBinding.inflateInternal. The setter for the item is abstract, so its work falls to a
 * subclass.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.account.adapter.InterestsItem;

public abstract class InterestsItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageBorder;

  @NonNull
  public final TextView name;

  @NonNull
  public final ConstraintLayout selectedImageLayout;

  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected InterestsItem mInterestsItem;

  public InterestsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, ImageView imageBorder, TextView name,
      ConstraintLayout selectedImageLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.imageBorder = imageBorder;
    this.name = name;
    this.selectedImageLayout = selectedImageLayout;
  }

  /**
   * Abstract here, so a subclass decides how storing the item and refreshing the bound views is
   * carried out.
   */
  public abstract void setInterestsItem(@Nullable InterestsItem interestsItem);

  @Nullable
  public InterestsItem getInterestsItem() {
    // Returns whatever mInterestsItem currently holds, which is null until an item has been set.
    return mInterestsItem;
  }

  @NonNull
  public static InterestsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses DataBindingUtil's default binding component, so callers need not pass one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InterestsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Deprecated, but the three-argument overload still routes through it. Both reach
    // inflateInternal with R.layout.interests_item.
    return ViewDataBinding.<InterestsItemBinding>inflateInternal(inflater, R.layout.interests_item, parent, attachToParent, component);
  }
}
