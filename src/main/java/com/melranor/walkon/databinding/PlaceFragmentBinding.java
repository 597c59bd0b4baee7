/*
 * Gives typed access to the views of the map tab, all under a CoordinatorLayout root. Among them
 * are a MapView and its ZoomControlView, the address text inside its own LinearLayout, two
 * controls, and a ConstraintLayout bottom sheet with a ViewPager2. Both inflate overloads inflate
 * the layout detached, optionally attach it, and then pass the root to bind. bind looks up the
 * eight views by id and builds the holder only when every one is found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.naver.maps.map.MapView;
import com.naver.maps.map.widget.ZoomControlView;

import com.melranor.walkon.R;

/**
 * Binding for place_fragment, the recommended-walkways tab: the Naver map with its zoom control,
 * the current-address bar, the search-here button and the bottom sheet holding the walkway pager.
 */
public final class PlaceFragmentBinding implements ViewBinding {
  /**
   * Unlike the other bindings here, the root is a CoordinatorLayout, which is what getRoot returns
   * and what bind casts to.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final TextView mapSearch;

  /**
   * Only the reference is held here; the MapView itself is not started or given lifecycle calls by
   * this class.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final ImageView myLocation;

  @NonNull
  public final TextView myPoint;

  @NonNull
  public final LinearLayout myPointLayout;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ZoomControlView zoom;

  /**
   * The private constructor is reached only from bind, after all eight lookups have succeeded.
   */
  private PlaceFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull ConstraintLayout bottomSheet, @NonNull TextView mapSearch, @NonNull MapView mapView, @NonNull ImageView myLocation, @NonNull TextView myPoint, @NonNull LinearLayout myPointLayout, @NonNull ViewPager2 pager, @NonNull ZoomControlView zoom) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.mapSearch = mapSearch;
    this.mapView = mapView;
    this.myLocation = myLocation;
    this.myPoint = myPoint;
    this.myPointLayout = myPointLayout;
    this.pager = pager;
    this.zoom = zoom;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the inflated CoordinatorLayout, not parent; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.place_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, bottomSheet to zoom. The first null jumps past the
    // constructor call with id naming that view. For example, a layout without the pager still
    // passes the first six lookups and then fails on pager.
    missingId: {
      id = R.id.bottomSheet;
      ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.mapSearch;
      TextView mapSearch = ViewBindings.findChildViewById(rootView, id);
      if (mapSearch == null) {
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

      id = R.id.myPoint;
      TextView myPoint = ViewBindings.findChildViewById(rootView, id);
      if (myPoint == null) {
        break missingId;
      }

      id = R.id.myPointLayout;
      LinearLayout myPointLayout = ViewBindings.findChildViewById(rootView, id);
      if (myPointLayout == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.zoom;
      ZoomControlView zoom = ViewBindings.findChildViewById(rootView, id);
      if (zoom == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout; another root type fails
      // with ClassCastException.
      return new PlaceFragmentBinding((CoordinatorLayout) rootView, bottomSheet, mapSearch, mapView, myLocation, myPoint, myPointLayout, pager, zoom);
    }
    // id holds the failed lookup's value, so the resource name in the message is that of the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
