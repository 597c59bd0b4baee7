/*
 * Binds the views of the limited location permission dialog, a LinearLayout root. It holds the
 * same two description ids as the plain permission dialog, plus a dividing line and title and
 * description pairs for activity and challenges. bind looks up the seven children by id in order
 * and builds the instance only when every lookup succeeds. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.melranor.walkon.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melranor.walkon.R;

public final class LayoutDialogLocationPermissionLimitedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView limitationActivity;

  @NonNull
  public final TextView limitationActivityDesc;

  @NonNull
  public final TextView limitationChallenges;

  @NonNull
  public final TextView limitationChallengesDesc;

  /**
   * Declared as plain View, so whatever view type sits at this id is accepted.
   */
  @NonNull
  public final View lineBelowDescription;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textDescriptionBold;

  private LayoutDialogLocationPermissionLimitedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView limitationActivity, @NonNull TextView limitationActivityDesc,
      @NonNull TextView limitationChallenges, @NonNull TextView limitationChallengesDesc,
      @NonNull View lineBelowDescription, @NonNull TextView textDescription,
      @NonNull TextView textDescriptionBold) {
    this.rootView = rootView;
    this.limitationActivity = limitationActivity;
    this.limitationActivityDesc = limitationActivityDesc;
    this.limitationChallenges = limitationChallenges;
    this.limitationChallengesDesc = limitationChallengesDesc;
    this.lineBelowDescription = lineBelowDescription;
    this.textDescription = textDescription;
    this.textDescriptionBold = textDescriptionBold;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogLocationPermissionLimitedBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides the reported id. If line_below_description and text_description_bold
    // are both missing, the message names line_below_description, because the block is left at
    // that first null.
    missingId: {
      id = R.id.limitation_activity;
      TextView limitationActivity = ViewBindings.findChildViewById(rootView, id);
      if (limitationActivity == null) {
        break missingId;
      }

      id = R.id.limitation_activity_desc;
      TextView limitationActivityDesc = ViewBindings.findChildViewById(rootView, id);
      if (limitationActivityDesc == null) {
        break missingId;
      }

      id = R.id.limitation_challenges;
      TextView limitationChallenges = ViewBindings.findChildViewById(rootView, id);
      if (limitationChallenges == null) {
        break missingId;
      }

      id = R.id.limitation_challenges_desc;
      TextView limitationChallengesDesc = ViewBindings.findChildViewById(rootView, id);
      if (limitationChallengesDesc == null) {
        break missingId;
      }

      id = R.id.line_below_description;
      View lineBelowDescription = ViewBindings.findChildViewById(rootView, id);
      if (lineBelowDescription == null) {
        break missingId;
      }

      id = R.id.text_description;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.text_description_bold;
      TextView textDescriptionBold = ViewBindings.findChildViewById(rootView, id);
      if (textDescriptionBold == null) {
        break missingId;
      }

      // Reached only after all seven views are found; the root cast here throws ClassCastException
      // if the root is not a LinearLayout.
      return new LayoutDialogLocationPermissionLimitedBinding((LinearLayout) rootView,
          limitationActivity, limitationActivityDesc, limitationChallenges,
          limitationChallengesDesc, lineBelowDescription, textDescription, textDescriptionBold);
    }
    // id still carries the failing lookup's value, and getResourceName turns it into a readable
    // name for the message; for example, it names the limitation_challenges id when only that view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
