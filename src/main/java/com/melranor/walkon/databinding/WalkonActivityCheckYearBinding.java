/*
 * Binds walkon_activity_check_year, a ConstraintLayout holding a confirm TextView, a circular
 * progress bar, an alert TextView, a RulerView, two more TextViews and an EditText. The inflate
 * methods build the tree and pass its root to bind, which is also usable on a view inflated
 * elsewhere. bind resolves the seven ids in a fixed order and throws NullPointerException naming
 * the first one absent. A returned instance therefore has every field non-null, and the private
 * constructor and final fields keep those references fixed.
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
import com.melranor.walkon.v2.utils.view.RulerView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * View binding for the identity quiz step that asks for the birth year.
 */
public final class WalkonActivityCheckYearBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  @NonNull
  public final TextView yearAlert;

  @NonNull
  public final RulerView yearInput;

  /**
   * yearSelectValue is a read-only TextView while yearTextValue below is an editable EditText; the
   * two are separate views, so text set on one is not reflected in the other.
   */
  @NonNull
  public final TextView yearSelectValue;

  @NonNull
  public final TextView yearTextUnit;

  @NonNull
  public final EditText yearTextValue;

  private WalkonActivityCheckYearBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnConfirm,
      @NonNull CircularProgressBar walkonProgressbar,
      @NonNull TextView yearAlert,
      @NonNull RulerView yearInput,
      @NonNull TextView yearSelectValue,
      @NonNull TextView yearTextUnit,
      @NonNull EditText yearTextValue) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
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
  public static WalkonActivityCheckYearBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout attributes are dropped and the caller must attach
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityCheckYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the inflated root rather than the parent, which bind
    // requires; addView then attaches it and throws if parent is null.
    View root = inflater.inflate(R.layout.walkon_activity_check_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityCheckYearBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in the order btnConfirm, walkonProgressbar, yearAlert, yearInput,
    // yearSelectValue, yearTextUnit, yearTextValue; if yearInput is missing, id holds
    // R.id.yearInput at the break and the three later views are skipped.
    missingId: {
      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      id = R.id.yearAlert;
      TextView yearAlert = ViewBindings.findChildViewById(rootView, id);
      if (yearAlert == null) {
        break missingId;
      }

      id = R.id.yearInput;
      // The lookup returns the view cast to RulerView, so a view of another type under this id
      // would fail with ClassCastException instead of the missing-view exception.
      RulerView yearInput = ViewBindings.findChildViewById(rootView, id);
      if (yearInput == null) {
        break missingId;
      }

      id = R.id.yearSelectValue;
      TextView yearSelectValue = ViewBindings.findChildViewById(rootView, id);
      if (yearSelectValue == null) {
        break missingId;
      }

      id = R.id.yearTextUnit;
      TextView yearTextUnit = ViewBindings.findChildViewById(rootView, id);
      if (yearTextUnit == null) {
        break missingId;
      }

      id = R.id.yearTextValue;
      EditText yearTextValue = ViewBindings.findChildViewById(rootView, id);
      if (yearTextValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new WalkonActivityCheckYearBinding((ConstraintLayout) rootView, btnConfirm, walkonProgressbar, yearAlert, yearInput, yearSelectValue, yearTextUnit, yearTextValue);
    }
    // Only reached after a break, so id names the first view that was not found, and the message
    // carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
