/*
 * Binds an Image to a thumbnail cell: the image, a checkbox, and a darkening overlay and selection
 * number that show only when the image is checked. setImageItem observes the image and sets dirty
 * bit 0x1. Its checked and selectedIndex changes set 0x8 and 0x10. setClickListener sets 0x4, and
 * 0x20 marks a full pass. executeBindings takes and clears the bits under the lock, reads only the
 * covered image properties and updates the matching views. The SelectionManager is stored without
 * being read here.
 */
package com.melranor.walkon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;

public class ItemImageThumbnailBindingImpl extends ItemImageThumbnailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The selection layout has an id but no binding expression, so this table puts it in slot
        // 5.
        sViewsWithIds.put(R.id.select_image_layout, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemImageThumbnailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: 0 is the root ConstraintLayout, 1 the image, 2 the darkening overlay, 3 the
        // checkbox, 4 the numbering label and 5 the selection layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemImageThumbnailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots are reserved: 0 for the image item and 1 for the SelectionManager
        // handled in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            );
        // Only views that mapBindings located by tag are cleared; the selection layout was found
        // by id and has no such tag.
        this.checkbox.setTag(null);
        this.darkenImage.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.numbering.setTag(null);
        setRootTag(root);
        // The mDirtyFlags initializer runs before this constructor body even though it is declared
        // at the end of the class, so the 0x20 set here replaces it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask in executeBindings, so assigning it forces every read
                // and every view update.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes by BR id and returns false for ids this layout does not declare.
        if (BR.imageItem == variableId) {
            setImageItem((com.melranor.walkon.v2.page.image.adapter.Image) variable);
        }
        else if (BR.selectionManager == variableId) {
            setSelectionManager((com.melranor.walkon.v2.page.image.adapter.SelectionManager) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setImageItem(@Nullable com.melranor.walkon.v2.page.image.adapter.Image ImageItem) {
        // Moves the observer to the new image, so checked and selectedIndex changes arrive as slot
        // 0.
        updateRegistration(0, ImageItem);
        this.mImageItem = ImageItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.imageItem);
        super.requestRebind();
    }
    public void setSelectionManager(@Nullable com.melranor.walkon.v2.page.image.adapter.SelectionManager SelectionManager) {
        // Only stores the manager: nothing is registered, no dirty bit is set and no rebind is
        // requested.
        this.mSelectionManager = SelectionManager;
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // The listener is not observable, so the setter sets bit 0x4 itself. Only the 0x24 block
        // reads that bit, and it reattaches the listener to the root view.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeImageItem((com.melranor.walkon.v2.page.image.adapter.Image) object, fieldId);
            case 1 :
                return onChangeSelectionManager((com.melranor.walkon.v2.page.image.adapter.SelectionManager) object, fieldId);
        }
        return false;
    }
    private boolean onChangeImageItem(com.melranor.walkon.v2.page.image.adapter.Image ImageItem, int fieldId) {
        // BR._all maps to 0x1, part of every image mask. For example, a checked change sets 0x8:
        // 0x8 & 0x29 is nonzero, while 0x8 & 0x31 and 0x8 & 0x21 are zero, so only the checkbox
        // and the two overlays update.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == BR.checked) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == BR.selectedIndex) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSelectionManager(com.melranor.walkon.v2.page.image.adapter.SelectionManager SelectionManager, int fieldId) {
        // The SelectionManager's own fields are not used by the layout, so only BR._all sets its
        // bit.
        if (fieldId == BR._all) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock lets changes that arrive mid-pass queue a new pass instead
            // of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String formattedSelectedIndex = null;
        com.melranor.walkon.v2.page.image.adapter.Image imageItem = mImageItem;
        android.view.View.OnClickListener clickListener = mClickListener;
        int imageItemCheckedViewVISIBLEViewINVISIBLE = 0;
        boolean imageItemChecked = false;
        int imageItemSelectedIndex = 0;
        android.net.Uri imageItemUri = null;

        if ((dirtyFlags & 0x39L) != 0) {


                if ((dirtyFlags & 0x29L) != 0) {

                        // With no image, checked stays false, so the overlays turn INVISIBLE,
                        // which keeps their layout space, and the checkbox clears.
                        if (imageItem != null) {
                            // read imageItem.checked
                            imageItemChecked = imageItem.getChecked();
                        }
                    if((dirtyFlags & 0x29L) != 0) {
                        if(imageItemChecked) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }


                        // read imageItem.checked ? View.VISIBLE : View.INVISIBLE
                        imageItemCheckedViewVISIBLEViewINVISIBLE = ((imageItemChecked) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
                // With no image the index stays 0 and the label reads "0"; an index of 3 becomes
                // "3".
                if ((dirtyFlags & 0x31L) != 0) {

                        if (imageItem != null) {
                            // read imageItem.selectedIndex
                            imageItemSelectedIndex = imageItem.getSelectedIndex();
                        }


                        // read String.valueOf(imageItem.selectedIndex)
                        formattedSelectedIndex = java.lang.String.valueOf(imageItemSelectedIndex);
                }
                // The uri is reread only when the image is replaced or on a full pass, so a
                // checked change never reloads the picture.
                if ((dirtyFlags & 0x21L) != 0) {

                        if (imageItem != null) {
                            // read imageItem.uri
                            imageItemUri = imageItem.getUri();
                        }
                }
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkbox, imageItemChecked);
            // The darkening overlay and the number share one visibility, so both appear only on
            // checked images.
            this.darkenImage.setVisibility(imageItemCheckedViewVISIBLEViewINVISIBLE);
            this.numbering.setVisibility(imageItemCheckedViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            // loadImage receives null when no image is bound.
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.loadImage(this.image, imageItemUri);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            // The listener goes on the root view, so a tap anywhere in the cell reaches it; a null
            // listener clears it.
            this.mboundView0.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // 0x31 covers a selectedIndex change, a replaced image and a full pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numbering, formattedSelectedIndex);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
