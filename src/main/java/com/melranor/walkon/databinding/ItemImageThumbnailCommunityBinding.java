/*
 * Holds the views of the item_image_thumbnail_community layout (an image, its container and a
 * remove icon) and inflates that layout into a binding. No data variables are declared, so callers
 * set the views directly.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.R;

public abstract class ItemImageThumbnailCommunityBinding extends ViewDataBinding {

    @NonNull
    public final ImageView image;
    @NonNull
    public final ConstraintLayout imageItem;
    @NonNull
    public final ImageView imageRemove;
    /**
     * _localFieldCount comes from the subclass; the three views arrive already found in the
     * inflated layout.
     */
    public ItemImageThumbnailCommunityBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView image, ConstraintLayout imageItem, ImageView imageRemove) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.imageItem = imageItem;
        this.imageRemove = imageRemove;
    }
    @NonNull
    public static ItemImageThumbnailCommunityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull

    @Deprecated
    public static ItemImageThumbnailCommunityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.item_image_thumbnail_community and returns the binding created for it,
        // attaching to root only when attachToRoot is true.
        return ViewDataBinding.<ItemImageThumbnailCommunityBinding>inflateInternal(inflater, R.layout.item_image_thumbnail_community, root, attachToRoot, bindingComponent);
    }
}
