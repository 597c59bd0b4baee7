/*
 * Holds typed references to the children of the program rank fragment layout: an empty-state
 * layout, a filter button with its icon, text and container, and a recycler view. inflate builds
 * the view tree without attaching it and hands it to bind. bind looks up each child by id and
 * throws on the first one it cannot find.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.view.OrientationAwareRecyclerView;

public final class FragmentProgramRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LinearLayout filterButton;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final TextView filterText;

  @NonNull
  public final OrientationAwareRecyclerView recyclerView;

  /**
   * This is the same object as rootView, exposed under the id the layout gives its root.
   */
  @NonNull
  public final ConstraintLayout root;

  private FragmentProgramRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout emptyLayout, @NonNull LinearLayout filterButton,
      @NonNull ImageView filterIcon, @NonNull LinearLayout filterLayout,
      @NonNull TextView filterText, @NonNull OrientationAwareRecyclerView recyclerView,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.filterButton = filterButton;
    this.filterIcon = filterIcon;
    this.filterLayout = filterLayout;
    this.filterText = filterText;
    this.recyclerView = recyclerView;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view this binding was created from.
    return rootView;
  }

  @NonNull
  public static FragmentProgramRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false, so layout params come from the parent while
    // the root stays detached; addView does the attaching. Passing true with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.fragment_program_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramRankBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its id.
    int id;
    // Each failed lookup breaks out with id still holding the id just searched, so the code after
    // the block names that view. A run where every lookup succeeds returns from inside the block
    // and never reaches the throw.
    missingId: {
      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.filterButton;
      LinearLayout filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.filterIcon;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.filterText;
      TextView filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      OrientationAwareRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is not searched as a child; rootView itself is cast and used.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new FragmentProgramRankBinding((ConstraintLayout) rootView, emptyLayout, filterButton,
          filterIcon, filterLayout, filterText, recyclerView, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout that has every earlier view but lacks filterText throws with the full
    // resource name of filterText.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
