/*
 * Gives typed access to the views of layout R.layout.walkon_activity_duplicate_account. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up eleven views by
 * id in a fixed order. It returns an instance holding them, or throws an exception naming the
 * first id it cannot find. All fields are final and are set only by the private constructor, so
 * every instance comes from bind.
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

public final class WalkonActivityDuplicateAccountBinding implements ViewBinding {
  /**
   * This is the same View object that was passed to bind, cast to ConstraintLayout, and getRoot
   * returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView forgetNickname;

  @NonNull
  public final View itemLine;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final AppCompatEditText nicknameAdd;

  @NonNull
  public final ConstraintLayout nicknameLayout;

  @NonNull
  public final TextView nicknameMismatch;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private WalkonActivityDuplicateAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button btnConfirm,
      @NonNull TextView forgetNickname, @NonNull View itemLine, @NonNull TextView nickname,
      @NonNull AppCompatEditText nicknameAdd, @NonNull ConstraintLayout nicknameLayout,
      @NonNull TextView nicknameMismatch, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnConfirm = btnConfirm;
    this.forgetNickname = forgetNickname;
    this.itemLine = itemLine;
    this.nickname = nickname;
    this.nicknameAdd = nicknameAdd;
    this.nicknameLayout = nicknameLayout;
    this.nicknameMismatch = nicknameMismatch;
    this.text1 = text1;
    this.text2 = text2;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityDuplicateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityDuplicateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root rather than parent. If a
    // parent is given, it still supplies the root's layout params, and attaching happens in the
    // next step.
    View root = inflater.inflate(R.layout.walkon_activity_duplicate_account, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityDuplicateAccountBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the view that was missing. For
    // example, if R.id.forgetNickname is absent, appbar and btnConfirm are found first and id ends
    // at R.id.forgetNickname.
    missingId: {
      id = R.id.appbar;
      // The generic result is cast to the local's type, so a view of another class under this id
      // throws ClassCastException rather than breaking out of the block.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.forgetNickname;
      TextView forgetNickname = ViewBindings.findChildViewById(rootView, id);
      if (forgetNickname == null) {
        break missingId;
      }

      id = R.id.item_line;
      View itemLine = ViewBindings.findChildViewById(rootView, id);
      if (itemLine == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.nickname_add;
      AppCompatEditText nicknameAdd = ViewBindings.findChildViewById(rootView, id);
      if (nicknameAdd == null) {
        break missingId;
      }

      id = R.id.nickname_layout;
      ConstraintLayout nicknameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nicknameLayout == null) {
        break missingId;
      }

      id = R.id.nickname_mismatch;
      TextView nicknameMismatch = ViewBindings.findChildViewById(rootView, id);
      if (nicknameMismatch == null) {
        break missingId;
      }

      // The layout ids text_1 and text_2 fill the fields text1 and text2.
      id = R.id.text_1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text_2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or this cast throws ClassCastException; the cast is
      // reached only after all eleven lookups succeed.
      return new WalkonActivityDuplicateAccountBinding((ConstraintLayout) rootView, appbar,
          btnConfirm, forgetNickname, itemLine, nickname, nicknameAdd, nicknameLayout,
          nicknameMismatch, text1, text2, walkonProgressbar);
    }
    // This is reached only through a break; getResourceName gives the full resource name of the
    // missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
