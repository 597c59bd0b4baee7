/*
 * Binds the walkon_activity_first_gender layout to an object that exposes eight of its views,
 * including a nested ConstraintLayout separate from the root. Control flows from either inflate
 * overload into inflate(LayoutInflater, ViewGroup, boolean), then into bind. bind resolves each
 * view by ID and throws NullPointerException, naming the first missing ID, before any object is
 * created. Every field is final and set once in the private constructor, so the binding holds the
 * same view references for its lifetime.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class WalkonActivityFirstGenderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btnConfirm;

  /**
   * A nested ConstraintLayout looked up by its own ID. It is a separate view from rootView, even
   * though both share the type.
   */
  @NonNull
  public final ConstraintLayout genderLayout;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final View itemLine;

  @NonNull
  public final Button manButton;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Like manButton, this is a plain Button. Neither field carries any selection state; the binding
   * only holds the view references.
   */
  @NonNull
  public final Button womanButton;

  /**
   * The constructor is reachable only from bind, which passes the arguments in the same order as
   * the fields.
   */
  private WalkonActivityFirstGenderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button btnConfirm,
      @NonNull ConstraintLayout genderLayout, @NonNull TextView infoTitle, @NonNull View itemLine,
      @NonNull Button manButton, @NonNull CircularProgressBar walkonProgressbar,
      @NonNull Button womanButton) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnConfirm = btnConfirm;
    this.genderLayout = genderLayout;
    this.infoTitle = infoTitle;
    this.itemLine = itemLine;
    this.manButton = manButton;
    this.walkonProgressbar = walkonProgressbar;
    this.womanButton = womanButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityFirstGenderBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form always yields an unattached root. This inflate overload supplies no
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityFirstGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is given so the root receives matching layout params. Because false is
    // passed, the result is the root ConstraintLayout, not the parent.
    View root = inflater.inflate(R.layout.walkon_activity_first_gender, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityFirstGenderBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error message.
    int id;
    // Each step first stores the ID and then looks it up. When a lookup returns null, the break
    // leaves id pointing at the failing view, which the code after the block reports.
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

      id = R.id.gender_layout;
      // findChildViewById searches under rootView, so genderLayout is found even if it is nested
      // deeper. A view with this ID but of another class fails the cast with ClassCastException.
      ConstraintLayout genderLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderLayout == null) {
        break missingId;
      }

      id = R.id.info_title;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.item_line;
      View itemLine = ViewBindings.findChildViewById(rootView, id);
      if (itemLine == null) {
        break missingId;
      }

      id = R.id.man_button;
      Button manButton = ViewBindings.findChildViewById(rootView, id);
      if (manButton == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      id = R.id.woman_button;
      Button womanButton = ViewBindings.findChildViewById(rootView, id);
      if (womanButton == null) {
        break missingId;
      }

      // rootView is cast here, after all lookups succeed. A root of any other type throws
      // ClassCastException, not the missing-view error.
      return new WalkonActivityFirstGenderBinding((ConstraintLayout) rootView, appbar, btnConfirm,
          genderLayout, infoTitle, itemLine, manButton, walkonProgressbar, womanButton);
    }
    // getResourceName gives the package:type/entry form of the stored ID. For example, if
    // woman_button alone is absent, only R.id.woman_button is named, because every earlier check
    // passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
