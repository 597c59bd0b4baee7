/*
 * Binds the walkon_activity_google_map layout: ten child views are resolved by id beneath a
 * ConstraintLayout root. One of them is an included toolbar, which is itself wrapped in a nested
 * WalkonFragChildActivityToolbarBinding. Callers use inflate, or bind on an existing view. bind
 * checks each id in turn, creates the instance only after all have resolved, and otherwise throws
 * NullPointerException with the resource name of the first id not found.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * WalkonActivityGoogleMapBinding	클래스
 **/

public final class WalkonActivityGoogleMapBinding implements ViewBinding {
  /**
   * Private root, reachable only via getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Holds the nested binding for the included toolbar rather than a raw View, so its children are
   * reached through this object.
   */
  @NonNull
  public final WalkonFragChildActivityToolbarBinding appbarIncluded;

  @NonNull
  public final LinearLayout emptyLocationLayout;

  @NonNull
  public final LinearLayout enableActivityLayout;

  @NonNull
  public final AppCompatButton locationButton;

  @NonNull
  public final LinearLayout mapShadowLayout;

  @NonNull
  public final ImageView myLocation;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Private constructor; every argument has already been checked by bind before it is called.
   */
  private WalkonActivityGoogleMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar,
      @NonNull WalkonFragChildActivityToolbarBinding appbarIncluded,
      @NonNull LinearLayout emptyLocationLayout, @NonNull LinearLayout enableActivityLayout,
      @NonNull AppCompatButton locationButton, @NonNull LinearLayout mapShadowLayout,
      @NonNull ImageView myLocation, @NonNull ViewPager2 pager,
      @NonNull RecyclerView recyclerView, @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.appbarIncluded = appbarIncluded;
    this.emptyLocationLayout = emptyLocationLayout;
    this.enableActivityLayout = enableActivityLayout;
    this.locationButton = locationButton;
    this.mapShadowLayout = mapShadowLayout;
    this.myLocation = myLocation;
    this.pager = pager;
    this.recyclerView = recyclerView;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityGoogleMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityGoogleMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets the layout root itself; parent is passed only so
    // layout params can be derived for that root.
    View root = inflater.inflate(R.layout.walkon_activity_google_map, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityGoogleMapBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; breaks out with the id of the first one missing.
    int id;
    // The ordering matters for diagnostics. Because the checks stop at the first null, a layout
    // lacking both pager and recyclerView reports pager, which is checked first.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // The include is located by its own id as a plain View, and that view is handed to the
      // nested binding's bind.
      id = R.id.appbar_included;
      View appbarIncluded = ViewBindings.findChildViewById(rootView, id);
      if (appbarIncluded == null) {
        break missingId;
      }
      // This runs only after the include view was found; the id variable still holds
      // appbar_included until the next lookup reassigns it.
      WalkonFragChildActivityToolbarBinding binding_appbarIncluded = WalkonFragChildActivityToolbarBinding.bind(appbarIncluded);

      id = R.id.empty_location_layout;
      LinearLayout emptyLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLocationLayout == null) {
        break missingId;
      }

      id = R.id.enable_activity_layout;
      LinearLayout enableActivityLayout = ViewBindings.findChildViewById(rootView, id);
      if (enableActivityLayout == null) {
        break missingId;
      }

      id = R.id.location_button;
      AppCompatButton locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.map_shadow_layout;
      LinearLayout mapShadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapShadowLayout == null) {
        break missingId;
      }

      id = R.id.my_location;
      ImageView myLocation = ViewBindings.findChildViewById(rootView, id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // after all lookups have succeeded.
      return new WalkonActivityGoogleMapBinding((ConstraintLayout) rootView, appbar,
          binding_appbarIncluded, emptyLocationLayout, enableActivityLayout, locationButton,
          mapShadowLayout, myLocation, pager, recyclerView, walkonProgressbar);
    }
    // id is the last value assigned before the break, so the message names the view that could not
    // be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
