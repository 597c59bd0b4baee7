/*
 * Binds the walkon_activity_main layout, whose root is a CoordinatorLayout, to four child views:
 * the app bar, the bottom navigation, the fragment container and the my_page text view. Both
 * inflate overloads inflate the layout and hand its root to bind, which looks the views up in that
 * order and throws on the first one that is absent.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melranor.walkon.R;

/**
 * Holds the views of walkon_activity_main. Each field is set once in the constructor and never
 * reassigned.
 */
public final class WalkonActivityMainBinding implements ViewBinding {
  /**
   * bind casts the root it is given to CoordinatorLayout, so a layout with any other root type
   * fails before an instance exists.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView myPage;

  private WalkonActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull BottomNavigationView bottomNavigation,
      @NonNull FrameLayout fragmentContainer, @NonNull TextView myPage) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.bottomNavigation = bottomNavigation;
    this.fragmentContainer = fragmentContainer;
    this.myPage = myPage;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree without a parent, so the root is neither attached nor given a container's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false yields layout params sized for parent while still
    // returning the layout root, which bind expects.
    View root = inflater.inflate(R.layout.walkon_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching, so the error path below reports exactly
    // the view that broke out of this block.
    missingId: {
      // The resource IDs are snake_case (appbar_layout) while the fields are camelCase; renaming
      // an ID in the layout changes the R.id constant these lines use.
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.my_page;
      TextView myPage = ViewBindings.findChildViewById(rootView, id);
      if (myPage == null) {
        break missingId;
      }

      return new WalkonActivityMainBinding((CoordinatorLayout) rootView, appbarLayout,
          bottomNavigation, fragmentContainer, myPage);
    }
    // If, for example, fragment_container is absent, id holds R.id.fragment_container, the message
    // ends in id/fragment_container, and my_page is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
