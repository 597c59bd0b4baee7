/*
 * Declares the view fields and the FormItem variable for the card form row layout item_form_card:
 * a title, an alert text, a ConstraintLayout container and four AppCompatEditText value fields. A
 * subclass passes in the views through the constructor and implements setFormItem. The static
 * inflate methods build the binding from the layout, and getFormItem returns what setFormItem last
 * stored.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.gift.adapter.FormItem;

public abstract class ItemFormCardBinding extends ViewDataBinding {
  @Bindable
  protected FormItem mFormItem;

  @NonNull
  public final TextView alert;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final AppCompatEditText value1;

  @NonNull
  public final AppCompatEditText value2;

  @NonNull
  public final AppCompatEditText value3;

  @NonNull
  public final AppCompatEditText value4;

  /**
   * Views arrive already resolved from the layout. _localFieldCount tells ViewDataBinding how many
   * observable fields the subclass will register.
   */
  public ItemFormCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView alert, ConstraintLayout cardLayout, TextView title, AppCompatEditText value1,
      AppCompatEditText value2, AppCompatEditText value3, AppCompatEditText value4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alert = alert;
    this.cardLayout = cardLayout;
    this.title = title;
    this.value1 = value1;
    this.value2 = value2;
    this.value3 = value3;
    this.value4 = value4;
  }

  public abstract void setFormItem(@Nullable FormItem formItem);

  @Nullable
  public FormItem getFormItem() {
    return mFormItem;
  }

  @NonNull
  public static ItemFormCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFormCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.item_form_card and returns the binding made for it, typed
    // as this class.
    return ViewDataBinding.<ItemFormCardBinding>inflateInternal(inflater, R.layout.item_form_card, root, attachToRoot, component);
  }
}
