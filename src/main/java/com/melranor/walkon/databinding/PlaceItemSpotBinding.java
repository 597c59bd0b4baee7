/*
 * Gives typed access to a single spot card: the root LinearLayout, an inner card LinearLayout, a
 * thumbnail and three text views. Both inflate overloads inflate the layout without attaching it,
 * attach it by hand when asked, and call bind. bind finds the five child views by id and returns a
 * holder only if all are present. If a view is missing, it throws a NullPointerException naming
 * the first id it failed to find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

/**
 * Binding for place_item_spot, one spot card (thumbnail, title, category, description). The same
 * ids are looked up by PlaceAdapter for its PLACE_SPOT rows.
 */
public final class PlaceItemSpotBinding implements ViewBinding {
  /**
   * The root and card are both LinearLayouts but distinct views: the root is the inflated top, and
   * card is a child found by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout card;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  private PlaceItemSpotBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout card, @NonNull TextView category, @NonNull TextView description, @NonNull ImageView thumbnail, @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.category = category;
    this.description = description;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceItemSpotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceItemSpotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the item's own LinearLayout; attaching to parent, when
    // asked, happens next.
    View root = inflater.inflate(R.layout.place_item_spot, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceItemSpotBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run card, category, description, thumbnail, title. For example, a layout without a
    // description fails after card and category are found, and the error names description.
    missingId: {
      id = R.id.card;
      LinearLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only if all five lookups succeed; a root that isn't a LinearLayout fails the cast
      // with ClassCastException.
      return new PlaceItemSpotBinding((LinearLayout) rootView, card, category, description, thumbnail, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name that getResourceName produced from id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
