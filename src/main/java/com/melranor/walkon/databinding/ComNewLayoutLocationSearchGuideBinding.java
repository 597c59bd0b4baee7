/*
 * Holds the nine views of a location-search guide layout under a LinearLayout root: three bullet
 * text views, three ConstraintLayout guide blocks and three title text views. bind resolves them
 * by id in the order bullets, guides, titles, and builds the binding only when all nine are
 * present. Otherwise it throws a NullPointerException naming the first id it failed to find.
 * getRoot returns the root that was passed to bind.
 */
package com.melranor.walkon.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class ComNewLayoutLocationSearchGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bullet01;

  @NonNull
  public final TextView bullet02;

  @NonNull
  public final TextView bullet03;

  @NonNull
  public final ConstraintLayout guide01;

  @NonNull
  public final ConstraintLayout guide02;

  @NonNull
  public final ConstraintLayout guide03;

  @NonNull
  public final TextView title01;

  @NonNull
  public final TextView title02;

  @NonNull
  public final TextView title03;

  private ComNewLayoutLocationSearchGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bullet01, @NonNull TextView bullet02, @NonNull TextView bullet03,
      @NonNull ConstraintLayout guide01, @NonNull ConstraintLayout guide02,
      @NonNull ConstraintLayout guide03, @NonNull TextView title01, @NonNull TextView title02,
      @NonNull TextView title03) {
    this.rootView = rootView;
    this.bullet01 = bullet01;
    this.bullet02 = bullet02;
    this.bullet03 = bullet03;
    this.guide01 = guide01;
    this.guide02 = guide02;
    this.guide03 = guide03;
    this.title01 = title01;
    this.title02 = title02;
    this.title03 = title03;
  }

  /**
   * Returns the same root that bind received, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups stop at the first miss. For example, if guide02 is absent, guide03 and the three
   * titles are never searched, and the message names guide02.
   */
  @NonNull
  public static ComNewLayoutLocationSearchGuideBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bullet01;
      TextView bullet01 = ViewBindings.findChildViewById(rootView, id);
      if (bullet01 == null) {
        break missingId;
      }

      id = R.id.bullet02;
      TextView bullet02 = ViewBindings.findChildViewById(rootView, id);
      if (bullet02 == null) {
        break missingId;
      }

      id = R.id.bullet03;
      TextView bullet03 = ViewBindings.findChildViewById(rootView, id);
      if (bullet03 == null) {
        break missingId;
      }

      id = R.id.guide01;
      ConstraintLayout guide01 = ViewBindings.findChildViewById(rootView, id);
      if (guide01 == null) {
        break missingId;
      }

      id = R.id.guide02;
      ConstraintLayout guide02 = ViewBindings.findChildViewById(rootView, id);
      if (guide02 == null) {
        break missingId;
      }

      id = R.id.guide03;
      ConstraintLayout guide03 = ViewBindings.findChildViewById(rootView, id);
      if (guide03 == null) {
        break missingId;
      }

      id = R.id.title01;
      TextView title01 = ViewBindings.findChildViewById(rootView, id);
      if (title01 == null) {
        break missingId;
      }

      id = R.id.title02;
      TextView title02 = ViewBindings.findChildViewById(rootView, id);
      if (title02 == null) {
        break missingId;
      }

      id = R.id.title03;
      TextView title03 = ViewBindings.findChildViewById(rootView, id);
      if (title03 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every child was found, so a root of
      // another type passes the lookups and then fails with a ClassCastException.
      return new ComNewLayoutLocationSearchGuideBinding((LinearLayout) rootView, bullet01, bullet02,
          bullet03, guide01, guide02, guide03, title01, title02, title03);
    }
    // The labelled break leaves id at the lookup that just failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
