/*
 * Binds the walkon_activity_gift layout: inflate builds the tree and bind resolves four child
 * views by id, then wraps them with the root in an immutable holder. bind is the only place
 * instances are created. It fails with NullPointerException naming the first absent id, so a
 * returned binding always has every field set.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.view.SwipeViewPager;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * WalkonActivityGiftBinding	클래스
 **/

public final class WalkonActivityGiftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * This is the same object as the private root, not a separate child, so changes to either
   * reference affect one view.
   */
  @NonNull
  public final ConstraintLayout giftMainLayout;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final SwipeViewPager viewpager;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private WalkonActivityGiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ConstraintLayout giftMainLayout,
      @NonNull TabLayout tabs, @NonNull SwipeViewPager viewpager,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.giftMainLayout = giftMainLayout;
    this.tabs = tabs;
    this.viewpager = viewpager;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attachToRoot false lets the inflater compute layout params for the
    // root while leaving attachment to the check below.
    View root = inflater.inflate(R.layout.walkon_activity_gift, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityGiftBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; breaks out with the id of the first one missing.
    int id;
    // Each absent view breaks out here with id set to its resource id. The checks run
    // coordinatorLayout, tabs, viewpager, walkonProgressbar, so the first absent one in that order
    // is the one reported.
    missingId: {
      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      // Needs no lookup, because the root itself is this layout; the cast throws
      // ClassCastException if the root is any other type.
      ConstraintLayout giftMainLayout = (ConstraintLayout) rootView;

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewpager;
      SwipeViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      return new WalkonActivityGiftBinding((ConstraintLayout) rootView, coordinatorLayout,
          giftMainLayout, tabs, viewpager, walkonProgressbar);
    }
    // Reached only after a break, so id names exactly the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
