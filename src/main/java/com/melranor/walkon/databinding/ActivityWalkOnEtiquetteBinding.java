/*
 * Holds typed references to every view of the etiquette activity layout, each looked up once when
 * the binding is created, so later code reaches them through fields instead of repeated id
 * searches. The static inflate methods inflate the layout and pass its root to bind. bind finds
 * each required child by id in a fixed order and calls the private constructor only after all
 * lookups succeed. If any id is not found, bind stops at the first missing one and throws a
 * NullPointerException naming that id's resource. Every field is final and set once, so a binding
 * always reflects the view tree it was built from.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

/**
 * Implements ViewBinding so generic code can reach the layout root through getRoot without knowing
 * the concrete binding type.
 */
public final class ActivityWalkOnEtiquetteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final View communitiesBorder01;

  @NonNull
  public final View communitiesBorder02;

  /**
   * The communities and steps groups each have a container layout, a title, three description
   * layouts, three images and two borders, while the posts group has two descriptions, two images
   * and one border.
   */
  @NonNull
  public final ConstraintLayout communitiesDescription01;

  @NonNull
  public final ConstraintLayout communitiesDescription02;

  @NonNull
  public final ConstraintLayout communitiesDescription03;

  @NonNull
  public final ImageView communitiesImage01;

  @NonNull
  public final ImageView communitiesImage02;

  @NonNull
  public final ImageView communitiesImage03;

  @NonNull
  public final ConstraintLayout communitiesLayout;

  @NonNull
  public final TextView communitiesTitle;

  @NonNull
  public final TextView footer;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final View postsBorder01;

  @NonNull
  public final ConstraintLayout postsDescription01;

  @NonNull
  public final ConstraintLayout postsDescription02;

  @NonNull
  public final ImageView postsImage01;

  @NonNull
  public final ImageView postsImage02;

  @NonNull
  public final ConstraintLayout postsLayout;

  @NonNull
  public final TextView postsTitle;

  /**
   * The report group has a layout, a title and a text view but no images or borders.
   */
  @NonNull
  public final ConstraintLayout reportLayout;

  @NonNull
  public final TextView reportText;

  @NonNull
  public final TextView reportTitle;

  @NonNull
  public final View stepsBorder01;

  @NonNull
  public final View stepsBorder02;

  @NonNull
  public final ConstraintLayout stepsDescription01;

  @NonNull
  public final ConstraintLayout stepsDescription02;

  @NonNull
  public final ConstraintLayout stepsDescription03;

  @NonNull
  public final ImageView stepsImage01;

  @NonNull
  public final ImageView stepsImage02;

  @NonNull
  public final ImageView stepsImage03;

  @NonNull
  public final ConstraintLayout stepsLayout;

  @NonNull
  public final TextView stepsTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout titleContainer;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found; the body just stores each reference in its matching field.
   */
  private ActivityWalkOnEtiquetteBinding(@NonNull LinearLayout rootView, @NonNull View bottomLine,
      @NonNull View communitiesBorder01, @NonNull View communitiesBorder02,
      @NonNull ConstraintLayout communitiesDescription01,
      @NonNull ConstraintLayout communitiesDescription02,
      @NonNull ConstraintLayout communitiesDescription03, @NonNull ImageView communitiesImage01,
      @NonNull ImageView communitiesImage02, @NonNull ImageView communitiesImage03,
      @NonNull ConstraintLayout communitiesLayout, @NonNull TextView communitiesTitle,
      @NonNull TextView footer, @NonNull ImageView mainImage, @NonNull View postsBorder01,
      @NonNull ConstraintLayout postsDescription01, @NonNull ConstraintLayout postsDescription02,
      @NonNull ImageView postsImage01, @NonNull ImageView postsImage02,
      @NonNull ConstraintLayout postsLayout, @NonNull TextView postsTitle,
      @NonNull ConstraintLayout reportLayout, @NonNull TextView reportText,
      @NonNull TextView reportTitle, @NonNull View stepsBorder01, @NonNull View stepsBorder02,
      @NonNull ConstraintLayout stepsDescription01, @NonNull ConstraintLayout stepsDescription02,
      @NonNull ConstraintLayout stepsDescription03, @NonNull ImageView stepsImage01,
      @NonNull ImageView stepsImage02, @NonNull ImageView stepsImage03,
      @NonNull ConstraintLayout stepsLayout, @NonNull TextView stepsTitle, @NonNull TextView title,
      @NonNull FrameLayout titleContainer) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.communitiesBorder01 = communitiesBorder01;
    this.communitiesBorder02 = communitiesBorder02;
    this.communitiesDescription01 = communitiesDescription01;
    this.communitiesDescription02 = communitiesDescription02;
    this.communitiesDescription03 = communitiesDescription03;
    this.communitiesImage01 = communitiesImage01;
    this.communitiesImage02 = communitiesImage02;
    this.communitiesImage03 = communitiesImage03;
    this.communitiesLayout = communitiesLayout;
    this.communitiesTitle = communitiesTitle;
    this.footer = footer;
    this.mainImage = mainImage;
    this.postsBorder01 = postsBorder01;
    this.postsDescription01 = postsDescription01;
    this.postsDescription02 = postsDescription02;
    this.postsImage01 = postsImage01;
    this.postsImage02 = postsImage02;
    this.postsLayout = postsLayout;
    this.postsTitle = postsTitle;
    this.reportLayout = reportLayout;
    this.reportText = reportText;
    this.reportTitle = reportTitle;
    this.stepsBorder01 = stepsBorder01;
    this.stepsBorder02 = stepsBorder02;
    this.stepsDescription01 = stepsDescription01;
    this.stepsDescription02 = stepsDescription02;
    this.stepsDescription03 = stepsDescription03;
    this.stepsImage01 = stepsImage01;
    this.stepsImage02 = stepsImage02;
    this.stepsImage03 = stepsImage03;
    this.stepsLayout = stepsLayout;
    this.stepsTitle = stepsTitle;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout passed to the constructor on every call.
    return rootView;
  }

  @NonNull
  public static ActivityWalkOnEtiquetteBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root is returned detached and the caller must place
    // it, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalkOnEtiquetteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root itself rather
    // than the parent; attaching is done separately below. A given parent still supplies layout
    // parameters for the root.
    View root = inflater.inflate(R.layout.activity_walk_on_etiquette, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root in both cases, so a layout lacking any required id fails here with
    // the exception from bind.
    return bind(root);
  }

  /**
   * Accepts an already inflated view tree whose root must be a LinearLayout containing every id
   * below; otherwise a ClassCastException or NullPointerException is thrown.
   */
  @NonNull
  public static ActivityWalkOnEtiquetteBinding bind(@NonNull View rootView) {
    // id is set just before each lookup, so after a break it holds the id of the view that was
    // missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it; leaving
    // the block without returning happens only through break.
    missingId: {
      id = R.id.bottomLine;
      // findChildViewById searches beneath rootView and returns null when no view there has the
      // id.
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.communitiesBorder01;
      View communitiesBorder01 = ViewBindings.findChildViewById(rootView, id);
      if (communitiesBorder01 == null) {
        break missingId;
      }

      id = R.id.communitiesBorder02;
      View communitiesBorder02 = ViewBindings.findChildViewById(rootView, id);
      if (communitiesBorder02 == null) {
        break missingId;
      }

      id = R.id.communitiesDescription01;
      // The result type comes from the assignment target, so if the view with this id is not a
      // ConstraintLayout, a ClassCastException is thrown here rather than a null being returned.
      ConstraintLayout communitiesDescription01 = ViewBindings.findChildViewById(rootView, id);
      if (communitiesDescription01 == null) {
        break missingId;
      }

      id = R.id.communitiesDescription02;
      ConstraintLayout communitiesDescription02 = ViewBindings.findChildViewById(rootView, id);
      if (communitiesDescription02 == null) {
        break missingId;
      }

      id = R.id.communitiesDescription03;
      ConstraintLayout communitiesDescription03 = ViewBindings.findChildViewById(rootView, id);
      if (communitiesDescription03 == null) {
        break missingId;
      }

      id = R.id.communitiesImage01;
      ImageView communitiesImage01 = ViewBindings.findChildViewById(rootView, id);
      if (communitiesImage01 == null) {
        break missingId;
      }

      id = R.id.communitiesImage02;
      ImageView communitiesImage02 = ViewBindings.findChildViewById(rootView, id);
      if (communitiesImage02 == null) {
        break missingId;
      }

      id = R.id.communitiesImage03;
      ImageView communitiesImage03 = ViewBindings.findChildViewById(rootView, id);
      if (communitiesImage03 == null) {
        break missingId;
      }

      id = R.id.communitiesLayout;
      ConstraintLayout communitiesLayout = ViewBindings.findChildViewById(rootView, id);
      if (communitiesLayout == null) {
        break missingId;
      }

      id = R.id.communitiesTitle;
      TextView communitiesTitle = ViewBindings.findChildViewById(rootView, id);
      if (communitiesTitle == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of the names, which fixes which id is reported. For
      // example, if both footer and postsTitle are missing, footer is checked first and is the one
      // named.
      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.mainImage;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.postsBorder01;
      View postsBorder01 = ViewBindings.findChildViewById(rootView, id);
      if (postsBorder01 == null) {
        break missingId;
      }

      id = R.id.postsDescription01;
      ConstraintLayout postsDescription01 = ViewBindings.findChildViewById(rootView, id);
      if (postsDescription01 == null) {
        break missingId;
      }

      id = R.id.postsDescription02;
      ConstraintLayout postsDescription02 = ViewBindings.findChildViewById(rootView, id);
      if (postsDescription02 == null) {
        break missingId;
      }

      id = R.id.postsImage01;
      ImageView postsImage01 = ViewBindings.findChildViewById(rootView, id);
      if (postsImage01 == null) {
        break missingId;
      }

      id = R.id.postsImage02;
      ImageView postsImage02 = ViewBindings.findChildViewById(rootView, id);
      if (postsImage02 == null) {
        break missingId;
      }

      id = R.id.postsLayout;
      ConstraintLayout postsLayout = ViewBindings.findChildViewById(rootView, id);
      if (postsLayout == null) {
        break missingId;
      }

      id = R.id.postsTitle;
      TextView postsTitle = ViewBindings.findChildViewById(rootView, id);
      if (postsTitle == null) {
        break missingId;
      }

      id = R.id.reportLayout;
      ConstraintLayout reportLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportLayout == null) {
        break missingId;
      }

      id = R.id.reportText;
      TextView reportText = ViewBindings.findChildViewById(rootView, id);
      if (reportText == null) {
        break missingId;
      }

      id = R.id.reportTitle;
      TextView reportTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportTitle == null) {
        break missingId;
      }

      id = R.id.stepsBorder01;
      View stepsBorder01 = ViewBindings.findChildViewById(rootView, id);
      if (stepsBorder01 == null) {
        break missingId;
      }

      id = R.id.stepsBorder02;
      View stepsBorder02 = ViewBindings.findChildViewById(rootView, id);
      if (stepsBorder02 == null) {
        break missingId;
      }

      id = R.id.stepsDescription01;
      ConstraintLayout stepsDescription01 = ViewBindings.findChildViewById(rootView, id);
      if (stepsDescription01 == null) {
        break missingId;
      }

      id = R.id.stepsDescription02;
      ConstraintLayout stepsDescription02 = ViewBindings.findChildViewById(rootView, id);
      if (stepsDescription02 == null) {
        break missingId;
      }

      id = R.id.stepsDescription03;
      ConstraintLayout stepsDescription03 = ViewBindings.findChildViewById(rootView, id);
      if (stepsDescription03 == null) {
        break missingId;
      }

      id = R.id.stepsImage01;
      ImageView stepsImage01 = ViewBindings.findChildViewById(rootView, id);
      if (stepsImage01 == null) {
        break missingId;
      }

      id = R.id.stepsImage02;
      ImageView stepsImage02 = ViewBindings.findChildViewById(rootView, id);
      if (stepsImage02 == null) {
        break missingId;
      }

      id = R.id.stepsImage03;
      ImageView stepsImage03 = ViewBindings.findChildViewById(rootView, id);
      if (stepsImage03 == null) {
        break missingId;
      }

      id = R.id.stepsLayout;
      ConstraintLayout stepsLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepsLayout == null) {
        break missingId;
      }

      id = R.id.stepsTitle;
      TextView stepsTitle = ViewBindings.findChildViewById(rootView, id);
      if (stepsTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // titleContainer is the last lookup, so reaching the return below means all required views
      // were found.
      id = R.id.titleContainer;
      FrameLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout, matching the type of the
      // rootView field.
      return new ActivityWalkOnEtiquetteBinding((LinearLayout) rootView, bottomLine,
          communitiesBorder01, communitiesBorder02, communitiesDescription01,
          communitiesDescription02, communitiesDescription03, communitiesImage01,
          communitiesImage02, communitiesImage03, communitiesLayout, communitiesTitle, footer,
          mainImage, postsBorder01, postsDescription01, postsDescription02, postsImage01,
          postsImage02, postsLayout, postsTitle, reportLayout, reportText, reportTitle,
          stepsBorder01, stepsBorder02, stepsDescription01, stepsDescription02, stepsDescription03,
          stepsImage01, stepsImage02, stepsImage03, stepsLayout, stepsTitle, title,
          titleContainer);
    }
    // getResourceName turns the numeric id into its full resource name for the message, so the
    // error names the missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
