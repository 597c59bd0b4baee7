/*
 * Binds the activity_program layout. Bind checks that its two ViewStubs and its progress bar exist
 * below the root and builds a binding holding them; otherwise it throws a NullPointerException
 * naming the first absent id. Both inflate overloads inflate the layout and pass its root to bind.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class ActivityProgramBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, exposed publicly as root. Bind sets both from the same cast of
   * rootView, so the two fields never differ.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * After ViewStub.inflate the stub is removed from its parent and replaced by the inflated view.
   * From then on this field refers to a detached view, so use the view that inflate returns.
   */
  @NonNull
  public final ViewStub viewStub;

  @NonNull
  public final ViewStub viewStubActivated;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private ActivityProgramBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout root,
      @NonNull ViewStub viewStub, @NonNull ViewStub viewStubActivated,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.root = root;
    this.viewStub = viewStub;
    this.viewStubActivated = viewStubActivated;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProgramBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another class fails with ClassCastException
      // even when every child is present.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.viewStub;
      ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
      if (viewStub == null) {
        break missingId;
      }

      id = R.id.viewStubActivated;
      ViewStub viewStubActivated = ViewBindings.findChildViewById(rootView, id);
      if (viewStubActivated == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      return new ActivityProgramBinding((ConstraintLayout) rootView, root, viewStub,
          viewStubActivated, walkonProgressbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
