/*
 * Holds direct references to the views of the item_program_reward layout: a button, coupon views,
 * three numbered text views and three count/unit pairs, each with its own layout. inflate builds
 * the view tree and passes it to bind. bind looks up each child by id in a fixed order and builds
 * the binding only if all of them are found; otherwise it throws a NullPointerException naming the
 * first missing id. The root view is stored twice, as rootView and as the public root field.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

/**
 * A view binding for the `item_program_reward.xml` layout.
 */
public final class ItemProgramRewardBinding implements ViewBinding {
    /**
     * The top view, cast to LinearLayout; getRoot returns it, and it is the same object as root.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up first in bind, so if it is missing it is the id reported, even when later views
     * are missing too.
     */
    @NonNull
    public final Button buttonExchange;

    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final ImageView couponImage;

    @NonNull
    public final ImageView couponImageBorder;

    @NonNull
    public final ConstraintLayout couponLayout;

    @NonNull
    public final TextView couponName;

    @NonNull
    public final TextView couponType;

    @NonNull
    public final ConstraintLayout descriptionLayout;

    /**
     * Not found by id: bind fills it with the root view itself, so root and getRoot() refer to one
     * view.
     */
    @NonNull
    public final LinearLayout root;

    /**
     * Found under the ids text_1, text_2 and text_3; the field names drop the underscores.
     */
    @NonNull
    public final TextView text1;

    @NonNull
    public final TextView text2;

    @NonNull
    public final TextView text3;

    @NonNull
    public final ConstraintLayout textLayoutVertical;

    @NonNull
    public final ConstraintLayout titleLayout;

    /**
     * The count and unit views are found under ids such as value_1_count and value_1_unit, and
     * bind looks up each pair in turn.
     */
    @NonNull
    public final TextView value1Count;

    @NonNull
    public final TextView value1Unit;

    @NonNull
    public final TextView value2Count;

    @NonNull
    public final TextView value2Unit;

    @NonNull
    public final TextView value3Count;

    @NonNull
    public final TextView value3Unit;

    /**
     * Found under value_layout_1 to value_layout_3, after all count and unit views have been
     * found.
     */
    @NonNull
    public final ConstraintLayout valueLayout1;

    @NonNull
    public final ConstraintLayout valueLayout2;

    @NonNull
    public final ConstraintLayout valueLayout3;

    @NonNull
    public final ConstraintLayout valueLayoutVertical;

