/*
 * Binds the activity_location_info layout to typed, final fields. Four of them are plain views
 * (the app bar, a map container, the map view and a menu image), and two are nested bindings built
 * from included sub-layouts. Inflate produces the tree and calls bind, which looks up each id in
 * order. Bind builds the nested bindings as soon as their include roots are found, and throws a
 * NullPointerException naming the first missing id.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.kakao.vectormap.MapView;
import com.melranor.walkon.R;

public final class ActivityLocationInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final WalkonFragChildActivityToolbarBinding appbarIncluded;

  /**
   * This is a binding object for the included info layout, not a View. Its own fields reach that
   * layout's children.
   */
  @NonNull
  public final DialogFragmentLocationInfoBinding locationInfoLayout;

  @NonNull
  public final ConstraintLayout mapLayout;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ImageView menu;

  /**
   * The constructor is private, so instances exist only through bind, after each lookup has
   * succeeded.
   */
  private ActivityLocationInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull WalkonFragChildActivityToolbarBinding appbarIncluded,
      @NonNull DialogFragmentLocationInfoBinding locationInfoLayout,
      @NonNull ConstraintLayout mapLayout, @NonNull MapView mapView, @NonNull ImageView menu) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.appbarIncluded = appbarIncluded;
    this.locationInfoLayout = locationInfoLayout;
    this.mapLayout = mapLayout;
    this.mapView = mapView;
    this.menu = menu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The parent only supplies layout params, and addView on the next
    // line attaches the root when asked.
    View root = inflater.inflate(R.layout.activity_location_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A null from any lookup breaks out of this block with id holding that view's id. Only the
    // return at the end leaves normally.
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
      WalkonFragChildActivityToolbarBinding binding_appbarIncluded = WalkonFragChildActivityToolbarBinding.bind(appbarIncluded);

      id = R.id.locationInfoLayout;
      View locationInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationInfoLayout == null) {
        break missingId;
      }
      // The nested binding is created right after its include root is found. Its own bind may
      // throw for a missing view inside the sub-layout before the remaining ids here are checked.
      DialogFragmentLocationInfoBinding binding_locationInfoLayout = DialogFragmentLocationInfoBinding.bind(locationInfoLayout);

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

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      // This cast requires the layout root to be a ConstraintLayout, and any other type throws
      // ClassCastException.
      return new ActivityLocationInfoBinding((ConstraintLayout) rootView, appBarLayout,
          binding_appbarIncluded, binding_locationInfoLayout, mapLayout, mapView, menu);
    }
    // Only the first missing id in lookup order is reported, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
