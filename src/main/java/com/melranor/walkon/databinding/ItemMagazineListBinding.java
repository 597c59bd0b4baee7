/*
 * Binds one magazine category row: its category and title texts and the RecyclerView that shows
 * the thumbnails. inflate inflates item_magazine_list and passes the root to bind, which looks up
 * the three children in a fixed order. The first missing one stops the search with a
 * NullPointerException naming it, so a binding is returned only when all three views are present.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

/**
 * Views of item_magazine_list: a category and title above a horizontal list of magazine thumbnails.
 */
public final class ItemMagazineListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView category;

  @NonNull
  public final RecyclerView magazineRecyclerView;

  @NonNull
  public final TextView title;

  private ItemMagazineListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView category,
      @NonNull RecyclerView magazineRecyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.category = category;
    this.magazineRecyclerView = magazineRecyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMagazineListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMagazineListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without the inflater attaching the view. Attaching happens
    // below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_magazine_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMagazineListBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a miss it still names the view that failed.
    int id;
    missingId: {
      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      // For example, if category is found but this lookup returns null, control leaves the block
      // with id equal to R.id.magazineRecyclerView, and the exception message names that view.
      id = R.id.magazineRecyclerView;
      RecyclerView magazineRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (magazineRecyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The root cast throws if the root is not a
      // ConstraintLayout.
      return new ItemMagazineListBinding((ConstraintLayout) rootView, category,
          magazineRecyclerView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
