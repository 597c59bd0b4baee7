/*
 * Gives typed references to the close button and the page indicator of the
 * R.layout.image_detail_overlay layout. inflate builds the layout and passes it to bind. bind
 * finds both views, throwing with the missing ID's resource name if either is absent, and then
 * casts the root to ConstraintLayout.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.indicator.ScrollingPagerIndicator;

public final class ImageDetailOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * Typed as ScrollingPagerIndicator, so the view under viewpager_pager_indicator must be that
   * class.
   */
  @NonNull
  public final ScrollingPagerIndicator viewpagerPagerIndicator;

  private ImageDetailOverlayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ScrollingPagerIndicator viewpagerPagerIndicator) {
    this.rootView = rootView;
    this.close = close;
    this.viewpagerPagerIndicator = viewpagerPagerIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageDetailOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent without attaching. It is added only when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.image_detail_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageDetailOverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.viewpager_pager_indicator;
      ScrollingPagerIndicator viewpagerPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerPagerIndicator == null) {
        break missingId;
      }

      // The root cast happens only after both lookups succeed. A root that is not a
      // ConstraintLayout throws a ClassCastException here.
      return new ImageDetailOverlayBinding((ConstraintLayout) rootView, close,
          viewpagerPagerIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
