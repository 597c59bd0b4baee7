/*
 * Binds a notice item's title and description to two text views in a ConstraintLayout row. Setting
 * the item or getting an all-properties change from it sets bit 0x1, invalidateAll sets bit 0x2,
 * and each path requests a rebind. executeBindings reads and clears the bits under the lock and
 * writes both strings through TextViewBindingAdapter.setText.
 */
package com.melranor.walkon.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;

public class ComNewItemNoticeTitleBindingImpl extends ComNewItemNoticeTitleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The divider has an id but no binding expression, so it is mapped by id into slot 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.divider, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ComNewItemNoticeTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root 0, title 1, description 2, divider 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ComNewItemNoticeTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is passed first because the superclass takes description, divider and title in
        // that order; slot 1 ends up as title.
        super(bindingComponent, root, 1
            , (TextView) bindings[2]
            , (View) bindings[3]
            , (TextView) bindings[1]
            );
        // Clears the tag used to find the view during mapping; the divider was found by id and has
        // no such tag to clear.
        this.description.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        // Ties the binding to its root so it can be retrieved from the view.
        setRootTag(root);
        // Ensures the first pass writes both strings even without an item.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites pending bits with 0x2, which still satisfies the 0x3 check on its
                // own.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while either bit is still waiting to be applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // noticeItem is the only variable; any other id returns false.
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
        // Points listener slot 0 at the new item and away from the old one.
        updateRegistration(0, NoticeItem);
        this.mNoticeItem = NoticeItem;
        synchronized(this) {
            // Guarded by the lock under which executeBindings takes the bits.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.noticeItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The item in slot 0 is the only observed object.
                return onChangeNoticeItem((com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNoticeItem(com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem NoticeItem, int fieldId) {
        // Only an all-properties change triggers a rebind; a single-property notification returns
        // false.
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
        // The copy and reset happen together so an update made during binding is kept for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem noticeItem = mNoticeItem;
        java.lang.String noticeItemDescription = null;
        java.lang.String noticeItemTitle = null;

        // Either bit causes both strings to be reread.
        if ((dirtyFlags & 0x3L) != 0) {



                // Both strings stay null when there is no item, and null is passed to setText for
                // each view.
                if (noticeItem != null) {
                    // read noticeItem.description
                    noticeItemDescription = noticeItem.getDescription();
                    // read noticeItem.title
                    noticeItemTitle = noticeItem.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both views are updated in the same pass, since one bit covers the whole item.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, noticeItemDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, noticeItemTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): noticeItem
        flag 1 (0x2L): null
    flag mapping end*/
}
