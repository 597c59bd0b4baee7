/*
 * Keeps direct references to eleven child views of the walkon_activity_first_year layout and to
 * its ConstraintLayout root, so callers can reach them without repeated lookups. Both inflate
 * overloads build the view tree and pass its root to bind. bind resolves every child by id and
 * calls the private constructor only after all of them are found, so no instance can hold a null
 * field. Every field is final and set exactly once.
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
import com.melranor.walkon.v2.utils.view.RulerView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * WalkonActivityFirstYearBinding	클래스
 **/

public final class WalkonActivityFirstYearBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot, which is what the
   * ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final View itemLine;

  @NonNull
  public final View line;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  @NonNull
  public final TextView yearAlert;

  @NonNull
  public final RulerView yearInput;

  @NonNull
  public final TextView yearSelectValue;

  @NonNull
  public final TextView yearTextUnit;

  @NonNull
  public final AppCompatEditText yearTextValue;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument is
   * non-null.
   */
  private WalkonActivityFirstYearBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Button btnConfirm, @NonNull TextView infoTitle,
      @NonNull View itemLine, @NonNull View line, @NonNull CircularProgressBar walkonProgressbar,
      @NonNull TextView yearAlert, @NonNull RulerView yearInput,
      @NonNull TextView yearSelectValue, @NonNull TextView yearTextUnit,
      @NonNull AppCompatEditText yearTextValue) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnConfirm = btnConfirm;
    this.infoTitle = infoTitle;
    this.itemLine = itemLine;
    this.line = line;
    this.walkonProgressbar = walkonProgressbar;
    this.yearAlert = yearAlert;
    this.yearInput = yearInput;
    this.yearSelectValue = yearSelectValue;
    this.yearTextUnit = yearTextUnit;
    this.yearTextValue = yearTextValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityFirstYearBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the inflater has no container from which to derive
    // layout params for the root view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityFirstYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, but parent is still passed so the inflater can build layout
    // params that match the parent's type. Attaching is done separately below, so bind receives
    // the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.walkon_activity_first_year, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityFirstYearBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; breaks out with the id of the first one missing.
    int id;
    // A failed lookup breaks out of this labeled block and skips the return, so control falls
    // through only when a view is absent, with id still holding that view's resource id. Lookups
    // run in field-name order, so if both btn_confirm and year_alert were absent, the message
    // would name btn_confirm, since the search stops at the first failure.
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

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      id = R.id.year_alert;
      TextView yearAlert = ViewBindings.findChildViewById(rootView, id);
      if (yearAlert == null) {
        break missingId;
      }

      id = R.id.year_input;
      RulerView yearInput = ViewBindings.findChildViewById(rootView, id);
      if (yearInput == null) {
        break missingId;
      }

      id = R.id.year_select_value;
      TextView yearSelectValue = ViewBindings.findChildViewById(rootView, id);
      if (yearSelectValue == null) {
        break missingId;
      }

      id = R.id.year_text_unit;
      TextView yearTextUnit = ViewBindings.findChildViewById(rootView, id);
      if (yearTextUnit == null) {
        break missingId;
      }

      id = R.id.year_text_value;
      AppCompatEditText yearTextValue = ViewBindings.findChildViewById(rootView, id);
      if (yearTextValue == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException even when every child was found.
      return new WalkonActivityFirstYearBinding((ConstraintLayout) rootView, appbar, btnConfirm,
          infoTitle, itemLine, line, walkonProgressbar, yearAlert, yearInput, yearSelectValue,
          yearTextUnit, yearTextValue);
    }
    // getResourceName gives the full package:type/entry name for the failing id, and that name is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
