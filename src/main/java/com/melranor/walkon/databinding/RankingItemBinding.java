/*
 * Gives typed access to one ranking row: a ConstraintLayout root with four text views and two
 * image views. Both inflate overloads inflate the row detached, attach it only on request, and
 * pass the root to bind. bind looks each view up by id in a fixed order and returns a holder with
 * final fields only when all six are present. If any is missing, it throws a NullPointerException
 * naming the first id it could not find. Each holder refers to the views of exactly one inflated
 * tree, whose root getRoot returns.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

/**
 * Views of ranking_item: rank (with a medal icon for the top three), profile image, name and score.
 */
public final class RankingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * count and countText are separate TextViews bound to the ids count and count_text.
   */
  @NonNull
  public final TextView count;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TextView rank;

  @NonNull
  public final ImageView rankIcon;

  private RankingItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView count,
      @NonNull TextView countText, @NonNull TextView name, @NonNull ImageView profileImage,
      @NonNull TextView rank, @NonNull ImageView rankIcon) {
    this.rootView = rootView;
    this.count = count;
    this.countText = countText;
    this.name = name;
    this.profileImage = profileImage;
    this.rank = rank;
    this.rankIcon = rankIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the row's own ConstraintLayout rather than parent; parent
    // only lends layout params here.
    View root = inflater.inflate(R.layout.ranking_item, parent, false);
    if (attachToParent) {
      // Dereferences parent, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankingItemBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups run in declaration order, and the first one that returns null leaves the
    // block with id set to that view's id. For example, a row layout without rank_icon gets
    // through the five earlier lookups and then fails naming rank_icon.
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      // The fields use camelCase while the ids use snake_case: count_text maps to countText, and
      // profile_image and rank_icon follow the same pattern.
      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.rank;
      TextView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      id = R.id.rank_icon;
      ImageView rankIcon = ViewBindings.findChildViewById(rootView, id);
      if (rankIcon == null) {
        break missingId;
      }

      // Reached only when all six views were found; a root that isn't a ConstraintLayout fails the
      // cast with ClassCastException.
      return new RankingItemBinding((ConstraintLayout) rootView, count, countText, name,
          profileImage, rank, rankIcon);
    }
    // Converts the id left by the failed lookup into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