    /**
     * Private, so only bind creates instances. Many parameters share a type, for example the
     * TextViews, so swapping two arguments in bind would still compile but would put the wrong
     * view in a field.
     */
    private ItemProgramRewardBinding(@NonNull LinearLayout rootView, @NonNull Button buttonExchange,
                                     @NonNull LinearLayout buttonLayout,
                                     @NonNull ImageView couponImage,
                                     @NonNull ImageView couponImageBorder,
                                     @NonNull ConstraintLayout couponLayout,
                                     @NonNull TextView couponName, @NonNull TextView couponType,
                                     @NonNull ConstraintLayout descriptionLayout,
                                     @NonNull LinearLayout root, @NonNull TextView text1,
                                     @NonNull TextView text2, @NonNull TextView text3,
                                     @NonNull ConstraintLayout textLayoutVertical,
                                     @NonNull ConstraintLayout titleLayout,
                                     @NonNull TextView value1Count, @NonNull TextView value1Unit,
                                     @NonNull TextView value2Count, @NonNull TextView value2Unit,
                                     @NonNull TextView value3Count, @NonNull TextView value3Unit,
                                     @NonNull ConstraintLayout valueLayout1,
                                     @NonNull ConstraintLayout valueLayout2,
                                     @NonNull ConstraintLayout valueLayout3,
                                     @NonNull ConstraintLayout valueLayoutVertical) {
        this.rootView = rootView;
        this.buttonExchange = buttonExchange;
        this.buttonLayout = buttonLayout;
        this.couponImage = couponImage;
        this.couponImageBorder = couponImageBorder;
        this.couponLayout = couponLayout;
        this.couponName = couponName;
        this.couponType = couponType;
        this.descriptionLayout = descriptionLayout;
        this.root = root;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.textLayoutVertical = textLayoutVertical;
        this.titleLayout = titleLayout;
        this.value1Count = value1Count;
        this.value1Unit = value1Unit;
        this.value2Count = value2Count;
        this.value2Unit = value2Unit;
        this.value3Count = value3Count;
        this.value3Unit = value3Unit;
        this.valueLayout1 = valueLayout1;
        this.valueLayout2 = valueLayout2;
        this.valueLayout3 = valueLayout3;
        this.valueLayoutVertical = valueLayoutVertical;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemProgramRewardBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params, but attachment waits for the check below.
        View root = inflater.inflate(R.layout.item_program_reward, parent, false);
        // If attachToParent is true and parent is null, addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemProgramRewardBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: a failed lookup breaks out with id holding the failing view's id, so the
        // code after the block can name it.
        missingId: {
            // id is updated before each lookup, because it is the only record of which view failed
            // once the block exits.
            id = R.id.buttonExchange;
            Button buttonExchange = ViewBindings.findChildViewById(rootView, id);
            if (buttonExchange == null) {
                break missingId;
            }

            id = R.id.buttonLayout;
            LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = R.id.couponImage;
            ImageView couponImage = ViewBindings.findChildViewById(rootView, id);
            if (couponImage == null) {
                break missingId;
            }

            id = R.id.couponImageBorder;
            ImageView couponImageBorder = ViewBindings.findChildViewById(rootView, id);
            if (couponImageBorder == null) {
                break missingId;
            }

            id = R.id.couponLayout;
            ConstraintLayout couponLayout = ViewBindings.findChildViewById(rootView, id);
            if (couponLayout == null) {
                break missingId;
            }

            id = R.id.couponName;
            TextView couponName = ViewBindings.findChildViewById(rootView, id);
            if (couponName == null) {
                break missingId;
            }

            id = R.id.couponType;
            TextView couponType = ViewBindings.findChildViewById(rootView, id);
            if (couponType == null) {
                break missingId;
            }

            id = R.id.descriptionLayout;
            ConstraintLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (descriptionLayout == null) {
                break missingId;
            }

            // No lookup is needed here. The cast runs before text_1 is searched and throws
            // ClassCastException if the root is not a LinearLayout.
            LinearLayout root = (LinearLayout) rootView;

            // Resource ids use snake_case here, while the local names use camelCase.
            id = R.id.text_1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = R.id.text_2;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            id = R.id.text_3;
            TextView text3 = ViewBindings.findChildViewById(rootView, id);
            if (text3 == null) {
                break missingId;
            }

            id = R.id.text_layout_vertical;
            ConstraintLayout textLayoutVertical = ViewBindings.findChildViewById(rootView, id);
            if (textLayoutVertical == null) {
                break missingId;
            }

            id = R.id.titleLayout;
            ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.value_1_count;
            TextView value1Count = ViewBindings.findChildViewById(rootView, id);
            if (value1Count == null) {
                break missingId;
            }

            id = R.id.value_1_unit;
            TextView value1Unit = ViewBindings.findChildViewById(rootView, id);
            if (value1Unit == null) {
                break missingId;
            }

            id = R.id.value_2_count;
            TextView value2Count = ViewBindings.findChildViewById(rootView, id);
            if (value2Count == null) {
                break missingId;
            }

            id = R.id.value_2_unit;
            TextView value2Unit = ViewBindings.findChildViewById(rootView, id);
            if (value2Unit == null) {
                break missingId;
            }

            id = R.id.value_3_count;
            TextView value3Count = ViewBindings.findChildViewById(rootView, id);
            if (value3Count == null) {
                break missingId;
            }

            id = R.id.value_3_unit;
            TextView value3Unit = ViewBindings.findChildViewById(rootView, id);
            if (value3Unit == null) {
                break missingId;
            }

            id = R.id.value_layout_1;
            ConstraintLayout valueLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (valueLayout1 == null) {
                break missingId;
            }

            id = R.id.value_layout_2;
            ConstraintLayout valueLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (valueLayout2 == null) {
                break missingId;
            }

            id = R.id.value_layout_3;
            ConstraintLayout valueLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (valueLayout3 == null) {
                break missingId;
            }

            // Last lookup: reaching the return below means every required view was found.
            id = R.id.value_layout_vertical;
            ConstraintLayout valueLayoutVertical = ViewBindings.findChildViewById(rootView, id);
            if (valueLayoutVertical == null) {
                break missingId;
            }

            // rootView is passed both as the root and as the root field, so both hold the same
            // LinearLayout.
            return new ItemProgramRewardBinding((LinearLayout) rootView, buttonExchange, buttonLayout,
                    couponImage, couponImageBorder, couponLayout, couponName, couponType,
                    descriptionLayout, root, text1, text2, text3, textLayoutVertical, titleLayout,
                    value1Count, value1Unit, value2Count, value2Unit, value3Count, value3Unit,
                    valueLayout1, valueLayout2, valueLayout3, valueLayoutVertical);
        }
        // Reached only through a break. getResourceName turns the stored id into its name for the
        // message, and the NullPointerException makes a missing view fail when the binding is
        // created.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
