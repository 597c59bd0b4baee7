/*
 * Gives typed, non-null access to the views of the challenge map layout, so callers need no
 * findViewById calls of their own. Either inflate overload builds the view tree and passes its
 * root to bind. bind looks up each required child by resource id, wraps the included description
 * sheet in its own nested binding, and only then calls the private constructor. A missing child
 * stops bind with a NullPointerException naming that id, so a binding that exists holds every
 * view. getRoot returns the same top-level view that bind received.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.Chip;
import com.naver.maps.map.MapView;
import com.robinhood.ticker.TickerView;
import com.melranor.walkon.R;

public final class ActivityChallengeMapNaverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout alertLayout;

  @NonNull
  public final TextView alertMessage;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button back;

  @NonNull
  public final CoordinatorLayout bottomSheets;

  @NonNull
  public final Chip chipField;

  @NonNull
  public final Chip chipSpots;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView currentLocation;

  @NonNull
  public final ConstraintLayout currentLocationLayout;

  /**
   * Holds the binding of the included place description layout rather than a plain view, so that
   * layout's inner views are reached through this field's own members.
   */
  @NonNull
  public final FragmentChallengePlaceDescriptionBinding descriptionBottomSheet;

  @NonNull
  public final CoordinatorLayout descriptionLayout;

  @NonNull
  public final ImageView huntIcon;

  @NonNull
  public final LinearLayout huntLinkLayout;

  @NonNull
  public final LinearLayout huntMenuLayout;

  @NonNull
  public final TextView huntTitle;

  @NonNull
  public final ImageView huntingLink;

  @NonNull
  public final TextView locationCopy;

  @NonNull
  public final TextView locationDescription;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final ConstraintLayout locationInfoLayout;

  @NonNull
  public final ConstraintLayout locationLayout;

  /**
   * The binding only stores this map view reference and calls no methods on it, so whatever setup
   * the map needs is done by the code that owns this binding.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final TextView menuTutorial;

  @NonNull
  public final LinearLayout percentLayout;

  @NonNull
  public final TextView percentTitle;

  @NonNull
  public final TextView percentValue;

  @NonNull
  public final ConstraintLayout pointBottomSheet;

  @NonNull
  public final LinearLayout pointContents;

  @NonNull
  public final TickerView pointCurrent;

  @NonNull
  public final ImageView pointIcon;

  @NonNull
  public final CoordinatorLayout pointLayout;

  @NonNull
  public final TextView pointLimit;

  @NonNull
  public final LinearLayout pointProgress;

  @NonNull
  public final TextView pointTitle;

  @NonNull
  public final TextView popTitle;

  @NonNull
  public final CardView progressCard;

  /**
   * Same object as rootView; bind takes it by casting the root itself instead of searching by id.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ViewPager2 spotPager;

  @NonNull
  public final ConstraintLayout spotsBottomSheet;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ConstraintLayout toolbarContent;

  /**
   * Stores the references unchanged; all lookups and null checks happen in bind, its only caller.
   */
  private ActivityChallengeMapNaverBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout alertLayout, @NonNull TextView alertMessage,
      @NonNull AppBarLayout appbar, @NonNull Button back, @NonNull CoordinatorLayout bottomSheets,
      @NonNull Chip chipField, @NonNull Chip chipSpots, @NonNull ImageView close,
      @NonNull ImageView currentLocation, @NonNull ConstraintLayout currentLocationLayout,
      @NonNull FragmentChallengePlaceDescriptionBinding descriptionBottomSheet,
      @NonNull CoordinatorLayout descriptionLayout, @NonNull ImageView huntIcon,
      @NonNull LinearLayout huntLinkLayout, @NonNull LinearLayout huntMenuLayout,
      @NonNull TextView huntTitle, @NonNull ImageView huntingLink, @NonNull TextView locationCopy,
      @NonNull TextView locationDescription, @NonNull ImageView locationIcon,
      @NonNull ConstraintLayout locationInfoLayout, @NonNull ConstraintLayout locationLayout,
      @NonNull MapView mapView, @NonNull ImageView menu, @NonNull TextView menuTutorial,
      @NonNull LinearLayout percentLayout, @NonNull TextView percentTitle,
      @NonNull TextView percentValue, @NonNull ConstraintLayout pointBottomSheet,
      @NonNull LinearLayout pointContents, @NonNull TickerView pointCurrent,
      @NonNull ImageView pointIcon, @NonNull CoordinatorLayout pointLayout,
      @NonNull TextView pointLimit, @NonNull LinearLayout pointProgress,
      @NonNull TextView pointTitle, @NonNull TextView popTitle, @NonNull CardView progressCard,
      @NonNull ConstraintLayout root, @NonNull ViewPager2 spotPager,
      @NonNull ConstraintLayout spotsBottomSheet, @NonNull MaterialToolbar toolbar,
      @NonNull ConstraintLayout toolbarContent) {
    this.rootView = rootView;
    this.alertLayout = alertLayout;
    this.alertMessage = alertMessage;
    this.appbar = appbar;
    this.back = back;
    this.bottomSheets = bottomSheets;
    this.chipField = chipField;
    this.chipSpots = chipSpots;
    this.close = close;
    this.currentLocation = currentLocation;
    this.currentLocationLayout = currentLocationLayout;
    this.descriptionBottomSheet = descriptionBottomSheet;
    this.descriptionLayout = descriptionLayout;
    this.huntIcon = huntIcon;
    this.huntLinkLayout = huntLinkLayout;
    this.huntMenuLayout = huntMenuLayout;
    this.huntTitle = huntTitle;
    this.huntingLink = huntingLink;
    this.locationCopy = locationCopy;
    this.locationDescription = locationDescription;
    this.locationIcon = locationIcon;
    this.locationInfoLayout = locationInfoLayout;
    this.locationLayout = locationLayout;
    this.mapView = mapView;
    this.menu = menu;
    this.menuTutorial = menuTutorial;
    this.percentLayout = percentLayout;
    this.percentTitle = percentTitle;
    this.percentValue = percentValue;
    this.pointBottomSheet = pointBottomSheet;
    this.pointContents = pointContents;
    this.pointCurrent = pointCurrent;
    this.pointIcon = pointIcon;
    this.pointLayout = pointLayout;
    this.pointLimit = pointLimit;
    this.pointProgress = pointProgress;
    this.pointTitle = pointTitle;
    this.popTitle = popTitle;
    this.progressCard = progressCard;
    this.root = root;
    this.spotPager = spotPager;
    this.spotsBottomSheet = spotsBottomSheet;
    this.toolbar = toolbar;
    this.toolbarContent = toolbarContent;
  }

  /**
   * Required by ViewBinding, so generic code can reach the layout's top view without knowing this
   * class.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has no container to build layout params for the root from, so
   * the root's own width and height attributes take effect only once something adds it to a
   * container.
   */
  @NonNull
  public static ActivityChallengeMapNaverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChallengeMapNaverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater returns the
    // parent instead of the new view when asked to attach. Passing parent still lets it build
    // matching layout params for the root. addView then attaches it by hand, so bind receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.activity_challenge_map_naver, parent, false);
    // A true attachToParent needs a non-null parent; with null, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws for a missing child, the root has already been added to parent and stays
    // attached.
    return bind(root);
  }

  @NonNull
  public static ActivityChallengeMapNaverBinding bind(@NonNull View rootView) {
    // Always holds the id currently being looked up, so when the block is left early it names
    // exactly the view that was missing.
    int id;
    // The labeled block acts as a single failure exit: each missing view breaks out to the
    // exception below, and only the full success path reaches the return inside. Lookups run in
    // field order and stop at the first absence, so only the earliest missing id is reported. For
    // example, if both mapView and toolbar are absent, id equals R.id.mapView when the break
    // happens, and toolbar is never checked.
    missingId: {
      id = R.id.alertLayout;
      // findChildViewById searches below rootView and returns null rather than throwing when
      // nothing matches, which is why every lookup is followed by an explicit null check. Its
      // result type is inferred from the variable, so a view of another class under this id fails
      // with a ClassCastException here instead of the missing-view error.
      LinearLayout alertLayout = ViewBindings.findChildViewById(rootView, id);
      if (alertLayout == null) {
        break missingId;
      }

      id = R.id.alertMessage;
      TextView alertMessage = ViewBindings.findChildViewById(rootView, id);
      if (alertMessage == null) {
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

      id = R.id.chipField;
      Chip chipField = ViewBindings.findChildViewById(rootView, id);
      if (chipField == null) {
        break missingId;
      }

      id = R.id.chipSpots;
      Chip chipSpots = ViewBindings.findChildViewById(rootView, id);
      if (chipSpots == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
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

      id = R.id.descriptionBottomSheet;
      // Looked up as a plain View because it is the root of an included layout, then wrapped by
      // the nested binding's bind so its inner views become available; any exception raised there
      // leaves this bind unchanged and unhandled.
      View descriptionBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (descriptionBottomSheet == null) {
        break missingId;
      }
      FragmentChallengePlaceDescriptionBinding binding_descriptionBottomSheet = FragmentChallengePlaceDescriptionBinding.bind(descriptionBottomSheet);

      id = R.id.descriptionLayout;
      CoordinatorLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.huntIcon;
      ImageView huntIcon = ViewBindings.findChildViewById(rootView, id);
      if (huntIcon == null) {
        break missingId;
      }

      id = R.id.huntLinkLayout;
      LinearLayout huntLinkLayout = ViewBindings.findChildViewById(rootView, id);
      if (huntLinkLayout == null) {
        break missingId;
      }

      id = R.id.huntMenuLayout;
      LinearLayout huntMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (huntMenuLayout == null) {
        break missingId;
      }

      id = R.id.huntTitle;
      TextView huntTitle = ViewBindings.findChildViewById(rootView, id);
      if (huntTitle == null) {
        break missingId;
      }

      id = R.id.huntingLink;
      ImageView huntingLink = ViewBindings.findChildViewById(rootView, id);
      if (huntingLink == null) {
        break missingId;
      }

      id = R.id.locationCopy;
      TextView locationCopy = ViewBindings.findChildViewById(rootView, id);
      if (locationCopy == null) {
        break missingId;
      }

      id = R.id.locationDescription;
      TextView locationDescription = ViewBindings.findChildViewById(rootView, id);
      if (locationDescription == null) {
        break missingId;
      }

      id = R.id.locationIcon;
      ImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.locationInfoLayout;
      ConstraintLayout locationInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationInfoLayout == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      ConstraintLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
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

      id = R.id.percentLayout;
      LinearLayout percentLayout = ViewBindings.findChildViewById(rootView, id);
      if (percentLayout == null) {
        break missingId;
      }

      id = R.id.percentTitle;
      TextView percentTitle = ViewBindings.findChildViewById(rootView, id);
      if (percentTitle == null) {
        break missingId;
      }

      id = R.id.percentValue;
      TextView percentValue = ViewBindings.findChildViewById(rootView, id);
      if (percentValue == null) {
        break missingId;
      }

      id = R.id.pointBottomSheet;
      ConstraintLayout pointBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (pointBottomSheet == null) {
        break missingId;
      }

      id = R.id.pointContents;
      LinearLayout pointContents = ViewBindings.findChildViewById(rootView, id);
      if (pointContents == null) {
        break missingId;
      }

      id = R.id.pointCurrent;
      TickerView pointCurrent = ViewBindings.findChildViewById(rootView, id);
      if (pointCurrent == null) {
        break missingId;
      }

      id = R.id.pointIcon;
      ImageView pointIcon = ViewBindings.findChildViewById(rootView, id);
      if (pointIcon == null) {
        break missingId;
      }

      id = R.id.pointLayout;
      CoordinatorLayout pointLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointLayout == null) {
        break missingId;
      }

      id = R.id.pointLimit;
      TextView pointLimit = ViewBindings.findChildViewById(rootView, id);
      if (pointLimit == null) {
        break missingId;
      }

      id = R.id.pointProgress;
      LinearLayout pointProgress = ViewBindings.findChildViewById(rootView, id);
      if (pointProgress == null) {
        break missingId;
      }

      id = R.id.pointTitle;
      TextView pointTitle = ViewBindings.findChildViewById(rootView, id);
      if (pointTitle == null) {
        break missingId;
      }

      id = R.id.popTitle;
      TextView popTitle = ViewBindings.findChildViewById(rootView, id);
      if (popTitle == null) {
        break missingId;
      }

      id = R.id.progressCard;
      CardView progressCard = ViewBindings.findChildViewById(rootView, id);
      if (progressCard == null) {
        break missingId;
      }

      // The root is not searched for by id. rootView itself is cast, which throws
      // ClassCastException if the layout's top element is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.spotPager;
      ViewPager2 spotPager = ViewBindings.findChildViewById(rootView, id);
      if (spotPager == null) {
        break missingId;
      }

      id = R.id.spotsBottomSheet;
      ConstraintLayout spotsBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (spotsBottomSheet == null) {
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

      // Reached only when every lookup above succeeded; rootView is passed twice, once as the
      // private rootView and once as root.
      return new ActivityChallengeMapNaverBinding((ConstraintLayout) rootView, alertLayout,
          alertMessage, appbar, back, bottomSheets, chipField, chipSpots, close, currentLocation,
          currentLocationLayout, binding_descriptionBottomSheet, descriptionLayout, huntIcon,
          huntLinkLayout, huntMenuLayout, huntTitle, huntingLink, locationCopy, locationDescription,
          locationIcon, locationInfoLayout, locationLayout, mapView, menu, menuTutorial,
          percentLayout, percentTitle, percentValue, pointBottomSheet, pointContents, pointCurrent,
          pointIcon, pointLayout, pointLimit, pointProgress, pointTitle, popTitle, progressCard,
          root, spotPager, spotsBottomSheet, toolbar, toolbarContent);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry, for
    // example ending in id/mapView, so the message names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
