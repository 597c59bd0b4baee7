/*
 * Binds a LocationSearchItem to a location info row: address and name text, the name's color and
 * the button's visibility. setLocationItem and the item's change callbacks set bits in mDirtyFlags
 * and request a rebind. executeBindings takes and clears those bits, then updates only the views
 * they cover. Bit 0x1 stands for a new or wholly changed item, 0x2 for a change to selected only,
 * and 0x4 for a full redraw.
 */
package com.melranor.walkon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.map.adapter.LocationSearchItem;

public class ComNewItemLocationInfoBindingImpl extends ComNewItemLocationInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // descriptionLayout has an id but no binding expression; it takes slot 4 of the 5-slot
        // array, and the root takes slot 0.
        sViewsWithIds.put(R.id.descriptionLayout, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * mapBindings fills the 5-slot view array once, and the private constructor unpacks it.
     */
    public ComNewItemLocationInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ComNewItemLocationInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 given to super is the single observed object, the location item in slot 0.
        super(bindingComponent, root, 1
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[1]
            );
        this.address.setTag(null);
        this.button.setTag(null);
        // The root is kept in its own field here; it is not among the superclass constructor's
        // view parameters.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // Forces the first full bind and replaces the all-ones start value of mDirtyFlags with
        // 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both the 0x5 and 0x7 masks, so every view is rebound on the
                // next pass.
                mDirtyFlags = 0x4L;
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
     * Accepts only the locationItem id; any other id returns false and changes nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.locationItem == variableId) {
            setLocationItem((LocationSearchItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Moves the observer in slot 0 to the new item and sets 0x1, so the next pass reads address,
     * name and selected. A null item is allowed, and its views get the defaults.
     */
    public void setLocationItem(@Nullable LocationSearchItem LocationItem) {
        updateRegistration(0, LocationItem);
        this.mLocationItem = LocationItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.locationItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLocationItem((LocationSearchItem) object, fieldId);
        }
        return false;
    }
    /**
     * A whole-object change sets 0x1, and a selected change sets only 0x2; other properties return
     * false and cause no rebind. Example: selected changes and flags become 0x2. Because 0x2 & 0x5
     * is zero the text is left alone, but 0x2 & 0x7 is nonzero, so the button and name color are
     * updated.
     */
    private boolean onChangeLocationItem(LocationSearchItem LocationItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.selected) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the bits under the lock, so a change made during the update is kept
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int boardItemSelectedViewVISIBLEViewGONE = 0;
        java.lang.String boardItemAddressText = null;
        com.melranor.walkon.v2.page.map.adapter.LocationSearchItem locationItem = mLocationItem;
        int boardItemSelectedNameTextColor = 0;
        boolean boardItemSelected = false;
        java.lang.String boardItemName = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // Address and name are read only for a whole-item change or a full redraw.
            if ((dirtyFlags & 0x5L) != 0) {

                    if (locationItem != null) {
                        // read locationItem.addressText
                        boardItemAddressText = locationItem.getAddressText();
                        // read locationItem.name
                        boardItemName = locationItem.getName();
                    }
            }
            // selected is read on every pass that reaches here; with a null item it stays false.
            if (locationItem != null) {
                // read locationItem.selected
                boardItemSelected = locationItem.getSelected();
            }
                if((dirtyFlags & 0x7L) != 0) {
                    if(boardItemSelected) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x8L;
                    }
                }
            // read locationItem.selected ? View.VISIBLE : View.GONE
            boardItemSelectedViewVISIBLEViewGONE = (boardItemSelected) ? android.view.View.VISIBLE : android.view.View.GONE;
            // read locationItem.selected ? @color/clear_blue : @color/black
            boardItemSelectedNameTextColor = (boardItemSelected) ? getColorFromResource(name, R.color.clear_blue) : getColorFromResource(name, R.color.black);
        }
        // Text updates are skipped when only selected changed.
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.address, boardItemAddressText);
            TextViewBindingAdapter.setText(this.name, boardItemName);
        }
        // Button visibility and name color are covered by every bit, so any change reaches them.
        if ((dirtyFlags & 0x7L) != 0) {

            this.button.setVisibility(boardItemSelectedViewVISIBLEViewGONE);
            this.name.setTextColor(boardItemSelectedNameTextColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
