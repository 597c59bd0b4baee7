/*
 * Binds the select-images layout to a SelectImagesViewModel. The constructor maps the inflated
 * views into slots, creates two click callbacks and marks everything dirty, and executeBindings
 * later attaches those callbacks to the back and upload views. Clicks come back through
 * _internalCallbackOnClick, which routes by source id to whatever view model is set at click time.
 * A long bit mask of dirty flags is shared by the setters, the change handler and executeBindings,
 * which reads and clears it in one step. Every access to the mask synchronizes on this.
 */
package com.melranor.walkon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;
import com.melranor.walkon.generated.callback.OnClickListener;

public class ActivitySelectImagesBindingImpl extends ActivitySelectImagesBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each layout id to its slot in the array built by mapBindings; slots 0 to 2 are not
        // listed here and hold the root and the back and upload views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.title_layout, 4);
        sViewsWithIds.put(R.id.directory, 5);
        sViewsWithIds.put(R.id.drop_down_arrow, 6);
        sViewsWithIds.put(R.id.image_count, 7);
        sViewsWithIds.put(R.id.permissionLayout, 8);
        sViewsWithIds.put(R.id.btn_selection, 9);
        sViewsWithIds.put(R.id.btn_permission, 10);
        sViewsWithIds.put(R.id.recyclerView, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;

    public ActivitySelectImagesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the slot array size, one more than the highest slot used, 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivitySelectImagesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable local field, numbered 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.back.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.upload.setTag(null);
        setRootTag(root);
        // listeners
        mCallback28 = new OnClickListener(this, 1);
        // The numbers 1 and 2 come back as sourceId in _internalCallbackOnClick, choosing
        // backPressed or uploadImages.
        mCallback29 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces all earlier bits, including the all-ones initial
                // value, with the single full-rebind bit.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.selectionManager == variableId) {
            setSelectionManager((com.melranor.walkon.v2.page.image.adapter.SelectionManager) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.melranor.walkon.v2.page.image.SelectImagesViewModel) variable);
        }
        else {
            // Any other id returns false, so the caller knows the variable does not belong to this
            // layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setSelectionManager(@Nullable com.melranor.walkon.v2.page.image.adapter.SelectionManager SelectionManager) {
        this.mSelectionManager = SelectionManager;
    }
    @Override
    public void setViewModel(@Nullable com.melranor.walkon.v2.page.image.SelectImagesViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is recorded, but executeBindings acts only on 0x4; clicks still reach the
            // new model because the callback reads mViewModel on each click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSelectionManager((com.melranor.walkon.v2.page.image.adapter.SelectionManager) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSelectionManager(com.melranor.walkon.v2.page.image.adapter.SelectionManager SelectionManager, int fieldId) {
        // Only a whole-object change (BR._all) marks the mask; other field ids return false and
        // request no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under one lock means a bit set by another thread afterwards
            // waits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // For example, after invalidateAll the mask is 0x4, so both listeners are attached; a mask
        // of 0x2 from setViewModel alone attaches nothing.
        if ((dirtyFlags & 0x4L) != 0) {

            this.back.setOnClickListener(mCallback28);
            this.upload.setOnClickListener(mCallback29);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.melranor.walkon.v2.page.image.SelectImagesViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        switch(sourceId) {
            case 1: {
                // A null view model makes the click do nothing.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.backPressed();
                }
                break;
            }
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.uploadImages();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): selectionManager
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
