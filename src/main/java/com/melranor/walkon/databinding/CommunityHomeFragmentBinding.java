/*
 * Gives typed access to the community home layout's root ConstraintLayout and its single
 * OrientationAwareRecyclerView. inflate always inflates without attaching and adds the root itself
 * only when asked, then hands off to bind. bind looks up the one required child by id and throws
 * NullPointerException naming that id if it is absent.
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

import com.melranor.walkon.R;
import com.melranor.walkon.v2.utils.view.OrientationAwareRecyclerView;

public final class CommunityHomeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OrientationAwareRecyclerView recyclerView;

  private CommunityHomeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull OrientationAwareRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityHomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the parent supply layout params without attaching. If
    // attachToParent is true and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.community_home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityHomeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block with id set jumps to the error path below the block.
    missingId: {
      OrientationAwareRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        id = R.id.recyclerView;
        break missingId;
      }

      // The root must itself be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new CommunityHomeFragmentBinding((ConstraintLayout) rootView, recyclerView);
    }
    // Resolves the numeric id to its full resource name in the form package:type/name for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
