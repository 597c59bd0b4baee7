/*
 * Binds the walkon_activity_my_statistics layout to a TabLayout and a SwipeViewPager under a
 * ConstraintLayout root. The inflate overloads build the tree and call bind, which finds tabs,
 * then viewpager, and throws a NullPointerException naming the first one it cannot find.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.view.SwipeViewPager;

/**
 * Views of walkon_activity_my_statistics: the weekly/monthly tabs and their pager.
 */
public final class WalkonActivityMyStatisticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final SwipeViewPager viewpager;

  private WalkonActivityMyStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout tabs, @NonNull SwipeViewPager viewpager) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityMyStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityMyStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root rather than parent, so bind
    // receives the view it expects.
    View root = inflater.inflate(R.layout.walkon_activity_my_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityMyStatisticsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here to the error path; id still holds the ID that was searched last.
    missingId: {
      id = R.id.tabs;
      // Only the descendants of rootView's children are searched, so the root itself can never
      // match this ID.
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewpager;
      SwipeViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new WalkonActivityMyStatisticsBinding((ConstraintLayout) rootView, tabs, viewpager);
    }
    // If both views are absent, only tabs is named, because the block exits before viewpager is
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
