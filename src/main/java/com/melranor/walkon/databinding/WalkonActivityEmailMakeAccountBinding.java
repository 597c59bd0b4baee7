/*
 * Gives typed access to the views of layout R.layout.walkon_activity_email_make_account. Either
 * inflate overload creates the tree and passes its root to bind, which checks twelve ids one after
 * another. The first id that yields null ends the search with a NullPointerException naming that
 * id. An instance is built only when all twelve are found, holds final references, and is created
 * only through bind.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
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

public final class WalkonActivityEmailMakeAccountBinding implements ViewBinding {
  /**
   * The root passed to bind, kept as a ConstraintLayout and exposed by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btnConfirm;

  /**
   * The three AppCompatEditText fields email, password and passwordAgain come from R.id.email,
   * R.id.password and R.id.password_again.
   */
  @NonNull
  public final AppCompatEditText email;

  @NonNull
  public final TextView emailAlert;

  @NonNull
  public final View itemLine;

  @NonNull
  public final AppCompatEditText password;

  @NonNull
  public final AppCompatEditText passwordAgain;

  @NonNull
  public final TextView passwordAgainAlert;

  @NonNull
  public final TextView passwordAlert;

  /**
   * Bound from R.id.scrollView and typed as ScrollView, so a view of a different class at that id
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * This constructor is private, and bind supplies each argument only after checking that it is
   * non-null.
   */
  private WalkonActivityEmailMakeAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button btnConfirm,
      @NonNull AppCompatEditText email, @NonNull TextView emailAlert, @NonNull View itemLine,
      @NonNull AppCompatEditText password, @NonNull AppCompatEditText passwordAgain,
      @NonNull TextView passwordAgainAlert, @NonNull TextView passwordAlert,
      @NonNull ScrollView scrollView, @NonNull TextView text1,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnConfirm = btnConfirm;
    this.email = email;
    this.emailAlert = emailAlert;
    this.itemLine = itemLine;
    this.password = password;
    this.passwordAgain = passwordAgain;
    this.passwordAgainAlert = passwordAgainAlert;
    this.passwordAlert = passwordAlert;
    this.scrollView = scrollView;
    this.text1 = text1;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityEmailMakeAccountBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityEmailMakeAccountBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from adding the root to parent and makes it return the root itself;
    // a non-null parent only supplies layout params here.
    View root = inflater.inflate(R.layout.walkon_activity_email_make_account, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityEmailMakeAccountBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first null, so only one missing id is ever
    // reported. For example, if both R.id.password and R.id.scrollView were absent, id is left at
    // R.id.password, which comes first.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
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

      id = R.id.email_alert;
      TextView emailAlert = ViewBindings.findChildViewById(rootView, id);
      if (emailAlert == null) {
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

      id = R.id.password_again;
      AppCompatEditText passwordAgain = ViewBindings.findChildViewById(rootView, id);
      if (passwordAgain == null) {
        break missingId;
      }

      id = R.id.password_again_alert;
      TextView passwordAgainAlert = ViewBindings.findChildViewById(rootView, id);
      if (passwordAgainAlert == null) {
        break missingId;
      }

      id = R.id.password_alert;
      TextView passwordAlert = ViewBindings.findChildViewById(rootView, id);
      if (passwordAlert == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // Casting rootView here throws ClassCastException if it is not a ConstraintLayout, even
      // though all twelve lookups succeeded.
      return new WalkonActivityEmailMakeAccountBinding((ConstraintLayout) rootView, appbar,
          btnConfirm, email, emailAlert, itemLine, password, passwordAgain, passwordAgainAlert,
          passwordAlert, scrollView, text1, walkonProgressbar);
    }
    // Only a break reaches this line; the id left by the failed lookup is turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
