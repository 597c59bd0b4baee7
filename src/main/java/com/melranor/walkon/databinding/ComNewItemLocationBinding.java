/*
 * Holds typed references to the views of a location item: a root ConstraintLayout, a close image,
 * an icon, an info layout, and name and description texts. bind finds the five children by id in
 * order and returns a filled instance, or throws naming the first missing id. The private
 * constructor is reached only from bind.
 */
package com.melranor.walkon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class ComNewItemLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * close view
   */
  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView locationDescription;

  /**
   * icon image view
   */
  @NonNull
  public final ImageView locationIcon;

  /**
   * location information layout
   */
  @NonNull
  public final LinearLayout locationInfo;

  /**
   * name text field
   */
  @NonNull
  public final TextView locationName;

  /**
   * Assigns the views as given; bind passes only views that were found, so none is null.
   */
  private ComNewItemLocationBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull TextView locationDescription, @NonNull ImageView locationIcon,
      @NonNull LinearLayout locationInfo, @NonNull TextView locationName) {
    this.rootView = rootView;
    this.close = close;
    this.locationDescription = locationDescription;
    this.locationIcon = locationIcon;
    this.locationInfo = locationInfo;
    this.locationName = locationName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComNewItemLocationBinding bind(@NonNull View rootView) {
    // Tracks the id being searched, so the message after a break refers to the view that failed.
    int id;
    // A null from any lookup jumps past the return to the exception below.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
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

      id = R.id.locationInfo;
      LinearLayout locationInfo = ViewBindings.findChildViewById(rootView, id);
      if (locationInfo == null) {
        break missingId;
      }

      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      // The root is cast unchecked, so a root of another type throws ClassCastException.
      return new ComNewItemLocationBinding((ConstraintLayout) rootView, close, locationDescription,
          locationIcon, locationInfo, locationName);
    }
    // The missing id's resource name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
