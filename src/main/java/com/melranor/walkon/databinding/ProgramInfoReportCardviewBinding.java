/*
 * Holds typed references to the views of a report card layout, so callers reach each one through a
 * field instead of looking it up again. The caller passes an already-inflated root view to bind,
 * because the class has no inflate method of its own. bind looks up every required child by id in
 * a fixed order and hands all of them to the private constructor. If any lookup fails, bind stops
 * at that id and throws instead of returning a partly filled binding. Every public field is
 * therefore final and non-null, and getRoot returns the root cast to ConstraintLayout.
 */
package com.melranor.walkon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaygoo.widget.WalkonRangeSeekbar;
import com.robinhood.ticker.TickerView;
import com.melranor.walkon.R;

public final class ProgramInfoReportCardviewBinding implements ViewBinding {
  /**
   * Holds the root passed to bind, kept private and exposed only through getRoot as the
   * ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View borderBelowProgressBar;

  @NonNull
  public final ImageView cardHistoryButtonIcon;

  @NonNull
  public final TextView cardHistoryButtonText;

  @NonNull
  public final ImageView cardReportButtonIcon;

  @NonNull
  public final ConstraintLayout cardReportButtonIconSet;

  @NonNull
  public final ConstraintLayout cardReportButtonLayout;

  @NonNull
  public final TextView cardReportButtonText;

  @NonNull
  public final ImageView cardRewardButtonIcon;

  @NonNull
  public final ConstraintLayout cardRewardButtonLayout;

  @NonNull
  public final TextView cardRewardButtonText;

  @NonNull
  public final TextView myAchievement;

  @NonNull
  public final TextView myGoal;

  /**
   * Typed as a TickerView rather than a TextView, unlike the goal and achievement labels beside
   * it, so the score is set through that widget's own API.
   */
  @NonNull
  public final TickerView myScore;

  @NonNull
  public final TextView myScoreText;

  /**
   * Typed as a WalkonRangeSeekbar, so a layout whose view with this id has another class fails in
   * bind with a ClassCastException, not with the missing-view error.
   */
  @NonNull
  public final WalkonRangeSeekbar progressBar;

  @NonNull
  public final ConstraintLayout progressLayout;

  /**
   * Found as a child of the root, which is itself a ConstraintLayout and not this CardView.
   */
  @NonNull
  public final CardView progressReportLayout;

  @NonNull
  public final ImageView reportNewView;

  @NonNull
  public final ConstraintLayout showHistoryLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final TextView weekCurrent;

  @NonNull
  public final LinearLayout weekLayout;

  @NonNull
  public final TextView weekTotal;

