/*
 * Binds the item_program_magazine layout: a ConstraintLayout root whose descendants include a
 * button LinearLayout, a divider view, a RecyclerView, a nested ConstraintLayout and a text view.
 * inflate builds the tree without attaching it, optionally adds it to the parent, then defers to
 * bind. bind resolves the five children in a fixed order and either returns a binding with every
 * field set or throws, naming the first id it missed. The order of the checks therefore decides
 * which id is reported when several are absent.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class ItemProgramMagazineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView magazineRecyclerView;

  /**
   * A descendant found by id, not the root view itself. findChildViewById searches only the root's
   * children and their subtrees, so the layout must hold a separate view with this id.
   */
  @NonNull
  public final ConstraintLayout magazineRoot;

  @NonNull
  public final TextView statisticsType;

  private ItemProgramMagazineBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull View divider,
      @NonNull RecyclerView magazineRecyclerView, @NonNull ConstraintLayout magazineRoot,
      @NonNull TextView statisticsType) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.divider = divider;
    this.magazineRecyclerView = magazineRecyclerView;
    this.magazineRoot = magazineRoot;
    this.statisticsType = statisticsType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramMagazineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honored through addView below rather than through the inflater, so the
    // returned view is always the item root that bind expects. A true flag with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.item_program_magazine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramMagazineBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.buttonLayout;
      // findChildViewById is generic. A view that exists under this id but is not a LinearLayout
      // therefore throws ClassCastException at this assignment, instead of reaching the missing-id
      // branch.
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.magazineRecyclerView;
      RecyclerView magazineRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (magazineRecyclerView == null) {
        break missingId;
      }

      id = R.id.magazineRoot;
      ConstraintLayout magazineRoot = ViewBindings.findChildViewById(rootView, id);
      if (magazineRoot == null) {
        break missingId;
      }

      id = R.id.statisticsType;
      TextView statisticsType = ViewBindings.findChildViewById(rootView, id);
      if (statisticsType == null) {
        break missingId;
      }

      // The root is cast only here, after all five lookups succeed. A layout whose root is not a
      // ConstraintLayout fails with ClassCastException at this point.
      return new ItemProgramMagazineBinding((ConstraintLayout) rootView, buttonLayout, divider,
          magazineRecyclerView, magazineRoot, statisticsType);
    }
    // Only the first missing id is reported. For example, with divider absent: "Missing required
    // view with ID: com.melranor.walkon:id/divider".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
