/*
 * Gives typed access to the views of the dialog_fragment_challenge_filter layout, whose root is a
 * RelativeLayout. inflate builds the tree and calls bind. bind finds close, contents, filterName,
 * recyclerView and topArea by ID in that order, casts the root itself into root, and throws on the
 * first ID it cannot find.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class DialogFragmentChallengeFilterBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final ImageView close;
    @NonNull
    public final ConstraintLayout contents;
    @NonNull
    public final TextView filterName;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * The same object as rootView; bind fills it by cast rather than by lookup, because the child
     * search never matches the root's own ID.
     */
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final ConstraintLayout topArea;

    private DialogFragmentChallengeFilterBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView close, @NonNull ConstraintLayout contents,
            @NonNull TextView filterName, @NonNull RecyclerView recyclerView,
            @NonNull RelativeLayout root, @NonNull ConstraintLayout topArea) {
        this.rootView = rootView;
        this.close = close;
        this.contents = contents;
        this.filterName = filterName;
        this.recyclerView = recyclerView;
        this.root = root;
        this.topArea = topArea;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentChallengeFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the returned view is the layout root and not parent.
        // parent is still used for layout parameters, and it must be non-null when attachToParent
        // is true because of the addView call.
        View root = inflater.inflate(R.layout.dialog_fragment_challenge_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentChallengeFilterBinding bind(@NonNull View rootView) {
        // Each lookup searches only the children of rootView; the first missing ID is reported.
        int id;
        missingId: {
            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.contents;
            ConstraintLayout contents = ViewBindings.findChildViewById(rootView, id);
            if (contents == null) {
                break missingId;
            }

            id = R.id.filterName;
            TextView filterName = ViewBindings.findChildViewById(rootView, id);
            if (filterName == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            // The RecyclerView is only located here; this class sets no adapter or layout manager
            // on it.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Throws ClassCastException if the view passed in is not a RelativeLayout.
            RelativeLayout root = (RelativeLayout) rootView;

            id = R.id.topArea;
            ConstraintLayout topArea = ViewBindings.findChildViewById(rootView, id);
            if (topArea == null) {
                break missingId;
            }

            return new DialogFragmentChallengeFilterBinding((RelativeLayout) rootView, close,
                    contents, filterName, recyclerView, root, topArea);
        }
        // Reached only through a break, with id still holding the ID that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
