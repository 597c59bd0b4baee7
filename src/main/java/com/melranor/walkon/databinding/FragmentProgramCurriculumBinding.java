/*
 * Looks up the curriculum layout's views and keeps them in one object, failing at once if the
 * recycler view is absent. inflate creates the view tree and defers to bind, which finds the
 * required child by id and throws when it is missing.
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

public final class FragmentProgramCurriculumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OrientationAwareRecyclerView recyclerView;

  /**
   * The same object as rootView, exposed as a public field.
   */
  @NonNull
  public final ConstraintLayout root;

  private FragmentProgramCurriculumBinding(@NonNull ConstraintLayout rootView,
      @NonNull OrientationAwareRecyclerView recyclerView, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramCurriculumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_program_curriculum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramCurriculumBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and reaches the throw below.
    missingId: {
      id = R.id.recyclerView;
      OrientationAwareRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      ConstraintLayout root = (ConstraintLayout) rootView;

      return new FragmentProgramCurriculumBinding((ConstraintLayout) rootView, recyclerView, root);
    }
    // The missing id's resource name goes into the exception message so the failing view can be
    // identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
