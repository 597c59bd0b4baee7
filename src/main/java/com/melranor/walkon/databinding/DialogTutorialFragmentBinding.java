/*
 * Binds the views of the dialog_tutorial_fragment layout, a paged RecyclerView with a
 * ScrollingPagerIndicator and a bar holding close and next, to typed fields. inflate builds the
 * tree and passes it to bind, which looks up each required child in order and throws a
 * NullPointerException naming the first missing id.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.indicator.ScrollingPagerIndicator;

public final class DialogTutorialFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final TextView close;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView next;

  @NonNull
  public final RecyclerView pager;

  /**
   * Project-specific indicator view, stored by the concrete type found in the layout.
   */
  @NonNull
  public final ScrollingPagerIndicator pagerIndicator;

  @NonNull
  public final LinearLayout root;

  private DialogTutorialFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout buttonLayout, @NonNull TextView close, @NonNull View divider,
      @NonNull TextView next, @NonNull RecyclerView pager,
      @NonNull ScrollingPagerIndicator pagerIndicator, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.close = close;
    this.divider = divider;
    this.next = next;
    this.pager = pager;
    this.pagerIndicator = pagerIndicator;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent, so the new root gets no layout params derived from a container
    // and is not attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTutorialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never allowed to attach the view itself; attachment, when requested, happens
    // in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_tutorial_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTutorialFragmentBinding bind(@NonNull View rootView) {
    int id;
    // When a lookup returns null, breaking out of this labeled block skips the constructor and
    // leaves id set to the view that was missing.
    missingId: {
      id = R.id.buttonLayout;
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.pager;
      RecyclerView pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pagerIndicator;
      ScrollingPagerIndicator pagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicator == null) {
        break missingId;
      }

      // Cast rather than looked up, because child lookup does not match rootView itself. A
      // rootView that is not a LinearLayout throws ClassCastException here.
      LinearLayout root = (LinearLayout) rootView;

      return new DialogTutorialFragmentBinding((LinearLayout) rootView, buttonLayout, close, divider,
          next, pager, pagerIndicator, root);
    }
    // Reports the last id tried by its resource name, for example com.melranor.walkon:id/pager if
    // the pager lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
