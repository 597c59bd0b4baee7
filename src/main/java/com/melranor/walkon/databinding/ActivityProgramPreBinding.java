/*
 * Holds typed references to the views of a layout whose root is a ConstraintLayout, and is built
 * only through the static bind method. bind looks up each required child by resource ID in a fixed
 * order and wraps the two included sub-layouts in their own binding objects. It then passes
 * everything to the private constructor, so a caller gets either an object with every field set or
 * an exception. This class has no inflate method, so the caller must inflate the layout itself and
 * pass in its root view.
 */
package com.melranor.walkon.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Every field is final and set exactly once by the private constructor, and bind only calls that
 * constructor after every lookup has returned non-null.
 */
public final class ActivityProgramPreBinding implements ViewBinding {
  /**
   * The view passed to bind, kept private and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Holds the binding object built from the included view, not the view itself, so the toolbar's
   * inner views are reached through this object.
   */
  @NonNull
  public final WalkonFragChildActivityToolbarBinding appbarIncluded;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final TextView communityName;

  @NonNull
  public final RecyclerView curriculumRecyclerView;

  @NonNull
  public final ImageView icnParticipants;

  @NonNull
  public final ImageView icnPeriod;

  @NonNull
  public final ImageView icnPrep;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ConstraintLayout infoParticipantsLayout;

  @NonNull
  public final ConstraintLayout infoPeriodLayout;

  @NonNull
  public final ConstraintLayout infoPrepLayout;

  @NonNull
  public final TextView programName;

  /**
   * Also a nested binding, built from the view found under the reportCardView ID.
   */
  @NonNull
  public final ProgramInfoReportCardviewBinding reportCardView;

  @NonNull
  public final ImageView rewardButtonIcon;

  @NonNull
  public final ConstraintLayout rewardButtonLayout;

  @NonNull
  public final LinearLayout rewardLayout;

  @NonNull
  public final LinearLayout scrollLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView textParticipants;

  @NonNull
  public final TextView textPeriod;

  @NonNull
  public final TextView textPrep;

  @NonNull
  public final TextView valueParticipants;

  @NonNull
  public final TextView valuePeriod;

