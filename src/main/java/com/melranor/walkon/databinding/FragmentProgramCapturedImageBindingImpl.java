/*
 * Connects the captured-image share screen to a WatermarkFragment. Six text views each get a click
 * listener that calls a fragment method, such as saveImage, shareMore or loadConfirmRetakeDialog.
 * The constructor maps the view tree into a 12-slot array, binds the included watermark layout,
 * builds six click wrappers with ids 1 to 6 and marks the binding dirty. executeBindings attaches
 * the wrappers when bit 0x4 is set. Each click reads mFragment at that moment, so the fragment can
 * be set later without reattaching. mDirtyFlags, guarded by synchronizing on this, is shared by
 * the setters and executeBindings.
 */
package com.melranor.walkon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;

public class FragmentProgramCapturedImageBindingImpl extends FragmentProgramCapturedImageBinding implements com.melranor.walkon.generated.callback.OnClickListener.Listener {

    /**
     * No included-layout table is passed. The watermark is bound directly from its mapped view in
     * the constructor.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 7 to 11 come from these ids, while slots 0 to 6 are the root and the six clickable
        // views marked for binding.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.watermark, 7);
        sViewsWithIds.put(R.id.capturedImage, 8);
        sViewsWithIds.put(R.id.layout_image_share, 9);
        sViewsWithIds.put(R.id.icons_top, 10);
        sViewsWithIds.put(R.id.icons_bottom, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;

    public FragmentProgramCapturedImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots cover indices 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentProgramCapturedImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 7 holds the watermark layout's root. When that view is absent, watermark receives
        // null instead of a binding.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , bindings[7] != null ? LayoutCameraWatermarkProgramBinding.bind((android.view.View) bindings[7]) : null
            );
        // The root is kept privately as mboundView0 because the superclass declares no field for
        // it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // These views were located through their binding tags, which are cleared once mapped.
        this.mboundView0.setTag(null);
        this.shareBand.setTag(null);
        this.shareKakao.setTag(null);
        this.shareMore.setTag(null);
        this.shareRetake.setTag(null);
        this.shareSave.setTag(null);
        this.shareText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new com.melranor.walkon.generated.callback.OnClickListener(this, 6);
        mCallback9 = new com.melranor.walkon.generated.callback.OnClickListener(this, 5);
        mCallback7 = new com.melranor.walkon.generated.callback.OnClickListener(this, 3);
        mCallback8 = new com.melranor.walkon.generated.callback.OnClickListener(this, 4);
        mCallback5 = new com.melranor.walkon.generated.callback.OnClickListener(this, 1);
        mCallback6 = new com.melranor.walkon.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones initial value with 0x4 alone, so the first pass attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings takes and clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Two variables are recognised. Any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.melranor.walkon.v2.page.program.post.ProgramPostWriteViewModel) variable);
        }
        else if (BR.fragment == variableId) {
            setFragment((com.melranor.walkon.v2.page.program.post.WatermarkFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.melranor.walkon.v2.page.program.post.ProgramPostWriteViewModel ViewModel) {
        // Only stores the reference. Unlike setFragment, it sets no bit and requests no rebind.
        this.mViewModel = ViewModel;
    }
    public void setFragment(@Nullable com.melranor.walkon.v2.page.program.post.WatermarkFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // executeBindings never tests bit 0x1, so this rebind attaches nothing. The new
            // fragment is picked up by the next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Worked example: tapping shareSave runs mCallback9, whose id 5 reaches case 5 and calls
        // saveImage. Every case null-checks a local copy of mFragment, so clicks before
        // setFragment, or after it is cleared, are ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.melranor.walkon.v2.page.program.post.WatermarkFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.shareViaKakao();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.melranor.walkon.v2.page.program.post.WatermarkFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.shareViaBand();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.melranor.walkon.v2.page.program.post.WatermarkFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.shareViaMessage();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.melranor.walkon.v2.page.program.post.WatermarkFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.loadConfirmRetakeDialog();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.melranor.walkon.v2.page.program.post.WatermarkFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.saveImage();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                com.melranor.walkon.v2.page.program.post.WatermarkFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.shareMore();
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear happen under the lock, so bits set by a setter running at the
        // same time survive for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x4 is set by invalidateAll, so listeners are attached on the first pass and again
        // after any later invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {
            this.shareBand.setOnClickListener(mCallback6);
            this.shareKakao.setOnClickListener(mCallback5);
            this.shareMore.setOnClickListener(mCallback10);
            this.shareRetake.setOnClickListener(mCallback8);
            this.shareSave.setOnClickListener(mCallback9);
            this.shareText.setOnClickListener(mCallback7);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 2 (0x4L): null
    flag mapping end*/
}
