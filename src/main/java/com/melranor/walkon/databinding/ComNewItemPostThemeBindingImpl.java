/*
 * Keeps a post-theme row in step with a CommunityPostThemeItem and a click listener. The root
 * LinearLayout takes the listener, the title view shows the item title (blue with a check icon
 * when selected), and the second text view shows the description. Setters and property callbacks
 * only set bits in mDirtyFlags and request a rebind; executeBindings later snapshots those bits
 * and writes just the affected views. The bits are 0x1 for the item replaced or all its properties
 * changed, 0x2 for the listener, 0x4 for the selected property and 0x8 for full invalidation, and
 * every access to mDirtyFlags is made under this object's lock.
 */
package com.melranor.walkon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melranor.walkon.BR;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.community.adapter.CommunityPostThemeItem;

public class ComNewItemPostThemeBindingImpl extends ComNewItemPostThemeBinding {

    /**
     * Both are null, so mapBindings finds views only by their binding tags and fills slots 0 to 2
     * of the array.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows this to 0x8, so the first
     * executeBindings writes every view.
     */
    private long mDirtyFlags = -1L;
    public ComNewItemPostThemeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 sizes the array of tagged views: slot 0 is the root, 1 the title and 2 the
        // description.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ComNewItemPostThemeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, which updateRegistration(0, ...) uses for the item.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the binding tags that mapBindings matched on, leaving each view's tag free for
        // other use.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so all three views are written even before any variable
        // is set; with no item the title is black and has no icon.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits rather than ORing them, because 0x8 alone matches every mask
                // in executeBindings (0x9, 0xa and 0xd).
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for ids this layout does not declare, so callers can tell that the
        // variable was not applied.
        if (BR.tagItem == variableId) {
            setTagItem((com.melranor.walkon.v2.page.community.adapter.CommunityPostThemeItem) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTagItem(@Nullable CommunityPostThemeItem TagItem) {
        // Observes the new item in slot 0, so its property changes come back through onFieldChange
        // with localFieldId 0.
        updateRegistration(0, TagItem);
        this.mTagItem = TagItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.tagItem);
        super.requestRebind();
    }
    /**
     * The listener is not observed; only bit 0x2 is set, so a new listener reaches the root on the
     * next bind without the item being re-read.
     */
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTagItem((com.melranor.walkon.v2.page.community.adapter.CommunityPostThemeItem) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a change notice to a bit. BR._all means any property may have changed and is treated
     * like a new item (0x1), while BR.selected sets only 0x4. Any other property id returns false,
     * telling the caller nothing needs rebinding.
     */
    private boolean onChangeTagItem(CommunityPostThemeItem TagItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.selected) {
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
        // Takes and clears the bits in one locked step, so changes that arrive while the views are
        // being written set fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melranor.walkon.v2.page.community.adapter.CommunityPostThemeItem tagItem = mTagItem;
        int titleTextColor = 0;
        android.graphics.drawable.Drawable titleDrawableLeft = null;
        android.view.View.OnClickListener clickListener = mClickListener;
        java.lang.String tagItemDescription = null;
        boolean tagItemSelected = false;
        java.lang.String tagItemTitle = null;

        // 0xd means the item, its selected property or a full invalidation. Example: toggling
        // selected sets only 0x4, so this block recomputes the colour and icon, while the 0x9 text
        // read and the 0xa listener write are skipped.
        if ((dirtyFlags & 0xdL) != 0) {
                // With no item, selected stays false, which gives black text and no icon.
                if (tagItem != null) {
                    tagItemSelected = tagItem.getSelected();
                }

                if ((dirtyFlags & 0xdL) != 0) {
                    if (tagItemSelected) {
                            dirtyFlags |= 0xa0L;
                    }
                    else {
                            dirtyFlags |= 0x50L;
                    }
                }
            // Title and description are re-read only when the item itself changed or on full
            // invalidation, not when only selected changed.
            if ((dirtyFlags & 0x9L) != 0) {
                    if (tagItem != null) {
                        // read tagItem.description
                        tagItemDescription = tagItem.getDescription();
                        // read tagItem.title
                        tagItemTitle = tagItem.getTitle();
                    }
            }


                // read tagItem.selected ? @color/clear_blue : @color/black
                titleTextColor = tagItemSelected ? getColorFromResource(title, R.color.clear_blue) : getColorFromResource(title, R.color.black);
                // read tagItem.selected ? @drawable/icn_check_blue : null
                titleDrawableLeft = tagItemSelected ? androidx.appcompat.content.res.AppCompatResources.getDrawable(title.getContext(), R.drawable.icn_check_blue) : null;
        }
        // 0xa means the listener changed or a full invalidation.
        if ((dirtyFlags & 0xaL) != 0) {

            this.mboundView0.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, tagItemDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, tagItemTitle);
        }
        // Colour and drawable are written under the same 0xd mask they were computed under, so
        // their defaults of 0 and null are not applied by mistake.
        if ((dirtyFlags & 0xdL) != 0) {

            this.title.setTextColor(titleTextColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.title, titleDrawableLeft);
        }
    }
}
