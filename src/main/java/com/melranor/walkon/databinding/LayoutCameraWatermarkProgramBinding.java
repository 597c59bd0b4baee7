/*
 * Holds the views of a program variant of the camera watermark inside a ConstraintLayout: program
 * and mission titles, user name, timestamp, logo, and one accomplishment value with its unit. bind
 * searches the supplied view for seven children by id, in order, and builds the instance only when
 * every one is found. The first missing child ends the search and is named in a
 * NullPointerException.
 */
package com.melranor.walkon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class LayoutCameraWatermarkProgramBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accomplishment;

  @NonNull
  public final TextView accomplishmentUnit;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView missionTitle;

  @NonNull
  public final TextView programTitle;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView userName;

  private LayoutCameraWatermarkProgramBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accomplishment, @NonNull TextView accomplishmentUnit,
      @NonNull ImageView logo, @NonNull TextView missionTitle, @NonNull TextView programTitle,
      @NonNull TextView timestamp, @NonNull TextView userName) {
    this.rootView = rootView;
    this.accomplishment = accomplishment;
    this.accomplishmentUnit = accomplishmentUnit;
    this.logo = logo;
    this.missionTitle = missionTitle;
    this.programTitle = programTitle;
    this.timestamp = timestamp;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraWatermarkProgramBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so a break from this block leaves id equal to the
    // id that failed. For example, id is R.id.missionTitle when accomplishment,
    // accomplishment_unit and logo were found but missionTitle was not.
    missingId: {
      id = R.id.accomplishment;
      TextView accomplishment = ViewBindings.findChildViewById(rootView, id);
      if (accomplishment == null) {
        break missingId;
      }

      id = R.id.accomplishment_unit;
      TextView accomplishmentUnit = ViewBindings.findChildViewById(rootView, id);
      if (accomplishmentUnit == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.missionTitle;
      TextView missionTitle = ViewBindings.findChildViewById(rootView, id);
      if (missionTitle == null) {
        break missingId;
      }

      id = R.id.programTitle;
      TextView programTitle = ViewBindings.findChildViewById(rootView, id);
      if (programTitle == null) {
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

      // The root is cast to ConstraintLayout only here, after all seven lookups, so a root of
      // another type throws ClassCastException rather than the missing-view exception.
      return new LayoutCameraWatermarkProgramBinding((ConstraintLayout) rootView, accomplishment,
          accomplishmentUnit, logo, missionTitle, programTitle, timestamp, userName);
    }
    // Reached only when a lookup returned null; the thrown message joins a fixed prefix with that
    // id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
