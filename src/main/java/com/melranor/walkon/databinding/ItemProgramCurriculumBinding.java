/*
 * Binds one curriculum week row: the order, title and date texts plus top and bottom border views.
 * inflate inflates item_program_curriculum and passes the root to bind. bind finds the five
 * children by id, checking borderBottom, borderTop, weekDate, weekOrder and weekTitle in that
 * order. The first missing view ends the search with a NullPointerException naming it.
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

/**
 * Views of item_program_curriculum: one curriculum week (order, title, period) between its
 * connecting borders.
 */
public final class ItemProgramCurriculumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so callers can use only View methods on the two borders.
   */
  @NonNull
  public final View borderBottom;

  @NonNull
  public final View borderTop;

  @NonNull
  public final TextView weekDate;

  @NonNull
  public final TextView weekOrder;

  @NonNull
  public final TextView weekTitle;

  /**
   * Parameters follow field-name order, so borderBottom precedes borderTop, and bind must pass
   * them in that order.
   */
  private ItemProgramCurriculumBinding(@NonNull ConstraintLayout rootView,
      @NonNull View borderBottom, @NonNull View borderTop, @NonNull TextView weekDate,
      @NonNull TextView weekOrder, @NonNull TextView weekTitle) {
    this.rootView = rootView;
    this.borderBottom = borderBottom;
    this.borderTop = borderTop;
    this.weekDate = weekDate;
    this.weekOrder = weekOrder;
    this.weekTitle = weekTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramCurriculumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgramCurriculumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. The attach below requires a non-null parent.
    View root = inflater.inflate(R.layout.item_program_curriculum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramCurriculumBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup exits this block with id naming that view.
    missingId: {
      id = R.id.borderBottom;
      View borderBottom = ViewBindings.findChildViewById(rootView, id);
      if (borderBottom == null) {
        break missingId;
      }

      id = R.id.borderTop;
      View borderTop = ViewBindings.findChildViewById(rootView, id);
      if (borderTop == null) {
        break missingId;
      }

      id = R.id.weekDate;
      TextView weekDate = ViewBindings.findChildViewById(rootView, id);
      if (weekDate == null) {
        break missingId;
      }

      // Reached only after both borders and weekDate were found, so a miss here reports weekOrder.
      id = R.id.weekOrder;
      TextView weekOrder = ViewBindings.findChildViewById(rootView, id);
      if (weekOrder == null) {
        break missingId;
      }

      id = R.id.weekTitle;
      TextView weekTitle = ViewBindings.findChildViewById(rootView, id);
      if (weekTitle == null) {
        break missingId;
      }

      // Reached only when all five views exist. The root cast throws if the root is not a
      // ConstraintLayout.
      return new ItemProgramCurriculumBinding((ConstraintLayout) rootView, borderBottom, borderTop,
          weekDate, weekOrder, weekTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
