/*
 * Declares the typed binding for a post theme item row: a title text view plus two bindable
 * fields, a click listener and a theme item, with factories that inflate com_new_item_post_theme.
 * Only the theme item has an abstract setter in this class.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.community.adapter.CommunityPostThemeItem;

public abstract class ComNewItemPostThemeBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  /**
   * Bindable listener field; this class declares no setter or getter for it.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Bindable theme item, written through the subclass's setTagItem.
   */
  @Bindable
  protected CommunityPostThemeItem mTagItem;

  public ComNewItemPostThemeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }

  public abstract void setTagItem(@Nullable CommunityPostThemeItem tagItem);

  @NonNull
  public static ComNewItemPostThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ComNewItemPostThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the post theme layout by id and returns the binding attached to the new view tree.
    return ViewDataBinding.<ComNewItemPostThemeBinding>inflateInternal(inflater, R.layout.com_new_item_post_theme, root, attachToRoot, component);
  }
}
