/*
 * Keeps the views of one program post row in step with a ProgramPostItem. setBoardItem (directly
 * or through setVariable) stores the item, watches it as observed field 0 and schedules a rebind,
 * and executeBindings later copies the item's values into the views. Pending work is kept as bits
 * in mDirtyFlags: 0x1 means a new item or a change to all of its properties, 0x2 means a hasLiked
 * change, and 0x4 means invalidateAll. executeBindings takes and clears those bits under the
 * object lock. It refreshes every text, image and visibility only for bit 0x1 or 0x4, and it
 * refreshes the like checkbox for any bit, so a hasLiked change alone touches just the checkbox.
 */
package com.melranor.walkon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;

public class ItemProgramPostBindingImpl extends ItemProgramPostBinding  {

    /**
     * Null because the layout has no included layouts for mapBindings to expand.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 16 to 20 of the bindings array. mapBindings finds these views by
        // id, while slots 0 to 15 are the views that carry bound expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.postItemThumbnail, 16);
        sViewsWithIds.put(R.id.postItemLayout, 17);
        sViewsWithIds.put(R.id.profileImageBorder, 18);
        sViewsWithIds.put(R.id.contentLayout, 19);
        sViewsWithIds.put(R.id.likeText, 20);
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true before the first pass. The
     * constructor's invalidateAll then replaces this value with 0x4.
     */
    private long mDirtyFlags = -1;

