/*
 * Binds one challenge board post row. It keeps a ChallengeBoardItem, observes it, and copies its
 * text, counts, image paths, visibility flags and like state onto the mapped views. Setters and
 * change callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits and updates just the views the bits cover. Bit 0x1 means the item was
 * replaced or changed as a whole, 0x4 means only hasLiked changed, and 0x8 means everything must
 * be redrawn.
 */
package com.melranor.walkon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeBoardItem;
import com.melranor.walkon.v2.page.challenge.board.ChallengeBoardViewModel;

public class ChallengeItemBoardPostCombinedBindingImpl extends ChallengeItemBoardPostCombinedBinding  {

    /**
     * No included layouts are bound, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an id but no binding expression, each with its slot in the bindings
        // array: 16, 17 and 18 of the 19 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.profileImageBorder, 16);
        sViewsWithIds.put(R.id.externalLinkArrow, 17);
        sViewsWithIds.put(R.id.likeText, 18);
    }

    /**
     * mapBindings walks the inflated tree once and fills a 19-slot array, which the private
     * constructor then unpacks into fields.
     */
    public ChallengeItemBoardPostCombinedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * The 1 passed to super is the number of observed objects, and slot 0 is the board item. Each
     * array index must hold the view type cast for it, or the cast throws ClassCastException.
     */
    private ChallengeItemBoardPostCombinedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        // Resets each bound view's tag once mapBindings has located it, so the views no longer
        // hold the layout's binding markers.
        this.content.setTag(null);
        this.contentHidden.setTag(null);
        this.description.setTag(null);
        this.externalLinkLayout.setTag(null);
        this.externalLinkText.setTag(null);
        this.itemBoardPostLayout.setTag(null);
        this.likeCheckBox.setTag(null);
        this.likeCount.setTag(null);
        this.likeLayout.setTag(null);
        this.menu.setTag(null);
        this.name.setTag(null);
        this.photo.setTag(null);
        this.profileImage.setTag(null);
        this.replyCount.setTag(null);
        this.replyLayout.setTag(null);
        this.replyText.setTag(null);
        // Registers this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Forces the first full bind and replaces the all-ones start value of mDirtyFlags with
        // 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside both the 0x9 and 0xd masks in executeBindings, so every view is
                // rebound on the next pass.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a setter or change callback ran since the last executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by its BR id. Any other id leaves state untouched and returns false, so
     * the caller knows it was not accepted. A value of the wrong type throws ClassCastException at
     * the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.boardItem == variableId) {
            setBoardItem((ChallengeBoardItem) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((ChallengeBoardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Moves the observer in slot 0 to the new item, so its change events reach onFieldChange.
     * Stores the item and sets 0x1, so the next pass reads every field. A null item is allowed,
     * and its views get the local defaults.
     */
    public void setBoardItem(@Nullable ChallengeBoardItem BoardItem) {
        updateRegistration(0, BoardItem);
        this.mBoardItem = BoardItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.boardItem);
        super.requestRebind();
    }
    public void setViewModel(
            @Nullable
            ChallengeBoardViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBoardItem((ChallengeBoardItem) object, fieldId);
        }
        return false;
    }
    /**
     * A whole-object change sets 0x1, and a hasLiked change sets only 0x4; any other property
     * returns false and triggers no rebind. Example: hasLiked changes and flags become 0x4. In
     * executeBindings, 0x4 & 0xd is nonzero but 0x4 & 0x9 is zero, so only the checkbox is
     * updated.
     */
    private boolean onChangeBoardItem(ChallengeBoardItem BoardItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.hasLiked) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the bits and clears them under the lock. A change that arrives while
        // views are being updated then sets fresh bits for the following pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local starts at a default, and when the item is null these defaults are what the
        // views receive.
        java.lang.String boardItemGetAdButtonText = null;
        java.lang.String boardItemUserDescription = null;
        boolean boardItemHideReplyLayout = false;
        java.lang.String boardItemReplyText = null;
        java.lang.String boardItemProfileImagePath = null;
        java.lang.String boardItemImagePath = null;
        java.lang.String boardItemUserName = null;
        boolean boardItemIsContentTextNull = false;
        int boardItemLikeCount = 0;
        boolean boardItemShowExternalLink = false;
        boolean boardItemShowContentHidden = false;
        boolean boardItemPostPostBlocked = false;
        boolean boardItemHasLiked = false;
        int boardItemItemType = 0;
        boolean boardItemHideLikeLayout = false;
        java.lang.String boardItemContentText = null;
        com.melranor.walkon.v2.page.challenge.adapter.ChallengeBoardItem boardItem = mBoardItem;
        boolean boardItemShowPhoto = false;
        boolean boardItemHideMenu = false;
        int boardItemReplyCount = 0;
        com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengePost boardItemPost = null;

        // 0xd covers the whole-item, hasLiked and full-redraw bits; the inner 0x9 test narrows
        // this to the whole-item and full-redraw bits.
        if ((dirtyFlags & 0xdL) != 0) {

            if ((dirtyFlags & 0x9L) != 0) {

                // With a null item the item type stays 0, so showPhoto ends false and
                // showExternalLink ends true, and the post stays null.
                if (boardItem != null) {
                    // read boardItem.adButtonText
                    boardItemGetAdButtonText = boardItem.getAdButtonText();
                    // read boardItem.userDescription
                    boardItemUserDescription = boardItem.getUserDescription();
                    // read boardItem.hideReplyLayout
                    boardItemHideReplyLayout = boardItem.hideReplyLayout();
                    // read boardItem.replyText
                    boardItemReplyText = boardItem.getReplyText();
                    // read boardItem.profileImagePath
                    boardItemProfileImagePath = boardItem.getProfileImagePath();
                    // read boardItem.imagePath
                    boardItemImagePath = boardItem.getImagePath();
                    // read boardItem.userName
                    boardItemUserName = boardItem.getUserName();
                    // read boardItem.isContentTextNull
                    boardItemIsContentTextNull = boardItem.isContentTextNull();
                    // read boardItem.likeCount
                    boardItemLikeCount = boardItem.getLikeCount();
                    // read boardItem.itemType
                    boardItemItemType = boardItem.getItemType();
                    // read boardItem.postBlocked
                    boardItemPostPostBlocked = boardItem.getPostBlocked();
                    // read boardItem.hideLikeLayout
                    boardItemHideLikeLayout = boardItem.hideLikeLayout();
                    // read boardItem.contentText
                    boardItemContentText = boardItem.getContentText();
                    // read boardItem.hideMenu
                    boardItemHideMenu = boardItem.hideMenu();
                    // read boardItem.replyCount
                    boardItemReplyCount = boardItem.getReplyCount();
                    // read boardItem.post
                    boardItemPost = boardItem.getPost();
                }
                // the photo is shown for item type 3
                boardItemShowPhoto = boardItemItemType == 3;
                // the external link is shown for every item type except 2
                boardItemShowExternalLink = boardItemItemType != 2;


                // A null post leaves the value false before the inversion, so it ends up true; a
                // post whose isSecret is true ends up false.
                if (boardItemPost != null) {
                    // read boardItem.post.isSecret
                    boardItemShowContentHidden = boardItemPost.isSecret;
                }
                // the hidden-content view follows the inverse of isSecret
                boardItemShowContentHidden = !boardItemShowContentHidden;
            }
            // hasLiked is read on every pass that reaches here, including a hasLiked-only change,
            // because the checkbox below depends on it.
            if (boardItem != null) {
                // read boardItem.hasLiked
                boardItemHasLiked = boardItem.getHasLiked();
            }
        }
        // Text, images, counts, visibility and the like layout's top constraint are rebound only
        // for a whole-item change or a full redraw; a hasLiked-only change skips this block.
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.content, boardItemContentText);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setTextColor(this.content, boardItemPostPostBlocked);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setVisibility(this.content, boardItemIsContentTextNull);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setVisibility(this.contentHidden, boardItemShowContentHidden);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setTextColor(this.description, boardItemItemType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, boardItemUserDescription);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setVisibility(this.externalLinkLayout, boardItemShowExternalLink);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.externalLinkText, boardItemGetAdButtonText);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setCount(this.likeCount, boardItemLikeCount);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setVisibility(this.likeLayout, boardItemHideLikeLayout);
            // Passes showPhoto, so the like layout's top constraint against the photo view depends
            // on whether the item type is 3.
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setTopConstraint(this.likeLayout, 3, R.id.photo, 4, boardItemShowPhoto);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setVisibility(this.menu, boardItemHideMenu);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, boardItemUserName);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.loadChallengeImage(this.photo, boardItemImagePath);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setVisibility(this.photo, boardItemShowPhoto);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.loadChallengeProfileImage(this.profileImage, boardItemProfileImagePath);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setCount(this.replyCount, boardItemReplyCount);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setVisibility(this.replyLayout, boardItemHideReplyLayout);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.replyText, boardItemReplyText);
        }
        // The checkbox follows hasLiked, so it is refreshed for a whole-item change, a hasLiked
        // change or a full redraw.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.likeCheckBox, boardItemHasLiked);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