  @NonNull
  public final TextView valuePrep;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Private, so instances come only from bind. The parameter order must match the argument order
   * in bind's return statement, because many neighbouring parameters share a type and a swap would
   * still compile.
   */
  private ActivityProgramPreBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull WalkonFragChildActivityToolbarBinding appbarIncluded, @NonNull Button buttonConfirm,
      @NonNull TextView communityName, @NonNull RecyclerView curriculumRecyclerView,
      @NonNull ImageView icnParticipants, @NonNull ImageView icnPeriod, @NonNull ImageView icnPrep,
      @NonNull LinearLayout infoLayout, @NonNull ConstraintLayout infoParticipantsLayout,
      @NonNull ConstraintLayout infoPeriodLayout, @NonNull ConstraintLayout infoPrepLayout,
      @NonNull TextView programName, @NonNull ProgramInfoReportCardviewBinding reportCardView,
      @NonNull ImageView rewardButtonIcon, @NonNull ConstraintLayout rewardButtonLayout,
      @NonNull LinearLayout rewardLayout, @NonNull LinearLayout scrollLayout,
      @NonNull NestedScrollView scrollView, @NonNull TextView textParticipants,
      @NonNull TextView textPeriod, @NonNull TextView textPrep, @NonNull TextView valueParticipants,
      @NonNull TextView valuePeriod, @NonNull TextView valuePrep,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.appbarIncluded = appbarIncluded;
    this.buttonConfirm = buttonConfirm;
    this.communityName = communityName;
    this.curriculumRecyclerView = curriculumRecyclerView;
    this.icnParticipants = icnParticipants;
    this.icnPeriod = icnPeriod;
    this.icnPrep = icnPrep;
    this.infoLayout = infoLayout;
    this.infoParticipantsLayout = infoParticipantsLayout;
    this.infoPeriodLayout = infoPeriodLayout;
    this.infoPrepLayout = infoPrepLayout;
    this.programName = programName;
    this.reportCardView = reportCardView;
    this.rewardButtonIcon = rewardButtonIcon;
    this.rewardButtonLayout = rewardButtonLayout;
    this.rewardLayout = rewardLayout;
    this.scrollLayout = scrollLayout;
    this.scrollView = scrollView;
    this.textParticipants = textParticipants;
    this.textPeriod = textPeriod;
    this.textPrep = textPrep;
    this.valueParticipants = valueParticipants;
    this.valuePeriod = valuePeriod;
    this.valuePrep = valuePrep;
    this.walkonProgressbar = walkonProgressbar;
  }

  /**
   * Returns the view handed to bind, narrowed to ConstraintLayout by the cast made there.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Takes a root view the caller has already inflated and resolves every required child by ID; it
   * does not inflate or attach anything. It throws NullPointerException if a child is missing, and
   * ClassCastException if a view, or the root itself, is of an unexpected class.
   */
  @NonNull
  public static ActivityProgramPreBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each lookup first stores its ID in id, and a failed lookup breaks out of this labelled
    // block, skipping the return. For example, if both buttonConfirm and programName are absent,
    // buttonConfirm is checked earlier, so its ID is the one left in id.
    missingId: {
      id = R.id.appbar;
      // ViewBindings.findChildViewById searches the children of rootView, and the typed local
      // forces a cast, so a view with this ID but a different class fails with ClassCastException
      // instead of returning null.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.appbar_included;
      // Looked up as a plain View because the included layout is wrapped by its own binding class
      // on the next step rather than stored directly.
      View appbarIncluded = ViewBindings.findChildViewById(rootView, id);
      if (appbarIncluded == null) {
        break missingId;
      }
      // Built right after the null check, so the nested bind only ever receives a non-null view.
      WalkonFragChildActivityToolbarBinding binding_appbarIncluded = WalkonFragChildActivityToolbarBinding.bind(appbarIncluded);

      id = R.id.buttonConfirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.communityName;
      TextView communityName = ViewBindings.findChildViewById(rootView, id);
      if (communityName == null) {
        break missingId;
      }

      id = R.id.curriculumRecyclerView;
      RecyclerView curriculumRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (curriculumRecyclerView == null) {
        break missingId;
      }

      id = R.id.icnParticipants;
      ImageView icnParticipants = ViewBindings.findChildViewById(rootView, id);
      if (icnParticipants == null) {
        break missingId;
      }

      id = R.id.icnPeriod;
      ImageView icnPeriod = ViewBindings.findChildViewById(rootView, id);
      if (icnPeriod == null) {
        break missingId;
      }

      id = R.id.icnPrep;
      ImageView icnPrep = ViewBindings.findChildViewById(rootView, id);
      if (icnPrep == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.infoParticipantsLayout;
      ConstraintLayout infoParticipantsLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoParticipantsLayout == null) {
        break missingId;
      }

      id = R.id.infoPeriodLayout;
      ConstraintLayout infoPeriodLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoPeriodLayout == null) {
        break missingId;
      }

      id = R.id.infoPrepLayout;
      ConstraintLayout infoPrepLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoPrepLayout == null) {
        break missingId;
      }

      id = R.id.programName;
      TextView programName = ViewBindings.findChildViewById(rootView, id);
      if (programName == null) {
        break missingId;
      }

      id = R.id.reportCardView;
      View reportCardView = ViewBindings.findChildViewById(rootView, id);
      if (reportCardView == null) {
        break missingId;
      }
      // Same pattern as the toolbar include: the report card view is found untyped and replaced by
      // its binding before the next ID is checked.
      ProgramInfoReportCardviewBinding binding_reportCardView = ProgramInfoReportCardviewBinding.bind(reportCardView);

      id = R.id.rewardButtonIcon;
      ImageView rewardButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardButtonIcon == null) {
        break missingId;
      }

      id = R.id.rewardButtonLayout;
      ConstraintLayout rewardButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardButtonLayout == null) {
        break missingId;
      }

      id = R.id.rewardLayout;
      LinearLayout rewardLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardLayout == null) {
        break missingId;
      }

      id = R.id.scrollLayout;
      LinearLayout scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textParticipants;
      TextView textParticipants = ViewBindings.findChildViewById(rootView, id);
      if (textParticipants == null) {
        break missingId;
      }

      id = R.id.textPeriod;
      TextView textPeriod = ViewBindings.findChildViewById(rootView, id);
      if (textPeriod == null) {
        break missingId;
      }

      id = R.id.textPrep;
      TextView textPrep = ViewBindings.findChildViewById(rootView, id);
      if (textPrep == null) {
        break missingId;
      }

      id = R.id.valueParticipants;
      TextView valueParticipants = ViewBindings.findChildViewById(rootView, id);
      if (valueParticipants == null) {
        break missingId;
      }

      id = R.id.valuePeriod;
      TextView valuePeriod = ViewBindings.findChildViewById(rootView, id);
      if (valuePeriod == null) {
        break missingId;
      }

      id = R.id.valuePrep;
      TextView valuePrep = ViewBindings.findChildViewById(rootView, id);
      if (valuePrep == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      // Last required lookup; getting past it means every earlier view was found.
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups, so a root of another
      // class passes every check and then fails with ClassCastException.
      return new ActivityProgramPreBinding((ConstraintLayout) rootView, appbar,
          binding_appbarIncluded, buttonConfirm, communityName, curriculumRecyclerView,
          icnParticipants, icnPeriod, icnPrep, infoLayout, infoParticipantsLayout,
          infoPeriodLayout, infoPrepLayout, programName, binding_reportCardView, rewardButtonIcon,
          rewardButtonLayout, rewardLayout, scrollLayout, scrollView, textParticipants, textPeriod,
          textPrep, valueParticipants, valuePeriod, valuePrep, walkonProgressbar);
    }
    // Only reached through a break, so id names the failed lookup; getResourceName turns it into a
    // readable name of the form package:id/buttonConfirm for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return contract of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
