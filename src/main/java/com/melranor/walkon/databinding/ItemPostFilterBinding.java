/*
 * Binds one row of the post filter list: the filter container, its imgCheck image and its textName
 * text. inflate inflates item_post_filter and passes the root to bind. bind looks up filter,
 * imgCheck and textName in that order and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melranor.walkon.R;

/**
 * View binding of one row of the post filter.
 */
public final class ItemPostFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A container found by id inside the row. It is separate from rootView, which is the row's outer
   * layout.
   */
  @NonNull
  public final ConstraintLayout filter;

  @NonNull
  public final ImageView imgCheck;

  @NonNull
  public final TextView textName;

  private ItemPostFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout filter,
      @NonNull ImageView imgCheck,
      @NonNull TextView textName) {
    this.rootView = rootView;
    this.filter = filter;
    this.imgCheck = imgCheck;
    this.textName = textName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the row its layout params without attaching it. The explicit addView
    // below then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_post_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostFilterBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that returns null leaves this block early, with id naming that view.
    missingId: {
      id = R.id.filter;
      ConstraintLayout filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.imgCheck;
      ImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) {
        break missingId;
      }

      // Reached only after filter and imgCheck were found, so a null here reports textName.
      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // Only reached once all three views exist. The root must be a ConstraintLayout or the cast
      // throws.
      return new ItemPostFilterBinding((ConstraintLayout) rootView, filter, imgCheck, textName);
    }
    // Converts the failed id into its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
