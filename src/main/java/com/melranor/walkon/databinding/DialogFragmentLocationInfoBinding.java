/*
 * Gives typed access to the views of a dialog layout rooted in a LinearLayout. Callers inflate the
 * tree themselves and pass its root to bind. bind resolves seven children by ID, fails on the
 * first one missing, then casts the root and builds the binding through the private constructor.
 */
package com.melranor.walkon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class DialogFragmentLocationInfoBinding implements ViewBinding {
  /**
   * The tree's top-level view. The public root field refers to this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bar;

  @NonNull
  public final TextView locationCopy;

  @NonNull
  public final TextView locationDescription;

  @NonNull
  public final LinearLayout locationDescriptionLayout;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final LinearLayout locationInfo;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final LinearLayout root;

  /**
   * Private, so bind is the only way to get an instance, and every stored view is non-null.
   */
  private DialogFragmentLocationInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView bar,
      @NonNull TextView locationCopy, @NonNull TextView locationDescription,
      @NonNull LinearLayout locationDescriptionLayout, @NonNull ImageView locationIcon,
      @NonNull LinearLayout locationInfo, @NonNull TextView locationName,
      @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.bar = bar;
    this.locationCopy = locationCopy;
    this.locationDescription = locationDescription;
    this.locationDescriptionLayout = locationDescriptionLayout;
    this.locationIcon = locationIcon;
    this.locationInfo = locationInfo;
    this.locationName = locationName;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentLocationInfoBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    // id is set before each lookup. On a break, it therefore names the first missing view, and the
    // lookups after it are skipped.
    missingId: {
      id = R.id.bar;
      // The typed assignment casts the found view, so a view with this ID but of another class
      // throws ClassCastException.
      ImageView bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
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

      id = R.id.locationDescriptionLayout;
      LinearLayout locationDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationDescriptionLayout == null) {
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

      // The root is cast only after all seven children are found, so a non-LinearLayout root fails
      // here with ClassCastException, not with a missing-ID message.
      LinearLayout root = (LinearLayout) rootView;

      return new DialogFragmentLocationInfoBinding((LinearLayout) rootView, bar, locationCopy,
          locationDescription, locationDescriptionLayout, locationIcon, locationInfo, locationName,
          root);
    }
    // The resource name has the form package:type/entry, for example ending in id/locationName
    // when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
