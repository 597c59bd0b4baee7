/*
 * Gives typed access to the views of the sign-in layout. Both inflate overloads end in bind, and a
 * caller can also pass bind an already inflated root directly. bind looks up each required child
 * by id in a fixed order and builds the holder only when every lookup succeeds. On the first
 * failed lookup it throws a NullPointerException naming that view's resource, so callers never get
 * a partly filled binding.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

/**
 * Every field is final and is set once by the private constructor. bind calls that constructor
 * only after all ten lookups have found a view.
 */
public final class WalkonActivitySigninBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final AppCompatEditText email;

  @NonNull
  public final TextView emailMismatch;

  @NonNull
  public final TextView forgotPassword;

  /**
   * Typed as plain View, so any view class carrying the item_line id passes the lookup.
   */
  @NonNull
  public final View itemLine;

  @NonNull
  public final AppCompatEditText password;

  @NonNull
  public final TextView passwordMismatch;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private WalkonActivitySigninBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageView arrow, @NonNull Button btnConfirm,
      @NonNull AppCompatEditText email, @NonNull TextView emailMismatch,
      @NonNull TextView forgotPassword, @NonNull View itemLine, @NonNull AppCompatEditText password,
      @NonNull TextView passwordMismatch, @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.arrow = arrow;
    this.btnConfirm = btnConfirm;
    this.email = email;
    this.emailMismatch = emailMismatch;
    this.forgotPassword = forgotPassword;
    this.itemLine = itemLine;
    this.password = password;
    this.passwordMismatch = passwordMismatch;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivitySigninBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's own
    // layout attributes are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivitySigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed so the inflater returns the layout's own root, which bind needs,
    // rather than the parent. A non-null parent still supplies layout params, and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.walkon_activity_signin, parent, false);
    // If attachToParent is true, parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivitySigninBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The checks stop at the first miss, so if both arrow and email are absent the message names
      // arrow only.
      id = R.id.appbar;
      // The result goes into a typed local, so a view with this id but another class fails with
      // ClassCastException instead of taking the missing-id path.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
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

      id = R.id.forgot_password;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.item_line;
      View itemLine = ViewBindings.findChildViewById(rootView, id);
      if (itemLine == null) {
        break missingId;
      }

      id = R.id.password;
      AppCompatEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_mismatch;
      TextView passwordMismatch = ViewBindings.findChildViewById(rootView, id);
      if (passwordMismatch == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; otherwise it fails here
      // with ClassCastException.
      return new WalkonActivitySigninBinding((ConstraintLayout) rootView, appbar, arrow, btnConfirm,
          email, emailMismatch, forgotPassword, itemLine, password, passwordMismatch,
          walkonProgressbar);
    }
    // id still holds the value assigned just before the failed lookup. getResourceName renders it
    // as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
