/*
 * Gives typed access to the views of layout R.layout.walkon_activity_email_manage_account. inflate
 * creates the views and passes the root to bind. bind looks up ten ids in turn and builds an
 * instance holding them. If an id finds no view, it throws a NullPointerException with the
 * resource name of that first missing id. Every field is final and only the private constructor
 * sets them, so bind is the sole source of instances.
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

public final class WalkonActivityEmailManageAccountBinding implements ViewBinding {
  /**
   * The View given to bind, which has to be a ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btnConfirm;

  /**
   * Bound from R.id.change_confirm_password; it is one of three AppCompatEditText fields here,
   * along with changePassword and currentPassword.
   */
  @NonNull
  public final AppCompatEditText changeConfirmPassword;

  @NonNull
  public final AppCompatEditText changePassword;

  @NonNull
  public final TextView changePasswordAlert;

  @NonNull
  public final AppCompatEditText currentPassword;

  /**
   * Bound from R.id.password_again_alert; passwordAlert and changePasswordAlert come from their
   * own ids in the same way.
   */
  @NonNull
  public final TextView passwordAgainAlert;

  @NonNull
  public final TextView passwordAlert;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Only bind reaches this, once all ten lookups have returned views.
   */
  private WalkonActivityEmailManageAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button btnConfirm,
      @NonNull AppCompatEditText changeConfirmPassword,
      @NonNull AppCompatEditText changePassword, @NonNull TextView changePasswordAlert,
      @NonNull AppCompatEditText currentPassword, @NonNull TextView passwordAgainAlert,
      @NonNull TextView passwordAlert, @NonNull ScrollView scrollView,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnConfirm = btnConfirm;
    this.changeConfirmPassword = changeConfirmPassword;
    this.changePassword = changePassword;
    this.changePasswordAlert = changePasswordAlert;
    this.currentPassword = currentPassword;
    this.passwordAgainAlert = passwordAgainAlert;
    this.passwordAlert = passwordAlert;
    this.scrollView = scrollView;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityEmailManageAccountBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityEmailManageAccountBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root, so inflate returns the root rather than parent; a
    // parent, when present, still provides the root's layout params.
    View root = inflater.inflate(R.layout.walkon_activity_email_manage_account, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityEmailManageAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id at the one that failed. For
    // example, if only R.id.walkonProgressbar is absent, the first nine lookups succeed and id is
    // R.id.walkonProgressbar.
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

      id = R.id.change_confirm_password;
      AppCompatEditText changeConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (changeConfirmPassword == null) {
        break missingId;
      }

      id = R.id.change_password;
      // A view of a class other than AppCompatEditText under this id throws ClassCastException
      // here instead of breaking out of the block.
      AppCompatEditText changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.change_password_alert;
      TextView changePasswordAlert = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordAlert == null) {
        break missingId;
      }

      id = R.id.current_password;
      AppCompatEditText currentPassword = ViewBindings.findChildViewById(rootView, id);
      if (currentPassword == null) {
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

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // The cast of rootView is checked only at this point; a root that is not a ConstraintLayout
      // throws ClassCastException.
      return new WalkonActivityEmailManageAccountBinding((ConstraintLayout) rootView, appbar,
          btnConfirm, changeConfirmPassword, changePassword, changePasswordAlert, currentPassword,
          passwordAgainAlert, passwordAlert, scrollView, walkonProgressbar);
    }
    // Only a break gets here, with id holding the first missing view; that id is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
