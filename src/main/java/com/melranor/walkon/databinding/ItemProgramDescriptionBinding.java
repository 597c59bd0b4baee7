/*
 * Binds the item_program_description layout to typed fields: a ConstraintLayout root holding two
 * text views (title, description) and two image views (image, imageBorder). Callers either call
 * inflate, which builds the view tree and hands it to bind, or call bind directly on a view that
 * already exists. bind looks up each child by id and throws a NullPointerException naming the
 * first id it cannot find. The constructor is private and is called only after all four lookups
 * pass, so every binding it returns has every field set.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class ItemProgramDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageBorder;

  @NonNull
  public final TextView title;

  private ItemProgramDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull ImageView image, @NonNull ImageView imageBorder,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.imageBorder = imageBorder;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater so it can derive layout params from it, but attachToRoot is
    // false here. Attaching, when asked, is done by addView below, so bind always receives the
    // item's own root rather than the parent.
    View root = inflater.inflate(R.layout.item_program_description, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramDescriptionBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast needs the layout's root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, and only after all four lookups have passed.
      return new ItemProgramDescriptionBinding((ConstraintLayout) rootView, description, image,
          imageBorder, title);
    }
    // Reached only through a break, so id still holds the lookup that failed. getResourceName
    // turns it into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
