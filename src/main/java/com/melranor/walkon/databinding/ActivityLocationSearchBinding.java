/*
 * Holds typed references to the views of the activity_location_search layout, so callers reach
 * them without repeated id lookups. inflate builds the view tree and hands its root to bind. bind
 * resolves each required id under that root, wraps four included sub-layouts in their own binding
 * classes, and only then calls the private constructor. A returned binding therefore has no null
 * field, because bind throws instead of returning when any view is absent. All fields are final,
 * so one binding reflects one inflated tree.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.kakao.vectormap.MapView;
import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class ActivityLocationSearchBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed through getRoot; bind casts the passed view to
   * ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Holds a binding object rather than a view: bind builds it from the view at appbar_included, so
   * the included layout's own children are checked when this binding is created.
   */
  @NonNull
  public final WalkonFragChildActivityToolbarBinding appbarIncluded;

  @NonNull
  public final View divider;

  @NonNull
  public final ComNewLayoutLocationSearchEmptyBinding emptyResultLayout;

  @NonNull
  public final ComNewLayoutLocationSearchGuideBinding guideLayout;

  @NonNull
  public final ImageView iconSearchRemove;

  @NonNull
  public final DialogFragmentLocationListBinding locationListLayout;

  @NonNull
  public final ConstraintLayout mapLayout;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ImageView myLocation;

  @NonNull
  public final ImageView pin;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final AppCompatEditText searchText;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Private so that instances come only from bind, which has already checked every argument; the
   * constructor stores them without checks of its own.
   */
  private ActivityLocationSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull WalkonFragChildActivityToolbarBinding appbarIncluded,
      @NonNull View divider, @NonNull ComNewLayoutLocationSearchEmptyBinding emptyResultLayout,
      @NonNull ComNewLayoutLocationSearchGuideBinding guideLayout,
      @NonNull ImageView iconSearchRemove, @NonNull DialogFragmentLocationListBinding locationListLayout,
      @NonNull ConstraintLayout mapLayout, @NonNull MapView mapView,
      @NonNull ImageView myLocation, @NonNull ImageView pin,
      @NonNull ConstraintLayout searchLayout, @NonNull AppCompatEditText searchText,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.appbarIncluded = appbarIncluded;
    this.divider = divider;
    this.emptyResultLayout = emptyResultLayout;
    this.guideLayout = guideLayout;
    this.iconSearchRemove = iconSearchRemove;
    this.locationListLayout = locationListLayout;
    this.mapLayout = mapLayout;
    this.mapView = mapView;
    this.myLocation = myLocation;
    this.pin = pin;
    this.searchLayout = searchLayout;
    this.searchText = searchText;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a parent, and it is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false: the parent only supplies layout params for the root.
    // Attaching happens by hand below so that bind receives the layout root, not the parent the
    // inflater would return when attaching.
    View root = inflater.inflate(R.layout.activity_location_search, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers must supply a parent
    // whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: any lookup that returns null breaks out to the throw below with id still
    // holding the id that failed, so the error names the first missing view in this order.
    missingId: {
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
      // The nested bind runs at once and throws its own exception if a view inside the included
      // layout is missing, before the remaining ids here are checked.
      WalkonFragChildActivityToolbarBinding binding_appbarIncluded = WalkonFragChildActivityToolbarBinding.bind(appbarIncluded);

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.emptyResultLayout;
      View emptyResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyResultLayout == null) {
        break missingId;
      }
      ComNewLayoutLocationSearchEmptyBinding binding_emptyResultLayout = ComNewLayoutLocationSearchEmptyBinding.bind(emptyResultLayout);

      id = R.id.guideLayout;
      View guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }
      ComNewLayoutLocationSearchGuideBinding binding_guideLayout = ComNewLayoutLocationSearchGuideBinding.bind(guideLayout);

      id = R.id.icon_search_remove;
      ImageView iconSearchRemove = ViewBindings.findChildViewById(rootView, id);
      if (iconSearchRemove == null) {
        break missingId;
      }

      id = R.id.locationListLayout;
      View locationListLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationListLayout == null) {
        break missingId;
      }
      DialogFragmentLocationListBinding binding_locationListLayout = DialogFragmentLocationListBinding.bind(locationListLayout);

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

      id = R.id.pin;
      ImageView pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.searchText;
      AppCompatEditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type ends in a
      // ClassCastException instead of the missing-id error.
      return new ActivityLocationSearchBinding((ConstraintLayout) rootView, appBarLayout,
          binding_appbarIncluded, divider, binding_emptyResultLayout, binding_guideLayout,
          iconSearchRemove, binding_locationListLayout, mapLayout, mapView, myLocation, pin,
          searchLayout, searchText, walkonProgressbar);
    }
    // Example: if appBarLayout is found but appbar_included is not, id still holds
    // R.id.appbar_included, and the message ends with its full resource name, in the form
    // package:id/appbar_included.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
