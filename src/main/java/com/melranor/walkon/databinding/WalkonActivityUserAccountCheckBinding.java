/*
 * Binds the views of the user-account-check layout, such as name, date, phone text, profile image,
 * a not-my-account text, the confirm button and a progress bar, to final fields. inflate builds
 * the tree from the layout resource and passes its root to bind. bind looks up ten ids in a fixed
 * order and returns a binding only when all are found, otherwise it throws a NullPointerException
 * naming the first absent id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class WalkonActivityUserAccountCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView date;

  @NonNull
  public final View itemLine;

  @NonNull
  public final TextView name;

  @NonNull
  public final ConstraintLayout nicknameLayout;

  @NonNull
  public final TextView notMyAccount;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final TextView textPhoneNo;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Private, so only bind creates instances, and only after all ten lookups succeeded; every field
   * is therefore non-null.
   */
  private WalkonActivityUserAccountCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button btnConfirm, @NonNull TextView date,
      @NonNull View itemLine, @NonNull TextView name, @NonNull ConstraintLayout nicknameLayout,
      @NonNull TextView notMyAccount, @NonNull ImageView profileImage,
      @NonNull TextView textPhoneNo, @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnConfirm = btnConfirm;
    this.date = date;
    this.itemLine = itemLine;
    this.name = name;
    this.nicknameLayout = nicknameLayout;
    this.notMyAccount = notMyAccount;
    this.profileImage = profileImage;
    this.textPhoneNo = textPhoneNo;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityUserAccountCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityUserAccountCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the layout's own root is returned; when attachToParent is
    // true the parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.walkon_activity_user_account_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityUserAccountCheckBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so on a break it names the view that was missing; for example,
    // a layout without text_phone_no leaves id equal to R.id.text_phone_no and skips the
    // progress-bar lookup.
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

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.item_line;
      // Plain View type, so any view class with this id satisfies the lookup.
      View itemLine = ViewBindings.findChildViewById(rootView, id);
      if (itemLine == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nickname_layout;
      ConstraintLayout nicknameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nicknameLayout == null) {
        break missingId;
      }

      // camelCase id, like walkonProgressbar below; it must match the layout's id exactly.
      id = R.id.notMyAccount;
      TextView notMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (notMyAccount == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.text_phone_no;
      TextView textPhoneNo = ViewBindings.findChildViewById(rootView, id);
      if (textPhoneNo == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, otherwise ClassCastException
      // is thrown here after every lookup succeeded.
      return new WalkonActivityUserAccountCheckBinding((ConstraintLayout) rootView, appbar,
          btnConfirm, date, itemLine, name, nicknameLayout, notMyAccount, profileImage, textPhoneNo,
          walkonProgressbar);
    }
    // Turns the id into a resource name such as com.melranor.walkon:id/date, so the exception
    // names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
