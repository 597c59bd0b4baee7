/*
 * Gives typed access to the statistics-detail screen's ConstraintLayout root, its two text views
 * and the RecyclerView below them. Callers inflate the layout or pass an existing root to bind;
 * both routes build the holder only after every view has been found by id. If a view is missing,
 * bind stops at the first failed lookup and reports that id, so the three final fields are set
 * together or not at all.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

/**
 * Views of my_statistics_detail: the period subtitle and description above the list of detail
 * charts.
 */
public final class MyStatisticsDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subTitle;

  private MyStatisticsDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView desc,
      @NonNull RecyclerView recyclerView, @NonNull TextView subTitle) {
    this.rootView = rootView;
    this.desc = desc;
    this.recyclerView = recyclerView;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyStatisticsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyStatisticsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the inflated layout itself; attaching, when asked, happens
    // on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.my_statistics_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyStatisticsDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run desc, recyclerView, subTitle; only the first missing one is reported, even if
    // several are absent.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new MyStatisticsDetailBinding((ConstraintLayout) rootView, desc, recyclerView,
          subTitle);
    }
    // id still holds the value from the lookup that failed, so the name matches the view that
    // broke the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
