/*
 * Binds the views of the activity_challenge_local_map_naver layout to typed final fields, so
 * callers reach each view without repeated lookups. Callers either use inflate, which inflates the
 * layout and passes its top view to bind, or call bind directly on a view that is already
 * inflated. bind resolves every required child by ID in a fixed order. It then either builds the
 * holder or fails with the resource name of the first view it could not find. No field changes
 * after construction, and any state lives in the view tree the fields point to.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.naver.maps.map.MapView;
import com.melranor.walkon.R;

/**
 * Every field is non-null once an instance exists, because the only constructor is private and is
 * reached only from bind after each lookup has succeeded.
 */
public final class ActivityChallengeLocalMapNaverBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot. The public root field refers to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 StorePager;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button back;

  @NonNull
  public final CoordinatorLayout bottomSheets;

  @NonNull
  public final ImageView currentLocation;

  @NonNull
  public final ConstraintLayout currentLocationLayout;

  @NonNull
  public final LinearLayout customViewtypeFabbutton;

  @NonNull
  public final ImageView fabIcon;

  @NonNull
  public final TextView fabText;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final RecyclerView listRecyclerView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final TextView menuTutorial;

  @NonNull
  public final TextView popTitle;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView storeRecyclerView;

  @NonNull
  public final ConstraintLayout storebottomSeets;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ConstraintLayout toolbarContent;

  /**
   * Only stores references, since all checks already ran in bind. The argument order must match
   * the call at the end of bind, because several parameters share a type and a swap would still
   * compile.
   */
  private ActivityChallengeLocalMapNaverBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 StorePager, @NonNull AppBarLayout appbar, @NonNull Button back,
      @NonNull CoordinatorLayout bottomSheets, @NonNull ImageView currentLocation,
      @NonNull ConstraintLayout currentLocationLayout,
      @NonNull LinearLayout customViewtypeFabbutton, @NonNull ImageView fabIcon,
      @NonNull TextView fabText, @NonNull LinearLayout listLayout,
      @NonNull RecyclerView listRecyclerView, @NonNull MapView mapView, @NonNull ImageView menu,
      @NonNull TextView menuTutorial, @NonNull TextView popTitle, @NonNull ConstraintLayout root,
      @NonNull RecyclerView storeRecyclerView, @NonNull ConstraintLayout storebottomSeets,
      @NonNull MaterialToolbar toolbar, @NonNull ConstraintLayout toolbarContent) {
    this.rootView = rootView;
    this.StorePager = StorePager;
    this.appbar = appbar;
    this.back = back;
    this.bottomSheets = bottomSheets;
    this.currentLocation = currentLocation;
    this.currentLocationLayout = currentLocationLayout;
    this.customViewtypeFabbutton = customViewtypeFabbutton;
    this.fabIcon = fabIcon;
    this.fabText = fabText;
    this.listLayout = listLayout;
    this.listRecyclerView = listRecyclerView;
    this.mapView = mapView;
    this.menu = menu;
    this.menuTutorial = menuTutorial;
    this.popTitle = popTitle;
    this.root = root;
    this.storeRecyclerView = storeRecyclerView;
    this.storebottomSeets = storebottomSeets;
    this.toolbar = toolbar;
    this.toolbarContent = toolbarContent;
  }

  /**
   * Satisfies the ViewBinding contract by handing back the inflated top view rather than any
   * child.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the top view gets no layout params from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityChallengeLocalMapNaverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChallengeLocalMapNaverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false. The parent is used only to build layout params,
    // and attaching is done by hand below. This way the inflated view itself, not the parent, is
    // what reaches bind and the root cast.
    View root = inflater.inflate(R.layout.activity_challenge_local_map_naver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing ID. If every lookup succeeds but rootView
   * is not a ConstraintLayout, the casts throw ClassCastException instead.
   */
  @NonNull
  public static ActivityChallengeLocalMapNaverBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID kept for the error message.
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding the view just not
    // found. For example, if fab_text is absent, the block exits at that step with id equal to
    // R.id.fab_text, and no later lookup runs.
    missingId: {
      id = R.id.StorePager;
      ViewPager2 StorePager = ViewBindings.findChildViewById(rootView, id);
      if (StorePager == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.back;
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomSheets;
      CoordinatorLayout bottomSheets = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheets == null) {
        break missingId;
      }

      id = R.id.currentLocation;
      ImageView currentLocation = ViewBindings.findChildViewById(rootView, id);
      if (currentLocation == null) {
        break missingId;
      }

      id = R.id.currentLocationLayout;
      ConstraintLayout currentLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationLayout == null) {
        break missingId;
      }

      id = R.id.custom_viewtype_fabbutton;
      LinearLayout customViewtypeFabbutton = ViewBindings.findChildViewById(rootView, id);
      if (customViewtypeFabbutton == null) {
        break missingId;
      }

      id = R.id.fab_icon;
      ImageView fabIcon = ViewBindings.findChildViewById(rootView, id);
      if (fabIcon == null) {
        break missingId;
      }

      id = R.id.fab_text;
      TextView fabText = ViewBindings.findChildViewById(rootView, id);
      if (fabText == null) {
        break missingId;
      }

      id = R.id.listLayout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.listRecyclerView;
      RecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerView == null) {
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

      id = R.id.menuTutorial;
      TextView menuTutorial = ViewBindings.findChildViewById(rootView, id);
      if (menuTutorial == null) {
        break missingId;
      }

      id = R.id.popTitle;
      TextView popTitle = ViewBindings.findChildViewById(rootView, id);
      if (popTitle == null) {
        break missingId;
      }

      // root is not searched for. It is rootView cast, so root and getRoot return the same object
      // and need no null check.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.storeRecyclerView;
      RecyclerView storeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (storeRecyclerView == null) {
        break missingId;
      }

      id = R.id.storebottomSeets;
      ConstraintLayout storebottomSeets = ViewBindings.findChildViewById(rootView, id);
      if (storebottomSeets == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarContent;
      ConstraintLayout toolbarContent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContent == null) {
        break missingId;
      }

      // Reached only when every lookup in the block returned a view. Any failure skips past this
      // return to the error path.
      return new ActivityChallengeLocalMapNaverBinding((ConstraintLayout) rootView, StorePager,
          appbar, back, bottomSheets, currentLocation, currentLocationLayout,
          customViewtypeFabbutton, fabIcon, fabText, listLayout, listRecyclerView, mapView, menu,
          menuTutorial, popTitle, root, storeRecyclerView, storebottomSeets, toolbar,
          toolbarContent);
    }
    // getResourceName turns the int ID into a readable package:type/entry name, such as one ending
    // in id/fab_text. The message then points at the exact view missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
