/*
 * Gives typed access to the six text views of a score list item whose root is a LinearLayout.
 * inflate builds the layout from R.layout.program_item_score, adds it to a parent if asked, and
 * then runs bind on the new root. bind can also be called directly on a view inflated elsewhere.
 * It checks each child in a fixed order and throws, naming the first absent id, rather than return
 * a binding with a null field.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class ProgramItemScoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTag;

  @NonNull
  public final TextView cumulativeScore;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView nullifiedScore;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView title;

  private ProgramItemScoreBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelTag,
      @NonNull TextView cumulativeScore, @NonNull TextView date, @NonNull TextView nullifiedScore,
      @NonNull TextView score, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelTag = cancelTag;
    this.cumulativeScore = cumulativeScore;
    this.date = date;
    this.nullifiedScore = nullifiedScore;
    this.score = score;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramItemScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attach set to false lets the parent supply layout params
    // while still returning the item's own root. With true, inflate would return the parent, which
    // bind cannot use.
    View root = inflater.inflate(R.layout.program_item_score, parent, false);
    // With attachToParent true, a null parent makes addView throw a NullPointerException; with
    // false, a null parent only means no parent layout params were applied.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramItemScoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.cancelTag;
      TextView cancelTag = ViewBindings.findChildViewById(rootView, id);
      if (cancelTag == null) {
        break missingId;
      }

      id = R.id.cumulativeScore;
      TextView cumulativeScore = ViewBindings.findChildViewById(rootView, id);
      if (cumulativeScore == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.nullifiedScore;
      TextView nullifiedScore = ViewBindings.findChildViewById(rootView, id);
      if (nullifiedScore == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast succeeds only when the layout's top view is a LinearLayout; otherwise a
      // ClassCastException follows after all six lookups have passed.
      return new ProgramItemScoreBinding((LinearLayout) rootView, cancelTag, cumulativeScore, date,
          nullifiedScore, score, title);
    }
    // Reached only through a break; for example, an item layout lacking the cancelTag view
    // produces a message ending in id/cancelTag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
