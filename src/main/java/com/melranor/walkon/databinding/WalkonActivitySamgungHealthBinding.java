/*
 * Wraps one inflated layout so callers reach its widgets through typed final fields instead of
 * looking each one up by id. Control runs from either inflate overload into bind, which looks up
 * every required id beneath the root, hands the toolbar's root to that layout's own binding class,
 * and only then calls the private constructor. If any lookup comes back empty, bind throws instead
 * of returning, so no instance ever holds a null field. Every field is assigned once in the
 * constructor and never changes afterward.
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

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 */
public final class WalkonActivitySamgungHealthBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to ConstraintLayout. If the layout's top element were
   * any other class, the cast in bind would throw ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * This holds a nested binding, not a View. The toolbar's widgets are reached through this
   * object's fields. Its root is the view found under the appbar_included id.
   */
  @NonNull
  public final WalkonFragChildActivityToolbarBinding appbarIncluded;

  @NonNull
  public final TextView bodyDescription;

  @NonNull
  public final ImageView bodyImage;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final TextView bodyTitle;

  @NonNull
  public final ConstraintLayout cautionData;

  @NonNull
  public final TextView cautionDataDescription;

  @NonNull
  public final ImageView cautionDataIcon;

  @NonNull
  public final TextView cautionDataTitle;

  @NonNull
  public final ConstraintLayout cautionLayout;

  @NonNull
  public final ConstraintLayout cautionNote;

  @NonNull
  public final ImageView cautionNoteIcon;

  @NonNull
  public final TextView cautionNoteTitle;

  @NonNull
  public final ConstraintLayout cautionTime;

  @NonNull
  public final TextView cautionTimeDescription;

  @NonNull
  public final ImageView cautionTimeIcon;

  @NonNull
  public final TextView cautionTimeTitle;

  @NonNull
  public final TextView cautionTitle;

  @NonNull
  public final ImageView checkbox;

  /**
   * This is found as a descendant of the root, so it is a different view from rootView.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * The id it is found by is device_layout, which is not spelled like this field. Renaming that id
   * in the layout means changing the lookup in bind as well.
   */
  @NonNull
  public final ConstraintLayout deviceLayout;

  @NonNull
  public final TextView headerDescription;

  @NonNull
  public final ImageView headerDeviceIcon;

  @NonNull
  public final TextView headerDevices;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ImageView infoBoxIcon;

  @NonNull
  public final TextView infoBoxText;

  /**
   * This field's type comes from the third-party progress bar library, so the layout must declare
   * that exact class under this id for the typed lookup in bind to succeed.
   */
  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Parameters follow field order one for one. Only bind calls this, and only after every argument
   * has been checked against null.
   */
  private WalkonActivitySamgungHealthBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull WalkonFragChildActivityToolbarBinding appbarIncluded,
      @NonNull TextView bodyDescription, @NonNull ImageView bodyImage,
      @NonNull LinearLayout bodyLayout, @NonNull TextView bodyTitle,
      @NonNull ConstraintLayout cautionData, @NonNull TextView cautionDataDescription,
      @NonNull ImageView cautionDataIcon, @NonNull TextView cautionDataTitle,
      @NonNull ConstraintLayout cautionLayout, @NonNull ConstraintLayout cautionNote,
      @NonNull ImageView cautionNoteIcon, @NonNull TextView cautionNoteTitle,
      @NonNull ConstraintLayout cautionTime, @NonNull TextView cautionTimeDescription,
      @NonNull ImageView cautionTimeIcon, @NonNull TextView cautionTimeTitle,
      @NonNull TextView cautionTitle, @NonNull ImageView checkbox,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ConstraintLayout deviceLayout,
      @NonNull TextView headerDescription, @NonNull ImageView headerDeviceIcon,
      @NonNull TextView headerDevices, @NonNull ImageView headerImage,
      @NonNull ConstraintLayout headerLayout, @NonNull TextView headerTitle,
      @NonNull ImageView infoBoxIcon, @NonNull TextView infoBoxText,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.appbarIncluded = appbarIncluded;
    this.bodyDescription = bodyDescription;
    this.bodyImage = bodyImage;
    this.bodyLayout = bodyLayout;
    this.bodyTitle = bodyTitle;
    this.cautionData = cautionData;
    this.cautionDataDescription = cautionDataDescription;
    this.cautionDataIcon = cautionDataIcon;
    this.cautionDataTitle = cautionDataTitle;
    this.cautionLayout = cautionLayout;
    this.cautionNote = cautionNote;
    this.cautionNoteIcon = cautionNoteIcon;
    this.cautionNoteTitle = cautionNoteTitle;
    this.cautionTime = cautionTime;
    this.cautionTimeDescription = cautionTimeDescription;
    this.cautionTimeIcon = cautionTimeIcon;
    this.cautionTimeTitle = cautionTimeTitle;
    this.cautionTitle = cautionTitle;
    this.checkbox = checkbox;
    this.coordinatorLayout = coordinatorLayout;
    this.deviceLayout = deviceLayout;
    this.headerDescription = headerDescription;
    this.headerDeviceIcon = headerDeviceIcon;
    this.headerDevices = headerDevices;
    this.headerImage = headerImage;
    this.headerLayout = headerLayout;
    this.headerTitle = headerTitle;
    this.infoBoxIcon = infoBoxIcon;
    this.infoBoxText = infoBoxText;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that bind received. For an activity, this is what gets passed to
    // setContentView.
    return rootView;
  }

  @NonNull
  public static WalkonActivitySamgungHealthBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent to build LayoutParams from,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivitySamgungHealthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, even when attachToParent is true. The parent is still passed so
    // LayoutParams are built for it, and attaching happens by hand on the next lines.
    View root = inflater.inflate(R.layout.walkon_activity_samgung_health, parent, false);
    if (attachToParent) {
      // An attachToParent of true requires a non-null parent, since addView is called on it
      // directly.
      parent.addView(root);
    }
    // bind runs after the view has been added. If a required view is missing, the exception is
    // thrown while the root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static WalkonActivitySamgungHealthBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // A labeled block acts as a single exit. Any break skips the return and falls through to the
    // throw below, where id still holds the value that was being looked up.
    missingId: {
      id = R.id.appbar;
      // findChildViewById returns the match as whatever type it is assigned to. A view that has
      // the right id but the wrong class therefore fails with ClassCastException, not with the
      // missing-view message.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.appbar_included;
      // Fetched as a plain View because it is only passed on to the included layout's binding and
      // is never stored here.
      View appbarIncluded = ViewBindings.findChildViewById(rootView, id);
      if (appbarIncluded == null) {
        break missingId;
      }
      // The toolbar's children are bound by that class, so this binding holds no fields for them.
      WalkonFragChildActivityToolbarBinding binding_appbarIncluded = WalkonFragChildActivityToolbarBinding.bind(appbarIncluded);

      // Lookups happen in a fixed order, and the first absent view ends the search. If both
      // bodyImage and checkbox were missing, only bodyImage would be named, because it is checked
      // first.
      id = R.id.bodyDescription;
      TextView bodyDescription = ViewBindings.findChildViewById(rootView, id);
      if (bodyDescription == null) {
        break missingId;
      }

      id = R.id.bodyImage;
      ImageView bodyImage = ViewBindings.findChildViewById(rootView, id);
      if (bodyImage == null) {
        break missingId;
      }

      id = R.id.bodyLayout;
      LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.bodyTitle;
      TextView bodyTitle = ViewBindings.findChildViewById(rootView, id);
      if (bodyTitle == null) {
        break missingId;
      }

      id = R.id.cautionData;
      ConstraintLayout cautionData = ViewBindings.findChildViewById(rootView, id);
      if (cautionData == null) {
        break missingId;
      }

      id = R.id.cautionDataDescription;
      TextView cautionDataDescription = ViewBindings.findChildViewById(rootView, id);
      if (cautionDataDescription == null) {
        break missingId;
      }

      id = R.id.cautionDataIcon;
      ImageView cautionDataIcon = ViewBindings.findChildViewById(rootView, id);
      if (cautionDataIcon == null) {
        break missingId;
      }

      id = R.id.cautionDataTitle;
      TextView cautionDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (cautionDataTitle == null) {
        break missingId;
      }

      id = R.id.cautionLayout;
      ConstraintLayout cautionLayout = ViewBindings.findChildViewById(rootView, id);
      if (cautionLayout == null) {
        break missingId;
      }

      id = R.id.cautionNote;
      ConstraintLayout cautionNote = ViewBindings.findChildViewById(rootView, id);
      if (cautionNote == null) {
        break missingId;
      }

      id = R.id.cautionNoteIcon;
      ImageView cautionNoteIcon = ViewBindings.findChildViewById(rootView, id);
      if (cautionNoteIcon == null) {
        break missingId;
      }

      id = R.id.cautionNoteTitle;
      TextView cautionNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (cautionNoteTitle == null) {
        break missingId;
      }

      id = R.id.cautionTime;
      ConstraintLayout cautionTime = ViewBindings.findChildViewById(rootView, id);
      if (cautionTime == null) {
        break missingId;
      }

      id = R.id.cautionTimeDescription;
      TextView cautionTimeDescription = ViewBindings.findChildViewById(rootView, id);
      if (cautionTimeDescription == null) {
        break missingId;
      }

      id = R.id.cautionTimeIcon;
      ImageView cautionTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (cautionTimeIcon == null) {
        break missingId;
      }

      id = R.id.cautionTimeTitle;
      TextView cautionTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (cautionTimeTitle == null) {
        break missingId;
      }

      id = R.id.cautionTitle;
      TextView cautionTitle = ViewBindings.findChildViewById(rootView, id);
      if (cautionTitle == null) {
        break missingId;
      }

      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // Like every other lookup here, this searches beneath rootView; rootView itself is never
      // matched.
      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.device_layout;
      ConstraintLayout deviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceLayout == null) {
        break missingId;
      }

      id = R.id.headerDescription;
      TextView headerDescription = ViewBindings.findChildViewById(rootView, id);
      if (headerDescription == null) {
        break missingId;
      }

      id = R.id.headerDeviceIcon;
      ImageView headerDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerDeviceIcon == null) {
        break missingId;
      }

      id = R.id.headerDevices;
      TextView headerDevices = ViewBindings.findChildViewById(rootView, id);
      if (headerDevices == null) {
        break missingId;
      }

      id = R.id.headerImage;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.infoBoxIcon;
      ImageView infoBoxIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoBoxIcon == null) {
        break missingId;
      }

      id = R.id.infoBoxText;
      TextView infoBoxText = ViewBindings.findChildViewById(rootView, id);
      if (infoBoxText == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // Arguments must stay in the constructor's parameter order. Many neighbours share a type, so
      // swapping two TextViews would still compile but would wire the wrong widgets.
      return new WalkonActivitySamgungHealthBinding((ConstraintLayout) rootView, appbar,
          binding_appbarIncluded, bodyDescription, bodyImage, bodyLayout, bodyTitle, cautionData,
          cautionDataDescription, cautionDataIcon, cautionDataTitle, cautionLayout, cautionNote,
          cautionNoteIcon, cautionNoteTitle, cautionTime, cautionTimeDescription, cautionTimeIcon,
          cautionTimeTitle, cautionTitle, checkbox, coordinatorLayout, deviceLayout,
          headerDescription, headerDeviceIcon, headerDevices, headerImage, headerLayout,
          headerTitle, infoBoxIcon, infoBoxText, walkonProgressbar);
    }
    // getResourceName gives the full "package:type/entry" form. A missing appbar would be reported
    // as "Missing required view with ID: com.melranor.walkon:id/appbar".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is used so that failing to find a view surfaces as a null-reference
    // error naming the id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
