/*
 * Holds typed references to the views of a collapsing toolbar layout: a root ConstraintLayout, two
 * back buttons, two menu buttons, a title layout and a title text. The constructor is private, so
 * bind is how an instance is built. bind looks up each child by id in a fixed order and either
 * returns an instance with every field set or throws, naming the first id it could not find.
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

public final class ComNewCollapsingToolbarLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The back Page button view
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView backButtonBlack;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final ImageView menuButtonBlack;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Stores already-found views; bind calls it only after all six lookups succeed, so no field is
   * null.
   */
  private ComNewCollapsingToolbarLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView backButtonBlack,
      @NonNull ImageView menuButton, @NonNull ImageView menuButtonBlack,
      @NonNull ConstraintLayout titleLayout, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backButtonBlack = backButtonBlack;
    this.menuButton = menuButton;
    this.menuButtonBlack = menuButtonBlack;
    this.titleLayout = titleLayout;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComNewCollapsingToolbarLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it identifies the view that was
    // missing.
    int id;
    // A failed lookup breaks out of this labeled block and skips the return, falling through to
    // the exception.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.backButtonBlack;
      ImageView backButtonBlack = ViewBindings.findChildViewById(rootView, id);
      if (backButtonBlack == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.menuButtonBlack;
      ImageView menuButtonBlack = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonBlack == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new ComNewCollapsingToolbarLayoutBinding((ConstraintLayout) rootView, backButton,
          backButtonBlack, menuButton, menuButtonBlack, titleLayout, toolbarTitle);
    }
    // Turns the missing id into its resource name for the message, which is thrown as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
