/*
 * Binds the two text views of a location permission dialog, a plain and a bold description, inside
 * a LinearLayout root. bind looks both up by id and returns an instance, or throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.melranor.walkon.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class LayoutDialogLocationPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textDescriptionBold;

  private LayoutDialogLocationPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textDescription, @NonNull TextView textDescriptionBold) {
    this.rootView = rootView;
    this.textDescription = textDescription;
    this.textDescriptionBold = textDescriptionBold;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogLocationPermissionBinding bind(@NonNull View rootView) {
    int id;
    // text_description is checked first, so when both views are missing only text_description is
    // named in the error.
    missingId: {
      id = R.id.text_description;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.text_description_bold;
      TextView textDescriptionBold = ViewBindings.findChildViewById(rootView, id);
      if (textDescriptionBold == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another type fails this cast, but only after both lookups
      // succeed.
      return new LayoutDialogLocationPermissionBinding((LinearLayout) rootView, textDescription,
          textDescriptionBold);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
