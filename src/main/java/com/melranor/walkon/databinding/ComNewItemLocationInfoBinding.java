/*
 * Declares the data-bound holder for a location info layout: four views found at construction and
 * a bindable LocationSearchItem that a subclass stores when setLocationItem is called. The inflate
 * methods inflate that layout and return the binding the data binding library creates for it.
 * getLocationItem returns whatever item was last set, or null before any is set.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.map.adapter.LocationSearchItem;

/**
 * location information view
 */
public abstract class ComNewItemLocationInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView address;

  @NonNull
  public final TextView button;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final TextView name;

  @Bindable
  protected LocationSearchItem mLocationItem;

  /**
   * The local field count goes to ViewDataBinding, which sizes its observer slots from it.
   */
  public ComNewItemLocationInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView address, TextView button, LinearLayout descriptionLayout, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.button = button;
    this.descriptionLayout = descriptionLayout;
    this.name = name;
  }

  public abstract void setLocationItem(@Nullable LocationSearchItem locationItem);

  @Nullable
  public LocationSearchItem getLocationItem() {
    return mLocationItem;
  }

  /**
   * Delegates to the four-argument overload with the app-wide default binding component.
   */
  @NonNull
  public static ComNewItemLocationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.com_new_item_location_info with the given component; attachToRoot decides
   * whether the new view is added to root.
   */
  @Deprecated
  @NonNull
  public static ComNewItemLocationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ComNewItemLocationInfoBinding>inflateInternal(inflater, R.layout.com_new_item_location_info, root, attachToRoot, component);
  }
}
