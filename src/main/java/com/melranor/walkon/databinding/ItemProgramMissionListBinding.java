/*
 * Wraps one inflated item_program_mission_list view tree and keeps a final typed reference to each
 * required child, so callers can reach them without repeated lookups. The inflate factory builds
 * the tree detached, optionally adds it to the parent, and passes it to bind. bind resolves every
 * child by id and throws on the first one that is absent. The root must be a ConstraintLayout; it
 * is returned by getRoot and also stored as missionRoot, so both name the same view.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class ItemProgramMissionListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View border;

  @NonNull
  public final TextView missionDate;

  @NonNull
  public final RecyclerView missionRecyclerView;

  @NonNull
  public final ConstraintLayout missionRoot;

  @NonNull
  public final TextView missionTitle;

  @NonNull
  public final LinearLayout showMoreButton;

  @NonNull
  public final ImageView showMoreIcon;

  @NonNull
  public final LinearLayout showMoreLayout;

  @NonNull
  public final View showMoreLine;

  @NonNull
  public final TextView showMoreText;

  private ItemProgramMissionListBinding(@NonNull ConstraintLayout rootView, @NonNull View border,
      @NonNull TextView missionDate, @NonNull RecyclerView missionRecyclerView,
      @NonNull ConstraintLayout missionRoot, @NonNull TextView missionTitle,
      @NonNull LinearLayout showMoreButton, @NonNull ImageView showMoreIcon,
      @NonNull LinearLayout showMoreLayout, @NonNull View showMoreLine,
      @NonNull TextView showMoreText) {
    this.rootView = rootView;
    this.border = border;
    this.missionDate = missionDate;
    this.missionRecyclerView = missionRecyclerView;
    this.missionRoot = missionRoot;
    this.missionTitle = missionTitle;
    this.showMoreButton = showMoreButton;
    this.showMoreIcon = showMoreIcon;
    this.showMoreLayout = showMoreLayout;
    this.showMoreLine = showMoreLine;
    this.showMoreText = showMoreText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramMissionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent supply layout parameters
    // while inflate still returns the item's own root; passing true would make inflate return the
    // parent instead.
    View root = inflater.inflate(R.layout.item_program_mission_list, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups happen in bind, so inflate and bind share one failure path when the layout lacks
    // a required id.
    return bind(root);
  }

  @NonNull
  public static ItemProgramMissionListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.border;
      // Views are checked in declaration order, so when several are absent the exception names the
      // earliest one in this sequence.
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.missionDate;
      TextView missionDate = ViewBindings.findChildViewById(rootView, id);
      if (missionDate == null) {
        break missingId;
      }

      id = R.id.missionRecyclerView;
      RecyclerView missionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (missionRecyclerView == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because missionRoot is the root itself; a root
      // that is not a ConstraintLayout ends here in a ClassCastException rather than the
      // missing-view error.
      ConstraintLayout missionRoot = (ConstraintLayout) rootView;

      id = R.id.missionTitle;
      TextView missionTitle = ViewBindings.findChildViewById(rootView, id);
      if (missionTitle == null) {
        break missingId;
      }

      id = R.id.showMoreButton;
      LinearLayout showMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (showMoreButton == null) {
        break missingId;
      }

      id = R.id.showMoreIcon;
      ImageView showMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (showMoreIcon == null) {
        break missingId;
      }

      id = R.id.showMoreLayout;
      LinearLayout showMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (showMoreLayout == null) {
        break missingId;
      }

      id = R.id.showMoreLine;
      View showMoreLine = ViewBindings.findChildViewById(rootView, id);
      if (showMoreLine == null) {
        break missingId;
      }

      id = R.id.showMoreText;
      TextView showMoreText = ViewBindings.findChildViewById(rootView, id);
      if (showMoreText == null) {
        break missingId;
      }

      // The rootView and missionRoot parameters both receive the same cast root.
      return new ItemProgramMissionListBinding((ConstraintLayout) rootView, border, missionDate,
          missionRecyclerView, missionRoot, missionTitle, showMoreButton, showMoreIcon,
          showMoreLayout, showMoreLine, showMoreText);
    }
    // This line is reached only through a break, so id still holds the view that was not found.
    // For example, if missionDate is absent, the message ends with the resource name of
    // R.id.missionDate in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
