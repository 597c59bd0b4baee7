/*
 * Wraps a layout whose root is a single ConstraintLayout and which exposes no child views. bind
 * only checks for null and casts, and inflate creates the tree and passes it to bind.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melranor.walkon.R;

/**
 * A view binding class for the layout file {@code item_border_height_8dp.xml}.
 */
public final class ItemBorderHeight8dpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemBorderHeight8dpBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBorderHeight8dpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root get layout params from it, while attaching is done by hand
    // below; parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_border_height_8dp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBorderHeight8dpBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so a null view is caught here and reported as "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than ConstraintLayout throws ClassCastException here.
    ConstraintLayout view = (ConstraintLayout) rootView;
    return new ItemBorderHeight8dpBinding(view);
  }
}
