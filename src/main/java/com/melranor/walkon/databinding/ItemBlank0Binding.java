/*
 * Wraps a layout whose root is a single Space with no child views, so binding it is only a null
 * check and a cast.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melranor.walkon.R;

/**
 * A view binding class for the layout file {@code item_blank_0.xml}.
 */
public final class ItemBlank0Binding implements ViewBinding {
  @NonNull
  private final Space rootView;

  private ItemBlank0Binding(@NonNull Space rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Space getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlank0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching and then added to parent when asked, so parent must
    // not be null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_blank_0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlank0Binding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected here with an exception
    // naming the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a Space.
    Space view = (Space) rootView;
    return new ItemBlank0Binding(view);
  }
}
