/*
 * Holds typed references to the four children of a reward history item layout: a coupon image
 * inside a card, a subtitle and a title. inflate builds the tree without attaching it and hands it
 * to bind. bind finds each child by id and throws, naming the first one that is missing. Unlike
 * the two bindings above, the root is reachable only through getRoot.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class GiftChallengeItemHistoryRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView couponImage;

  @NonNull
  public final CardView couponImageLayout;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private GiftChallengeItemHistoryRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView couponImage, @NonNull CardView couponImageLayout,
      @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.couponImage = couponImage;
    this.couponImageLayout = couponImageLayout;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftChallengeItemHistoryRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so bind sees it alone; it is attached with addView only when
    // asked. With attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.gift_challenge_item_history_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftChallengeItemHistoryRewardBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its id.
    int id;
    // A missing coupon_image is reported even when later views are also absent, because the block
    // breaks at the first null while id still holds that lookup's id.
    missingId: {
      id = R.id.coupon_image;
      ImageView couponImage = ViewBindings.findChildViewById(rootView, id);
      if (couponImage == null) {
        break missingId;
      }

      id = R.id.coupon_image_layout;
      CardView couponImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponImageLayout == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root view is not a ConstraintLayout.
      return new GiftChallengeItemHistoryRewardBinding((ConstraintLayout) rootView, couponImage,
          couponImageLayout, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
