/*
 * Wraps the magazine ad row's root FrameLayout so list code can inflate the row and hold it
 * through the ViewBinding interface. inflate creates the view and calls bind, which only checks
 * and casts the root.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melranor.walkon.R;

/**
 * Views of item_magazine_ad. The row has no ids, so the binding holds only its root.
 */
public final class ItemMagazineAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemMagazineAdBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMagazineAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMagazineAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply the layout params. Attaching
    // is done separately just below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_magazine_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMagazineAdBinding bind(@NonNull View rootView) {
    // No child lookups happen here, so this explicit check is what rejects a null view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    FrameLayout view = (FrameLayout) rootView;
    return new ItemMagazineAdBinding(view);
  }
}
