/*
 * Turns the walkon_activity_certificate layout into an object with typed fields for its eight
 * child views under a ConstraintLayout root. Creation always runs through bind, either directly on
 * an existing view or after an inflate method has built the tree. bind fetches the children in a
 * fixed order and stops at the first id it cannot find, throwing NullPointerException with that
 * id's resource name. No partly filled instance is ever returned, so callers can use every field
 * without null checks.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

/**
 * Views of walkon_activity_certificate: the certificate card (badge, image, title, date, amount)
 * and its description list.
 */
public final class WalkonActivityCertificateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final ImageView couponImage;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView step;

  @NonNull
  public final TextView stepNum;

  @NonNull
  public final TextView title;

  private WalkonActivityCertificateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView badge, @NonNull ImageView couponImage, @NonNull TextView date,
      @NonNull TextView descriptionText, @NonNull RecyclerView recyclerView, @NonNull TextView step,
      @NonNull TextView stepNum, @NonNull TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.couponImage = couponImage;
    this.date = date;
    this.descriptionText = descriptionText;
    this.recyclerView = recyclerView;
    this.step = step;
    this.stepNum = stepNum;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with its XML layout attributes unresolved; the caller attaches
    // getRoot() on its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the inflated root rather than the parent; the
    // optional addView afterwards does the attaching and throws if parent is null.
    View root = inflater.inflate(R.layout.walkon_activity_certificate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityCertificateBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in the order badge, couponImage, date, descriptionText, recyclerView, step,
    // stepNum, title; if date and title were both missing, id would still hold R.id.date at the
    // break and the message would name date only.
    missingId: {
      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.couponImage;
      ImageView couponImage = ViewBindings.findChildViewById(rootView, id);
      if (couponImage == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.step;
      TextView step = ViewBindings.findChildViewById(rootView, id);
      if (step == null) {
        break missingId;
      }

      id = R.id.stepNum;
      TextView stepNum = ViewBindings.findChildViewById(rootView, id);
      if (stepNum == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException here instead
      // of the missing-view exception.
      return new WalkonActivityCertificateBinding((ConstraintLayout) rootView, badge, couponImage,
          date, descriptionText, recyclerView, step, stepNum, title);
    }
    // Reached only through a break, so id always holds the id of the view that was just found
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
