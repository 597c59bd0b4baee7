/*
 * Gives typed access to a tutorial item: a description TextView and a ShapeableImageView inside a
 * LinearLayout root. inflate builds the layout and passes it to bind. bind looks up both children
 * by id, reuses the root itself as the root field, and throws naming the first child it cannot
 * find.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.melranor.walkon.R;

public final class ItemTutorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ShapeableImageView image;

  /**
   * Points to the same LinearLayout that getRoot returns; it comes from casting the root, not from
   * an id lookup.
   */
  @NonNull
  public final LinearLayout root;

  private ItemTutorialBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
      @NonNull ShapeableImageView image, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tutorial, parent, false);
    // The view is attached only after inflating with attachToParent false, so parent must be
    // non-null whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTutorialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      LinearLayout root = (LinearLayout) rootView;

      return new ItemTutorialBinding((LinearLayout) rootView, description, image, root);
    }
    // id still holds the last id tried, so if description exists but image does not, the message
    // names R.id.image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
