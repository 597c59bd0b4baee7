/*
 * Binds the walkon_activity_naver_map layout to eleven child views under a ConstraintLayout root,
 * including a Naver MapView, a ViewPager2, a RecyclerView and several text and image views. The
 * inflate overloads build the tree and hand its root to bind, which finds each view by ID in a
 * fixed order and passes them all to the private constructor. The first view not found stops the
 * lookups and is reported by resource name in a NullPointerException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.naver.maps.map.MapView;

import com.melranor.walkon.R;

/**
 * Binding for walkon_activity_naver_map, the walkway route map: the Naver map, the address bar,
 * the point cards (pager and snapping list) and the partner card shown for a reward.
 */
public final class WalkonActivityNaverMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the view is held here; this class makes no calls on the map itself.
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
  public final TextView percent;

  /**
   * A nested ConstraintLayout inside the root, found by ID like the other views; it is distinct
   * from rootView.
   */
  @NonNull
  public final ConstraintLayout placeView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView rewardAddress;

  @NonNull
  public final ImageView rewardImage;

  @NonNull
  public final TextView rewardTitle;

  /**
   * Only bind calls this, after all eleven lookups have succeeded, so no field is ever null.
   */
  private WalkonActivityNaverMapBinding(@NonNull ConstraintLayout rootView, @NonNull MapView mapView, @NonNull ImageView myLocation, @NonNull TextView myPoint, @NonNull LinearLayout myPointLayout, @NonNull ViewPager2 pager, @NonNull TextView percent, @NonNull ConstraintLayout placeView, @NonNull RecyclerView recyclerView, @NonNull TextView rewardAddress, @NonNull ImageView rewardImage, @NonNull TextView rewardTitle) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.myLocation = myLocation;
    this.myPoint = myPoint;
    this.myPointLayout = myPointLayout;
    this.pager = pager;
    this.percent = percent;
    this.placeView = placeView;
    this.recyclerView = recyclerView;
    this.rewardAddress = rewardAddress;
    this.rewardImage = rewardImage;
    this.rewardTitle = rewardTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityNaverMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityNaverMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root and not parent; parent only shapes
    // that root's layout params.
    View root = inflater.inflate(R.layout.walkon_activity_naver_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityNaverMapBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first and breaks out of this block on null, so the error path can name
    // the failing view.
    missingId: {
      id = R.id.mapView;
      // The generic lookup is checked at this assignment, so a view of another class under
      // R.id.mapView throws ClassCastException here rather than later.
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

      id = R.id.percent;
      TextView percent = ViewBindings.findChildViewById(rootView, id);
      if (percent == null) {
        break missingId;
      }

      id = R.id.placeView;
      // Found with the same child search as the others, so it must lie below one of the root's
      // children, not be the root.
      ConstraintLayout placeView = ViewBindings.findChildViewById(rootView, id);
      if (placeView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rewardAddress;
      TextView rewardAddress = ViewBindings.findChildViewById(rootView, id);
      if (rewardAddress == null) {
        break missingId;
      }

      id = R.id.rewardImage;
      ImageView rewardImage = ViewBindings.findChildViewById(rootView, id);
      if (rewardImage == null) {
        break missingId;
      }

      id = R.id.rewardTitle;
      TextView rewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new WalkonActivityNaverMapBinding((ConstraintLayout) rootView, mapView, myLocation, myPoint, myPointLayout, pager, percent, placeView, recyclerView, rewardAddress, rewardImage, rewardTitle);
    }
    // For example, if percent and rewardTitle are both absent, id is R.id.percent, the message
    // ends in id/percent, and the views after percent are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
