/*
 * Holds typed references to the two views of the item_rank_filter_category layout: a divider and a
 * category heading inside a ConstraintLayout. inflate builds the tree and passes it to bind. bind
 * finds both by id and throws on the first one missing; the root is reachable only through
 * getRoot.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class ItemRankFilterCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so any view class with the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView textCategory;

  private ItemRankFilterCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView textCategory) {
    this.rootView = rootView;
    this.divider = divider;
    this.textCategory = textCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRankFilterCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root that bind expects; attaching, if asked, happens
    // on the next lines with a non-null parent.
    View root = inflater.inflate(R.layout.item_rank_filter_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankFilterCategoryBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that is missing.
    int id;
    missingId: {
      // divider is checked first: if both views are absent, only divider is named in the
      // exception.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.text_category;
      TextView textCategory = ViewBindings.findChildViewById(rootView, id);
      if (textCategory == null) {
        break missingId;
      }

      // The root is only cast here; a root that is not a ConstraintLayout throws
      // ClassCastException after both lookups succeed.
      return new ItemRankFilterCategoryBinding((ConstraintLayout) rootView, divider, textCategory);
    }
    // id holds whichever lookup failed, for example giving "Missing required view with ID:
    // com.melranor.walkon:id/text_category".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
