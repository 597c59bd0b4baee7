/*
 * Gives typed access to the views of the weekly statistics screen, where a header with two arrows
 * and two text lines sits above a RecyclerView. The same root also holds an empty-state view and a
 * progress spinner from the castorflex CircularProgressBar library. Both inflate overloads inflate
 * the layout detached and then call bind, which finds the seven views by id under the
 * ConstraintLayout root. Any missing view ends bind with a NullPointerException naming its id, so
 * a returned holder always has all seven fields set.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Views of my_statistics_fragment: the period header with its arrows, the statistics cards and the
 * loading spinner.
 */
public final class MyStatisticsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowLeft;

  @NonNull
  public final ImageView arrowRight;

  /**
   * Typed as plain View, so bind accepts any kind of view carrying this id; callers can only use
   * View methods on it.
   */
  @NonNull
  public final View emptyLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The spinner type comes from an external library, so the layout must declare that class for the
   * lookup to produce a usable reference.
   */
  @NonNull
  public final CircularProgressBar walkonProgressbar;

  @NonNull
  public final TextView weekDate;

  @NonNull
  public final TextView weekText;

  private MyStatisticsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowLeft, @NonNull ImageView arrowRight, @NonNull View emptyLayout,
      @NonNull RecyclerView recyclerView, @NonNull CircularProgressBar walkonProgressbar,
      @NonNull TextView weekDate, @NonNull TextView weekText) {
    this.rootView = rootView;
    this.arrowLeft = arrowLeft;
    this.arrowRight = arrowRight;
    this.emptyLayout = emptyLayout;
    this.recyclerView = recyclerView;
    this.walkonProgressbar = walkonProgressbar;
    this.weekDate = weekDate;
    this.weekText = weekText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyStatisticsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyStatisticsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's own root, which bind expects;
    // parent only supplies layout params here.
    View root = inflater.inflate(R.layout.my_statistics_fragment, parent, false);
    if (attachToParent) {
      // This branch needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyStatisticsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in declaration order; the first null breaks out with id set to that view's
    // id, and later views are not checked.
    missingId: {
      id = R.id.arrowLeft;
      ImageView arrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (arrowLeft == null) {
        break missingId;
      }

      id = R.id.arrowRight;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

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

      id = R.id.weekDate;
      TextView weekDate = ViewBindings.findChildViewById(rootView, id);
      if (weekDate == null) {
        break missingId;
      }

      id = R.id.weekText;
      TextView weekText = ViewBindings.findChildViewById(rootView, id);
      if (weekText == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast fails with ClassCastException if
      // the root isn't a ConstraintLayout.
      return new MyStatisticsFragmentBinding((ConstraintLayout) rootView, arrowLeft, arrowRight,
          emptyLayout, recyclerView, walkonProgressbar, weekDate, weekText);
    }
    // Converts the failed numeric id into its resource name so the exception message shows the
    // readable entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
