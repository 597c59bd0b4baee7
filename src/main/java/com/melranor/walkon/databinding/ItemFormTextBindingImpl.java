/*
 * Binds a FormItem to a form row with a title, an alert and an editable text field, and writes the
 * user's typing back into the item. setFormItem observes the item and sets dirty bit 0x1. Item
 * property changes set 0x2 for value and 0x4 for showAlert. executeBindings takes and clears the
 * bits under the lock, reads only the covered properties and pushes them to the views. Bit 0x8
 * marks a full pass, which also installs the text watcher feeding the inverse listener; an expired
 * item makes the field unfocusable.
 */
package com.melranor.walkon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.BR;

public class ItemFormTextBindingImpl extends ItemFormTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    private InverseBindingListener valueandroidTextAttrChanged = new InverseBindingListener() {
        // Runs after each text change in the value field and copies the field's current text into
        // the item's value.
        @Override
        public void onChange() {
            // Inverse of formItem.value
            //         is formItem.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(value);
            // localize variables for thread safety
            // formItem != null
            boolean formItemJavaLangObjectNull = false;
            // formItem
            com.melranor.walkon.v2.page.gift.adapter.FormItem formItem = mFormItem;

            // When no item is bound, the typed text is not stored anywhere.
            formItemJavaLangObjectNull = (formItem) != (null);
            if (formItemJavaLangObjectNull) {




                formItem.setValue(((java.lang.String) callbackArg_0));
            }
        }
    };
    private long mDirtyFlags = -1L;
    static {
        sIncludes = null;
        // No id-only views exist, so mapBindings fills the slots from the tagged views alone.
        sViewsWithIds = null;
    }

    public ItemFormTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: 0 is the root LinearLayout, 1 the title, 2 the value field and 3 the alert.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemFormTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local, the FormItem at slot 0. The view arguments follow the base
        // constructor's order: alert, title, value.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            );
        this.alert.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.value.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, so the row shows the item and the text watcher is
        // installed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 appears in every mask in executeBindings, so assigning it forces every read
                // and every view update.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.formItem == variableId) {
            setFormItem((com.melranor.walkon.v2.page.gift.adapter.FormItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFormItem(@Nullable com.melranor.walkon.v2.page.gift.adapter.FormItem FormItem) {
        // Moves the observer to the new item, so its changes reach onFieldChange as slot 0.
        // Passing null only unregisters the old item.
        updateRegistration(0, FormItem);
        this.mFormItem = FormItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.formItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFormItem((com.melranor.walkon.v2.page.gift.adapter.FormItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFormItem(com.melranor.walkon.v2.page.gift.adapter.FormItem FormItem, int fieldId) {
        // BR._all maps to 0x1, which every read mask includes.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // A value change sets 0x2, and 0x2 meets only the 0xb mask, so just the field text is
        // re-applied. TextViewBindingAdapter.setText returns early when the text already matches,
        // so echoing the user's own edit back does not reset the field.
        if (fieldId == BR.value) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == BR.showAlert) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets changes that arrive mid-pass queue a new pass instead
            // of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String formItemAlert = null;
        java.lang.String formItemHint = null;
        boolean formItemExpired = false;
        com.melranor.walkon.v2.page.gift.adapter.FormItem formItem = mFormItem;
        boolean formItemShowAlert = false;
        boolean formItemNotExpired = false;
        java.lang.String formItemTitle = null;
        java.lang.String formItemValue = null;

        if ((dirtyFlags & 0xfL) != 0) {


                if ((dirtyFlags & 0x9L) != 0) {

                        // With a null item, alert, hint and title stay null and expired stays
                        // false, so the field remains focusable.
                        if (formItem != null) {
                            // read formItem.alert
                            formItemAlert = formItem.getAlert();
                            // read formItem.hint
                            formItemHint = formItem.getHint();
                            // read formItem.expired
                            formItemExpired = formItem.isExpired();
                            // read formItem.title
                            formItemTitle = formItem.getTitle();
                        }
                    if((dirtyFlags & 0x9L) != 0) {
                        if(formItemExpired) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }

                        // read !expired
                        formItemNotExpired = !formItemExpired;
                }
                // showAlert is reread on a showAlert change (0x4), when the item is replaced (0x1)
                // or on a full pass (0x8).
                if ((dirtyFlags & 0xdL) != 0) {

                        if (formItem != null) {
                            // read formItem.showAlert
                            formItemShowAlert = formItem.getShowAlert();
                        }
                }
                if ((dirtyFlags & 0xbL) != 0) {

                        if (formItem != null) {
                            // read formItem.value
                            formItemValue = formItem.getValue();
                        }
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.alert, formItemAlert);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, formItemTitle);
            // The hint is set directly on the view, with no binding adapter in between.
            this.value.setHint(formItemHint);
            this.value.setFocusable(formItemNotExpired);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setAlertVisibility(this.alert, formItemShowAlert);
            // One showAlert value controls both the alert's visibility and the value field's
            // background.
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setAlertBackground(this.value, formItemShowAlert);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // 0xb covers a value change, a replaced item and a full pass; a null item clears the
            // text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.value, formItemValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Installed only on a full pass. The three null callbacks leave the inverse listener
            // as the only reaction to each edit.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.value, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, valueandroidTextAttrChanged);
        }
    }
}
