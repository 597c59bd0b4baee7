/*
 * Wraps the inflated walkon_activity_feedback layout and exposes seven of its descendant views as
 * typed, non-null public fields. Callers either inflate the layout through one of the two inflate
 * overloads, which both end in bind, or pass an already inflated root straight to bind. bind looks
 * up each required view by ID in a fixed order and builds the object only when every lookup
 * succeeds. Otherwise it throws, so an existing instance never holds a null view.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class WalkonActivityFeedbackBinding implements ViewBinding {
  /**
   * This is the layout root. It stays private and is handed out only through getRoot, which is
   * what the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final AppCompatEditText content;

  @NonNull
  public final AppCompatEditText email;

  @NonNull
  public final TextView emailMismatch;

  @NonNull
  public final View itemLine;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private WalkonActivityFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button btnConfirm, @NonNull AppCompatEditText content,
      @NonNull AppCompatEditText email, @NonNull TextView emailMismatch, @NonNull View itemLine,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnConfirm = btnConfirm;
    this.content = content;
    this.email = email;
    this.emailMismatch = emailMismatch;
    this.itemLine = itemLine;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the root detached, and its layout_ attributes have no container
    // to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the root's layout params are built for it. Passing false
    // keeps inflate returning the layout root itself rather than the parent, and bind needs that
    // root.
    View root = inflater.inflate(R.layout.walkon_activity_feedback, parent, false);
    if (attachToParent) {
      // This line runs only when attachToParent is true. parent must then be non-null, or addView
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityFeedbackBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.appbar;
      // If a view exists under this ID but has another class, the implicit cast throws
      // ClassCastException instead of breaking out of the block.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.content;
      AppCompatEditText content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.email;
      AppCompatEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_mismatch;
      TextView emailMismatch = ViewBindings.findChildViewById(rootView, id);
      if (emailMismatch == null) {
        break missingId;
      }

      id = R.id.item_line;
      View itemLine = ViewBindings.findChildViewById(rootView, id);
      if (itemLine == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException here.
      return new WalkonActivityFeedbackBinding((ConstraintLayout) rootView, appbar, btnConfirm,
          content, email, emailMismatch, itemLine, walkonProgressbar);
    }
    // id still holds the first ID whose lookup returned null. For example, if appbar, btn_confirm
    // and content were found but email was not, id is R.id.email. getResourceName turns it into
    // the package:type/entry text used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
