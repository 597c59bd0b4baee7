/*
 * Binds an empty-result layout. bind looks up the description, image and title among the root's
 * children and builds the binding from those three and the root itself. The root also serves as
 * emptyView, and a missing child makes bind throw with that child's id name.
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

public final class ProgramItemEmptyResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyDescription;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyTitle;

  /**
   * This is not a separate child: bind stores the root here, so this field and getRoot return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout emptyView;

  private ProgramItemEmptyResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyDescription, @NonNull ImageView emptyImage,
      @NonNull TextView emptyTitle, @NonNull ConstraintLayout emptyView) {
    this.rootView = rootView;
    this.emptyDescription = emptyDescription;
    this.emptyImage = emptyImage;
    this.emptyTitle = emptyTitle;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramItemEmptyResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.emptyDescription;
      TextView emptyDescription = ViewBindings.findChildViewById(rootView, id);
      if (emptyDescription == null) {
        break missingId;
      }

      id = R.id.emptyImage;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.emptyTitle;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      // The root is not looked up by id, because findChildViewById searches only below it. The
      // cast fails with ClassCastException if the layout's top view is not a ConstraintLayout.
      ConstraintLayout emptyView = (ConstraintLayout) rootView;

      return new ProgramItemEmptyResultBinding((ConstraintLayout) rootView, emptyDescription,
          emptyImage, emptyTitle, emptyView);
    }
    // Reached only through a break, with id naming the first failed lookup. For example, this
    // reports emptyImage when both emptyImage and emptyTitle are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
