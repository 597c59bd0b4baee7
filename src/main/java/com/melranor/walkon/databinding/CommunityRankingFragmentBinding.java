/*
 * Binds the community ranking layout: the group summary texts, the group rank area, a list, a
 * nested ItemRankingMineBinding for the user's own rank, and the root ConstraintLayout. inflate
 * inflates the layout detached, optionally adds it to the parent, and passes it to bind. bind
 * looks up each required child in a fixed order and stops at the first one missing, throwing
 * NullPointerException with that id's resource name. Only when every lookup succeeds is the
 * immutable binding built.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class CommunityRankingFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView average;

  @NonNull
  public final TextView groupCount;

  @NonNull
  public final TextView groupMember;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final LinearLayout groupOrderLayout;

  @NonNull
  public final TextView groupRank;

  @NonNull
  public final ConstraintLayout groupRankLayout;

  @NonNull
  public final RelativeLayout myRank;

  /**
   * A binding of its own for the included my_rank_layout, so its children are reached through it
   * rather than through this class.
   */
  @NonNull
  public final ItemRankingMineBinding myRankLayout;

  @NonNull
  public final TextView rangeView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The same object as rootView and getRoot(), exposed under the field name root.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView sum;

  @NonNull
  public final View topLine;

  private CommunityRankingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView average, @NonNull TextView groupCount, @NonNull TextView groupMember,
      @NonNull TextView groupName, @NonNull LinearLayout groupOrderLayout,
      @NonNull TextView groupRank, @NonNull ConstraintLayout groupRankLayout,
      @NonNull RelativeLayout myRank, @NonNull ItemRankingMineBinding myRankLayout,
      @NonNull TextView rangeView, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout root, @NonNull TextView sum, @NonNull View topLine) {
    this.rootView = rootView;
    this.average = average;
    this.groupCount = groupCount;
    this.groupMember = groupMember;
    this.groupName = groupName;
    this.groupOrderLayout = groupOrderLayout;
    this.groupRank = groupRank;
    this.groupRankLayout = groupRankLayout;
    this.myRank = myRank;
    this.myRankLayout = myRankLayout;
    this.rangeView = rangeView;
    this.recyclerView = recyclerView;
    this.root = root;
    this.sum = sum;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityRankingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params. A true flag
    // with a null parent fails in addView with NullPointerException.
    View root = inflater.inflate(R.layout.community_ranking_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityRankingFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order, and the first null breaks out to the error path. For
    // example, if both sum and top_line are missing, the error names sum only.
    missingId: {
      TextView average = ViewBindings.findChildViewById(rootView, R.id.average);
      if (average == null) {
        id = R.id.average;
        break missingId;
      }
      TextView groupCount = ViewBindings.findChildViewById(rootView, R.id.group_count);
      if (groupCount == null) {
        id = R.id.group_count;
        break missingId;
      }
      TextView groupMember = ViewBindings.findChildViewById(rootView, R.id.group_member);
      if (groupMember == null) {
        id = R.id.group_member;
        break missingId;
      }
      TextView groupName = ViewBindings.findChildViewById(rootView, R.id.group_name);
      if (groupName == null) {
        id = R.id.group_name;
        break missingId;
      }
      LinearLayout groupOrderLayout = ViewBindings.findChildViewById(rootView, R.id.group_order_layout);
      if (groupOrderLayout == null) {
        id = R.id.group_order_layout;
        break missingId;
      }
      TextView groupRank = ViewBindings.findChildViewById(rootView, R.id.group_rank);
      if (groupRank == null) {
        id = R.id.group_rank;
        break missingId;
      }
      ConstraintLayout groupRankLayout = ViewBindings.findChildViewById(rootView, R.id.group_rank_layout);
      if (groupRankLayout == null) {
        id = R.id.group_rank_layout;
        break missingId;
      }
      RelativeLayout myRank = ViewBindings.findChildViewById(rootView, R.id.my_rank);
      if (myRank == null) {
        id = R.id.my_rank;
        break missingId;
      }
      // The include is found as a plain View, because its own binding is built from it on the next
      // line.
      View myRankLayout = ViewBindings.findChildViewById(rootView, R.id.my_rank_layout);
      if (myRankLayout == null) {
        id = R.id.my_rank_layout;
        break missingId;
      }
      // The nested binding is created before the lookups that follow, so it already exists when a
      // later lookup fails.
      ItemRankingMineBinding binding_myRankLayout = ItemRankingMineBinding.bind(myRankLayout);
      TextView rangeView = ViewBindings.findChildViewById(rootView, R.id.range_view);
      if (rangeView == null) {
        id = R.id.range_view;
        break missingId;
      }
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        id = R.id.recycler_view;
        break missingId;
      }
      // Needs no lookup, since the root itself is the view with this id. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;
      TextView sum = ViewBindings.findChildViewById(rootView, R.id.sum);
      if (sum == null) {
        id = R.id.sum;
        break missingId;
      }
      // The last check; every required view has been found once this passes.
      View topLine = ViewBindings.findChildViewById(rootView, R.id.top_line);
      if (topLine == null) {
        id = R.id.top_line;
        break missingId;
      }
      // rootView is passed twice, once as the private root and once as the public root field.
      return new CommunityRankingFragmentBinding((ConstraintLayout) rootView, average, groupCount,
          groupMember, groupName, groupOrderLayout, groupRank, groupRankLayout, myRank,
          binding_myRankLayout, rangeView, recyclerView, root, sum, topLine);
    }
    // Turns the id into a name such as package:id/sum, so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
