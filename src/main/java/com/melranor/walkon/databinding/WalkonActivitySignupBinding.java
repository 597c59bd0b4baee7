/*
 * Binds the views of the sign-up layout into one object with a field per required child. The
 * layout holds a phone number field, a verification code field and their alert texts. Inflation
 * always goes through bind, which checks ten ids in a set order and throws as soon as one is
 * absent. The message carries that view's resource name. A binding is returned only when every
 * child was found, and the root must be a ConstraintLayout for the final cast to hold.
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

/**
 * No field can be reassigned after the private constructor runs, and bind is the only caller of
 * that constructor.
 */
public final class WalkonActivitySignupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final TextView authenticationNoMismatch;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final AppCompatEditText editAuthenticationNo;

  @NonNull
  public final AppCompatEditText editMyPhoneno;

  @NonNull
  public final TextView getVerificationNumber;

  /**
   * itemLine and line are both declared as plain View, so the lookup accepts any view class under
   * those ids.
   */
  @NonNull
  public final View itemLine;

  @NonNull
  public final View line;

  @NonNull
  public final TextView phoneNumberAlert;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private WalkonActivitySignupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull TextView authenticationNoMismatch,
      @NonNull Button btnConfirm, @NonNull AppCompatEditText editAuthenticationNo,
      @NonNull AppCompatEditText editMyPhoneno, @NonNull TextView getVerificationNumber,
      @NonNull View itemLine, @NonNull View line, @NonNull TextView phoneNumberAlert,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.authenticationNoMismatch = authenticationNoMismatch;
    this.btnConfirm = btnConfirm;
    this.editAuthenticationNo = editAuthenticationNo;
    this.editMyPhoneno = editMyPhoneno;
    this.getVerificationNumber = getVerificationNumber;
    this.itemLine = itemLine;
    this.line = line;
    this.phoneNumberAlert = phoneNumberAlert;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivitySignupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so no parent supplies layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivitySignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater call so it returns the inflated root itself, which
    // bind then searches.
    View root = inflater.inflate(R.layout.walkon_activity_signup, parent, false);
    // This branch assumes parent is non-null; a true flag with a null parent calls addView on
    // null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivitySignupBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The order of checks decides which id is reported. If both line and phone_number_alert are
      // missing, the message names line, because its check comes first.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.authentication_no_mismatch;
      TextView authenticationNoMismatch = ViewBindings.findChildViewById(rootView, id);
      if (authenticationNoMismatch == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.edit_authentication_no;
      // Assigned to an AppCompatEditText local, so a view under this id of any other class fails
      // with ClassCastException before the null check.
      AppCompatEditText editAuthenticationNo = ViewBindings.findChildViewById(rootView, id);
      if (editAuthenticationNo == null) {
        break missingId;
      }

      id = R.id.edit_my_phoneno;
      AppCompatEditText editMyPhoneno = ViewBindings.findChildViewById(rootView, id);
      if (editMyPhoneno == null) {
        break missingId;
      }

      id = R.id.get_verification_number;
      TextView getVerificationNumber = ViewBindings.findChildViewById(rootView, id);
      if (getVerificationNumber == null) {
        break missingId;
      }

      id = R.id.item_line;
      View itemLine = ViewBindings.findChildViewById(rootView, id);
      if (itemLine == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.phone_number_alert;
      TextView phoneNumberAlert = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberAlert == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // Reached only when all ten locals are non-null. The cast of rootView throws
      // ClassCastException if the top view is not a ConstraintLayout.
      return new WalkonActivitySignupBinding((ConstraintLayout) rootView, appbar,
          authenticationNoMismatch, btnConfirm, editAuthenticationNo, editMyPhoneno,
          getVerificationNumber, itemLine, line, phoneNumberAlert, walkonProgressbar);
    }
    // The id from the last assignment identifies the missing view. The resource lookup turns it
    // into a readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
