/*
 * Fills a reply row from a CommunityNoticeItem: nickname, reply text, time, profile image, like
 * and reply counts, and whether the badge and the menu are visible. setNoticeItem observes the
 * item in slot 0. Replacing the item sets bit 0x1, countLike and countReply property changes set
 * 0x2 and 0x4, and invalidateAll sets 0x8. executeBindings clears the bits under the lock and
 * rewrites only the views whose mask matches: 0xb for likes, 0xd for replies and 0x9 for
 * everything else. The counts can therefore refresh without the text fields being re-read or the
 * image reloaded.
 */
package com.melranor.walkon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem;

public class ComNewItemReplyBindingImpl extends ComNewItemReplyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get slots 9 to 14, after the nine
        // expression-bound views in slots 0 to 8; mapBindings uses this table to place them in the
        // array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 9);
        sViewsWithIds.put(R.id.nicknameLayout, 10);
        sViewsWithIds.put(R.id.likeLayout, 11);
        sViewsWithIds.put(R.id.likeCountText, 12);
        sViewsWithIds.put(R.id.replyLayout, 13);
        sViewsWithIds.put(R.id.replyCountText, 14);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;
    public ComNewItemReplyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the total slot count: nine tagged views plus the six id-only views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ComNewItemReplyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass constructor order, not slot order; for example,
        // profileImage is slot 1 and nickname is slot 3.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // Only the nine expression-bound views carry binding tags to clear; the six id-only views
        // are left untouched.
        this.likeCount.setTag(null);
        this.markAdminInCharge.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.menu.setTag(null);
        this.nickname.setTag(null);
        this.profileImage.setTag(null);
        this.replyCount.setTag(null);
        this.replyText.setTag(null);
        this.replyTime.setTag(null);
        setRootTag(root);
        // First full bind: with no item, both counts read "0", and the like count, the badge and
        // the menu are hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone matches all three masks (0x9, 0xb and 0xd), so every bound view is
                // rewritten.
                mDirtyFlags = 0x8L;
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
        // noticeItem is the only variable of this layout; any other id returns false.
        if (BR.noticeItem == variableId) {
            setNoticeItem((CommunityNoticeItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNoticeItem(@Nullable CommunityNoticeItem NoticeItem) {
        // Slot 0 routes the item's property changes to onFieldChange.
        updateRegistration(0, NoticeItem);
        this.mNoticeItem = NoticeItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.noticeItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNoticeItem((CommunityNoticeItem) object, fieldId);
        }
        return false;
    }
    /**
     * BR._all is treated like a new item and rebinds everything, while countLike and countReply
     * each set a narrow bit. Any other property id returns false, so such a change reaches the
     * views only after a new item, a BR._all notice or invalidateAll.
     */
    private boolean onChangeNoticeItem(CommunityNoticeItem NoticeItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.countLike) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.countReply) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshot and reset happen together under the lock, so a count change that arrives during
        // this pass is kept for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        long noticeItemCountLike = 0;
        java.lang.String noticeItemDescription = null;
        long noticeItemCountReply = 0;
        com.melranor.walkon.v2.page.community.adapter.CommunityNoticeItem noticeItem = mNoticeItem;
        java.lang.String noticeItemImagePath = null;
        boolean noticeItemAdmin = false;
        // Threshold for the badge: a memberType of 1 or more shows markAdminInCharge.
        int noticeItemMemberTypeMEMBER = 1;
        java.lang.String noticeItemCountLikeJavaLangStringValueOfNoticeItemCountLike = null;
        java.lang.String noticeItemTitle = null;
        boolean noticeItemCountLikeLong01NoticeItemCountLike0L1 = false;
        int noticeItemCountLikeLong01NoticeItemCountLike0L2 = 0;
        int noticeItemAdminViewVISIBLEViewGONE = 0;
        int noticePriorityViewGONEViewVISIBLE = 0;
        java.lang.String noticeItemContent = null;
        java.lang.String noticeItemCountReplyJavaLangStringValueOfNoticeItemCountReply = null;
        int noticeItemMemberType = 0;



        // 0xf covers every bit, so the values are computed whenever any flag is set.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0x9L) != 0) {

                    // With no item these keep their defaults (null text, admin false, memberType
                    // 0), which hides both the menu and the badge.
                    if (noticeItem != null) {
                        // read noticeItem.title
                        noticeItemTitle = noticeItem.getTitle();
                        // read noticeItem.description
                        noticeItemDescription = noticeItem.getDescription();
                        // read noticeItem.admin
                        noticeItemAdmin = noticeItem.isAdmin();
                        // read noticeItem.content
                        noticeItemContent = noticeItem.getContent();
                        // read noticeItem.imagePath
                        noticeItemImagePath = noticeItem.getImagePath();
                        // read noticeItem.memberType
                        noticeItemMemberType = noticeItem.getMemberType();
                    }


                    if ((dirtyFlags & 0x9L) != 0) {
                        if (noticeItemAdmin) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                // Example: memberType 0 gives GONE, while 1 or 2 gives VISIBLE.
                if ((dirtyFlags & 0x9L) != 0) {
                        // read noticeItem.memberType >= 1
                    noticePriorityViewGONEViewVISIBLE = (noticeItemMemberType >= noticeItemMemberTypeMEMBER) ? View.VISIBLE : View.GONE;
                }

                if ((dirtyFlags & 0x9L) != 0) {
                    if (noticeItemMemberType >= noticeItemMemberTypeMEMBER) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read noticeItem.admin ? View.VISIBLE : View.GONE
                    noticeItemAdminViewVISIBLEViewGONE = (noticeItemAdmin) ? View.VISIBLE : View.GONE;
            }
            // The reply count is read when the item changed, countReply fired or on full
            // invalidation; a like change alone (0x2) skips it.
            if ((dirtyFlags & 0xdL) != 0) {
                    if (noticeItem != null) {
                        // read noticeItem.countReply
                        noticeItemCountReply = noticeItem.getCountReply();
                    }
                // String.valueOf turns a count of 12 into "12"; with no item the count stays 0 and
                // shows "0".
                if((dirtyFlags & 0xdL) != 0) {
                    // read String.valueOf(noticeItem.countReply)
                    noticeItemCountReplyJavaLangStringValueOfNoticeItemCountReply = java.lang.String.valueOf(noticeItemCountReply);
                }
            }
            // Runs under 0xb, meaning the item, countLike or a full invalidation. Example:
            // countLike 0 yields the text "0" but GONE, while 5 yields "5" and VISIBLE.
            // likeCountText is not bound, so only the number itself hides.
            if ((dirtyFlags & 0xbL) != 0) {
                    if (noticeItem != null) {
                        // read noticeItem.countLike
                        noticeItemCountLike = noticeItem.getCountLike();
                    }


                    // read noticeItem.countLike > 0L
                    noticeItemCountLikeLong01NoticeItemCountLike0L1 = noticeItemCountLike > 0L;

                if((dirtyFlags & 0xbL) != 0) {
                    if(noticeItemCountLikeLong01NoticeItemCountLike0L1) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                    // read String.valueOf(noticeItem.countLike)
                    noticeItemCountLikeJavaLangStringValueOfNoticeItemCountLike = java.lang.String.valueOf(noticeItemCountLike);
                    // read noticeItem.countLike > 0L ? View.VISIBLE : View.GONE
                    noticeItemCountLikeLong01NoticeItemCountLike0L2 = (noticeItemCountLikeLong01NoticeItemCountLike0L1) ? View.VISIBLE : View.GONE;
            }
        }
        // Text and visibility are written together, under the same mask they were computed with.
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likeCount, noticeItemCountLikeJavaLangStringValueOfNoticeItemCountLike);
            this.likeCount.setVisibility(noticeItemCountLikeLong01NoticeItemCountLike0L2);
        }
        // nickname shows the item's title, replyTime its description and replyText its content;
        // the menu is visible only for admin items.
        if ((dirtyFlags & 0x9L) != 0) {

            this.markAdminInCharge.setVisibility(noticePriorityViewGONEViewVISIBLE);
            this.menu.setVisibility(noticeItemAdminViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nickname, noticeItemTitle);
            // The image path is passed only when the item changes or on full invalidation, so
            // count updates do not reload the image.
            com.melranor.walkon.v2.page.image.adapter.BindingAdaptersKt.loadReplyProfileImage(this.profileImage, noticeItemImagePath);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.replyText, noticeItemContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.replyTime, noticeItemDescription);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Only the text is set: unlike the like count, the reply count stays visible at zero.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.replyCount, noticeItemCountReplyJavaLangStringValueOfNoticeItemCountReply);
        }
    }
}
