/*
 * Connects the walkon_activity_legal_guardians_approvement layout to eleven typed child views:
 * inflate builds the view tree, and bind looks each view up by ID and passes them all to the
 * private constructor. Both inflate overloads end in bind, and bind is the only caller of the
 * constructor, so every instance holds non-null views. The lookups run in a fixed order and stop
 * at the first view that is absent, which is then reported by resource name in a
 * NullPointerException.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * View binding for the guardian consent screen.
 */
public final class WalkonActivityLegalGuardiansApprovementBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView authenticationNoAlert;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final EditText editAuthenticationNo;

  @NonNull
  public final EditText editGuardianPhoneno;

  @NonNull
  public final EditText editTextName;

  @NonNull
  public final TextView getVerificationNumber;

  @NonNull
  public final AppCompatCheckBox guardianCheckbox;

  @NonNull
  public final TextView guardianNameAlert;

  /**
   * Typed as plain View, so any view class carrying this ID is accepted.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView phoneNumberAlert;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Only bind calls this, and only after every lookup has returned non-null.
   */
  private WalkonActivityLegalGuardiansApprovementBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView authenticationNoAlert,
      @NonNull TextView btnConfirm,
      @NonNull EditText editAuthenticationNo,
      @NonNull EditText editGuardianPhoneno,
      @NonNull EditText editTextName,
      @NonNull TextView getVerificationNumber,
      @NonNull AppCompatCheckBox guardianCheckbox,
      @NonNull TextView guardianNameAlert,
      @NonNull View line,
      @NonNull TextView phoneNumberAlert,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.authenticationNoAlert = authenticationNoAlert;
    this.btnConfirm = btnConfirm;
    this.editAuthenticationNo = editAuthenticationNo;
    this.editGuardianPhoneno = editGuardianPhoneno;
    this.editTextName = editTextName;
    this.getVerificationNumber = getVerificationNumber;
    this.guardianCheckbox = guardianCheckbox;
    this.guardianNameAlert = guardianNameAlert;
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
  public static WalkonActivityLegalGuardiansApprovementBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached, so
    // attaching it is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityLegalGuardiansApprovementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent;
    // parent is only used to build matching layout params for that root.
    View root = inflater.inflate(R.layout.walkon_activity_legal_guardians_approvement, parent, false);
    if (attachToParent) {
      // Attaching here instead of inside inflate keeps root pointing at the layout root, which
      // bind needs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityLegalGuardiansApprovementBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the ID that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below; the block
    // returns only when all eleven views are found.
    missingId: {
      id = R.id.authenticationNoAlert;
      // findChildViewById searches the subtrees of rootView's children, not rootView itself, and
      // returns the first match in child order, so with duplicate IDs the earliest child subtree
      // wins. A view of another type under this ID fails with ClassCastException at this
      // assignment.
      TextView authenticationNoAlert = ViewBindings.findChildViewById(rootView, id);
      if (authenticationNoAlert == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.editAuthenticationNo;
      EditText editAuthenticationNo = ViewBindings.findChildViewById(rootView, id);
      if (editAuthenticationNo == null) {
        break missingId;
      }

      id = R.id.editGuardianPhoneno;
      EditText editGuardianPhoneno = ViewBindings.findChildViewById(rootView, id);
      if (editGuardianPhoneno == null) {
        break missingId;
      }

      id = R.id.editTextName;
      EditText editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.getVerificationNumber;
      TextView getVerificationNumber = ViewBindings.findChildViewById(rootView, id);
      if (getVerificationNumber == null) {
        break missingId;
      }

      id = R.id.guardianCheckbox;
      AppCompatCheckBox guardianCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (guardianCheckbox == null) {
        break missingId;
      }

      id = R.id.guardianNameAlert;
      TextView guardianNameAlert = ViewBindings.findChildViewById(rootView, id);
      if (guardianNameAlert == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.phoneNumberAlert;
      TextView phoneNumberAlert = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberAlert == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new WalkonActivityLegalGuardiansApprovementBinding((ConstraintLayout) rootView, authenticationNoAlert, btnConfirm, editAuthenticationNo, editGuardianPhoneno, editTextName, getVerificationNumber, guardianCheckbox, guardianNameAlert, line, phoneNumberAlert, walkonProgressbar);
    }
    // getResourceName gives the package-qualified name, for example
    // com.melranor.walkon:id/btnConfirm when btnConfirm is the first view not found. Lookups after
    // it are never tried, so only one missing ID is reported even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so it is the single failure path of bind, and of both inflate
    // overloads through it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
