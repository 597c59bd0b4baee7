/*
 * Binds a FormItem to a card entry row made of a title, an alert message and four text fields
 * holding card1 through card4. setFormItem stores the item, registers it at observable slot 0 and
 * sets bit 0x1. Property notifications from the item set narrower bits through onChangeFormItem.
 * executeBindings then reads only the properties whose bits are set and updates the matching
 * views. Edits in value1 to value4 are written back through four inverse listeners, and the focus
 * and alert styling of all four fields follow the item's expired and showAlert values.
 */
package com.melranor.walkon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;

public class ItemFormCardBindingImpl extends ItemFormCardBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // cardLayout has no binding tag, so it is found by id and placed at slot 7 of the bindings
        // array.
        sViewsWithIds.put(R.id.cardLayout, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener value1androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Installed on value1 by setTextWatcher. Each text change is read back as a String and
        // passed to FormItem.setCard1, and it is lost when no FormItem is set.
        @Override
        public void onChange() {
            // Inverse of mFormItem.card1
            //         is mFormItem.setCard1((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(value1);
            // localize variables for thread safety
            // mFormItem
            com.melranor.walkon.v2.page.gift.adapter.FormItem mFormItem = ItemFormCardBindingImpl.this.mFormItem;
            // mFormItem != null
            boolean mFormItemJavaLangObjectNull = false;



            mFormItemJavaLangObjectNull = (mFormItem) != (null);
            if (mFormItemJavaLangObjectNull) {




                mFormItem.setCard1(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener value2androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same write-back as value1, passing value2's text to setCard2.
        @Override
        public void onChange() {
            // Inverse of mFormItem.card2
            //         is mFormItem.setCard2((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(value2);
            // localize variables for thread safety
            // mFormItem
            com.melranor.walkon.v2.page.gift.adapter.FormItem mFormItem = ItemFormCardBindingImpl.this.mFormItem;
            // mFormItem != null
            boolean mFormItemJavaLangObjectNull = false;



            mFormItemJavaLangObjectNull = (mFormItem) != (null);
            if (mFormItemJavaLangObjectNull) {




                mFormItem.setCard2(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener value3androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same write-back, passing value3's text to setCard3.
        @Override
        public void onChange() {
            // Inverse of mFormItem.card3
            //         is mFormItem.setCard3((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(value3);
            // localize variables for thread safety
            // mFormItem
            com.melranor.walkon.v2.page.gift.adapter.FormItem mFormItem = ItemFormCardBindingImpl.this.mFormItem;
            // mFormItem != null
            boolean mFormItemJavaLangObjectNull = false;



            mFormItemJavaLangObjectNull = (mFormItem) != (null);
            if (mFormItemJavaLangObjectNull) {




                mFormItem.setCard3(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener value4androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same write-back, passing value4's text to setCard4.
        @Override
        public void onChange() {
            // Inverse of mFormItem.card4
            //         is mFormItem.setCard4((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(value4);
            // localize variables for thread safety
            // mFormItem
            com.melranor.walkon.v2.page.gift.adapter.FormItem mFormItem = ItemFormCardBindingImpl.this.mFormItem;
            // mFormItem != null
            boolean mFormItemJavaLangObjectNull = false;



            mFormItemJavaLangObjectNull = (mFormItem) != (null);
            if (mFormItemJavaLangObjectNull) {




                mFormItem.setCard4(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // End To Two-Way Databinding events.

    public ItemFormCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 is the root LinearLayout, 1 to 6 are views located by binding tags, and 7
        // is cardLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemFormCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order for the base fields: alert 6, cardLayout 7, title 1, and value1 to value4 at
        // 2 to 5. These indices must match the tags in the layout.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            );
        // Clears the tags mapBindings used to locate each view, now that the views are held in
        // fields.
        this.alert.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.value1.setTag(null);
        this.value2.setTag(null);
        this.value3.setTag(null);
        this.value4.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the watchers are attached and the views are filled before
        // any FormItem is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is included in every mask in executeBindings, and on its own it gates
                // attaching the four text watchers.
                mDirtyFlags = 0x40L;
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

    public void setFormItem(@Nullable com.melranor.walkon.v2.page.gift.adapter.FormItem FormItem) {
        // Moves the observer at slot 0 to the new item, so that item's property notifications
        // reach onFieldChange.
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
        // Slot 0, the FormItem, is the only observed field. Any other id requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeFormItem((com.melranor.walkon.v2.page.gift.adapter.FormItem) object, fieldId);
        }
        return false;
    }
    /**
     * Bit layout: _all sets 0x1 and showAlert sets 0x2, while raw ids 4, 5, 6 and 7 set 0x4, 0x8,
     * 0x10 and 0x20, which gate the text of value1, value2, value3 and value4 respectively. Any
     * other id returns false.
     */
    private boolean onChangeFormItem(com.melranor.walkon.v2.page.gift.adapter.FormItem FormItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.showAlert) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so changes that arrive during this pass set
        // new bits for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = null;
        java.lang.String card2 = null;
        java.lang.String alert = null;
        boolean formItemShowAlert = false;
        java.lang.String card3 = null;
        com.melranor.walkon.v2.page.gift.adapter.FormItem formItem = mFormItem;
        java.lang.String card1 = null;
        java.lang.String card4 = null;
        boolean formItemExpired = false;

        // 0x7f covers every bit from 0x1 to 0x40, so any pending change enters this block.
        if ((dirtyFlags & 0x7fL) != 0) {



                // Example: a showAlert notification leaves dirtyFlags = 0x2. Only 0x43 matches, so
                // showAlert is re-read and only the alert visibility and the four backgrounds are
                // reapplied, while text and focus stay as they were.
                if ((dirtyFlags & 0x43L) != 0) {

                        if (formItem != null) {
                            // read formItem.showAlert
                            formItemShowAlert = formItem.getShowAlert();
                        }
                }
                if ((dirtyFlags & 0x49L) != 0) {
                        if (formItem != null) {
                            // read formItem.card2
                            card2 = formItem.getCard2();
                        }
                }
                if ((dirtyFlags & 0x51L) != 0) {
                        if (formItem != null) {
                            // read formItem.card3
                            card3 = formItem.getCard3();
                        }
                }
                if ((dirtyFlags & 0x45L) != 0) {
                        if (formItem != null) {
                            // read formItem.card1
                            card1 = formItem.getCard1();
                        }
                }
                if ((dirtyFlags & 0x61L) != 0) {
                        if (formItem != null) {
                            // read formItem.card4
                            card4 = formItem.getCard4();
                        }
                }
                if ((dirtyFlags & 0x41L) != 0) {

                        // Title, alert and expired are re-read only on bit 0x1 or 0x40, since
                        // onChangeFormItem gives them no bit of their own.
                        if (formItem != null) {
                            // read formItem.title
                            title = formItem.getTitle();
                            // read formItem.alert
                            alert = formItem.getAlert();
                            // read formItem.expired
                            formItemExpired = formItem.isExpired();
                        }
                        if((dirtyFlags & 0x41L) != 0) {
                            if(formItemExpired) {
                                    dirtyFlags |= 0x100L;
                            }
                            else {
                                    dirtyFlags |= 0x80L;
                            }
                        }


                        // read !formItem.expired
                        formItemExpired = !formItemExpired;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x41L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.alert, alert);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, title);
            this.value1.setFocusable(formItemExpired);
            this.value2.setFocusable(formItemExpired);
            this.value3.setFocusable(formItemExpired);
            this.value4.setFocusable(formItemExpired);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            // Both project adapters receive the same showAlert flag, which is false when formItem
            // is null.
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setAlertVisibility(this.alert, formItemShowAlert);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setAlertBackground(this.value1, formItemShowAlert);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setAlertBackground(this.value2, formItemShowAlert);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setAlertBackground(this.value3, formItemShowAlert);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setAlertBackground(this.value4, formItemShowAlert);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.value1, card1);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // Attached only when 0x40 is set, so each field gets its inverse listener once instead
            // of on every change.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.value1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, value1androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.value2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, value2androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.value3, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, value3androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.value4, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, value4androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.value2, card2);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.value3, card3);
        }
        // Example: a notification with id 7 sets 0x20, which passes only 0x61, so only value4's
        // text is re-set from getCard4.
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.value4, card4);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
