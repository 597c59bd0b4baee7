/*
 * Binds a notice item's content string to a text view inside a ConstraintLayout row. Setting the
 * item or receiving an all-properties change from it marks bit 0x1, invalidateAll marks bit 0x2,
 * and each path requests a rebind. executeBindings reads and clears the bits under the lock and
 * writes the content through TextViewBindingAdapter.setText.
 */
package com.melranor.walkon.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.BR;

public class ComNewItemNoticeContentTextBindingImpl extends ComNewItemNoticeContentTextBinding  {

    /**
     * Null since no other binding layouts are included here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null since both views are located by binding tags rather than by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ComNewItemNoticeContentTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Gathers two views: slot 0 is the root and slot 1 is the content text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ComNewItemNoticeContentTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single observable slot belongs to the notice item.
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            );
        // Removes the mapping tag once the view has been captured.
        this.contentText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Lets the binding be recovered later from its root view.
        setRootTag(root);
        // Forces an initial pass so the text is written even if no item is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2, which on its own still passes the 0x3 check.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true while any bit, item or invalidate-all, is still set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any variable id other than noticeItem is rejected with false.
        if (BR.noticeItem == variableId) {
            setNoticeItem((com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNoticeItem(@Nullable com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem NoticeItem) {
        // Re-targets listener slot 0 at the new item so its change notifications arrive through
        // onFieldChange.
        updateRegistration(0, NoticeItem);
        this.mNoticeItem = NoticeItem;
        synchronized(this) {
            // Guarded by the same monitor used when executeBindings takes the bits.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.noticeItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 exists, so other ids return false.
                return onChangeNoticeItem((com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNoticeItem(com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem NoticeItem, int fieldId) {
        // Named property notifications are ignored here; only an all-properties change marks the
        // item for rebinding.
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
        // The snapshot is taken and reset together so a concurrent set is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem noticeItem = mNoticeItem;
        java.lang.String noticeItemContent = null;

        // Either the item bit or the invalidate-all bit causes the content to be reread.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves the content null, and null is passed to setText.
                if (noticeItem != null) {
                    // read noticeItem.content
                    noticeItemContent = noticeItem.getContent();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, noticeItemContent);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): noticeItem
        flag 1 (0x2L): null
    flag mapping end*/
}
