/*
 * Holds direct references to the views of the item_program_report layout, found once by id so that
 * callers avoid repeated lookups. inflate builds the view tree and passes it to bind. bind looks
 * up each required child and either returns a binding with every field set or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * A view binding for the `item_program_report.xml` layout.
 */
public final class ItemProgramReportBinding implements ViewBinding {
    /**
     * The view given to bind, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field is final and non-null once built, because bind throws before construction
     * if any of these views is missing.
     */
    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final LinearLayout descriptionLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView imageBorder;

    @NonNull
    public final TextView programPeriod;

    @NonNull
    public final TextView programTitle;

    @NonNull
    public final TextView programType;

    @NonNull
    public final ConstraintLayout typeLayout;

    /**
     * Private, so instances come only from bind, after every lookup has succeeded.
     */
    private ItemProgramReportBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull LinearLayout buttonLayout,
                                     @NonNull LinearLayout descriptionLayout,
                                     @NonNull View divider, @NonNull ImageView image,
                                     @NonNull ImageView imageBorder, @NonNull TextView programPeriod,
                                     @NonNull TextView programTitle, @NonNull TextView programType,
                                     @NonNull ConstraintLayout typeLayout) {
        this.rootView = rootView;
        this.buttonLayout = buttonLayout;
        this.descriptionLayout = descriptionLayout;
        this.divider = divider;
        this.image = image;
        this.imageBorder = imageBorder;
        this.programPeriod = programPeriod;
        this.programTitle = programTitle;
        this.programType = programType;
        this.typeLayout = typeLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemProgramReportBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root gets layout params suited to it, but attachment is left
        // to the next step.
        View root = inflater.inflate(R.layout.item_program_report, parent, false);
        // If attachToParent is true and parent is null, addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemProgramReportBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: a failed lookup breaks out of it with id still holding that view's id,
        // for the message below.
        missingId: {
            // The ids are checked in this order, so when several views are missing only the first
            // one is reported.
            id = R.id.buttonLayout;
            LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = R.id.descriptionLayout;
            LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (descriptionLayout == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.imageBorder;
            ImageView imageBorder = ViewBindings.findChildViewById(rootView, id);
            if (imageBorder == null) {
                break missingId;
            }

            id = R.id.programPeriod;
            TextView programPeriod = ViewBindings.findChildViewById(rootView, id);
            if (programPeriod == null) {
                break missingId;
            }

            id = R.id.programTitle;
            TextView programTitle = ViewBindings.findChildViewById(rootView, id);
            if (programTitle == null) {
                break missingId;
            }

            id = R.id.programType;
            TextView programType = ViewBindings.findChildViewById(rootView, id);
            if (programType == null) {
                break missingId;
            }

            id = R.id.typeLayout;
            ConstraintLayout typeLayout = ViewBindings.findChildViewById(rootView, id);
            if (typeLayout == null) {
                break missingId;
            }

            // The cast runs only after all lookups succeed and throws ClassCastException if the
            // root is not a ConstraintLayout.
            return new ItemProgramReportBinding((ConstraintLayout) rootView, buttonLayout,
                    descriptionLayout, divider, image, imageBorder, programPeriod, programTitle,
                    programType, typeLayout);
        }
        // Turns the numeric id into its resource name for the message. getResourceName throws
        // Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
