/*
 * Gives typed access to the views of a community-boards layout rooted in a ConstraintLayout. These
 * are a category chip with its text, a close button, a post-filter control with an arrow icon and
 * a label, and an OrientationAwareRecyclerView list. Callers either call inflate, which creates
 * the layout and delegates to bind, or call bind on a view they already have. bind checks eight
 * ids in declaration order and throws on the first one absent, so a returned binding has all nine
 * public fields set. The root field and getRoot share the single top-level view.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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

public final class FragmentCommunityBoardsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout categoryChip;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final ImageButton closeMyPostButton;

  @NonNull
  public final ImageView filterArrowIcon;

  @NonNull
  public final LinearLayout postFilterButton;

  @NonNull
  public final LinearLayout postFilterLayout;

  @NonNull
  public final TextView postFilterText;

  @NonNull
  public final OrientationAwareRecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout root;

  private FragmentCommunityBoardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout categoryChip, @NonNull TextView categoryText,
      @NonNull ImageButton closeMyPostButton, @NonNull ImageView filterArrowIcon,
      @NonNull LinearLayout postFilterButton, @NonNull LinearLayout postFilterLayout,
      @NonNull TextView postFilterText, @NonNull OrientationAwareRecyclerView recyclerView,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.categoryChip = categoryChip;
    this.categoryText = categoryText;
    this.closeMyPostButton = closeMyPostButton;
    this.filterArrowIcon = filterArrowIcon;
    this.postFilterButton = postFilterButton;
    this.postFilterLayout = postFilterLayout;
    this.postFilterText = postFilterText;
    this.recyclerView = recyclerView;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates R.layout.fragment_community_boards and binds it. parent may be null only when
   * attachToParent is false, because parent.addView is called when it is true.
   */
  @NonNull
  public static FragmentCommunityBoardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters during inflation without attaching the
    // view. The attach is done separately just below, so bind always receives the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_community_boards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommunityBoardsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.categoryChip;
      LinearLayout categoryChip = ViewBindings.findChildViewById(rootView, id);
      if (categoryChip == null) {
        break missingId;
      }

      id = R.id.categoryText;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.closeMyPostButton;
      ImageButton closeMyPostButton = ViewBindings.findChildViewById(rootView, id);
      if (closeMyPostButton == null) {
        break missingId;
      }

      id = R.id.filterArrowIcon;
      ImageView filterArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterArrowIcon == null) {
        break missingId;
      }

      id = R.id.postFilterButton;
      LinearLayout postFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (postFilterButton == null) {
        break missingId;
      }

      id = R.id.postFilterLayout;
      LinearLayout postFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (postFilterLayout == null) {
        break missingId;
      }

      id = R.id.postFilterText;
      TextView postFilterText = ViewBindings.findChildViewById(rootView, id);
      if (postFilterText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The found view must be an OrientationAwareRecyclerView; a plain RecyclerView at this id
      // would fail the cast on assignment.
      OrientationAwareRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A layout whose top view is not a ConstraintLayout fails here with ClassCastException
      // rather than the missing-id error.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new FragmentCommunityBoardsBinding((ConstraintLayout) rootView, categoryChip,
          categoryText, closeMyPostButton, filterArrowIcon, postFilterButton, postFilterLayout,
          postFilterText, recyclerView, root);
    }
    // id still holds the value from the lookup that broke out. For example, if the first six views
    // were found and postFilterText was not, the message names R.id.postFilterText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
