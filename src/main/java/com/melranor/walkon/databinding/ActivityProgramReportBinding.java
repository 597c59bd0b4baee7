/*
 * Binds a layout with a ConstraintLayout root that holds an app bar, an included toolbar, an
 * included empty-result view, a RecyclerView and a circular progress bar. The inflate overloads
 * inflate the layout and hand its root to bind. bind resolves each child by ID in a fixed order
 * and wraps both includes in their own bindings. It either returns a fully filled object or throws
 * an exception naming the first missing ID.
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

/**
 * All fields are final and set once by the private constructor, which only bind calls.
 */
public final class ActivityProgramReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final WalkonFragChildActivityToolbarBinding appbarIncluded;

  /**
   * Binding for the included empty-result layout, not the included view itself.
   */
  @NonNull
  public final ProgramItemEmptyResultBinding emptyViewLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private ActivityProgramReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull WalkonFragChildActivityToolbarBinding appbarIncluded,
      @NonNull ProgramItemEmptyResultBinding emptyViewLayout, @NonNull RecyclerView recyclerView,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.appbarIncluded = appbarIncluded;
    this.emptyViewLayout = emptyViewLayout;
    this.recyclerView = recyclerView;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProgramReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProgramReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false even when attaching, so the returned view is the
    // layout's own root rather than parent; parent is still used to build layout params for that
    // root.
    View root = inflater.inflate(R.layout.activity_program_report, parent, false);
    // Attaching is done here by hand, so a caller passing true must also pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProgramReportBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.appbar_included;
      View appbarIncluded = ViewBindings.findChildViewById(rootView, id);
      if (appbarIncluded == null) {
        break missingId;
      }
      WalkonFragChildActivityToolbarBinding binding_appbarIncluded = WalkonFragChildActivityToolbarBinding.bind(appbarIncluded);

      id = R.id.emptyViewLayout;
      // Stored untyped and wrapped at once by ProgramItemEmptyResultBinding.bind, the same way the
      // toolbar include is handled above.
      View emptyViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewLayout == null) {
        break missingId;
      }
      ProgramItemEmptyResultBinding binding_emptyViewLayout = ProgramItemEmptyResultBinding.bind(emptyViewLayout);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // Cast to ConstraintLayout only after every child lookup succeeds; a root of another type
      // fails here with ClassCastException.
      return new ActivityProgramReportBinding((ConstraintLayout) rootView, appbar,
          binding_appbarIncluded, binding_emptyViewLayout, recyclerView, walkonProgressbar);
    }
    // id still holds the last ID assigned, which is the one whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
