/*
 * Holds direct references to every view of the program certificate layout, so callers can fill in
 * the title, user, date, score and images without repeated lookups. A caller either inflates the
 * layout through one of the inflate methods or passes an already inflated view to bind. Both paths
 * end in bind, which resolves each required child id in a fixed order and then builds the object
 * through the private constructor. Once built, the references are final and live as long as the
 * root view that getRoot returns.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;

/**
 * getRoot returns the top ConstraintLayout, and every other field is a view found beneath it.
 */
public final class ActivityProgramCertificateBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view object that was passed to
   * bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView achievementInPercent;

  @NonNull
  public final TextView achievementInScore;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout certificateLayout;

  @NonNull
  public final View dateDivider;

  @NonNull
  public final ConstraintLayout dateLayout;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView dateValue;

  @NonNull
  public final ConstraintLayout iconLayout;

  @NonNull
  public final ImageView imageBorder;

  @NonNull
  public final ImageView programImage;

  @NonNull
  public final TextView programTitle;

  @NonNull
  public final TextView programUser;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ActivityProgramCertificateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView achievementInPercent, @NonNull TextView achievementInScore,
      @NonNull AppBarLayout appbar, @NonNull LinearLayout certificateLayout,
      @NonNull View dateDivider, @NonNull ConstraintLayout dateLayout, @NonNull TextView dateText,
      @NonNull TextView dateValue, @NonNull ConstraintLayout iconLayout,
      @NonNull ImageView imageBorder, @NonNull ImageView programImage,
      @NonNull TextView programTitle, @NonNull TextView programUser) {
    this.rootView = rootView;
    this.achievementInPercent = achievementInPercent;
    this.achievementInScore = achievementInScore;
    this.appbar = appbar;
    this.certificateLayout = certificateLayout;
    this.dateDivider = dateDivider;
    this.dateLayout = dateLayout;
    this.dateText = dateText;
    this.dateValue = dateValue;
    this.iconLayout = iconLayout;
    this.imageBorder = imageBorder;
    this.programImage = programImage;
    this.programTitle = programTitle;
    this.programUser = programUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProgramCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProgramCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A given parent only supplies layout params for
    // the root, and attaching is done by hand below, so bind receives the same view either way.
    View root = inflater.inflate(R.layout.activity_program_certificate, parent, false);
    // When attachToParent is true the parent must be non-null; a null parent fails here with a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProgramCertificateBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding exactly the id that
    // was not found. The checks run in field order, so if dateText and programUser were both
    // absent, dateText is the one reported.
    missingId: {
      id = R.id.achievementInPercent;
      TextView achievementInPercent = ViewBindings.findChildViewById(rootView, id);
      if (achievementInPercent == null) {
        break missingId;
      }

      id = R.id.achievementInScore;
      TextView achievementInScore = ViewBindings.findChildViewById(rootView, id);
      if (achievementInScore == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.certificateLayout;
      LinearLayout certificateLayout = ViewBindings.findChildViewById(rootView, id);
      if (certificateLayout == null) {
        break missingId;
      }

      id = R.id.dateDivider;
      View dateDivider = ViewBindings.findChildViewById(rootView, id);
      if (dateDivider == null) {
        break missingId;
      }

      id = R.id.dateLayout;
      ConstraintLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.dateValue;
      TextView dateValue = ViewBindings.findChildViewById(rootView, id);
      if (dateValue == null) {
        break missingId;
      }

      id = R.id.iconLayout;
      ConstraintLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.imageBorder;
      ImageView imageBorder = ViewBindings.findChildViewById(rootView, id);
      if (imageBorder == null) {
        break missingId;
      }

      id = R.id.programImage;
      ImageView programImage = ViewBindings.findChildViewById(rootView, id);
      if (programImage == null) {
        break missingId;
      }

      id = R.id.programTitle;
      TextView programTitle = ViewBindings.findChildViewById(rootView, id);
      if (programTitle == null) {
        break missingId;
      }

      id = R.id.programUser;
      TextView programUser = ViewBindings.findChildViewById(rootView, id);
      if (programUser == null) {
        break missingId;
      }

      // Reached only when all thirteen children were found; the cast throws ClassCastException if
      // the given root is not a ConstraintLayout.
      return new ActivityProgramCertificateBinding((ConstraintLayout) rootView, achievementInPercent,
          achievementInScore, appbar, certificateLayout, dateDivider, dateLayout, dateText,
          dateValue, iconLayout, imageBorder, programImage, programTitle, programUser);
    }
    // Converts the numeric id into its full resource name, so a missing dateValue is reported by a
    // name ending in id/dateValue rather than by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
