/*
 * Binds an existing bubble view: the root ConstraintLayout, an arrow_position view and the
 * bubble's TextView. It has only bind, which takes an already inflated view and throws
 * NullPointerException naming the first required child it cannot find.
 */
package com.melranor.walkon.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class CustomBubbleViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View arrowPosition;

  /**
   * The root itself, reached without a lookup, so it is the same object as getRoot().
   */
  @NonNull
  public final ConstraintLayout bubbleLayout;

  @NonNull
  public final TextView bubbleTextView;

  private CustomBubbleViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View arrowPosition, @NonNull ConstraintLayout bubbleLayout,
      @NonNull TextView bubbleTextView) {
    this.rootView = rootView;
    this.arrowPosition = arrowPosition;
    this.bubbleLayout = bubbleLayout;
    this.bubbleTextView = bubbleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomBubbleViewBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block with id set leads to the error path after it.
    missingId: {
      View arrowPosition = ViewBindings.findChildViewById(rootView, R.id.arrow_position);
      if (arrowPosition == null) {
        id = R.id.arrow_position;
        break missingId;
      }
      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout bubbleLayout = (ConstraintLayout) rootView;
      TextView bubbleTextView = ViewBindings.findChildViewById(rootView, R.id.bubbleTextView);
      if (bubbleTextView == null) {
        id = R.id.bubbleTextView;
        break missingId;
      }
      return new CustomBubbleViewBinding((ConstraintLayout) rootView, arrowPosition, bubbleLayout,
          bubbleTextView);
    }
    // Turns the missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
