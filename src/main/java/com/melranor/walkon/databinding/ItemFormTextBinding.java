/*
 * Declares the view fields of the item_form_text layout (a title, an alert and an editable value
 * field), holds the bound FormItem, and inflates that layout into a binding. A subclass supplies
 * setFormItem and the push of item values into the views.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.gift.adapter.FormItem;

public abstract class ItemFormTextBinding extends ViewDataBinding {

    @Bindable
    protected FormItem mFormItem;
    @NonNull
    public final TextView alert;
    @NonNull
    public final TextView title;
    @NonNull
    public final AppCompatEditText value;
    /**
     * _localFieldCount is the number of observable variables the subclass registers; the views
     * come in already found by the subclass.
     */
    public ItemFormTextBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView alert, TextView title, AppCompatEditText value) {
        super(_bindingComponent, _root, _localFieldCount);
        this.alert = alert;
        this.title = title;
        this.value = value;
    }
    public abstract void setFormItem(@Nullable FormItem formItem);

    @Nullable
    public FormItem getFormItem() {
      return mFormItem;
    }
    @NonNull
    public static ItemFormTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component, which then goes through the deprecated
        // overload below.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull

    @Deprecated
    public static ItemFormTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.item_form_text into root, or only against it when attachToRoot is
        // false, and returns the binding created for that layout.
        return ViewDataBinding.<ItemFormTextBinding>inflateInternal(inflater, R.layout.item_form_text, root, attachToRoot, bindingComponent);
    }
}
