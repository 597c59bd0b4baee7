/*
 * Binds the views of the dialog_terms_scrollable_fragment layout to typed public fields, so
 * callers reach each widget without their own id lookups. inflate builds the view tree from that
 * layout, optionally attaches it to a parent, and hands it to bind. bind looks up every required
 * descendant by id in a fixed order and passes them all to the private constructor. Once built, an
 * instance only holds references and never changes them. If any required view is absent, bind
 * stops at the first one it misses and throws a NullPointerException that names that id.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class DialogTermsScrollableFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout applyTermsLayout;

  /**
   * Held as a TextView rather than a Button, so only TextView behaviour is available through this
   * field even though it sits beside buttonConfirm.
   */
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout dialogLayout;

  /**
   * The three separator lines are held as plain View, so only View-level properties such as
   * visibility can be changed through them.
   */
  @NonNull
  public final View lineBelowDescription;

  @NonNull
  public final View lineBelowTerms;

  @NonNull
  public final View lineBelowTitle;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CheckBox sensitiveTermsCheckbox;

  @NonNull
  public final ConstraintLayout sensitiveTermsLayout;

  @NonNull
  public final LinearLayout sensitiveTermsSubLayout;

  @NonNull
  public final TextView sensitiveTermsText;

  @NonNull
  public final TextView sensitiveViewTerms;

  @NonNull
  public final CheckBox termsCheckbox;

  @NonNull
  public final LinearLayout termsLayout;

  @NonNull
  public final TextView termsText;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleTerms;

  @NonNull
  public final TextView titleTerms2;

  @NonNull
  public final ConstraintLayout topArea;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final TextView viewTerms;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so no field of a
   * constructed instance is ever null.
   */
  private DialogTermsScrollableFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout applyTermsLayout, @NonNull TextView buttonCancel,
      @NonNull Button buttonConfirm, @NonNull ConstraintLayout buttonLayout,
      @NonNull TextView description, @NonNull LinearLayout dialogLayout,
      @NonNull View lineBelowDescription, @NonNull View lineBelowTerms, @NonNull View lineBelowTitle,
      @NonNull LinearLayout root, @NonNull ScrollView scrollView,
      @NonNull CheckBox sensitiveTermsCheckbox, @NonNull ConstraintLayout sensitiveTermsLayout,
      @NonNull LinearLayout sensitiveTermsSubLayout, @NonNull TextView sensitiveTermsText,
      @NonNull TextView sensitiveViewTerms, @NonNull CheckBox termsCheckbox,
      @NonNull LinearLayout termsLayout, @NonNull TextView termsText, @NonNull TextView title,
      @NonNull TextView titleTerms, @NonNull TextView titleTerms2,
      @NonNull ConstraintLayout topArea, @NonNull LinearLayout topLayout,
      @NonNull TextView viewTerms) {
    this.rootView = rootView;
    this.applyTermsLayout = applyTermsLayout;
    this.buttonCancel = buttonCancel;
    this.buttonConfirm = buttonConfirm;
    this.buttonLayout = buttonLayout;
    this.description = description;
    this.dialogLayout = dialogLayout;
    this.lineBelowDescription = lineBelowDescription;
    this.lineBelowTerms = lineBelowTerms;
    this.lineBelowTitle = lineBelowTitle;
    this.root = root;
    this.scrollView = scrollView;
    this.sensitiveTermsCheckbox = sensitiveTermsCheckbox;
    this.sensitiveTermsLayout = sensitiveTermsLayout;
    this.sensitiveTermsSubLayout = sensitiveTermsSubLayout;
    this.sensitiveTermsText = sensitiveTermsText;
    this.sensitiveViewTerms = sensitiveViewTerms;
    this.termsCheckbox = termsCheckbox;
    this.termsLayout = termsLayout;
    this.termsText = termsText;
    this.title = title;
    this.titleTerms = titleTerms;
    this.titleTerms2 = titleTerms2;
    this.topArea = topArea;
    this.topLayout = topLayout;
    this.viewTerms = viewTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the private top view; it is the same object as root, so either reference may be used
    // to add the dialog to a window or container.
    return rootView;
  }

  @NonNull
  public static DialogTermsScrollableFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent with attachToParent false, so LayoutInflater can build layout params for the
    // new root from parent without adding the view to it yet.
    View root = inflater.inflate(R.layout.dialog_terms_scrollable_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The views are looked up only after any attachment, and bind works the same whether or not
    // the tree has a parent.
    return bind(root);
  }

  @NonNull
  public static DialogTermsScrollableFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last assigned value is still readable after a
    // break, where it identifies the view that was missing.
    int id;
    // Each failed lookup breaks out of this block to the error path below, and reaching the return
    // at its end means every lookup succeeded.
    missingId: {
      // Each step assigns id before searching, and the lookups run in this fixed order. If both
      // scrollView and title were missing, the scrollView check comes first, so only scrollView
      // would be reported.
      id = R.id.applyTermsLayout;
      ConstraintLayout applyTermsLayout = ViewBindings.findChildViewById(rootView, id);
      if (applyTermsLayout == null) {
        break missingId;
      }

      id = R.id.buttonCancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonConfirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dialogLayout;
      LinearLayout dialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLayout == null) {
        break missingId;
      }

      id = R.id.lineBelowDescription;
      View lineBelowDescription = ViewBindings.findChildViewById(rootView, id);
      if (lineBelowDescription == null) {
        break missingId;
      }

      id = R.id.lineBelowTerms;
      View lineBelowTerms = ViewBindings.findChildViewById(rootView, id);
      if (lineBelowTerms == null) {
        break missingId;
      }

      id = R.id.lineBelowTitle;
      View lineBelowTitle = ViewBindings.findChildViewById(rootView, id);
      if (lineBelowTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only rootView's
      // children and their descendants. A rootView that is not a LinearLayout throws
      // ClassCastException here, before the lookups that follow are attempted.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sensitiveTermsCheckbox;
      CheckBox sensitiveTermsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (sensitiveTermsCheckbox == null) {
        break missingId;
      }

      id = R.id.sensitiveTermsLayout;
      ConstraintLayout sensitiveTermsLayout = ViewBindings.findChildViewById(rootView, id);
      if (sensitiveTermsLayout == null) {
        break missingId;
      }

      id = R.id.sensitiveTermsSubLayout;
      LinearLayout sensitiveTermsSubLayout = ViewBindings.findChildViewById(rootView, id);
      if (sensitiveTermsSubLayout == null) {
        break missingId;
      }

      id = R.id.sensitiveTermsText;
      TextView sensitiveTermsText = ViewBindings.findChildViewById(rootView, id);
      if (sensitiveTermsText == null) {
        break missingId;
      }

      id = R.id.sensitiveViewTerms;
      TextView sensitiveViewTerms = ViewBindings.findChildViewById(rootView, id);
      if (sensitiveViewTerms == null) {
        break missingId;
      }

      id = R.id.termsCheckbox;
      CheckBox termsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckbox == null) {
        break missingId;
      }

      id = R.id.termsLayout;
      LinearLayout termsLayout = ViewBindings.findChildViewById(rootView, id);
      if (termsLayout == null) {
        break missingId;
      }

      id = R.id.termsText;
      TextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleTerms;
      TextView titleTerms = ViewBindings.findChildViewById(rootView, id);
      if (titleTerms == null) {
        break missingId;
      }

      id = R.id.titleTerms2;
      TextView titleTerms2 = ViewBindings.findChildViewById(rootView, id);
      if (titleTerms2 == null) {
        break missingId;
      }

      id = R.id.topArea;
      ConstraintLayout topArea = ViewBindings.findChildViewById(rootView, id);
      if (topArea == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.viewTerms;
      TextView viewTerms = ViewBindings.findChildViewById(rootView, id);
      if (viewTerms == null) {
        break missingId;
      }

      // The cast is repeated for the private rootView argument, so rootView and root receive the
      // same object.
      return new DialogTermsScrollableFragmentBinding((LinearLayout) rootView, applyTermsLayout,
          buttonCancel, buttonConfirm, buttonLayout, description, dialogLayout,
          lineBelowDescription, lineBelowTerms, lineBelowTitle, root, scrollView,
          sensitiveTermsCheckbox, sensitiveTermsLayout, sensitiveTermsSubLayout, sensitiveTermsText,
          sensitiveViewTerms, termsCheckbox, termsLayout, termsText, title, titleTerms,
          titleTerms2, topArea, topLayout, viewTerms);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, for example
    // com.melranor.walkon:id/scrollView, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Absence is reported as a NullPointerException, not as a null return, so callers never
    // receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
