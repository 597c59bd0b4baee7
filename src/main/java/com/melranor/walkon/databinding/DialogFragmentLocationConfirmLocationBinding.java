/*
 * Collects typed references to the views of a dialog layout whose root is a LinearLayout. There is
 * no inflate helper here, so callers inflate the layout themselves and pass its root to bind. bind
 * looks up sixteen child views by ID in a fixed order and stops at the first one absent, throwing
 * an exception with that view's resource name. Otherwise it hands them, together with the root, to
 * the private constructor. The office and residence views form two parallel groups, each made of
 * an image button, an icon, a layout and a title.
 */
package com.melranor.walkon.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class DialogFragmentLocationConfirmLocationBinding implements ViewBinding {
  /**
   * The top-level LinearLayout. The public root field holds this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final TextView buttonSkip;

  @NonNull
  public final TextView description;

  @NonNull
  public final ScrollView descriptionLayout;

  /**
   * Declared as a plain View, so a view of any class with this ID satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView guide;

  /**
   * One of the four office views. Each has a residence counterpart of the same class, which bind
   * looks up right after the office group.
   */
  @NonNull
  public final ImageButton officeButton;

  @NonNull
  public final ImageView officeIcon;

  @NonNull
  public final ConstraintLayout officeLayout;

  @NonNull
  public final TextView officeTitle;

  @NonNull
  public final ImageButton residenceButton;

  @NonNull
  public final ImageView residenceIcon;

  @NonNull
  public final ConstraintLayout residenceLayout;

  @NonNull
  public final TextView residenceTitle;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView title;

  /**
   * Private, so only bind creates instances. All eighteen arguments are stored as given, and
   * rootView and root arrive as the same LinearLayout.
   */
  private DialogFragmentLocationConfirmLocationBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonConfirm, @NonNull ConstraintLayout buttonLayout,
      @NonNull TextView buttonSkip, @NonNull TextView description,
      @NonNull ScrollView descriptionLayout, @NonNull View divider, @NonNull TextView guide,
      @NonNull ImageButton officeButton, @NonNull ImageView officeIcon,
      @NonNull ConstraintLayout officeLayout, @NonNull TextView officeTitle,
      @NonNull ImageButton residenceButton, @NonNull ImageView residenceIcon,
      @NonNull ConstraintLayout residenceLayout, @NonNull TextView residenceTitle,
      @NonNull LinearLayout root, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.buttonLayout = buttonLayout;
    this.buttonSkip = buttonSkip;
    this.description = description;
    this.descriptionLayout = descriptionLayout;
    this.divider = divider;
    this.guide = guide;
    this.officeButton = officeButton;
    this.officeIcon = officeIcon;
    this.officeLayout = officeLayout;
    this.officeTitle = officeTitle;
    this.residenceButton = residenceButton;
    this.residenceIcon = residenceIcon;
    this.residenceLayout = residenceLayout;
    this.residenceTitle = residenceTitle;
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentLocationConfirmLocationBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    // Lookups run in declaration order, and id is overwritten before each one. If, say, buttonSkip
    // is absent, the break leaves id equal to R.id.buttonSkip, and description and everything
    // after it go unchecked.
    missingId: {
      id = R.id.buttonConfirm;
      // The typed assignment casts the result, so a view that has this ID but is not a Button
      // throws ClassCastException rather than the missing-view exception.
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.buttonSkip;
      TextView buttonSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkip == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.descriptionLayout;
      ScrollView descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      // No narrower type is required, so only the ID's absence can fail here.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guide;
      TextView guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.officeButton;
      ImageButton officeButton = ViewBindings.findChildViewById(rootView, id);
      if (officeButton == null) {
        break missingId;
      }

      id = R.id.officeIcon;
      ImageView officeIcon = ViewBindings.findChildViewById(rootView, id);
      if (officeIcon == null) {
        break missingId;
      }

      id = R.id.officeLayout;
      ConstraintLayout officeLayout = ViewBindings.findChildViewById(rootView, id);
      if (officeLayout == null) {
        break missingId;
      }

      id = R.id.officeTitle;
      TextView officeTitle = ViewBindings.findChildViewById(rootView, id);
      if (officeTitle == null) {
        break missingId;
      }

      id = R.id.residenceButton;
      ImageButton residenceButton = ViewBindings.findChildViewById(rootView, id);
      if (residenceButton == null) {
        break missingId;
      }

      id = R.id.residenceIcon;
      ImageView residenceIcon = ViewBindings.findChildViewById(rootView, id);
      if (residenceIcon == null) {
        break missingId;
      }

      id = R.id.residenceLayout;
      ConstraintLayout residenceLayout = ViewBindings.findChildViewById(rootView, id);
      if (residenceLayout == null) {
        break missingId;
      }

      id = R.id.residenceTitle;
      TextView residenceTitle = ViewBindings.findChildViewById(rootView, id);
      if (residenceTitle == null) {
        break missingId;
      }

      // An unguarded cast: a root that is not a LinearLayout throws ClassCastException, but only
      // after all fifteen earlier lookups succeed.
      LinearLayout root = (LinearLayout) rootView;

      // title is still checked after the cast, so a missing title reports its own ID even when
      // every other view was found.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogFragmentLocationConfirmLocationBinding((LinearLayout) rootView, buttonConfirm,
          buttonLayout, buttonSkip, description, descriptionLayout, divider, guide, officeButton,
          officeIcon, officeLayout, officeTitle, residenceButton, residenceIcon, residenceLayout,
          residenceTitle, root, title);
    }
    // The name has the form package:type/entry, so a missing guide gives a message ending in
    // id/guide.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
