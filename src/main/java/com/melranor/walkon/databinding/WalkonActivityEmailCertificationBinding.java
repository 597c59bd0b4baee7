/*
 * Gives typed access to the views of layout R.layout.walkon_activity_email_certification. inflate
 * builds the tree from that layout and hands the root to bind. bind finds ten views by id, stops
 * at the first missing one, and returns an instance only when all ten are present. The constructor
 * is private and all fields are final, so an instance can only come from bind and never changes
 * which views it refers to.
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

public final class WalkonActivityEmailCertificationBinding implements ViewBinding {
  /**
   * This is always the View handed to bind, and it must be a ConstraintLayout for bind to succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btnConfirm;

  /**
   * Looked up under R.id.edit_verification_number; like the other view fields, it is never null.
   */
  @NonNull
  public final AppCompatEditText editVerificationNumber;

  @NonNull
  public final TextView getVerificationNumber;

  @NonNull
  public final View itemLine;

  @NonNull
  public final View line;

  @NonNull
  public final TextView numberMismatch;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView textEmail;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Only bind calls this, once every lookup has returned a view, so no argument can be null.
   */
  private WalkonActivityEmailCertificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button btnConfirm,
      @NonNull AppCompatEditText editVerificationNumber,
      @NonNull TextView getVerificationNumber, @NonNull View itemLine, @NonNull View line,
      @NonNull TextView numberMismatch, @NonNull TextView text2, @NonNull TextView textEmail,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnConfirm = btnConfirm;
    this.editVerificationNumber = editVerificationNumber;
    this.getVerificationNumber = getVerificationNumber;
    this.itemLine = itemLine;
    this.line = line;
    this.numberMismatch = numberMismatch;
    this.text2 = text2;
    this.textEmail = textEmail;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityEmailCertificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityEmailCertificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false keeps the returned view the layout root rather than parent, while
    // still letting parent build the root's layout params.
    View root = inflater.inflate(R.layout.walkon_activity_email_certification, parent, false);
    // Setting attachToParent with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityEmailCertificationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives a single exit for every failed lookup, and since id is assigned
    // before each lookup, it holds the failing id after a break. For example, with R.id.line
    // missing, the first five lookups succeed and id ends at R.id.line.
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

      id = R.id.edit_verification_number;
      // Assigning the generic result to AppCompatEditText throws ClassCastException if that id
      // belongs to a view of another class.
      AppCompatEditText editVerificationNumber = ViewBindings.findChildViewById(rootView, id);
      if (editVerificationNumber == null) {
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

      id = R.id.number_mismatch;
      TextView numberMismatch = ViewBindings.findChildViewById(rootView, id);
      if (numberMismatch == null) {
        break missingId;
      }

      id = R.id.text_2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text_email;
      TextView textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs last, after all ten views are found.
      return new WalkonActivityEmailCertificationBinding((ConstraintLayout) rootView, appbar,
          btnConfirm, editVerificationNumber, getVerificationNumber, itemLine, line,
          numberMismatch, text2, textEmail, walkonProgressbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with a resource name; for example, it would end with the
    // full name of R.id.text_email if that view were absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
