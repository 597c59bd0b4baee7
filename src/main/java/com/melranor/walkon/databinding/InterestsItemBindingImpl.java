/*
 * Binds one InterestsItem and a click listener to a list row: it loads the item's image, shows its
 * name, puts the listener on the root, and shows or hides the selection overlay. Each setter sets
 * a bit in mDirtyFlags and asks for a rebind. Property changes on the observed item arrive through
 * onFieldChange, which sets bits the same way. executeBindings takes and clears those bits under
 * the lock, then updates only the views whose bits are set, so a change to selection alone does
 * not reload the image or the text.
 */
package com.melranor.walkon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;

public class InterestsItemBindingImpl extends InterestsItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // imageBorder has an id but no binding expression, so it is given slot 4 here, and
        // mapBindings stores it in bindings[4] next to the tagged views in slots 0 to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageBorder, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public InterestsItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns an array of 5 views indexed by slot,
        // which the private constructor below unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private InterestsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields; only the InterestsItem, registered as
        // field 0, is watched.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        // Clearing each tag removes the marker that mapBindings used to find the view, once the
        // view is held in a field.
        this.image.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.selectedImageLayout.setTag(null);
        setRootTag(root);
        // The first executeBindings runs with flag 0x8, which is in every mask (0x9, 0xa, 0xd), so
        // every view is filled once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bits are assigned, not OR-ed, because 0x8 alone already selects every update
                // block.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts as all ones, so this reports pending work until the first bind
            // clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any variable id this layout does not declare, so the caller can tell
        // the variable was not taken.
        boolean variableSet = true;
        // 9: clickListener
        if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        // 20: interestsItem
        else if (BR.interestsItem == variableId) {
            setInterestsItem((com.melranor.walkon.v2.page.account.adapter.InterestsItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // 0x2 falls only in mask 0xa, so a new listener re-sets the click handler and touches
            // no other view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    @Override
    public void setInterestsItem(@Nullable com.melranor.walkon.v2.page.account.adapter.InterestsItem InterestsItem) {
        // Registering the item as local field 0 routes its property-change events to
        // onFieldChange; a null item leaves nothing observed.
        updateRegistration(0, InterestsItem);
        this.mInterestsItem = InterestsItem;
        synchronized(this) {
            // 0x1 falls in masks 0x9 and 0xd, so a new item refreshes the image, the name and the
            // overlay visibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.interestsItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the only registration, so any other id is reported as not handled.
                return onChangeInterestsItem((com.melranor.walkon.v2.page.account.adapter.InterestsItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInterestsItem(com.melranor.walkon.v2.page.account.adapter.InterestsItem InterestsItem, int fieldId) {
        // 0: all fields changed
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 25: interestsItem.selected
        else if (fieldId == BR.selected) {
            synchronized(this) {
                    // 0x4 falls only in mask 0xd, so toggling selected recomputes the overlay
                    // visibility without reloading the image or the name.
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
            // The flags are copied and reset under the lock, so a setter that runs during binding
            // sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String interestsItemName = null;
        java.lang.String interestsItemUri = null;
        android.view.View.OnClickListener clickListener = mClickListener;
        int selectedImageLayoutVISIBLEINVISIBLE = 0;
        boolean interestsItemSelected = false;
        com.melranor.walkon.v2.page.account.adapter.InterestsItem interestsItem = mInterestsItem;

        if ((dirtyFlags & 0xdL) != 0) {


                // Name and URI are read only when the item itself changed or everything was
                // invalidated (mask 0x9), not on a selection-only change.
                if ((dirtyFlags & 0x9L) != 0) {

                    if (interestsItem != null) {
                        // read interestsItem.name
                        interestsItemName = interestsItem.getName();
                        // read interestsItem.uri
                        interestsItemUri = interestsItem.getUri();
                    }
                }

                // With a null item, selected stays false, so the overlay becomes INVISIBLE.
                if (interestsItem != null) {
                    // read interestsItem.selected
                    interestsItemSelected = interestsItem.getSelected();
                }


                if((dirtyFlags & 0xdL) != 0) {
                    if(interestsItemSelected) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // read interestsItem.selected ? View.VISIBLE : View.INVISIBLE
                selectedImageLayoutVISIBLEINVISIBLE = ((interestsItemSelected) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // With a null item, null is passed for both the URI and the name.
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.loadImage(this.image, interestsItemUri);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, interestsItemName);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // The listener goes on the root layout, so the whole row is clickable; a null listener
            // is passed through as well.
            this.mboundView0.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.selectedImageLayout.setVisibility(selectedImageLayoutVISIBLEINVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): interestsItem
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): interestsItem.selected
        flag 3 (0x8L): null
        flag 4 (0x10L): interestsItem.selected ? VISIBLE : INVISIBLE
        flag 5 (0x20L): interestsItem.selected ? VISIBLE : INVISIBLE
    flag mapping end*/
}
