/*
 * Binds walkon_activity_change_phoneno, a ConstraintLayout root with two EditText inputs, two
 * TextViews named confirm and getVerificationNumber, and a circular progress bar. The inflate
 * methods build the tree and delegate to bind, which also accepts a view inflated elsewhere. bind
 * checks the five ids in field order and throws NullPointerException on the first absent one, so
 * every field of a returned instance is non-null.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * View binding for the phone-number change screen.
 */
public final class WalkonActivityChangePhonenoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * confirm and getVerificationNumber are typed as TextView, so any click handling a caller adds
   * is attached to text views rather than buttons.
   */
  @NonNull
  public final TextView confirm;

  @NonNull
  public final EditText editMyPhoneno;

  @NonNull
  public final EditText editNumber;

  @NonNull
  public final TextView getVerificationNumber;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private WalkonActivityChangePhonenoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView confirm,
      @NonNull EditText editMyPhoneno,
      @NonNull EditText editNumber,
      @NonNull TextView getVerificationNumber,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.editMyPhoneno = editMyPhoneno;
    this.editNumber = editNumber;
    this.getVerificationNumber = getVerificationNumber;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityChangePhonenoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root's XML layout attributes are ignored and the caller must
    // attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityChangePhonenoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root instead of the parent; the parent
    // still supplies layout parameters, and addView with a null parent throws.
    View root = inflater.inflate(R.layout.walkon_activity_change_phoneno, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityChangePhonenoBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if editNumber is missing, confirm and editMyPhoneno are found, id becomes
    // R.id.editNumber, the break fires, and the last two views are never searched for.
    missingId: {
      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.editMyPhoneno;
      EditText editMyPhoneno = ViewBindings.findChildViewById(rootView, id);
      if (editMyPhoneno == null) {
        break missingId;
      }

      id = R.id.editNumber;
      EditText editNumber = ViewBindings.findChildViewById(rootView, id);
      if (editNumber == null) {
        break missingId;
      }

      id = R.id.getVerificationNumber;
      TextView getVerificationNumber = ViewBindings.findChildViewById(rootView, id);
      if (getVerificationNumber == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new WalkonActivityChangePhonenoBinding((ConstraintLayout) rootView, confirm, editMyPhoneno, editNumber, getVerificationNumber, walkonProgressbar);
    }
    // The numeric id is turned into its package:id/name form so the message identifies the missing
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
