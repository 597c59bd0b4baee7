/*
 * Binds a program post item to the post screen's views and routes five click targets to the
 * screen's activity. setBoardItem and setActivity store their argument, set a dirty bit and
 * request a rebind. executeBindings later takes a snapshot of those bits and pushes only the
 * affected values into the views. The item is observed through local field slot 0: a change to its
 * hasLiked property marks only the like checkbox for update, while a full-change notification
 * re-reads every item property. Clicks pass through generated OnClickListener wrappers into
 * _internalCallbackOnClick, which reads the current activity at click time.
 */
package com.melranor.walkon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;

public class ActivityProgramPostBindingImpl extends ActivityProgramPostBinding implements com.melranor.walkon.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are used, so mapBindings gets null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the IDs of views that carry no binding expression to slots 16 to 20 of the bindings
     * array; slots 1 to 15 hold the bound views and slot 0 holds the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 16);
        sViewsWithIds.put(R.id.postItemLayout, 17);
        sViewsWithIds.put(R.id.profileImageBorder, 18);
        sViewsWithIds.put(R.id.contentLayout, 19);
        sViewsWithIds.put(R.id.likeText, 20);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;

    /**
     * Walks the view tree once to fill a 21-slot array (the root plus 20 views), then hands that
     * array to the private constructor.
     */
    public ActivityProgramPostBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityProgramPostBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: only the board item, registered at slot 0
        // in setBoardItem. Each slot is cast to the type the base class field expects, so these
        // indices must agree with sViewsWithIds and the layout.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[16]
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
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Resets the tag of each bound view to null, so that only the root keeps a binding tag,
        // set by setRootTag below.
        this.content.setTag(null);
        this.contentHidden.setTag(null);
        this.contentMargin.setTag(null);
        this.likeCheckBox.setTag(null);
        this.likeCount.setTag(null);
        this.likeLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.menu.setTag(null);
        this.photo.setTag(null);
        this.profileImage.setTag(null);
        this.replyCount.setTag(null);
        this.replyLayout.setTag(null);
        this.replyText.setTag(null);
        this.tag.setTag(null);
        this.time.setTag(null);
        this.userName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback19 = new com.melranor.walkon.generated.callback.OnClickListener(this, 3);
        // Each wrapper carries a source id that _internalCallbackOnClick switches on: 1 profile
        // image, 2 menu, 3 photo, 4 like layout, 5 reply layout, matching the setOnClickListener
        // calls in executeBindings.
        mCallback17 = new com.melranor.walkon.generated.callback.OnClickListener(this, 1);
        mCallback21 = new com.melranor.walkon.generated.callback.OnClickListener(this, 5);
        mCallback20 = new com.melranor.walkon.generated.callback.OnClickListener(this, 4);
        mCallback18 = new com.melranor.walkon.generated.callback.OnClickListener(this, 2);
        // Runs after the field initializer has set every dirty bit and replaces them with the
        // single full-rebind bit 0x8, so the first pass writes all values and attaches the
        // listeners.
        invalidateAll();
    }

    /**
     * Bit 0x8 is part of both the 0xd and 0x9 masks in executeBindings and is also tested alone
     * for listener attachment, so assigning it, rather than OR-ing it in, still refreshes every
     * view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Any nonzero bit counts as pending, including 0x2 from setActivity, which executeBindings
     * clears without touching a view.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for variable ids this layout doesn't declare, so the caller can tell the value
     * was ignored; a value of the wrong type for a known id fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.activity == variableId) {
            setActivity((com.melranor.walkon.v2.page.program.post.ProgramPostActivity) variable);
        }
        else if (BR.boardItem == variableId) {
            setBoardItem((com.melranor.walkon.v2.page.program.adapter.ProgramPostItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets 0x2, which no branch of executeBindings tests: the activity is only read when a click
     * arrives, so replacing it needs no view update.
     */
    @Override
    public void setActivity(@Nullable com.melranor.walkon.v2.page.program.post.ProgramPostActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }
    @Override
    public void setBoardItem(@Nullable com.melranor.walkon.v2.page.program.adapter.ProgramPostItem BoardItem) {
        // Registering at slot 0 moves observation from the previous item to this one, so later
        // property changes from this item reach onFieldChange.
        updateRegistration(0, BoardItem);
        this.mBoardItem = BoardItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.boardItem);
        super.requestRebind();
    }

    /**
     * Slot 0 is the only observed field; any other slot id returns false, meaning no rebind is
     * requested.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBoardItem((com.melranor.walkon.v2.page.program.adapter.ProgramPostItem) object, fieldId);
        }
        return false;
    }
    /**
     * BR._all sets 0x1 to re-read the whole item, BR.hasLiked sets only 0x4 to re-read that one
     * flag, and any other property id returns false and is ignored; true asks the base class to
     * schedule a rebind.
     */
    private boolean onChangeBoardItem(com.melranor.walkon.v2.page.program.adapter.ProgramPostItem BoardItem, int fieldId) {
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
        // Copies and clears the flags under the lock, so a setter that runs during this pass sets
        // fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String boardItemGetUserName = null;
        boolean boardItemHideLikeLayout = false;
        java.lang.String boardItemGetImagePath = null;
        int boardItemReplyCountViewGONEReplyCountVISIBLE = 0;
        boolean boardItemHideMenu = false;
        // Holds the item in a local so the whole pass uses one item even if setBoardItem replaces
        // it meanwhile.
        com.melranor.walkon.v2.page.program.adapter.ProgramPostItem boardItem = mBoardItem;
        java.lang.String boardItemReplyText = null;
        java.lang.String boardItemTag = null;
        java.lang.String boardItemGetTimeText = null;
        boolean boardItemGetPostBlocked = false;
        java.lang.String boardItemGetUserProfile = null;
        int boardItemLikeCount = 0;
        java.lang.String boardItemGetContentText = null;
        boolean boardItemHideSpace = false;
        int boardItemReplyCount = 0;
        boolean boardItemHasLiked = false;
        boolean boardItemHideText = false;
        boolean boardItemHideProtected = false;

        // 0xd is 0x1 | 0x4 | 0x8: item replaced or fully changed, hasLiked changed, or full
        // invalidate. Example: a hasLiked notification alone gives 0x4, which passes this test but
        // fails the 0x9 test below, so only getHasLiked is re-read and only the checkbox is set.
        if ((dirtyFlags & 0xdL) != 0) {

            // 0x9 (item replaced or fully changed, or full invalidate) re-reads every property
            // except hasLiked.
            if ((dirtyFlags & 0x9L) != 0) {

                // With a null item every value keeps its default: null texts, false flags and zero
                // counts, so the reply count ends up GONE.
                if (boardItem != null) {
                    // read boardItem.hideLikeLayout
                    boardItemHideLikeLayout = boardItem.hideLikeLayout();
                    // read boardItem.hideSpace
                    boardItemHideSpace = boardItem.hideSpace();
                    // read boardItem.userName
                    boardItemGetUserName = boardItem.getUserName();
                    // read boardItem.likeCount
                    boardItemLikeCount = boardItem.getLikeCount();
                    // read boardItem.imagePath
                    boardItemGetImagePath = boardItem.getImagePath();
                    // read boardItem.hideMenu
                    boardItemHideMenu = boardItem.hideMenu();
                    // read boardItem.replyText
                    boardItemReplyText = boardItem.getReplyText();
                    // read boardItem.tag
                    boardItemTag = boardItem.getTag();
                    // read boardItem.timeText
                    boardItemGetTimeText = boardItem.getTimeText();
                    // read boardItem.postBlocked
                    boardItemGetPostBlocked = boardItem.getPostBlocked();
                    // read boardItem.userProfile
                    boardItemGetUserProfile = boardItem.getUserProfile();
                    // read boardItem.contentText
                    boardItemGetContentText = boardItem.getContentText();
                    // read boardItem.replyCount
                    boardItemReplyCount = boardItem.getReplyCount();
                    // read boardItem.hideText
                    boardItemHideText = boardItem.hideText();
                    // read boardItem.hideProtected
                    boardItemHideProtected = boardItem.hideProtected();
                }
                if(boardItemReplyCount != 0) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }


                // read boardItem.replyCount == 0 ? View.GONE : View.VISIBLE
                boardItemReplyCountViewGONEReplyCountVISIBLE = ((boardItemReplyCount) == (0)) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
            }

            // Read outside the 0x9 block so that a hasLiked-only change still picks up the new
            // value.
            if (boardItem != null) {
                // read boardItem.hasLiked
                boardItemHasLiked = boardItem.getHasLiked();
            }
        }

        // Uses the same 0x9 mask as the reads, so these views are only written with freshly read
        // values; photo, like layout and reply layout all take their visibility from
        // hideLikeLayout.
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.content, boardItemGetContentText);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setTextColor(this.content, boardItemGetPostBlocked);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setVisibility(this.content, boardItemHideText);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setVisibility(this.contentHidden, boardItemHideProtected);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setVisibility(this.contentMargin, boardItemHideSpace);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setCount(this.likeCount, boardItemLikeCount);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setVisibility(this.likeLayout, boardItemHideLikeLayout);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setVisibility(this.menu, boardItemHideMenu);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.loadChallengeImage(this.photo, boardItemGetImagePath);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setVisibility(this.photo, boardItemHideLikeLayout);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.loadChallengeProfileImage(this.profileImage, boardItemGetUserProfile);
            // Example: replyCount 0 gives View.GONE, 3 gives View.VISIBLE; the count text is set
            // on the next line either way.
            this.replyCount.setVisibility(boardItemReplyCountViewGONEReplyCountVISIBLE);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setCount(this.replyCount, boardItemReplyCount);
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.setVisibility(this.replyLayout, boardItemHideLikeLayout);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.replyText, boardItemReplyText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tag, boardItemTag);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, boardItemGetTimeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userName, boardItemGetUserName);
        }
        // Uses 0xd so the checkbox updates on an item swap, a full invalidate or a hasLiked change
        // alone.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.likeCheckBox, boardItemHasLiked);
        }
        // Listeners are attached only on a full invalidate; they never need replacing because each
        // wrapper looks up the activity at click time.
        if ((dirtyFlags & 0x8L) != 0) {

            this.likeLayout.setOnClickListener(mCallback20);
            this.menu.setOnClickListener(mCallback18);
            this.photo.setOnClickListener(mCallback19);
            this.profileImage.setOnClickListener(mCallback17);
            this.replyLayout.setOnClickListener(mCallback21);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids come from the wrappers built in the constructor; an id outside 1 to 5 matches
        // no case and does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.melranor.walkon.v2.page.program.post.ProgramPostActivity mActivity = this.mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                com.melranor.walkon.v2.page.program.post.ProgramPostActivity activity = null;



                activityJavaLangObjectNull = (mActivity) != (null);
                // A click that arrives before setActivity, or after the activity was set to null,
                // is dropped.
                if (activityJavaLangObjectNull) {



                    activity = mActivity;

                    activity.showProfile();
                }
                break;
            }
            // Cases 2 to 5 follow the same null-checked pattern for the menu, photo, like layout
            // and reply layout clicks.
            case 2: {
                // localize variables for thread safety
                com.melranor.walkon.v2.page.program.post.ProgramPostActivity mActivity = this.mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                com.melranor.walkon.v2.page.program.post.ProgramPostActivity activity = null;



                activityJavaLangObjectNull = (mActivity) != (null);
                if (activityJavaLangObjectNull) {



                    activity = mActivity;

                    activity.loadSettingFragment();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.melranor.walkon.v2.page.program.post.ProgramPostActivity mActivity = this.mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                com.melranor.walkon.v2.page.program.post.ProgramPostActivity activity = null;



                activityJavaLangObjectNull = (mActivity) != (null);
                if (activityJavaLangObjectNull) {



                    activity = mActivity;

                    activity.loadPhoto();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.melranor.walkon.v2.page.program.post.ProgramPostActivity mActivity = this.mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                com.melranor.walkon.v2.page.program.post.ProgramPostActivity activity = null;



                activityJavaLangObjectNull = (mActivity) != (null);
                if (activityJavaLangObjectNull) {



                    activity = mActivity;

                    activity.likePost();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.melranor.walkon.v2.page.program.post.ProgramPostActivity mActivity = this.mActivity;
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                com.melranor.walkon.v2.page.program.post.ProgramPostActivity activity = null;



                activityJavaLangObjectNull = (mActivity) != (null);
                if (activityJavaLangObjectNull) {



                    activity = mActivity;

                    activity.showReplies();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
