/*
 * Connects three views of the board layout to click handlers on the fragment set through
 * setFragment. Construction maps the inflated tree into ten slots, creates three OnClickListener
 * callbacks with source ids 1 to 3, and calls invalidateAll, so the first executeBindings pass
 * attaches all three listeners. Each click routes back through _internalCallbackOnClick, which
 * reads mFragment at that moment, so replacing the fragment later needs no rebind. Dirty bits in
 * mDirtyFlags, guarded by synchronized(this), record what changed between the setters and
 * executeBindings.
 */
package com.melranor.walkon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;
import com.melranor.walkon.generated.callback.OnClickListener;
import com.melranor.walkon.v2.utils.view.OrientationAwareRecyclerView;

public class ChallengeBoardFragmentBindingImpl extends ChallengeBoardFragmentBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view IDs to slots 4 to 9 of the bindings array; slots 0 to 3 hold the root,
        // postFilter, showNoticeLayout and noticeTitle, the four whose tags the constructor
        // clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topArea, 4);
        sViewsWithIds.put(R.id.showNoticeText, 5);
        sViewsWithIds.put(R.id.showNoticeIcon, 6);
        sViewsWithIds.put(R.id.noticeLayout, 7);
        sViewsWithIds.put(R.id.notice, 8);
        sViewsWithIds.put(R.id.recycler_view, 9);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;

    public ChallengeBoardFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten is the highest slot, 9, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ChallengeBoardFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields: nothing is registered for property-change callbacks, which is
        // why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (TextView) bindings[8]
            , (ConstraintLayout) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (OrientationAwareRecyclerView) bindings[9]
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[5]
            , (ConstraintLayout) bindings[4]
            );
        // Clears the tags used to find these views once they are mapped, so the tags do not stay
        // on the views.
        this.noticeTitle.setTag(null);
        this.postFilter.setTag(null);
        this.root.setTag(null);
        this.showNoticeLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback12 = new OnClickListener(this, 2);
        mCallback13 = new OnClickListener(this, 3);
        mCallback11 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 marks everything stale; plain assignment rather than OR discards the
                // all-ones starting value of the field.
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
        // Returns false for any variable id other than BR.fragment or BR.viewModel, telling the
        // caller the variable does not belong to this layout.
        if (BR.fragment == variableId) {
            setFragment((com.melranor.walkon.v2.page.challenge.board.ChallengeBoardFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.melranor.walkon.v2.page.challenge.board.ChallengeBoardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.melranor.walkon.v2.page.challenge.board.ChallengeBoardFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x1 only records the change; executeBindings does nothing for it because clicks
            // read mFragment directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.melranor.walkon.v2.page.challenge.board.ChallengeBoardViewModel ViewModel) {
        // Stores the reference without setting a dirty bit or requesting a rebind, and
        // executeBindings never reads it.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a setter running during this pass
            // marks a fresh change instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation attaches the listeners; after the constructor's pass this
        // happens again only when invalidateAll is called.
        if ((dirtyFlags & 0x4L) != 0) {

            this.noticeTitle.setOnClickListener(mCallback13);
            this.postFilter.setOnClickListener(mCallback11);
            this.showNoticeLayout.setOnClickListener(mCallback12);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids map one to one: 1 from postFilter to switchPosts, 2 from showNoticeLayout to
        // showOrHideNotice, 3 from noticeTitle to loadNoticeActivity.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // fragment
                com.melranor.walkon.v2.page.challenge.board.ChallengeBoardFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                // A click that arrives before setFragment, or after the fragment is set to null,
                // is ignored.
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.switchPosts();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // fragment
                com.melranor.walkon.v2.page.challenge.board.ChallengeBoardFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.showOrHideNotice();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // fragment
                com.melranor.walkon.v2.page.challenge.board.ChallengeBoardFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.loadNoticeActivity();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
