/*
 * Declares the views and bindable variables for the select form row item_form_select: a title, an
 * alert text, a SameSelectSpinner and a RecyclerView named subFormList. Of its two bindable
 * fields, mClickListener and mFormItem, only the FormItem has a setter declared here, left
 * abstract for a subclass. The static inflate methods build the binding from the layout, and the
 * shorter one uses the default DataBindingComponent.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.gift.adapter.FormItem;
import com.melranor.walkon.v2.page.gift.adapter.SameSelectSpinner;

public abstract class ItemFormSelectBinding extends ViewDataBinding {
  @Bindable
  protected AdapterView.OnItemSelectedListener mClickListener;

  @Bindable
  protected FormItem mFormItem;

  @NonNull
  public final TextView alert;

  @NonNull
  public final SameSelectSpinner spinner;

  @NonNull
  public final RecyclerView subFormList;

  @NonNull
  public final TextView title;

  /**
   * Views arrive already resolved from the layout, and the base class is told how many observable
   * fields the subclass registers.
   */
  public ItemFormSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView alert, SameSelectSpinner spinner, RecyclerView subFormList, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alert = alert;
    this.spinner = spinner;
    this.subFormList = subFormList;
    this.title = title;
  }

  public abstract void setFormItem(@Nullable FormItem mFormItem);

  @Nullable
  public FormItem getFormItem() {
    return mFormItem;
  }

  @NonNull
  public static ItemFormSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls through to the four-argument inflate with the app-wide default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFormSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_form_select and returns its binding typed as this class.
    return ViewDataBinding.<ItemFormSelectBinding>inflateInternal(inflater, R.layout.item_form_select, root, attachToRoot, component);
  }
}
