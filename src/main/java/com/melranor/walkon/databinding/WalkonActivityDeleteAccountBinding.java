/*
 * Binds the account deletion layout, R.layout.walkon_activity_delete_account, to a checkbox, a
 * confirm TextView, an account TextView and a progress bar. inflate loads the layout and calls
 * bind, which finds each view in a fixed order. bind returns a binding only if all four are found
 * and otherwise throws, naming the first missing id. The binding only holds references; it reads
 * no state from the checkbox or the text views.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * View binding for the account deletion screen.
 */
public final class WalkonActivityDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with id cbDeleteAllData must be an AppCompatCheckBox or a subclass, or the generic
   * lookup's cast fails.
   */
  @NonNull
  public final AppCompatCheckBox cbDeleteAllData;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private WalkonActivityDeleteAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox cbDeleteAllData,
      @NonNull TextView confirmBtn,
      @NonNull TextView tvAccount,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.cbDeleteAllData = cbDeleteAllData;
    this.confirmBtn = confirmBtn;
    this.tvAccount = tvAccount;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached by the inflater; the branch below adds it only when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.walkon_activity_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityDeleteAccountBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups run in the order checkbox, confirm button, account text, progress bar. id
    // tracks the current one, so the error after the block names the first missing view, for
    // example tvAccount when only the progress bar and tvAccount are absent.
    missingId: {
      id = R.id.cbDeleteAllData;
      AppCompatCheckBox cbDeleteAllData = ViewBindings.findChildViewById(rootView, id);
      if (cbDeleteAllData == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.tvAccount;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // Every field is non-null at this point; the cast requires a ConstraintLayout root.
      return new WalkonActivityDeleteAccountBinding((ConstraintLayout) rootView, cbDeleteAllData, confirmBtn, tvAccount, walkonProgressbar);
    }
    // The readable resource name of the failed id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
