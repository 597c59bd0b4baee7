/*
 * Binds the single-board layout, whose children include an app bar, a fragment container, a
 * progress bar and an included toolbar layout. bind finds each child by id in order and stops at
 * the first missing one, naming it in a NullPointerException. The included layout's root is bound
 * by its own binding class, and that nested binding is stored here in place of a view.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class WalkonActivitySingleBoardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Holds the nested binding object, not a view. bind builds it from the view found under
   * appbar_included.
   */
  @NonNull
  public final WalkonFragChildActivityToolbarBinding appbarIncluded;

  @NonNull
  public final ConstraintLayout coordinatorLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private WalkonActivitySingleBoardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull WalkonFragChildActivityToolbarBinding appbarIncluded,
      @NonNull ConstraintLayout coordinatorLayout, @NonNull FrameLayout fragmentContainer,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.appbarIncluded = appbarIncluded;
    this.coordinatorLayout = coordinatorLayout;
    this.fragmentContainer = fragmentContainer;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivitySingleBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivitySingleBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the layout's top view. The attachToParent branch
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.walkon_activity_single_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivitySingleBoardBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Five lookups run in this order, and a missing appbar is reported even if later views are
      // also absent.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.appbar_included;
      // Fetched as plain View because only its presence is checked here; its own children are
      // bound by the nested binding.
      View appbarIncluded = ViewBindings.findChildViewById(rootView, id);
      if (appbarIncluded == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind never receives null. Any exception it
      // throws leaves this method as is, bypassing the missing-id message below.
      WalkonFragChildActivityToolbarBinding binding_appbarIncluded = WalkonFragChildActivityToolbarBinding.bind(appbarIncluded);

      id = R.id.coordinatorLayout;
      // Looked up like the other children. A view under this id that is not a ConstraintLayout
      // fails with ClassCastException.
      ConstraintLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      return new WalkonActivitySingleBoardBinding((ConstraintLayout) rootView, appbar,
          binding_appbarIncluded, coordinatorLayout, fragmentContainer, walkonProgressbar);
    }
    // id names the first lookup that returned null and is turned into a resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
