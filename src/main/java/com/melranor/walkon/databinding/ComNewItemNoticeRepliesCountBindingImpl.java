/*
 * Binds a notice item's reply count to a count text view and to the visibility of a plain view in
 * the same ConstraintLayout. Dirty bits are 0x1 for a new item, 0x2 for a countReply change
 * reported by the item and 0x4 for invalidate-all. setNoticeItem, onFieldChange and invalidateAll
 * set bits and request a rebind, and executeBindings reads and clears them, then writes the count
 * as text and shows the view only when the count is zero or below.
 */
package com.melranor.walkon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;

public class ComNewItemNoticeRepliesCountBindingImpl extends ComNewItemNoticeRepliesCountBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // replyIcon and replyText have ids but no binding expressions, so they are mapped by id
        // into slots 3 and 4 after the tagged slots 0 to 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.replyIcon, 3);
        sViewsWithIds.put(R.id.replyText, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.view.View mboundView2;

    public ComNewItemNoticeRepliesCountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: root 0, count text 1, plain view 2, icon 3, label 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ComNewItemNoticeRepliesCountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order, so slot 1 goes to replyCount and slots 3 and 4 go
        // to the icon and the label.
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Plain view whose visibility is driven by the reply count.
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.replyCount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit here because 0x1 and 0x2 belong to the item and
                // its count.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means the count or visibility still has to be written.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only noticeItem is recognised; other ids return false.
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
        // Attaches the slot-0 listener to the new item so countReply notifications can reach
        // onFieldChange.
        updateRegistration(0, NoticeItem);
        this.mNoticeItem = NoticeItem;
        synchronized(this) {
            // Set under the lock that executeBindings uses when it takes the bits.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.noticeItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the notice item; no other slot exists.
                return onChangeNoticeItem((com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNoticeItem(com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem NoticeItem, int fieldId) {
        // An all-properties change marks the whole item dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.countReply) {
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
        // Taken and cleared as one step so a concurrent change survives into the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem noticeItem = mNoticeItem;
        boolean noticeItemCountReplyGT0 = false;
        int noticeItemCountReplyGT0ViewGONEViewVISIBLE = 0;
        java.lang.String javaLangStringValueOfNoticeItemCountReply = null;
        // Stays 0 when there is no item, so a null item shows "0" and keeps the view visible.
        long noticeItemCountReply = 0;

        // 0x7 covers the item, countReply and invalidate-all bits, so any of them recomputes both
        // outputs.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x7L) != 0) {
                if(noticeItem != null) {
                    // read noticeItem.countReply
                    noticeItemCountReply = noticeItem.getCountReply();
                }


                // read noticeItem.countReply > 0
                noticeItemCountReplyGT0 = (noticeItemCountReply) > (0);
                // read java.lang.String.valueOf(noticeItem.countReply)
                javaLangStringValueOfNoticeItemCountReply = java.lang.String.valueOf(noticeItemCountReply);
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if(noticeItemCountReplyGT0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read noticeItem.countReply > 0 ? View.GONE : View.VISIBLE
                noticeItemCountReplyGT0ViewGONEViewVISIBLE = ((noticeItemCountReplyGT0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Both outputs are written together because every trigger bit recomputes both.
            this.mboundView2.setVisibility(noticeItemCountReplyGT0ViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.replyCount, javaLangStringValueOfNoticeItemCountReply);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): noticeItem
        flag 1 (0x2L): noticeItem.countReply
        flag 2 (0x4L): null
        flag 3 (0x8L): noticeItem.countReply > 0 ? View.GONE : View.VISIBLE
        flag 4 (0x10L): noticeItem.countReply > 0 ? View.GONE : View.VISIBLE
    flag mapping end*/
}
