/*
 * Declares the views of the item_image_thumbnail layout: a checkbox, a darkening overlay, the
 * image, a numbering label and a selection layout. It also holds the bound Image, click listener
 * and SelectionManager, and inflates the layout into a binding. A subclass supplies the setters
 * and the push of values into the views.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.page.image.adapter.Image;
import com.melranor.walkon.v2.page.image.adapter.SelectionManager;

public abstract class ItemImageThumbnailBinding extends ViewDataBinding {

    @Bindable
    protected Image mImageItem;
    @Bindable
    protected View.OnClickListener mClickListener;
    /**
     * No abstract setter is declared for this field here, so only a subclass sets it.
     */
    @Bindable
    protected SelectionManager mSelectionManager;
    @NonNull
    public final CheckBox checkbox;
    @NonNull
    public final ImageView darkenImage;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView numbering;
    @NonNull
    public final RelativeLayout selectImageLayout;
    /**
     * The view arguments arrive already found; _localFieldCount is how many observable variables
     * the subclass registers.
     */
    public ItemImageThumbnailBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox checkbox, ImageView darkenImage, ImageView image, TextView numbering, RelativeLayout selectImageLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkbox = checkbox;
        this.darkenImage = darkenImage;
        this.image = image;
        this.numbering = numbering;
        this.selectImageLayout = selectImageLayout;
    }
    public abstract void setImageItem(@Nullable Image imageItem);
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
    @NonNull
    public static ItemImageThumbnailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component, which then goes through the deprecated
        // overload below.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns whichever Image the last setImageItem call stored, or null before any call.
     */
    public @Nullable Image getImageItem() {
        return mImageItem;
    }

    public @Nullable View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @Deprecated
    @NonNull
    public static ItemImageThumbnailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.item_image_thumbnail and returns the binding created for it, attaching
        // to root only when attachToRoot is true.
        return ViewDataBinding.<ItemImageThumbnailBinding>inflateInternal(inflater, R.layout.item_image_thumbnail, root, attachToRoot, bindingComponent);
    }
}
