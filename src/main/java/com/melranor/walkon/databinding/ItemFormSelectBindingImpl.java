/*
 * Binds a FormItem to a form row made of a title, an alert text and a spinner, and copies the
 * spinner's selection back into the item. setFormItem observes the item and sets dirty bit 0x1.
 * Property changes on the item set finer bits: 0x4 for spinnerSelected and 0x8 for showAlert.
 * executeBindings takes and clears the bits under the object lock, reads only the properties those
 * bits cover, and pushes them to the views. Bit 0x10 marks a full pass, which also installs the
 * inverse listener that writes the spinner position into the item.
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
import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.gift.adapter.FormItem;

public class ItemFormSelectBindingImpl extends ItemFormSelectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views that have an id but no binding expression are found through this table, so the
        // sub-form RecyclerView lands in slot 4 of the bindings array.
        sViewsWithIds.put(R.id.subFormList, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    private InverseBindingListener spinnerandroidSelectedItemPositionAttrChanged = new InverseBindingListener() {
        // Runs when the spinner's selected position changes and writes that position into the
        // bound item's spinnerSelected, so the item follows the user's choice.
        @Override
        public void onChange() {
            // Inverse of formItem.spinnerSelected
            //         is formItem.setSpinnerSelected((int) callbackArg_0)
            int callbackArg_0 = spinner.getSelectedItemPosition();
            // localize variables for thread safety
            // formItem != null
            boolean formItemJavaLangObjectNull = false;
            // formItem
            FormItem formItem = mFormItem;

            // When no item is bound, the new position is dropped and nothing is written.
            formItemJavaLangObjectNull = (formItem) != (null);
            if (formItemJavaLangObjectNull) {




                formItem.setSpinnerSelected(((int) callbackArg_0));
            }
        }
    };
    /**
     * Starting from -1L sets every bit, but the constructor's invalidateAll overwrites this value
     * with 0x10 before any pass runs.
     */
    private long mDirtyFlags = -1L;

    public ItemFormSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into 5 slots: 0 is the root LinearLayout, 1 the
        // title, 2 the spinner, 3 the alert and 4 the sub-form list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemFormSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable locals, which here is only the FormItem at
        // registration slot 0. The view arguments must follow the base constructor's parameter
        // order.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (com.melranor.walkon.v2.page.gift.adapter.SameSelectSpinner) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // Clearing the tags that mapBindings used to locate each view frees the tags for other
        // use.
        this.alert.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.spinner.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Schedules the first full binding pass, so the views show the item as soon as the binding
        // is built.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is included in every mask in executeBindings, so a full pass rereads every
                // property. Assigning the value rather than OR-ing it drops the finer bits, which
                // the full pass already covers.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes a variable by its BR id. An id this layout does not declare returns false, so
        // callers can tell that the variable was not applied.
        if (BR.formItem == variableId) {
            setFormItem((com.melranor.walkon.v2.page.gift.adapter.FormItem) variable);
        }
        else if (BR.clickListener == variableId) {
            // setClickListener only stores the listener. It sets no dirty bit and requests no
            // rebind.
            setClickListener((android.widget.AdapterView.OnItemSelectedListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFormItem(@Nullable com.melranor.walkon.v2.page.gift.adapter.FormItem FormItem) {
        // Moves the observer from the previous item to the new one, so that item's property
        // changes arrive in onFieldChange with localFieldId 0. A null item only unregisters.
        updateRegistration(0, FormItem);
        this.mFormItem = FormItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding itself are told that the formItem variable changed.
        notifyPropertyChanged(BR.formItem);
        super.requestRebind();
    }
    public void setClickListener(@Nullable android.widget.AdapterView.OnItemSelectedListener ClickListener) {
        this.mClickListener = ClickListener;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registration this class makes, so any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeFormItem((com.melranor.walkon.v2.page.gift.adapter.FormItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFormItem(com.melranor.walkon.v2.page.gift.adapter.FormItem FormItem, int fieldId) {
        // BR._all maps to 0x1, which is part of every read mask. Returning true schedules a
        // rebind, and properties the layout does not use return false. For example, a
        // spinnerSelected change sets 0x4: 0x4 & 0x15 is nonzero, while 0x4 & 0x11 and 0x4 & 0x19
        // are zero, so only the selection is re-applied.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == BR.spinnerSelected) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == BR.showAlert) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change that arrives during this
            // pass sets fresh bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int formItemSpinnerSelected = 0;
        java.lang.String formItemAlert = null;
        com.melranor.walkon.v2.page.gift.adapter.FormItem formItem = mFormItem;
        boolean formItemShowAlert = false;
        java.util.List<java.lang.String> formItemSpinnerList = null;
        java.lang.String formItemTitle = null;

        // 0x1d joins every bit that leads to an item read. With a null item the locals keep their
        // defaults of 0, null and false, which clears the views.
        if ((dirtyFlags & 0x1dL) != 0) {


                // safeUnbox turns a missing value into 0, so with no item the spinner is set to
                // position 0.
                if ((dirtyFlags & 0x15L) != 0) {

                        // read formItem.spinnerSelected
                        formItemSpinnerSelected = ViewDataBinding.safeUnbox(formItem != null ? formItem.getSpinnerSelected() : null);
                }
                if ((dirtyFlags & 0x11L) != 0) {

                        if (formItem != null) {
                            // read formItem.alert
                            formItemAlert = formItem.getAlert();
                            // read formItem.spinnerList
                            formItemSpinnerList = formItem.getSpinnerList();
                            // read formItem.title
                            formItemTitle = formItem.getTitle();
                        }
                }
                if ((dirtyFlags & 0x19L) != 0) {

                        if (formItem != null) {
                            // read formItem.showAlert
                            formItemShowAlert = formItem.getShowAlert();
                        }
                }
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // Texts and spinner entries are refreshed only when the item is replaced or on a full
            // pass, because no finer bit tracks them.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.alert, formItemAlert);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setEntries(this.spinner, formItemSpinnerList);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, formItemTitle);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // One showAlert value drives both the alert's visibility and the spinner's alert
            // styling, so the two always match.
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setAlertVisibility(this.alert, formItemShowAlert);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setAlertSelectBox(this.spinner, formItemShowAlert);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // This runs after setEntries, so on a full pass the position indexes the new entry
            // list.
            androidx.databinding.adapters.AdapterViewBindingAdapter.setSelectedItemPosition(this.spinner, formItemSpinnerSelected);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Installed only on a full pass. The two nulls leave the inverse listener as the only
            // reaction to a selection change.
            androidx.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.spinner, null, null, spinnerandroidSelectedItemPositionAttrChanged);
        }
    }
}
