/*
 * Binds the program board layout's views to a ProgramBoardFragment and sends four kinds of click
 * to it. The constructor maps the inflated view tree into a 13-slot array and hands those views to
 * the superclass. It then builds four click wrappers with ids 1 to 4 and marks the binding dirty,
 * and executeBindings later attaches the wrappers once. Clicks arrive in _internalCallbackOnClick,
 * which reads mFragment at click time, so setFragment can swap or clear the fragment without
 * reattaching listeners. mDirtyFlags is the state shared by the setters and executeBindings,
 * guarded by synchronizing on this.
 */
package com.melranor.walkon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;

public class FragmentProgramBoardBindingImpl extends FragmentProgramBoardBinding implements com.melranor.walkon.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts here, so null is what mapBindings receives for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots of the bindings array. Slots 5 to 12 come from this table, while
        // slots 0 to 4 are views the layout marks for binding.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topArea, 5);
        sViewsWithIds.put(R.id.categoryText, 6);
        sViewsWithIds.put(R.id.showPostsLayout, 7);
        sViewsWithIds.put(R.id.recyclerView, 8);
        sViewsWithIds.put(R.id.emptyView, 9);
        sViewsWithIds.put(R.id.image, 10);
        sViewsWithIds.put(R.id.title, 11);
        sViewsWithIds.put(R.id.description, 12);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public FragmentProgramBoardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the highest slot, 12, plus one. mapBindings fills the whole array before the
        // private constructor runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentProgramBoardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads a fixed slot, so a slot number here must agree with sViewsWithIds or the
        // layout's binding marks. Otherwise the cast fails or the wrong view is stored.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (androidx.core.widget.NestedScrollView) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[3]
            , (com.melranor.walkon.v2.utils.view.OrientationAwareRecyclerView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            );
        // These views were located through their binding tags, and the tags are cleared once the
        // views are mapped.
        this.categoryChip.setTag(null);
        this.closeMyPostButton.setTag(null);
        this.gridTypeIconButton.setTag(null);
        this.listTypeIconButton.setTag(null);
        this.root.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.melranor.walkon.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.melranor.walkon.generated.callback.OnClickListener(this, 4);
        mCallback1 = new com.melranor.walkon.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.melranor.walkon.generated.callback.OnClickListener(this, 2);
        // Runs after the field initializer has set every bit and replaces them with 0x2 alone, so
        // the first executeBindings attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0x2 is the one that attaches the click listeners. A pending 0x1 fragment bit is
        // dropped here.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true while any bit is set, that is, until executeBindings has taken and
            // cleared them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.fragment is recognised. Any other id returns false and leaves this binding
        // untouched.
        if (BR.fragment == variableId) {
            setFragment((com.melranor.walkon.v2.page.program.board.ProgramBoardFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragment(@Nullable com.melranor.walkon.v2.page.program.board.ProgramBoardFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Worked example: right after construction the flags are 0x2, and setFragment makes
            // them 0x3. executeBindings then sees 0x3 & 0x2 != 0 and attaches the listeners. A
            // later setFragment leaves only 0x1, which executeBindings never tests, so nothing is
            // reattached.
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
        // Each case copies mFragment into a local and null-checks it, so a click that arrives
        // before setFragment, or after the fragment is set to null, does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.melranor.walkon.v2.page.program.board.ProgramBoardFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.switchPosts();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.melranor.walkon.v2.page.program.board.ProgramBoardFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.switchPosts();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.melranor.walkon.v2.page.program.board.ProgramBoardFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.switchLayout();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.melranor.walkon.v2.page.program.board.ProgramBoardFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.switchLayout();
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed under the lock, so a setFragment that runs just after the
        // snapshot keeps its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listeners hold no fragment reference, so they are set only when bit 0x2 asks for it.
        if ((dirtyFlags & 0x2L) != 0) {
            this.categoryChip.setOnClickListener(mCallback2);
            this.closeMyPostButton.setOnClickListener(mCallback1);
            this.gridTypeIconButton.setOnClickListener(mCallback4);
            this.listTypeIconButton.setOnClickListener(mCallback3);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): null
    flag mapping end*/
}
