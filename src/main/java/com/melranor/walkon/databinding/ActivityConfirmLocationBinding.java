/*
 * Wraps the view tree of the activity_confirm_location layout in an object with one typed, final
 * field per view, so callers don't repeat id lookups. Both inflate overloads build the tree and
 * pass it to bind. Bind resolves each id in a fixed order and creates the instance only when every
 * lookup succeeds. Two fields, appbarIncluded and locationSheetLayout, are binding objects for
 * included sub-layouts rather than plain views, so their children are reached through those
 * objects.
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
import com.kakao.vectormap.MapView;
import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class ActivityConfirmLocationBinding implements ViewBinding {
  /**
   * This is the same View that was passed to bind, cast to ConstraintLayout, and it is exposed
   * only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout addressLayout;

  @NonNull
  public final TextView addressName;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * This holds the binding of the included toolbar layout, not a View. Its own fields reach the
   * views inside that include.
   */
  @NonNull
  public final WalkonFragChildActivityToolbarBinding appbarIncluded;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final TextView buttonSkip;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView infoHelp;

  @NonNull
  public final TextView infoPurpose;

  /**
   * This is a nested binding for the included sheet layout. It was built from the include's root
   * view, which bind found under the id location_sheet_layout.
   */
  @NonNull
  public final DialogFragmentLocationConfirmLocationBinding locationSheetLayout;

  @NonNull
  public final ConstraintLayout mapLayout;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ImageView myLocation;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * The constructor is private, so instances come only from bind, which passes a constructor
   * argument only after its lookup returned non-null.
   */
  private ActivityConfirmLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addressLayout, @NonNull TextView addressName,
      @NonNull AppBarLayout appBarLayout,
      @NonNull WalkonFragChildActivityToolbarBinding appbarIncluded,
      @NonNull Button buttonConfirm, @NonNull TextView buttonSkip, @NonNull View divider,
      @NonNull TextView infoHelp, @NonNull TextView infoPurpose,
      @NonNull DialogFragmentLocationConfirmLocationBinding locationSheetLayout,
      @NonNull ConstraintLayout mapLayout, @NonNull MapView mapView, @NonNull ImageView myLocation,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.addressLayout = addressLayout;
    this.addressName = addressName;
    this.appBarLayout = appBarLayout;
    this.appbarIncluded = appbarIncluded;
    this.buttonConfirm = buttonConfirm;
    this.buttonSkip = buttonSkip;
    this.divider = divider;
    this.infoHelp = infoHelp;
    this.infoPurpose = infoPurpose;
    this.locationSheetLayout = locationSheetLayout;
    this.mapLayout = mapLayout;
    this.mapView = mapView;
    this.myLocation = myLocation;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attachment, so the parent only supplies layout params for
    // the root. When the caller asks for attachment, the next line does it with addView, and bind
    // then runs on the inflated root either way.
    View root = inflater.inflate(R.layout.activity_confirm_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmLocationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that
    // failed. The only normal exit is the return at the block's end, so any code after the block
    // runs only when a view is missing.
    missingId: {
      id = R.id.addressLayout;
      ConstraintLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.addressName;
      TextView addressName = ViewBindings.findChildViewById(rootView, id);
      if (addressName == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.appbar_included;
      View appbarIncluded = ViewBindings.findChildViewById(rootView, id);
      if (appbarIncluded == null) {
        break missingId;
      }
      // The nested binding is created only after the include root is found. Its own bind can throw
      // the same kind of exception for a missing view inside that sub-layout.
      WalkonFragChildActivityToolbarBinding binding_appbarIncluded = WalkonFragChildActivityToolbarBinding.bind(appbarIncluded);

      id = R.id.buttonConfirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.buttonSkip;
      TextView buttonSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkip == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.infoHelp;
      TextView infoHelp = ViewBindings.findChildViewById(rootView, id);
      if (infoHelp == null) {
        break missingId;
      }

      id = R.id.infoPurpose;
      TextView infoPurpose = ViewBindings.findChildViewById(rootView, id);
      if (infoPurpose == null) {
        break missingId;
      }

      id = R.id.location_sheet_layout;
      View locationSheetLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationSheetLayout == null) {
        break missingId;
      }
      DialogFragmentLocationConfirmLocationBinding binding_locationSheetLayout = DialogFragmentLocationConfirmLocationBinding.bind(locationSheetLayout);

      id = R.id.mapLayout;
      ConstraintLayout mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.myLocation;
      ImageView myLocation = ViewBindings.findChildViewById(rootView, id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // This cast requires the layout's root element to be a ConstraintLayout. Any other root type
      // throws ClassCastException here, and only after every lookup has succeeded.
      return new ActivityConfirmLocationBinding((ConstraintLayout) rootView, addressLayout,
          addressName, appBarLayout, binding_appbarIncluded, buttonConfirm, buttonSkip, divider,
          infoHelp, infoPurpose, binding_locationSheetLayout, mapLayout, mapView, myLocation,
          walkonProgressbar);
    }
    // Because lookups run in a fixed order and stop at the first null, only the first missing view
    // is reported. For example, if both mapView and myLocation are absent, the message names
    // mapView. getResourceName gives the name in package:type/entry form instead of the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
