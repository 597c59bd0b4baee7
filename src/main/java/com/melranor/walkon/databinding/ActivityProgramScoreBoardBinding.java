/*
 * Binds a layout with a ConstraintLayout root that contains previous and next image buttons, a
 * date row with period and week text, a divider, a title area, a RecyclerView and an included
 * empty-result view. inflate builds the view tree and passes its root to bind. bind finds each
 * child by ID in a fixed order and either returns an object with every field set or throws an
 * exception naming the first ID it could not find. Unlike the report and web view bindings, it
 * holds no app bar or progress bar.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class ActivityProgramScoreBoardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonNext;

  @NonNull
  public final ImageView buttonPrev;

  @NonNull
  public final LinearLayout dateLayout;

  /**
   * Typed as a plain View, so bind accepts any view class with this ID.
   */
  @NonNull
  public final View divider;

  /**
   * Nested binding for the included empty-result layout, built from the view found under the
   * emptyViewLayout ID.
   */
  @NonNull
  public final ProgramItemEmptyResultBinding emptyViewLayout;

  @NonNull
  public final TextView periodData;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout titleContainer;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView weekData;

  private ActivityProgramScoreBoardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonNext, @NonNull ImageView buttonPrev, @NonNull LinearLayout dateLayout,
      @NonNull View divider, @NonNull ProgramItemEmptyResultBinding emptyViewLayout,
      @NonNull TextView periodData, @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout titleContainer, @NonNull ConstraintLayout titleLayout,
      @NonNull TextView weekData) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.buttonPrev = buttonPrev;
    this.dateLayout = dateLayout;
    this.divider = divider;
    this.emptyViewLayout = emptyViewLayout;
    this.periodData = periodData;
    this.recyclerView = recyclerView;
    this.titleContainer = titleContainer;
    this.titleLayout = titleLayout;
    this.weekData = weekData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProgramScoreBoardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProgramScoreBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root itself; a
    // non-null parent only supplies layout params until the attachment below.
    View root = inflater.inflate(R.layout.activity_program_score_board, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProgramScoreBoardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.buttonNext;
      ImageView buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.buttonPrev;
      ImageView buttonPrev = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrev == null) {
        break missingId;
      }

      id = R.id.dateLayout;
      LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      // No cast can fail on this lookup because the local is declared as View.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.emptyViewLayout;
      View emptyViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewLayout == null) {
        break missingId;
      }
      // Wrapped straight after its null check, so the nested bind never receives null.
      ProgramItemEmptyResultBinding binding_emptyViewLayout = ProgramItemEmptyResultBinding.bind(emptyViewLayout);

      id = R.id.periodData;
      TextView periodData = ViewBindings.findChildViewById(rootView, id);
      if (periodData == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleContainer;
      FrameLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.weekData;
      TextView weekData = ViewBindings.findChildViewById(rootView, id);
      if (weekData == null) {
        break missingId;
      }

      // The argument order must line up with the constructor's parameters; buttonNext and
      // buttonPrev share a type, so swapping them would compile and bind each field to the other
      // button.
      return new ActivityProgramScoreBoardBinding((ConstraintLayout) rootView, buttonNext,
          buttonPrev, dateLayout, divider, binding_emptyViewLayout, periodData, recyclerView,
          titleContainer, titleLayout, weekData);
    }
    // For example, if weekData is absent but all earlier views exist, id holds R.id.weekData here
    // and the message ends with id/weekData.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
