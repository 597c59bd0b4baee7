/*
 * Wraps the store image item layout, whose only bound child is storeImage. inflate builds it
 * without attaching it, adds it to the parent on request and passes it to bind. bind finds
 * storeImage or throws naming its id, and casts the root to ConstraintLayout, so the root must be
 * one.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class ItemChallengeRewardStoreLocalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView storeImage;

  private ItemChallengeRewardStoreLocalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView storeImage) {
    this.rootView = rootView;
    this.storeImage = storeImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChallengeRewardStoreLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout parameters.
    View root = inflater.inflate(R.layout.item_challenge_reward_store_local, parent, false);
    // A true attachToParent calls addView on parent, so parent must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChallengeRewardStoreLocalBinding bind(@NonNull View rootView) {
    int id = R.id.storeImage;
    ImageView storeImage = ViewBindings.findChildViewById(rootView, id);
    if (storeImage == null) {
      // The id becomes a package:type/entry name, so the message ends in :id/storeImage.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ItemChallengeRewardStoreLocalBinding((ConstraintLayout) rootView, storeImage);
  }
}
