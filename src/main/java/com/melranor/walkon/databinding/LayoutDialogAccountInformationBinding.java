/*
 * Binds the text views of an account information dialog body held in a LinearLayout. It has a
 * general description plus title and description pairs for authentication, duplicate, new and old
 * accounts. bind works on an already inflated view and checks nine children by id in a fixed
 * order. It returns an instance only when all are present; otherwise the first id that could not
 * be found is reported in a NullPointerException.
 */
package com.melranor.walkon.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class LayoutDialogAccountInformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView authenticationDesc;

  @NonNull
  public final TextView authenticationTitle;

  @NonNull
  public final TextView duplicateAccountDesc;

  @NonNull
  public final TextView duplicateAccountTitle;

  @NonNull
  public final TextView newAccountDesc;

  @NonNull
  public final TextView newAccountTitle;

  @NonNull
  public final TextView oldAccountDesc;

  @NonNull
  public final TextView oldAccountTitle;

  /**
   * R.id.text_description is also looked up by both location permission dialog bindings. Each bind
   * searches only under the root it is given, so the same id resolves to a different view in each
   * layout.
   */
  @NonNull
  public final TextView textDescription;

  private LayoutDialogAccountInformationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView authenticationDesc, @NonNull TextView authenticationTitle,
      @NonNull TextView duplicateAccountDesc, @NonNull TextView duplicateAccountTitle,
      @NonNull TextView newAccountDesc, @NonNull TextView newAccountTitle,
      @NonNull TextView oldAccountDesc, @NonNull TextView oldAccountTitle,
      @NonNull TextView textDescription) {
    this.rootView = rootView;
    this.authenticationDesc = authenticationDesc;
    this.authenticationTitle = authenticationTitle;
    this.duplicateAccountDesc = duplicateAccountDesc;
    this.duplicateAccountTitle = duplicateAccountTitle;
    this.newAccountDesc = newAccountDesc;
    this.newAccountTitle = newAccountTitle;
    this.oldAccountDesc = oldAccountDesc;
    this.oldAccountTitle = oldAccountTitle;
    this.textDescription = textDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogAccountInformationBinding bind(@NonNull View rootView) {
    int id;
    // If several views are missing, only the first in this order is reported. With both
    // old_account_desc and text_description absent, the message names old_account_desc, since the
    // block exits at the first null.
    missingId: {
      id = R.id.authentication_desc;
      TextView authenticationDesc = ViewBindings.findChildViewById(rootView, id);
      if (authenticationDesc == null) {
        break missingId;
      }

      id = R.id.authentication_title;
      TextView authenticationTitle = ViewBindings.findChildViewById(rootView, id);
      if (authenticationTitle == null) {
        break missingId;
      }

      id = R.id.duplicate_account_desc;
      TextView duplicateAccountDesc = ViewBindings.findChildViewById(rootView, id);
      if (duplicateAccountDesc == null) {
        break missingId;
      }

      id = R.id.duplicate_account_title;
      TextView duplicateAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (duplicateAccountTitle == null) {
        break missingId;
      }

      id = R.id.new_account_desc;
      TextView newAccountDesc = ViewBindings.findChildViewById(rootView, id);
      if (newAccountDesc == null) {
        break missingId;
      }

      id = R.id.new_account_title;
      TextView newAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (newAccountTitle == null) {
        break missingId;
      }

      id = R.id.old_account_desc;
      TextView oldAccountDesc = ViewBindings.findChildViewById(rootView, id);
      if (oldAccountDesc == null) {
        break missingId;
      }

      id = R.id.old_account_title;
      TextView oldAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (oldAccountTitle == null) {
        break missingId;
      }

      id = R.id.text_description;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      // The root is cast to LinearLayout after all nine lookups, so a root of another type throws
      // ClassCastException only once every child has been found.
      return new LayoutDialogAccountInformationBinding((LinearLayout) rootView, authenticationDesc,
          authenticationTitle, duplicateAccountDesc, duplicateAccountTitle, newAccountDesc,
          newAccountTitle, oldAccountDesc, oldAccountTitle, textDescription);
    }
    // id still holds the failing lookup's id here, and getResourceName converts it to a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
