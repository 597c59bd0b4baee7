/*
 * Holds typed references to the views of the item_program_select_week layout. inflate builds that
 * tree and passes it to bind. bind finds the week title, description, container, bar and progress
 * text by id, throwing on the first one missing. The outer ConstraintLayout is exposed both
 * through getRoot and as the root field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class ItemProgramSelectWeekBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so the bar id matches whatever view class the layout uses for it.
   */
  @NonNull
  public final View bar;

  @NonNull
  public final TextView currentWeekProcessing;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout weekContainer;

  @NonNull
  public final TextView weekDescription;

  @NonNull
  public final TextView weekTitle;

  private ItemProgramSelectWeekBinding(@NonNull ConstraintLayout rootView, @NonNull View bar,
      @NonNull TextView currentWeekProcessing, @NonNull ConstraintLayout root,
      @NonNull LinearLayout weekContainer, @NonNull TextView weekDescription,
      @NonNull TextView weekTitle) {
    this.rootView = rootView;
    this.bar = bar;
    this.currentWeekProcessing = currentWeekProcessing;
    this.root = root;
    this.weekContainer = weekContainer;
    this.weekDescription = weekDescription;
    this.weekTitle = weekTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramSelectWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout's own root; the optional attach happens on the next
    // lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_program_select_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramSelectWeekBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.bar;
      View bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      // The order matters for reporting: with both currentWeekProcessing and weekTitle absent,
      // only currentWeekProcessing is named.
      id = R.id.currentWeekProcessing;
      TextView currentWeekProcessing = ViewBindings.findChildViewById(rootView, id);
      if (currentWeekProcessing == null) {
        break missingId;
      }

      // The root is cast, not searched for, since findChildViewById skips rootView itself; a
      // non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.weekContainer;
      LinearLayout weekContainer = ViewBindings.findChildViewById(rootView, id);
      if (weekContainer == null) {
        break missingId;
      }

      id = R.id.weekDescription;
      TextView weekDescription = ViewBindings.findChildViewById(rootView, id);
      if (weekDescription == null) {
        break missingId;
      }

      id = R.id.weekTitle;
      TextView weekTitle = ViewBindings.findChildViewById(rootView, id);
      if (weekTitle == null) {
        break missingId;
      }

      return new ItemProgramSelectWeekBinding((ConstraintLayout) rootView, bar,
          currentWeekProcessing, root, weekContainer, weekDescription, weekTitle);
    }
    // Only a break gets here, so id names the first missing view, giving for example "Missing
    // required view with ID: com.melranor.walkon:id/weekTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
