/*
 * Wraps one inflated item_program_mission_list_weekly tree and holds final typed references to its
 * five required children and to the LinearLayout root returned by getRoot. inflate builds the tree
 * without attaching, optionally adds it to the parent, and delegates to bind. bind resolves each
 * child by id and throws, naming the first id it cannot find. Unlike
 * ItemProgramMissionListBinding, no public field refers to the root; it is reachable only through
 * getRoot.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class ItemProgramMissionListWeeklyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView currentWeekTag;

  @NonNull
  public final RecyclerView missionRecyclerView;

  @NonNull
  public final TextView missionTitle;

  @NonNull
  public final TextView weekSelectionButton;

  @NonNull
  public final TextView weekSelectionText;

  private ItemProgramMissionListWeeklyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView currentWeekTag, @NonNull RecyclerView missionRecyclerView,
      @NonNull TextView missionTitle, @NonNull TextView weekSelectionButton,
      @NonNull TextView weekSelectionText) {
    this.rootView = rootView;
    this.currentWeekTag = currentWeekTag;
    this.missionRecyclerView = missionRecyclerView;
    this.missionTitle = missionTitle;
    this.weekSelectionButton = weekSelectionButton;
    this.weekSelectionText = weekSelectionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramMissionListWeeklyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root its layout parameters while still
    // returning the item root rather than the parent.
    View root = inflater.inflate(R.layout.item_program_mission_list_weekly, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramMissionListWeeklyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.currentWeekTag;
      // Lookups run in this fixed order, so with several ids absent the error reports
      // currentWeekTag before missionRecyclerView, and so on down the list.
      TextView currentWeekTag = ViewBindings.findChildViewById(rootView, id);
      if (currentWeekTag == null) {
        break missingId;
      }

      id = R.id.missionRecyclerView;
      RecyclerView missionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (missionRecyclerView == null) {
        break missingId;
      }

      id = R.id.missionTitle;
      TextView missionTitle = ViewBindings.findChildViewById(rootView, id);
      if (missionTitle == null) {
        break missingId;
      }

      id = R.id.weekSelectionButton;
      TextView weekSelectionButton = ViewBindings.findChildViewById(rootView, id);
      if (weekSelectionButton == null) {
        break missingId;
      }

      id = R.id.weekSelectionText;
      TextView weekSelectionText = ViewBindings.findChildViewById(rootView, id);
      if (weekSelectionText == null) {
        break missingId;
      }

      // The root is cast without a check, so bind expects a LinearLayout root and otherwise fails
      // with a ClassCastException.
      return new ItemProgramMissionListWeeklyBinding((LinearLayout) rootView, currentWeekTag,
          missionRecyclerView, missionTitle, weekSelectionButton, weekSelectionText);
    }
    // id still holds the lookup that broke out of the block, so the message names exactly that
    // view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
