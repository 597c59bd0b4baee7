/*
 * Binds the views of a scrollable place-description layout into typed fields, so callers can reach
 * a category label, a divider, a list and a title without repeated lookups. The static bind method
 * looks up each child by resource id and stops at the first one that is absent, throwing with that
 * id's resource name. Otherwise it passes every view to the private constructor. getRoot and the
 * public root field both return the NestedScrollView that was handed to bind.
 */
package com.melranor.walkon.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class FragmentChallengePlaceDescriptionBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView category;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView root;

  @NonNull
  public final TextView title;

  private FragmentChallengePlaceDescriptionBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView category, @NonNull View divider, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView root, @NonNull TextView title) {
    this.rootView = rootView;
    this.category = category;
    this.divider = divider;
    this.recyclerView = recyclerView;
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChallengePlaceDescriptionBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below it. id is
    // reassigned before each lookup, so when the jump happens it holds exactly the id that failed.
    missingId: {
      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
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

      // Casting rootView throws ClassCastException if the layout's top view is not a
      // NestedScrollView; that error is separate from the missing-id exception.
      NestedScrollView root = (NestedScrollView) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentChallengePlaceDescriptionBinding((NestedScrollView) rootView, category,
          divider, recyclerView, root, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
