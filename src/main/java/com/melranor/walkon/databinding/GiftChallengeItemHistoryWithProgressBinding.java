/*
 * Gives typed, final references to the views of the
 * R.layout.gift_challenge_item_history_with_progress layout, so callers reach each view through a
 * field instead of searching the tree again. A caller either calls inflate, which builds the
 * layout and passes the new tree to bind, or calls bind on a tree it already has. bind looks up
 * each child ID in a fixed order and stops at the first one that is absent, throwing with that
 * ID's resource name. Because of this, an instance exists only when every view was found. The
 * private constructor then stores each reference once.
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

/**
 * Once bind returns, every public field refers to a view inside the tree that getRoot returns.
 * Callers can use the fields without null checks.
 */
public final class GiftChallengeItemHistoryWithProgressBinding implements ViewBinding {
  /**
   * Holds the same object as the public root field. It is kept separately because getRoot must
   * return it under the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout attendantLayout;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView detail;

  @NonNull
  public final TextView donationGoalTitle;

  @NonNull
  public final TextView donationGoalValue;

  @NonNull
  public final ConstraintLayout donationProgressLayout;

  @NonNull
  public final TextView donationProgressTitle;

  @NonNull
  public final TextView donationProgressValue;

  @NonNull
  public final ImageView go;

  @NonNull
  public final TextView leftPointsTitle;

  @NonNull
  public final TextView leftPointsValue;

  /**
   * Declared as a plain View, so a view of any class carrying the line ID satisfies the lookup in
   * bind.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView myDonationTitle;

  @NonNull
  public final TextView myDonationValue;

  @NonNull
  public final ConstraintLayout pointsProgressLayout;

  @NonNull
  public final LinearLayout progressLayout;

  /**
   * Looked up under the snake-case ID recycler_view, unlike the camel-case IDs used for most of
   * the other fields.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Set from the cast of rootView itself rather than from a child lookup. It is therefore the same
   * instance that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout singleProgressLayout;

  @NonNull
  public final TextView singleProgressTitle;

  @NonNull
  public final TextView singleProgressValue;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalPointsTitle;

  @NonNull
  public final TextView totalPointsValue;

  @NonNull
  public final ConstraintLayout typeLayout;

  @NonNull
  public final TextView typeName;

  @NonNull
  public final ImageView walkIcon;

  /**
   * Private, so bind is the only way to build an instance, and it passes in only references it has
   * already checked for null.
   */
  private GiftChallengeItemHistoryWithProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout attendantLayout, @NonNull TextView count, @NonNull TextView date,
      @NonNull TextView detail, @NonNull TextView donationGoalTitle,
      @NonNull TextView donationGoalValue, @NonNull ConstraintLayout donationProgressLayout,
      @NonNull TextView donationProgressTitle, @NonNull TextView donationProgressValue,
      @NonNull ImageView go, @NonNull TextView leftPointsTitle, @NonNull TextView leftPointsValue,
      @NonNull View line, @NonNull TextView myDonationTitle, @NonNull TextView myDonationValue,
      @NonNull ConstraintLayout pointsProgressLayout, @NonNull LinearLayout progressLayout,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout root,
      @NonNull ConstraintLayout singleProgressLayout, @NonNull TextView singleProgressTitle,
      @NonNull TextView singleProgressValue, @NonNull TextView title,
      @NonNull TextView totalPointsTitle, @NonNull TextView totalPointsValue,
      @NonNull ConstraintLayout typeLayout, @NonNull TextView typeName,
      @NonNull ImageView walkIcon) {
    this.rootView = rootView;
    this.attendantLayout = attendantLayout;
    this.count = count;
    this.date = date;
    this.detail = detail;
    this.donationGoalTitle = donationGoalTitle;
    this.donationGoalValue = donationGoalValue;
    this.donationProgressLayout = donationProgressLayout;
    this.donationProgressTitle = donationProgressTitle;
    this.donationProgressValue = donationProgressValue;
    this.go = go;
    this.leftPointsTitle = leftPointsTitle;
    this.leftPointsValue = leftPointsValue;
    this.line = line;
    this.myDonationTitle = myDonationTitle;
    this.myDonationValue = myDonationValue;
    this.pointsProgressLayout = pointsProgressLayout;
    this.progressLayout = progressLayout;
    this.recyclerView = recyclerView;
    this.root = root;
    this.singleProgressLayout = singleProgressLayout;
    this.singleProgressTitle = singleProgressTitle;
    this.singleProgressValue = singleProgressValue;
    this.title = title;
    this.totalPointsTitle = totalPointsTitle;
    this.totalPointsValue = totalPointsValue;
    this.typeLayout = typeLayout;
    this.typeName = typeName;
    this.walkIcon = walkIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it in one call, with the same attach semantics as
   * LayoutInflater.inflate.
   */
  @NonNull
  public static GiftChallengeItemHistoryWithProgressBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout parameters from parent without
    // attaching the view. Attaching is then decided just below.
    View root = inflater.inflate(R.layout.gift_challenge_item_history_with_progress, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view that was inflated elsewhere, as long as it is a ConstraintLayout that contains
   * every required child ID.
   */
  @NonNull
  public static GiftChallengeItemHistoryWithProgressBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID that
    // failed, and the code below the block can name it.
    int id;
    // Any null lookup breaks out of this block and skips the return, so control reaches the throw
    // only when a view is missing.
    missingId: {
      id = R.id.attendantLayout;
      // The ID is assigned before each lookup. For example, if count is absent, id equals
      // R.id.count at the break, and the exception names that view.
      ConstraintLayout attendantLayout = ViewBindings.findChildViewById(rootView, id);
      if (attendantLayout == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.donationGoalTitle;
      TextView donationGoalTitle = ViewBindings.findChildViewById(rootView, id);
      if (donationGoalTitle == null) {
        break missingId;
      }

      id = R.id.donationGoalValue;
      TextView donationGoalValue = ViewBindings.findChildViewById(rootView, id);
      if (donationGoalValue == null) {
        break missingId;
      }

      id = R.id.donationProgressLayout;
      ConstraintLayout donationProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (donationProgressLayout == null) {
        break missingId;
      }

      id = R.id.donationProgressTitle;
      TextView donationProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (donationProgressTitle == null) {
        break missingId;
      }

      id = R.id.donationProgressValue;
      TextView donationProgressValue = ViewBindings.findChildViewById(rootView, id);
      if (donationProgressValue == null) {
        break missingId;
      }

      id = R.id.go;
      ImageView go = ViewBindings.findChildViewById(rootView, id);
      if (go == null) {
        break missingId;
      }

      id = R.id.leftPointsTitle;
      TextView leftPointsTitle = ViewBindings.findChildViewById(rootView, id);
      if (leftPointsTitle == null) {
        break missingId;
      }

      id = R.id.leftPointsValue;
      TextView leftPointsValue = ViewBindings.findChildViewById(rootView, id);
      if (leftPointsValue == null) {
        break missingId;
      }

      id = R.id.line;
      // The lookup has no type constraint beyond View, so this check fails only when no view with
      // this ID exists.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.myDonationTitle;
      TextView myDonationTitle = ViewBindings.findChildViewById(rootView, id);
      if (myDonationTitle == null) {
        break missingId;
      }

      id = R.id.myDonationValue;
      TextView myDonationValue = ViewBindings.findChildViewById(rootView, id);
      if (myDonationValue == null) {
        break missingId;
      }

      id = R.id.pointsProgressLayout;
      ConstraintLayout pointsProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointsProgressLayout == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast comes before the remaining lookups. If rootView is not a ConstraintLayout, a
      // ClassCastException is thrown here, even when later views are missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.singleProgressLayout;
      ConstraintLayout singleProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (singleProgressLayout == null) {
        break missingId;
      }

      id = R.id.singleProgressTitle;
      TextView singleProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (singleProgressTitle == null) {
        break missingId;
      }

      id = R.id.singleProgressValue;
      TextView singleProgressValue = ViewBindings.findChildViewById(rootView, id);
      if (singleProgressValue == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.totalPointsTitle;
      TextView totalPointsTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalPointsTitle == null) {
        break missingId;
      }

      id = R.id.totalPointsValue;
      TextView totalPointsValue = ViewBindings.findChildViewById(rootView, id);
      if (totalPointsValue == null) {
        break missingId;
      }

      id = R.id.typeLayout;
      ConstraintLayout typeLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeLayout == null) {
        break missingId;
      }

      id = R.id.typeName;
      TextView typeName = ViewBindings.findChildViewById(rootView, id);
      if (typeName == null) {
        break missingId;
      }

      id = R.id.walkIcon;
      ImageView walkIcon = ViewBindings.findChildViewById(rootView, id);
      if (walkIcon == null) {
        break missingId;
      }

      // The constructor receives rootView and root, which are the same object, so the private and
      // public root references always agree.
      return new GiftChallengeItemHistoryWithProgressBinding((ConstraintLayout) rootView,
          attendantLayout, count, date, detail, donationGoalTitle, donationGoalValue,
          donationProgressLayout, donationProgressTitle, donationProgressValue, go, leftPointsTitle,
          leftPointsValue, line, myDonationTitle, myDonationValue, pointsProgressLayout,
          progressLayout, recyclerView, root, singleProgressLayout, singleProgressTitle,
          singleProgressValue, title, totalPointsTitle, totalPointsValue, typeLayout, typeName,
          walkIcon);
    }
    // getResourceName returns the "package:type/entry" form. For example, an absent count view
    // gives "com.melranor.walkon:id/count". The method throws instead of returning null because
    // every field is declared non-null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
