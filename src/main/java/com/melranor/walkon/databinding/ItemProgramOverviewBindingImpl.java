/*
 * Concrete binding for item_program_overview that copies the bound ProgramOverviewType's image
 * path and title into the image and title views. Setters only mark a bit in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears the flags under the object's lock, and
 * pushes values to the views only if a bit was set. The constructor marks everything dirty, so the
 * first pass runs even before any item is set.
 */
package com.melranor.walkon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melranor.walkon.BR;
import com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt;
import com.melranor.walkon.v2.utils.api.ProgramOverviewType;

public class ItemProgramOverviewBindingImpl extends ItemProgramOverviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemProgramOverviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects three views into an array by binding index: the root at 0, image at
        // 1 and title at 2. The private constructor casts them in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemProgramOverviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.image.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full refresh. It replaces any pending bits rather than
                // adding to them, which is enough because executeBindings treats both bits alike.
                mDirtyFlags = 0x2L;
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
        // Only BR.overviewItem is accepted; any other id leaves the binding unchanged and returns
        // false.
        if (BR.overviewItem == variableId) {
            setOverviewItem((ProgramOverviewType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOverviewItem(@Nullable ProgramOverviewType OverviewItem) {
        this.mOverviewItem = OverviewItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.overviewItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, so no field change ever marks this binding
        // dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProgramOverviewType overviewItem = mOverviewItem;
    String overviewItemImagePath = null;
    String overviewItemTitle = null;

        // The mask 0x3 covers both the item bit and the refresh bit. A null item leaves the path
        // and title null; for example, after setOverviewItem(null) the flags are 0x1, loadImage
        // receives null and the title is given null text.
        if ((dirtyFlags & 0x3L) != 0) {

                if (overviewItem != null) {
                    // read overviewItem.imagePath
                    overviewItemImagePath = overviewItem.getImagePath();
                    // read overviewItem.title
                    overviewItemTitle = overviewItem.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            BindingAdaptersKt.loadImage(this.image, overviewItemImagePath);
            TextViewBindingAdapter.setText(this.title, overviewItemTitle);
        }
    }
    /**
     * Starts with every bit set, though the constructor's invalidateAll overwrites it with 0x2
     * before any binding pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): overviewItem
        flag 1 (0x2L): null
    flag mapping end*/
}
