/*
 * Holds typed references to the views of one ranking row laid out in a ConstraintLayout: count,
 * count text, private icon, name, profile image and rank. The static bind method is the only way
 * to build it. It takes a view the caller has already inflated, looks up each child by id, and
 * either returns a fully populated instance or throws.
 */
package com.melranor.walkon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class ItemRankingMineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView icnPrivate;

  /**
   * This is the same object as rootView. The root itself serves as this layout, so it is never
   * looked up by id.
   */
  @NonNull
  public final ConstraintLayout myRankLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TextView rank;

  private ItemRankingMineBinding(@NonNull ConstraintLayout rootView, @NonNull TextView count,
      @NonNull TextView countText, @NonNull ImageView icnPrivate,
      @NonNull ConstraintLayout myRankLayout, @NonNull TextView name,
      @NonNull ImageView profileImage, @NonNull TextView rank) {
    this.rootView = rootView;
    this.count = count;
    this.countText = countText;
    this.icnPrivate = icnPrivate;
    this.myRankLayout = myRankLayout;
    this.name = name;
    this.profileImage = profileImage;
    this.rank = rank;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRankingMineBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching, so breaking out of this labeled block leaves
    // id naming the first view that was not found; later views are not checked.
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.icn_private;
      ImageView icnPrivate = ViewBindings.findChildViewById(rootView, id);
      if (icnPrivate == null) {
        break missingId;
      }

      // This cast runs before the name, profile_image and rank lookups, so a root that is not a
      // ConstraintLayout fails with ClassCastException even if those children exist.
      ConstraintLayout myRankLayout = (ConstraintLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.rank;
      TextView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      return new ItemRankingMineBinding((ConstraintLayout) rootView, count, countText, icnPrivate,
          myRankLayout, name, profileImage, rank);
    }
    // Reached only through a break. For example, if count and count_text exist but icn_private
    // does not, id still holds R.id.icn_private and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
