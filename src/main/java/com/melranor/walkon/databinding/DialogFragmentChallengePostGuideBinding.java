/*
 * Gives typed access to the views of a layout whose root is a ConstraintLayout. Unlike the other
 * two bindings it has no inflate method, so the caller must inflate the layout and pass the
 * resulting view to bind. bind looks up ten child views by ID in a fixed order, casts the root
 * itself into root, and throws NullPointerException for the first ID it cannot find. A returned
 * binding therefore has every field set.
 */
package com.melranor.walkon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class DialogFragmentChallengePostGuideBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView close;
    @NonNull
    public final LinearLayout descriptionImageLayout;
    @NonNull
    public final LinearLayout descriptionLayout;
    @NonNull
    public final TextView descriptionText;
    /**
     * Typed as plain View, so a view of any class with this ID passes the assignment in bind.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView imageNotTodo;
    @NonNull
    public final ImageView imageTodo;
    @NonNull
    public final ImageView notTodoIcon;
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView todoIcon;
    @NonNull
    public final ConstraintLayout topArea;

    /**
     * Private; instances come only from bind, which supplies the arguments in the same order as
     * its lookups.
     */
    private DialogFragmentChallengePostGuideBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView close, @NonNull LinearLayout descriptionImageLayout,
            @NonNull LinearLayout descriptionLayout, @NonNull TextView descriptionText,
            @NonNull View divider, @NonNull ImageView imageNotTodo, @NonNull ImageView imageTodo,
            @NonNull ImageView notTodoIcon, @NonNull ConstraintLayout root,
            @NonNull ImageView todoIcon, @NonNull ConstraintLayout topArea) {
        this.rootView = rootView;
        this.close = close;
        this.descriptionImageLayout = descriptionImageLayout;
        this.descriptionLayout = descriptionLayout;
        this.descriptionText = descriptionText;
        this.divider = divider;
        this.imageNotTodo = imageNotTodo;
        this.imageTodo = imageTodo;
        this.notTodoIcon = notTodoIcon;
        this.root = root;
        this.todoIcon = todoIcon;
        this.topArea = topArea;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be the root of the inflated layout, because rootView and root are both taken
     * from it by cast, and its children are searched for every ID.
     */
    @NonNull
    public static DialogFragmentChallengePostGuideBinding bind(@NonNull View rootView) {
        // Each lookup searches only the children of rootView; the first missing ID is reported.
        int id;
        missingId: {
            id = R.id.close;
            // Results are cast at assignment, so a view with this ID that is not an ImageView
            // throws ClassCastException instead of being treated as missing.
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.descriptionImageLayout;
            LinearLayout descriptionImageLayout = ViewBindings.findChildViewById(rootView, id);
            if (descriptionImageLayout == null) {
                break missingId;
            }

            id = R.id.descriptionLayout;
            LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (descriptionLayout == null) {
                break missingId;
            }

            id = R.id.descriptionText;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.imageNotTodo;
            ImageView imageNotTodo = ViewBindings.findChildViewById(rootView, id);
            if (imageNotTodo == null) {
                break missingId;
            }

            id = R.id.imageTodo;
            ImageView imageTodo = ViewBindings.findChildViewById(rootView, id);
            if (imageTodo == null) {
                break missingId;
            }

            id = R.id.notTodoIcon;
            ImageView notTodoIcon = ViewBindings.findChildViewById(rootView, id);
            if (notTodoIcon == null) {
                break missingId;
            }

            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.todoIcon;
            ImageView todoIcon = ViewBindings.findChildViewById(rootView, id);
            if (todoIcon == null) {
                break missingId;
            }

            id = R.id.topArea;
            ConstraintLayout topArea = ViewBindings.findChildViewById(rootView, id);
            if (topArea == null) {
                break missingId;
            }

            return new DialogFragmentChallengePostGuideBinding((ConstraintLayout) rootView, close,
                    descriptionImageLayout, descriptionLayout, descriptionText, divider,
                    imageNotTodo, imageTodo, notTodoIcon, root, todoIcon, topArea);
        }
        // getResourceName gives the full name of the ID left over from the failed lookup, so the
        // message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
