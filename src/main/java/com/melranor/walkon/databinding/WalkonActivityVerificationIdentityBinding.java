/*
 * Looks up eight required children of the walkon_activity_verification_identity layout by id and
 * keeps them in public final fields: four text views, three AppCompat edit texts and one image
 * view. Both inflate methods end in bind, which can also take a root inflated elsewhere. It
 * returns a binding only when all eight views exist under a ConstraintLayout root and throws
 * otherwise.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

/**
 * View binding for the identity verification screen.
 */
public final class WalkonActivityVerificationIdentityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView date;

  @NonNull
  public final AppCompatEditText myCommunuty;

  @NonNull
  public final AppCompatEditText myRegion;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView notMyAccount;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final AppCompatEditText yearOfBirth;

  private WalkonActivityVerificationIdentityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnConfirm,
      @NonNull TextView date,
      @NonNull AppCompatEditText myCommunuty,
      @NonNull AppCompatEditText myRegion,
      @NonNull TextView name,
      @NonNull TextView notMyAccount,
      @NonNull ImageView profileImage,
      @NonNull AppCompatEditText yearOfBirth) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.date = date;
    this.myCommunuty = myCommunuty;
    this.myRegion = myRegion;
    this.name = name;
    this.notMyAccount = notMyAccount;
    this.profileImage = profileImage;
    this.yearOfBirth = yearOfBirth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityVerificationIdentityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityVerificationIdentityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only borrows the parent's layout params and returns
    // the layout root itself. The addView below does the attaching, which is why a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.walkon_activity_verification_identity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityVerificationIdentityBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in a fixed order, btnConfirm through yearOfBirth, and the first one not
    // found breaks out with id still set to it. If myRegion is absent, the first three lookups
    // succeed, id is R.id.myRegion at the break, and the message ends with that id's full resource
    // name; views later in the list are not checked.
    missingId: {
      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.myCommunuty;
      AppCompatEditText myCommunuty = ViewBindings.findChildViewById(rootView, id);
      if (myCommunuty == null) {
        break missingId;
      }

      id = R.id.myRegion;
      AppCompatEditText myRegion = ViewBindings.findChildViewById(rootView, id);
      if (myRegion == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.notMyAccount;
      TextView notMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (notMyAccount == null) {
        break missingId;
      }

      id = R.id.profileImage;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.yearOfBirth;
      AppCompatEditText yearOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (yearOfBirth == null) {
        break missingId;
      }

      // The cast ties this class to a ConstraintLayout root: a different root type fails with a
      // ClassCastException even when all eight children are present.
      return new WalkonActivityVerificationIdentityBinding((ConstraintLayout) rootView, btnConfirm, date, myCommunuty, myRegion, name, notMyAccount, profileImage, yearOfBirth);
    }
    // getResourceName gives the package:type/entry form, so the message names the id as written in
    // the layout rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
