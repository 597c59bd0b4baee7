/*
 * Holds typed references to the views of the item_rank_filter layout: a check image and a name
 * text inside a ConstraintLayout. inflate builds the tree and passes it to bind. bind casts the
 * root and finds the two children by id, throwing on the first one missing.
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

public final class ItemRankFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the private rootView; the layout's outer view is this filter container.
   */
  @NonNull
  public final ConstraintLayout filter;

  @NonNull
  public final ImageView imgCheck;

  @NonNull
  public final TextView textName;

  private ItemRankFilterBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout filter,
      @NonNull ImageView imgCheck, @NonNull TextView textName) {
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
  public static ItemRankFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the next lines, so bind always gets the layout root;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_rank_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankFilterBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that is missing.
    int id;
    missingId: {
      // Cast rather than looked up, since findChildViewById searches only below rootView. This
      // runs before any lookup, so a root of the wrong class throws ClassCastException even when
      // both children are present.
      ConstraintLayout filter = (ConstraintLayout) rootView;

      id = R.id.img_check;
      ImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // rootView is passed twice, as the private root and as filter.
      return new ItemRankFilterBinding((ConstraintLayout) rootView, filter, imgCheck, textName);
    }
    // Reached only through a break, so the message names img_check or text_name, whichever was
    // checked first and found absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
