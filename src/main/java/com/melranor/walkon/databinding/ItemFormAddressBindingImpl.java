/*
 * Binds a FormItem to an address form row made of a title, three text fields (postal code,
 * address, extra address) and a postal search button. The setters store the FormItem or the
 * GiftFormFragment and set dirty bits. Property notifications from the observed FormItem set one
 * bit per property, and executeBindings later uses those bits to push only the affected values
 * into the views. Edits in the three text fields flow back through inverse listeners into the
 * FormItem's setters, and a button click goes through searchPostalCallback to the fragment's
 * loadAddressFragment. The bit field mDirtyFlags is the shared state, and every read or change of
 * it happens under synchronized(this).
 */
package com.melranor.walkon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;

/**
 * Implements OnClickListener.Listener so that the single click callback made in the constructor
 * can call back into _internalCallbackOnClick.
 */
public class ItemFormAddressBindingImpl extends ItemFormAddressBinding implements com.melranor.walkon.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The view with no binding tag is found by id instead: R.id.addressLayout is placed at
        // slot 6 of the array that mapBindings fills.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.addressLayout, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Created once in the constructor with source id 1, and handed to the button again on each
     * pass where bit 0x1 or 0x20 is set.
     */
    @Nullable
    private final android.view.View.OnClickListener searchPostalCallback;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener addressandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Registered on the address field by setTextWatcher in executeBindings. On each text
        // change it reads the text as a String and passes it to FormItem.setAddress, and the edit
        // is dropped when no FormItem is bound.
        @Override
        public void onChange() {
            // Inverse of mFormItem.address
            //         is mFormItem.setAddress((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(address);
            // localize variables for thread safety
            // mFormItem != null
            boolean mFormItemJavaLangObjectNull = false;
            // mFormItem
            com.melranor.walkon.v2.page.gift.adapter.FormItem mFormItem = ItemFormAddressBindingImpl.this.mFormItem;



            mFormItemJavaLangObjectNull = (mFormItem) != (null);
            if (mFormItemJavaLangObjectNull) {




                mFormItem.setAddress(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener addressPostalandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same write-back as for the address field, copying addressPostal's text into
        // setPostalCode.
        @Override
        public void onChange() {
            // Inverse of mFormItem.postalCode
            //         is mFormItem.setPostalCode((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(addressPostal);
            // localize variables for thread safety
            // mFormItem != null
            boolean mFormItemJavaLangObjectNull = false;
            // mFormItem
            com.melranor.walkon.v2.page.gift.adapter.FormItem mFormItem = ItemFormAddressBindingImpl.this.mFormItem;



            mFormItemJavaLangObjectNull = (mFormItem) != (null);
            if (mFormItemJavaLangObjectNull) {




                mFormItem.setPostalCode(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    private androidx.databinding.InverseBindingListener extraAddressandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same write-back again, copying extraAddress's text into setExtraAddress.
        @Override
        public void onChange() {
            // Inverse of mFormItem.extraAddress
            //         is mFormItem.setExtraAddress((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(extraAddress);
            // localize variables for thread safety
            // mFormItem != null
            boolean mFormItemJavaLangObjectNull = false;
            // mFormItem
            com.melranor.walkon.v2.page.gift.adapter.FormItem mFormItem = ItemFormAddressBindingImpl.this.mFormItem;



            mFormItemJavaLangObjectNull = (mFormItem) != (null);
            if (mFormItemJavaLangObjectNull) {




                mFormItem.setExtraAddress(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // End To Two-Way Databinding events.

    public ItemFormAddressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root LinearLayout, 1 to 5 are views located by binding tags, and 6
        // is addressLayout, located by id through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemFormAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable fields this binding tracks, which is only the FormItem,
        // registered at slot 0 in setFormItem.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags that mapBindings used to locate each view, now that the views are held
        // in fields.
        this.address.setTag(null);
        this.addressPostal.setTag(null);
        this.extraAddress.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchPostal.setTag(null);
        this.title.setTag(null);
        // Ties the root view to this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // listeners
        searchPostalCallback = new com.melranor.walkon.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty and schedules the first pass, so the text watchers are installed
        // and the views are filled even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-invalidation bit. Every mask in executeBindings includes it, so
                // this one bit refreshes every view, and it alone also gates installing the three
                // text watchers.
                mDirtyFlags = 0x20L;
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

    /**
     * Routes a variable id to its setter and returns false for ids this layout does not use, so
     * the caller can tell the variable was ignored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.formItem == variableId) {
            setFormItem((com.melranor.walkon.v2.page.gift.adapter.FormItem) variable);
        }
        else if (BR.formFragment == variableId) {
            setFormFragment((com.melranor.walkon.v2.page.gift.GiftFormFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFormItem(@Nullable com.melranor.walkon.v2.page.gift.adapter.FormItem FormItem) {
        // Moves the observer at local field slot 0 to the new FormItem, so its property
        // notifications arrive in onFieldChange. With null, nothing is observed at that slot.
        updateRegistration(0, FormItem);
        this.mFormItem = FormItem;
        synchronized(this) {
            // Bit 0x1 means the whole FormItem changed, and every read in executeBindings tests
            // it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.formItem);
        super.requestRebind();
    }
    public void setFormFragment(@Nullable com.melranor.walkon.v2.page.gift.GiftFormFragment FormFragment) {
        // The fragment is not observed because it is read only at click time, in
        // _internalCallbackOnClick. No view depends on it, so bit 0x2 lies outside the 0x3d read
        // mask.
        this.mFormFragment = FormFragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.formFragment);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field. Any other id returns false, so no rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return onChangeFormItem((com.melranor.walkon.v2.page.gift.adapter.FormItem) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each FormItem property id to its own bit: _all to 0x1, postalCode to 0x4, address to
     * 0x8 and extraAddress to 0x10. Returning true makes the caller schedule a rebind, and any
     * other property id returns false.
     */
    private boolean onChangeFormItem(com.melranor.walkon.v2.page.gift.adapter.FormItem FormItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.postalCode) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.address) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.extraAddress) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives while the
        // views are being updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String address = null;
        boolean formItemNotExpired = false;
        java.lang.String postalCode = null;
        com.melranor.walkon.v2.page.gift.adapter.FormItem formItem = mFormItem;
        java.lang.String extraAddress = null;
        boolean formItemExpired = false;
        java.lang.String formItemTitle = null;

        // 0x3d is every bit except 0x2 (the fragment), so a change to the fragment alone reads no
        // FormItem value.
        if ((dirtyFlags & 0x3dL) != 0) {



                // Each mask is one property bit combined with 0x1 (whole item) and 0x20
                // (invalidate all). For example, a postalCode notification leaves dirtyFlags =
                // 0x4, which passes 0x25 but fails 0x31, 0x29 and 0x21, so only the postal field
                // is re-read and re-set.
                if ((dirtyFlags & 0x31L) != 0) {
                        if (formItem != null) {
                            // read formItem.extraAddress
                            extraAddress = formItem.getExtraAddress();
                        }
                }
                if ((dirtyFlags & 0x29L) != 0) {
                        if (formItem != null) {
                            // read formItem.address
                            address = formItem.getAddress();
                        }
                }
                if ((dirtyFlags & 0x25L) != 0) {
                        if (formItem != null) {
                            // read formItem.postalCode
                            postalCode = formItem.getPostalCode();
                        }
                }
                if ((dirtyFlags & 0x21L) != 0) {

                        // With a null formItem, the text locals stay null and expired stays false.
                        // The fields are then set to null text, extraAddress stays focusable and
                        // the button stays clickable.
                        if (formItem != null) {
                            // read formItem.title
                            formItemTitle = formItem.getTitle();
                            // read formItem.expired
                            formItemExpired = formItem.isExpired();
                        }
                        if((dirtyFlags & 0x21L) != 0) {
                            if(formItemExpired) {
                                    dirtyFlags |= 0x80L;
                            }
                            else {
                                    dirtyFlags |= 0x40L;
                            }
                        }


                        // read !formItem.expired
                        formItemNotExpired = !formItemExpired;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x29L) != 0) {

            // setText leaves the view untouched when the text is unchanged, so the inverse
            // listener writing an edit back into the FormItem does not reset the field being typed
            // in.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.address, address);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Watchers are attached only on full invalidation (0x20), so each field gets its
            // inverse listener once rather than on every property change.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.address, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, addressandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.addressPostal, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, addressPostalandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.extraAddress, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, extraAddressandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressPostal, postalCode);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.extraAddress, extraAddress);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            // Only extraAddress has its focusability tied to expiry. The button keeps its click
            // listener, but its clickable state follows formItemNotExpired.
            this.extraAddress.setFocusable(formItemNotExpired);
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.searchPostal, searchPostalCallback, formItemNotExpired);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, formItemTitle);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // formItem
        com.melranor.walkon.v2.page.gift.adapter.FormItem formItem = mFormItem;
        // formFragment
        com.melranor.walkon.v2.page.gift.GiftFormFragment formFragment = mFormFragment;
        // formFragment != null
        boolean formFragmentJavaLangObjectNull = false;



        // With no fragment set, a click does nothing. formItem is passed on as it is and may be
        // null.
        formFragmentJavaLangObjectNull = (formFragment) != (null);
        if (formFragmentJavaLangObjectNull) {




            formFragment.loadAddressFragment(callbackArg_0, formItem);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
