/*
 * Binds the views of a list dialog layout whose root is a LinearLayout. Callers inflate the layout
 * and pass its root to bind. bind looks up six children in order, stops at the first missing one
 * and throws with its resource name, and otherwise constructs the binding privately with the root.
 */
package com.melranor.walkon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class DialogFragmentLocationListBinding implements ViewBinding {
  /**
   * The top-level LinearLayout. The public root field holds the same reference.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  /**
   * A plain View, so any class of view with this ID is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView result;

  @NonNull
  public final TextView resultCount;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ConstraintLayout topLayout;

  private DialogFragmentLocationListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrowIcon, @NonNull View divider, @NonNull RecyclerView recyclerView,
      @NonNull TextView result, @NonNull TextView resultCount, @NonNull LinearLayout root,
      @NonNull ConstraintLayout topLayout) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.divider = divider;
    this.recyclerView = recyclerView;
    this.result = result;
    this.resultCount = resultCount;
    this.root = root;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentLocationListBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    // id tracks the current lookup. A break therefore reports only the first missing child, and
    // the rest are not checked.
    missingId: {
      id = R.id.arrowIcon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.result;
      TextView result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      id = R.id.resultCount;
      TextView resultCount = ViewBindings.findChildViewById(rootView, id);
      if (resultCount == null) {
        break missingId;
      }

      // An unguarded cast made between lookups: a root of another class throws ClassCastException
      // here, before topLayout is checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      return new DialogFragmentLocationListBinding((LinearLayout) rootView, arrowIcon, divider,
          recyclerView, result, resultCount, root, topLayout);
    }
    // The name has the form package:type/entry, so a missing topLayout gives a message ending in
    // id/topLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
