/*
 * Collects the views of a camera watermark overlay laid out in a ConstraintLayout: user name,
 * timestamp, challenge title, logo, a divider, and a group of accomplishment values with units.
 * bind is the single entry point and works on an already inflated view. It looks up each of the
 * ten children by id in a fixed order. It returns an instance only when all are found; otherwise
 * it throws naming the first absent id.
 */
package com.melranor.walkon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class LayoutCameraWatermarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accomplishment;

  @NonNull
  public final TextView accomplishmentAdditional;

  @NonNull
  public final TextView accomplishmentAdditionalUnit;

  @NonNull
  public final LinearLayout accomplishmentLayout;

  @NonNull
  public final TextView accomplishmentUnit;

  @NonNull
  public final TextView challengeTitle;

  /**
   * Typed as plain View, so any view type at this id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView userName;

  private LayoutCameraWatermarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accomplishment, @NonNull TextView accomplishmentAdditional,
      @NonNull TextView accomplishmentAdditionalUnit,
      @NonNull LinearLayout accomplishmentLayout, @NonNull TextView accomplishmentUnit,
      @NonNull TextView challengeTitle, @NonNull View divider, @NonNull ImageView logo,
      @NonNull TextView timestamp, @NonNull TextView userName) {
    this.rootView = rootView;
    this.accomplishment = accomplishment;
    this.accomplishmentAdditional = accomplishmentAdditional;
    this.accomplishmentAdditionalUnit = accomplishmentAdditionalUnit;
    this.accomplishmentLayout = accomplishmentLayout;
    this.accomplishmentUnit = accomplishmentUnit;
    this.challengeTitle = challengeTitle;
    this.divider = divider;
    this.logo = logo;
    this.timestamp = timestamp;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraWatermarkBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order fixes which id is reported. If both timestamp and user_name are missing,
    // only timestamp appears in the message, because the block is left at the first failure.
    missingId: {
      id = R.id.accomplishment;
      TextView accomplishment = ViewBindings.findChildViewById(rootView, id);
      if (accomplishment == null) {
        break missingId;
      }

      id = R.id.accomplishment_additional;
      TextView accomplishmentAdditional = ViewBindings.findChildViewById(rootView, id);
      if (accomplishmentAdditional == null) {
        break missingId;
      }

      id = R.id.accomplishment_additional_unit;
      TextView accomplishmentAdditionalUnit = ViewBindings.findChildViewById(rootView, id);
      if (accomplishmentAdditionalUnit == null) {
        break missingId;
      }

      id = R.id.accomplishment_layout;
      // The generic lookup is cast to LinearLayout on assignment, so a view of another type at
      // this id throws ClassCastException here instead of reaching the missing-id path.
      LinearLayout accomplishmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (accomplishmentLayout == null) {
        break missingId;
      }

      id = R.id.accomplishment_unit;
      TextView accomplishmentUnit = ViewBindings.findChildViewById(rootView, id);
      if (accomplishmentUnit == null) {
        break missingId;
      }

      id = R.id.challenge_title;
      TextView challengeTitle = ViewBindings.findChildViewById(rootView, id);
      if (challengeTitle == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // All ten children were found by this point. The root is cast only now, so a root that is
      // not a ConstraintLayout is detected only after every lookup succeeds.
      return new LayoutCameraWatermarkBinding((ConstraintLayout) rootView, accomplishment,
          accomplishmentAdditional, accomplishmentAdditionalUnit, accomplishmentLayout,
          accomplishmentUnit, challengeTitle, divider, logo, timestamp, userName);
    }
    // getResourceName turns the numeric id into its resource name so the exception message is
    // readable; for instance, it names the divider id when only the divider is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
