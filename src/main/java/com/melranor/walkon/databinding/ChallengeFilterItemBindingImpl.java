/*
 * Keeps one Chip in sync with a ChallengeFilter and a click listener. setFilterItem registers the
 * filter in observable slot 0, so its later property changes reach onFieldChange and mark dirty
 * bits. executeBindings reads and clears the bits and updates only the chip properties whose
 * inputs changed. Bits are 0x1 filter replaced or all its properties changed, 0x2 listener
 * replaced, 0x4 checked changed, 0x8 full invalidation.
 */
package com.melranor.walkon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melranor.walkon.BR;

public class ChallengeFilterItemBindingImpl extends ChallengeFilterItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ChallengeFilterItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot and no ID table, because the only view is the root chip itself in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ChallengeFilterItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the observation slot used by updateRegistration(0,
        // ...).
        super(bindingComponent, root, 1
            , (com.google.android.material.chip.Chip) bindings[0]
            );
        this.chip.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (BR.filterItem == variableId) {
            setFilterItem((com.melranor.walkon.v2.page.challenge.adapter.ChallengeFilter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    public void setFilterItem(@Nullable com.melranor.walkon.v2.page.challenge.adapter.ChallengeFilter FilterItem) {
        // Registering before storing drops the listener on the old filter and listens to the new
        // one; a null filter only unregisters.
        updateRegistration(0, FilterItem);
        this.mFilterItem = FilterItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.filterItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFilterItem((com.melranor.walkon.v2.page.challenge.adapter.ChallengeFilter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFilterItem(com.melranor.walkon.v2.page.challenge.adapter.ChallengeFilter FilterItem, int fieldId) {
        // BR._all means every property may have changed, so it is treated like a whole new filter
        // through bit 0x1.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.checked) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Changes to any other property return false and request no rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults for a null filter: the chip is set unchecked and its text is set to null.
        boolean filterItemChecked = false;
        java.lang.String filterItemName = null;
        android.view.View.OnClickListener clickListener = mClickListener;
        com.melranor.walkon.v2.page.challenge.adapter.ChallengeFilter filterItem = mFilterItem;

        // 0xd is 0x1|0x4|0x8, so checked is read again when the filter was replaced, its checked
        // property changed, or all was invalidated.
        if ((dirtyFlags & 0xdL) != 0) {



                if (filterItem != null) {
                    // read filterItem.checked
                    filterItemChecked = filterItem.getChecked();
                }
                // 0x9 leaves out 0x4: a checked-only change, dirty 0x4, gives 0x4 & 0x9 = 0, so
                // the name is neither read nor set again.
                if ((dirtyFlags & 0x9L) != 0) {

                        if (filterItem != null) {
                            // read filterItem.name
                            filterItemName = filterItem.getName();
                        }
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.chip, filterItemChecked);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            TextViewBindingAdapter.setText(this.chip, filterItemName);
        }
        // 0xa is 0x2|0x8: the listener is set again only when it was replaced or all was
        // invalidated, never on a filter change alone.
        if ((dirtyFlags & 0xaL) != 0) {

            this.chip.setOnClickListener(clickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
