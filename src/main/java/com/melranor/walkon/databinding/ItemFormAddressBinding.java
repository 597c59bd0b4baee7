/*
 * Declares the data-binding holder for the address form item. It holds the postal code text,
 * search button, address and extra-address fields and title, plus two bindable variables, the form
 * fragment and the form item. The setters are abstract and left to a subclass, while the getters
 * return the protected fields. Those fields stay null until a setter implementation assigns them.
 * Both inflate overloads end in ViewDataBinding.inflateInternal for the address form layout.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.gift.GiftFormFragment;
import com.melranor.walkon.v2.page.gift.adapter.FormItem;

public abstract class ItemFormAddressBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText address;

  @NonNull
  public final ConstraintLayout addressLayout;

  @NonNull
  public final TextView addressPostal;

  @NonNull
  public final AppCompatEditText extraAddress;

  @NonNull
  public final Button searchPostal;

  @NonNull
  public final TextView title;

  /**
   * getFormFragment returns this field, so an implementation of setFormFragment has to store its
   * argument here for the getter to see it.
   */
  @Bindable
  protected GiftFormFragment mFormFragment;

  @Bindable
  protected FormItem mFormItem;

  /**
   * Passes the binding component, the root and the count of local fields to ViewDataBinding, then
   * stores the child views. Those fields are final and cannot be pointed at other views later.
   */
  public ItemFormAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText address, ConstraintLayout addressLayout, TextView addressPostal,
      AppCompatEditText extraAddress, Button searchPostal, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.addressLayout = addressLayout;
    this.addressPostal = addressPostal;
    this.extraAddress = extraAddress;
    this.searchPostal = searchPostal;
    this.title = title;
  }

  public abstract void setFormFragment(@Nullable GiftFormFragment formFragment);

  @Nullable
  public GiftFormFragment getFormFragment() {
    return mFormFragment;
  }

  public abstract void setFormItem(@Nullable FormItem formItem);

  @Nullable
  public FormItem getFormItem() {
    return mFormItem;
  }

  @NonNull
  public static ItemFormAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the component that DataBindingUtil holds as default, which stays null unless
    // setDefaultComponent was called.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFormAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the address form layout and returns its binding. attachToParent is
    // passed straight through, so attaching to the parent happens during inflation.
    return ViewDataBinding.<ItemFormAddressBinding>inflateInternal(inflater, R.layout.item_form_address, parent, attachToParent, component);
  }
}
