/*
 * Binds the walkon_activity_report layout's two RecyclerViews, app bar and progress bar to typed
 * final fields under a ConstraintLayout root. Both inflate methods end in bind, which is the only
 * caller of the constructor. bind resolves the four children by id in declaration order and throws
 * a NullPointerException naming the first missing one, so it never returns a partial binding.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class WalkonActivityReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind reads this view from the id activiy_recycler_view, spelled as written, and renaming the
   * field does not change that id.
   */
  @NonNull
  public final RecyclerView activiyRecyclerView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  @NonNull
  public final RecyclerView weekRecyclerView;

  /**
   * Both RecyclerView parameters share a type, so swapping them at the call in bind would still
   * compile but put each list in the other's field.
   */
  private WalkonActivityReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView activiyRecyclerView, @NonNull AppBarLayout appbar,
      @NonNull CircularProgressBar walkonProgressbar, @NonNull RecyclerView weekRecyclerView) {
    this.rootView = rootView;
    this.activiyRecyclerView = activiyRecyclerView;
    this.appbar = appbar;
    this.walkonProgressbar = walkonProgressbar;
    this.weekRecyclerView = weekRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkonActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkonActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params to the inflated root. Attaching, when asked, is a separate
    // addView that needs a non-null parent.
    View root = inflater.inflate(R.layout.walkon_activity_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkonActivityReportBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // of the block so that its resource name can be reported.
    int id;
    // week_recycler_view is checked last, so it is reported as missing only when the other three
    // lookups have passed.
    missingId: {
      id = R.id.activiy_recycler_view;
      RecyclerView activiyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (activiyRecyclerView == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      id = R.id.week_recycler_view;
      RecyclerView weekRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (weekRecyclerView == null) {
        break missingId;
      }

      return new WalkonActivityReportBinding((ConstraintLayout) rootView, activiyRecyclerView,
          appbar, walkonProgressbar, weekRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, when only week_recycler_view is absent, the message ends with a name of the
    // form package:id/week_recycler_view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