    public ItemProgramPostBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the size of the bindings array, covering slots 0 through 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ItemProgramPostBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields and matches the single id 0 used by
        // updateRegistration and onFieldChange. The array slots are passed in the order the
        // superclass constructor expects, and a slot holding the wrong view type throws
        // ClassCastException here.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[19]
            , (android.view.View) bindings[7]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that mapBindings used to find the bound views, so the views' tags are
        // free again once the binding is built.
        this.content.setTag(null);
        this.contentHidden.setTag(null);
        this.contentMargin.setTag(null);
        this.likeCheckBox.setTag(null);
        this.likeCount.setTag(null);
        this.likeLayout.setTag(null);
        this.menu.setTag(null);
        this.photo.setTag(null);
        this.profileImage.setTag(null);
        this.programPostItem.setTag(null);
        this.replyCount.setTag(null);
        this.replyLayout.setTag(null);
        this.replyText.setTag(null);
        this.tag.setTag(null);
        this.time.setTag(null);
        this.userName.setTag(null);
        // Links the root view to this binding, so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // Forces a first full pass even before any item is set, so the views start from the
        // default values in executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing. 0x4 falls inside both the 0x5 and 0x7 masks, so the next
            // pass refreshes every view.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock as the writers, because setters and property callbacks may
        // change the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.boardItem is accepted; any other id returns false and changes nothing. The value is
     * cast to ProgramPostItem, so an object of another type throws ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.boardItem == variableId) {
            setBoardItem((com.melranor.walkon.v2.page.program.adapter.ProgramPostItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBoardItem(@Nullable com.melranor.walkon.v2.page.program.adapter.ProgramPostItem BoardItem) {
        // Moves the observation for local field 0 to the new item and drops the listener on any
        // previous item. A null item leaves nothing observed.
        updateRegistration(0, BoardItem);
        this.mBoardItem = BoardItem;
        synchronized(this) {
            // ORs the bit in so that bits already pending, such as a waiting 0x2, are kept.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its boardItem variable changed.
        notifyPropertyChanged(BR.boardItem);
        // Schedules executeBindings instead of running it here, so several setter calls can share
        // one pass.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is the only field registered, through setBoardItem, so every other id falls through
        // to false.
        switch (localFieldId) {
            case 0 :
                return onChangeBoardItem((com.melranor.walkon.v2.page.program.adapter.ProgramPostItem) object, fieldId);
        }
        return false;
    }
    // field 0 marks the whole item as changed, field 18 a single observed property
    private boolean onChangeBoardItem(com.melranor.walkon.v2.page.program.adapter.ProgramPostItem BoardItem, int fieldId) {
        // BR._all means any property may have changed. It sets the same bit as a new item, so it
        // causes a full refresh.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.hasLiked) {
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
        // Takes the snapshot and resets the flags in one locked step. Bits set while the views are
        // being updated are then kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults remain whenever the item is null or its part of the refresh is skipped.
        java.lang.String boardItemReplyText = null;
        java.lang.String boardItemContentText = null;
        boolean boardItemHasLiked = false;
        int boardItemReplyCount = 0;
        boolean boardItemHideSpace = false;
        boolean boardItemHideText = false;
        java.lang.String boardItemUserName = null;
        boolean boardItemHideMenu = false;
        boolean boardItemPostBlocked = false;
        java.lang.String boardItemTag = null;
        java.lang.String boardItemImagePath = null;
        boolean boardItemHideProtected = false;
        java.lang.String boardItemTimeText = null;
        int boardItemLikeCount = 0;
        boolean boardItemHideLikeLayout = false;
        java.lang.String boardItemUserProfile = null;
        int boardItemReplyCountVisibility = 0;

        com.melranor.walkon.v2.page.program.adapter.ProgramPostItem boardItem = mBoardItem;

        // 0x7 covers all three bits, so any pending change reads at least hasLiked.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {

                // With a null item every string stays null, every boolean false and every count 0,
                // so the reply count below ends up GONE.
                if (boardItem != null) {
                    // read boardItem.replyText
                    boardItemReplyText = boardItem.getReplyText();
                    // read boardItem.tag
                    boardItemTag = boardItem.getTag();
                    // read boardItem.hideLikeLayout
                    boardItemHideLikeLayout = boardItem.hideLikeLayout();
                    // read boardItem.hideSpace
                    boardItemHideSpace = boardItem.hideSpace();
                    // read boardItem.timeText
                    boardItemTimeText = boardItem.getTimeText();
                    // read boardItem.postBlocked
                    boardItemPostBlocked = boardItem.getPostBlocked();
                    // read boardItem.userProfile
                    boardItemUserProfile = boardItem.getUserProfile();
                    // read boardItem.contentText
                    boardItemContentText = boardItem.getContentText();
                    // read boardItem.userName
                    boardItemUserName = boardItem.getUserName();
                    // read boardItem.likeCount
                    boardItemLikeCount = boardItem.getLikeCount();
                    // read boardItem.replyCount
                    boardItemReplyCount = boardItem.getReplyCount();
                    // read boardItem.imagePath
                    boardItemImagePath = boardItem.getImagePath();
                    // read boardItem.hideText
                    boardItemHideText = boardItem.hideText();
                    // read boardItem.hideMenu
                    boardItemHideMenu = boardItem.hideMenu();
                    // read boardItem.hideProtected
                    boardItemHideProtected = boardItem.hideProtected();
                }

                // read boardItem.replyCount != 0 ? View.VISIBLE : View.GONE
                boardItemReplyCountVisibility = ((boardItemReplyCount != 0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

                // hasLiked is read for any dirty bit, because the checkbox is refreshed for any
                // bit as well.
                if (boardItem != null) {
                    // read boardItem.hasLiked
                    boardItemHasLiked = boardItem.getHasLiked();
                }
        }
        // For example, flags 0x1 give 0x1 & 0x5 = 1, so this block runs; flags 0x2 give 0, so
        // every view except the checkbox keeps its current state.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.content, boardItemContentText);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setTextColor(this.content, boardItemPostBlocked);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setVisibility(this.content, boardItemHideText);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setVisibility(this.contentHidden, boardItemHideProtected);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setVisibility(this.contentMargin, boardItemHideSpace);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setCount(this.likeCount, boardItemLikeCount);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setVisibility(this.likeLayout, boardItemHideLikeLayout);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setVisibility(this.menu, boardItemHideMenu);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.loadChallengeImage(this.photo, boardItemImagePath);
            // The photo, likeLayout and replyLayout all follow the same hideLikeLayout value.
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setVisibility(this.photo, boardItemHideLikeLayout);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.loadChallengeProfileImage(this.profileImage, boardItemUserProfile);
            // The visibility comes from the count: 3 gives VISIBLE and 0 gives GONE. setCount then
            // writes the count into the same view.
            this.replyCount.setVisibility(boardItemReplyCountVisibility);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setCount(this.replyCount, boardItemReplyCount);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setVisibility(this.replyLayout, boardItemHideLikeLayout);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.replyText, boardItemReplyText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tag, boardItemTag);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, boardItemTimeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userName, boardItemUserName);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // For example, flags 0x2 give 0x2 & 0x7 = 2, which is nonzero, so a hasLiked change
            // alone still updates the checkbox here.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.likeCheckBox, boardItemHasLiked);
        }
    }
}
