/*
 * Binds a notice item's image path to the content image view inside a ConstraintLayout row.
 * Passing an item through setNoticeItem or setVariable sets a dirty bit and asks for a rebind, and
 * an all-properties change on the item sets the same bit through onFieldChange. executeBindings
 * later reads and clears the bits under the lock, then hands the path to loadNoticeContentImage.
 * Bit 0x1 means the item changed and bit 0x2 means the whole binding was invalidated.
 */
package com.melranor.walkon.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.BR;

public class ComNewItemNoticeContentImageBindingImpl extends ComNewItemNoticeContentImageBinding  {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null because each view held here is found through its binding tag, so no id lookup table is
     * needed.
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

    public ComNewItemNoticeContentImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the root and the image view into a two-slot array, with the root in slot 0 and
        // the image in slot 1, before the private constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ComNewItemNoticeContentImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved, and the notice item uses it as local field 0.
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            );
        // Clears the tag that mapBindings used to find this view.
        this.contentImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so it can be looked up from the view later.
        setRootTag(root);
        // Marks everything dirty so the first pass runs even before any item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops a pending item bit, which does no harm because
                // 0x2 alone passes the 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the one from invalidateAll, means a binding pass is still
            // owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the noticeItem variable is handled; any other id returns false and changes nothing.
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
        // Moves the slot-0 listener from the previous item to the new one; a null item just
        // unregisters it.
        updateRegistration(0, NoticeItem);
        this.mNoticeItem = NoticeItem;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to read and clear it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.noticeItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only slot, so any other id falls through to false.
                return onChangeNoticeItem((com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNoticeItem(com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem NoticeItem, int fieldId) {
        // Only an all-properties notification marks the item dirty; a change to a single named
        // property returns false and triggers no rebind.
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
        // Reading and clearing together means a setter running meanwhile leaves a fresh bit for
        // the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem noticeItem = mNoticeItem;
        java.lang.String noticeItemImagePath = null;

        // 0x3 covers both the item bit and the invalidate-all bit, so either one rereads the path.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no item the path stays null, and null is what reaches the loader.
                if (noticeItem != null) {
                    // read noticeItem.imagePath
                    noticeItemImagePath = noticeItem.getImagePath();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.loadNoticeContentImage(this.contentImage, noticeItemImagePath);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): noticeItem
        flag 1 (0x2L): null
    flag mapping end*/
}
