/*
 * Binds a layout with four buttons and a RecyclerView under a ConstraintLayout root. It keeps no
 * public root field: the top view is stored only as rootView, and getRoot is the way to reach it.
 * The one-argument inflate delegates to the three-argument form with no parent. That form inflates
 * R.layout.fragment_log and hands the result to bind.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class FragmentLogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button delete;

  @NonNull
  public final Button insert;

  @NonNull
  public final Button insertstep;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button refresh;

  private FragmentLogBinding(@NonNull ConstraintLayout rootView, @NonNull Button delete,
      @NonNull Button insert, @NonNull Button insertstep, @NonNull RecyclerView recyclerView,
      @NonNull Button refresh) {
    this.rootView = rootView;
    this.delete = delete;
    this.insert = insert;
    this.insertstep = insertstep;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent-derived layout parameters and is never
   * attached anywhere.
   */
  @NonNull
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent must be false when parent is null, because the view is attached by
    // parent.addView after inflation.
    View root = inflater.inflate(R.layout.fragment_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogBinding bind(@NonNull View rootView) {
    // Views are looked up in the order delete, insert, insertstep, recyclerView, refresh. If
    // several are absent, the exception names the first of them in this order.
    int id;
    missingId: {
      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.insert;
      Button insert = ViewBindings.findChildViewById(rootView, id);
      if (insert == null) {
        break missingId;
      }

      id = R.id.insertstep;
      Button insertstep = ViewBindings.findChildViewById(rootView, id);
      if (insertstep == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh;
      Button refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // The cast happens only after all five lookups succeed, so a wrongly typed root shows up as
      // ClassCastException only when every id is present.
      return new FragmentLogBinding((ConstraintLayout) rootView, delete, insert, insertstep,
          recyclerView, refresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
