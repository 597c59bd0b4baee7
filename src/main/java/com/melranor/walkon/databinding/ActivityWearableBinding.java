/*
 * Binds the views of a layout whose root is a ConstraintLayout holding an app bar, an inLab
 * setting row and two sections, each with a title, description, border and layout. Callers get an
 * instance from inflate or bind. bind resolves every child by ID once, and the object then only
 * hands out those fixed references. getRoot returns the root for use as content view.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.widget.CustomSettingBodyArrow;

/**
 * Holds final references only, so an instance stays tied to the view tree it was built from; a new
 * tree needs a new call to bind.
 */
public final class ActivityWearableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final View googleFitBorder;

  @NonNull
  public final TextView googleFitDescription;

  @NonNull
  public final ConstraintLayout googleFitLayout;

  @NonNull
  public final TextView googleFitTitle;

  @NonNull
  public final CustomSettingBodyArrow inLab;

  @NonNull
  public final View samsungBorder;

  @NonNull
  public final TextView samsungDescription;

  @NonNull
  public final ConstraintLayout samsungHealthLayout;

  @NonNull
  public final TextView samsungTitle;

  /**
   * Private so that every instance comes from bind, which has already checked that none of these
   * views is null.
   */
  private ActivityWearableBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull View googleFitBorder, @NonNull TextView googleFitDescription,
      @NonNull ConstraintLayout googleFitLayout, @NonNull TextView googleFitTitle,
      @NonNull CustomSettingBodyArrow inLab, @NonNull View samsungBorder,
      @NonNull TextView samsungDescription, @NonNull ConstraintLayout samsungHealthLayout,
      @NonNull TextView samsungTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.googleFitBorder = googleFitBorder;
    this.googleFitDescription = googleFitDescription;
    this.googleFitLayout = googleFitLayout;
    this.googleFitTitle = googleFitTitle;
    this.inLab = inLab;
    this.samsungBorder = samsungBorder;
    this.samsungDescription = samsungDescription;
    this.samsungHealthLayout = samsungHealthLayout;
    this.samsungTitle = samsungTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWearableBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout parameters come from no parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWearableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root rather than the
    // parent; any attaching is done separately below. A true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_wearable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWearableBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it still holds the ID of the view that
    // was not found.
    int id;
    // Labelled block: each lookup that returns null breaks to the error path below, while passing
    // all ten lookups returns from inside. For example, if googleFitTitle is absent, id is left at
    // R.id.googleFitTitle and the lookups after it are skipped.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.googleFitBorder;
      View googleFitBorder = ViewBindings.findChildViewById(rootView, id);
      if (googleFitBorder == null) {
        break missingId;
      }

      id = R.id.googleFitDescription;
      TextView googleFitDescription = ViewBindings.findChildViewById(rootView, id);
      if (googleFitDescription == null) {
        break missingId;
      }

      id = R.id.googleFitLayout;
      ConstraintLayout googleFitLayout = ViewBindings.findChildViewById(rootView, id);
      if (googleFitLayout == null) {
        break missingId;
      }

      id = R.id.googleFitTitle;
      TextView googleFitTitle = ViewBindings.findChildViewById(rootView, id);
      if (googleFitTitle == null) {
        break missingId;
      }

      id = R.id.inLab;
      CustomSettingBodyArrow inLab = ViewBindings.findChildViewById(rootView, id);
      if (inLab == null) {
        break missingId;
      }

      id = R.id.samsungBorder;
      View samsungBorder = ViewBindings.findChildViewById(rootView, id);
      if (samsungBorder == null) {
        break missingId;
      }

      id = R.id.samsungDescription;
      TextView samsungDescription = ViewBindings.findChildViewById(rootView, id);
      if (samsungDescription == null) {
        break missingId;
      }

      id = R.id.samsungHealthLayout;
      ConstraintLayout samsungHealthLayout = ViewBindings.findChildViewById(rootView, id);
      if (samsungHealthLayout == null) {
        break missingId;
      }

      id = R.id.samsungTitle;
      TextView samsungTitle = ViewBindings.findChildViewById(rootView, id);
      if (samsungTitle == null) {
        break missingId;
      }

      // The cast requires the passed root to be a ConstraintLayout itself; any other root type
      // throws ClassCastException here, after all ten children were found.
      return new ActivityWearableBinding((ConstraintLayout) rootView, appbar, googleFitBorder,
          googleFitDescription, googleFitLayout, googleFitTitle, inLab, samsungBorder,
          samsungDescription, samsungHealthLayout, samsungTitle);
    }
    // Turns the integer ID into its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