  /**
   * Private, so bind is the only way to create a binding, and it calls this only after all 23
   * child lookups have returned non-null views.
   */
  private ProgramInfoReportCardviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View borderBelowProgressBar, @NonNull ImageView cardHistoryButtonIcon,
      @NonNull TextView cardHistoryButtonText, @NonNull ImageView cardReportButtonIcon,
      @NonNull ConstraintLayout cardReportButtonIconSet,
      @NonNull ConstraintLayout cardReportButtonLayout, @NonNull TextView cardReportButtonText,
      @NonNull ImageView cardRewardButtonIcon, @NonNull ConstraintLayout cardRewardButtonLayout,
      @NonNull TextView cardRewardButtonText, @NonNull TextView myAchievement,
      @NonNull TextView myGoal, @NonNull TickerView myScore, @NonNull TextView myScoreText,
      @NonNull WalkonRangeSeekbar progressBar, @NonNull ConstraintLayout progressLayout,
      @NonNull CardView progressReportLayout, @NonNull ImageView reportNewView,
      @NonNull ConstraintLayout showHistoryLayout, @NonNull ConstraintLayout topLayout,
      @NonNull TextView weekCurrent, @NonNull LinearLayout weekLayout, @NonNull TextView weekTotal) {
    this.rootView = rootView;
    this.borderBelowProgressBar = borderBelowProgressBar;
    this.cardHistoryButtonIcon = cardHistoryButtonIcon;
    this.cardHistoryButtonText = cardHistoryButtonText;
    this.cardReportButtonIcon = cardReportButtonIcon;
    this.cardReportButtonIconSet = cardReportButtonIconSet;
    this.cardReportButtonLayout = cardReportButtonLayout;
    this.cardReportButtonText = cardReportButtonText;
    this.cardRewardButtonIcon = cardRewardButtonIcon;
    this.cardRewardButtonLayout = cardRewardButtonLayout;
    this.cardRewardButtonText = cardRewardButtonText;
    this.myAchievement = myAchievement;
    this.myGoal = myGoal;
    this.myScore = myScore;
    this.myScoreText = myScoreText;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.progressReportLayout = progressReportLayout;
    this.reportNewView = reportNewView;
    this.showHistoryLayout = showHistoryLayout;
    this.topLayout = topLayout;
    this.weekCurrent = weekCurrent;
    this.weekLayout = weekLayout;
    this.weekTotal = weekTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view object that bind received, so adding it to a parent or changing it
    // affects the live layout.
    return rootView;
  }

  /**
   * Works only on a root whose descendants carry every id below; calling it on the wrong layout
   * fails on the first id that is absent.
   */
  @NonNull
  public static ProgramInfoReportCardviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // Each failed check breaks out of this labeled block. The block itself ends in a return, so
    // the code after it runs only when a view is missing.
    missingId: {
      id = R.id.borderBelowProgressBar;
      // findChildViewById searches the root's children and their descendants and returns null when
      // no view has the id. Assigning the result to a typed local casts it, so a view of the wrong
      // class throws here.
      View borderBelowProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (borderBelowProgressBar == null) {
        break missingId;
      }

      id = R.id.cardHistoryButtonIcon;
      ImageView cardHistoryButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardHistoryButtonIcon == null) {
        break missingId;
      }

      id = R.id.cardHistoryButtonText;
      TextView cardHistoryButtonText = ViewBindings.findChildViewById(rootView, id);
      if (cardHistoryButtonText == null) {
        break missingId;
      }

      id = R.id.cardReportButtonIcon;
      ImageView cardReportButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardReportButtonIcon == null) {
        break missingId;
      }

      id = R.id.cardReportButtonIconSet;
      ConstraintLayout cardReportButtonIconSet = ViewBindings.findChildViewById(rootView, id);
      if (cardReportButtonIconSet == null) {
        break missingId;
      }

      id = R.id.cardReportButtonLayout;
      ConstraintLayout cardReportButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardReportButtonLayout == null) {
        break missingId;
      }

      id = R.id.cardReportButtonText;
      TextView cardReportButtonText = ViewBindings.findChildViewById(rootView, id);
      if (cardReportButtonText == null) {
        break missingId;
      }

      id = R.id.cardRewardButtonIcon;
      ImageView cardRewardButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardRewardButtonIcon == null) {
        break missingId;
      }

      id = R.id.cardRewardButtonLayout;
      ConstraintLayout cardRewardButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardRewardButtonLayout == null) {
        break missingId;
      }

      id = R.id.cardRewardButtonText;
      TextView cardRewardButtonText = ViewBindings.findChildViewById(rootView, id);
      if (cardRewardButtonText == null) {
        break missingId;
      }

      id = R.id.myAchievement;
      TextView myAchievement = ViewBindings.findChildViewById(rootView, id);
      if (myAchievement == null) {
        break missingId;
      }

      id = R.id.myGoal;
      TextView myGoal = ViewBindings.findChildViewById(rootView, id);
      if (myGoal == null) {
        break missingId;
      }

      id = R.id.myScore;
      TickerView myScore = ViewBindings.findChildViewById(rootView, id);
      if (myScore == null) {
        break missingId;
      }

      id = R.id.myScoreText;
      TextView myScoreText = ViewBindings.findChildViewById(rootView, id);
      if (myScoreText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      WalkonRangeSeekbar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      ConstraintLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.progressReportLayout;
      CardView progressReportLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressReportLayout == null) {
        break missingId;
      }

      id = R.id.reportNewView;
      ImageView reportNewView = ViewBindings.findChildViewById(rootView, id);
      if (reportNewView == null) {
        break missingId;
      }

      id = R.id.showHistoryLayout;
      ConstraintLayout showHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (showHistoryLayout == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.weekCurrent;
      TextView weekCurrent = ViewBindings.findChildViewById(rootView, id);
      if (weekCurrent == null) {
        break missingId;
      }

      id = R.id.weekLayout;
      LinearLayout weekLayout = ViewBindings.findChildViewById(rootView, id);
      if (weekLayout == null) {
        break missingId;
      }

      // The order of the checks decides which id is reported: if both myGoal and weekTotal are
      // absent, the error names myGoal, because bind stops at the first failure.
      id = R.id.weekTotal;
      TextView weekTotal = ViewBindings.findChildViewById(rootView, id);
      if (weekTotal == null) {
        break missingId;
      }

      // This cast runs only after every lookup succeeds, so a root that is not a ConstraintLayout
      // yields a ClassCastException rather than the missing-view message.
      return new ProgramInfoReportCardviewBinding((ConstraintLayout) rootView, borderBelowProgressBar,
          cardHistoryButtonIcon, cardHistoryButtonText, cardReportButtonIcon,
          cardReportButtonIconSet, cardReportButtonLayout, cardReportButtonText,
          cardRewardButtonIcon, cardRewardButtonLayout, cardRewardButtonText, myAchievement, myGoal,
          myScore, myScoreText, progressBar, progressLayout, progressReportLayout, reportNewView,
          showHistoryLayout, topLayout, weekCurrent, weekLayout, weekTotal);
    }
    // id still holds the lookup that failed, and getResourceName turns it into the
    // package:type/entry form, so the message ends in id/myGoal when myGoal is the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
