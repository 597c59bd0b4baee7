/*
 * Holds typed references to the views of a program screen's layout so callers can reach them
 * without repeated lookups. The static bind method takes an already inflated root, finds each
 * required child by its resource id in a fixed order, wraps the four included sub-layouts in their
 * own binding objects, and passes everything to the private constructor. If any child is absent,
 * bind stops at the first gap and throws with that id's resource name. Otherwise the returned
 * instance exposes each view as a final field and the root through getRoot.
 */
package com.melranor.walkon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Instances come only from bind, because the constructor is private. Each field is assigned
 * exactly once there, so after a successful bind no field is null and none can be re-pointed to
 * another view.
 */
public final class ActivityProgramActiveBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot. It is the same object passed to bind, cast to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LottieAnimationView animatedCelebration;

  @NonNull
  public final LinearLayout appBar;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * This is a nested binding object rather than a View. Views inside the included toolbar layout
   * are reached through its own fields, not through this class.
   */
  @NonNull
  public final WalkonFragChildActivityToolbarBinding appbarIncluded;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView communityName;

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

  /**
   * This is a nested binding for the included ranking row. Its inner views live on that object,
   * while the surrounding container is the separate myRankCard field.
   */
  @NonNull
  public final ItemRankingMineBinding myRank;

  @NonNull
  public final RelativeLayout myRankCard;

  @NonNull
  public final ImageView noticeArrow;

  @NonNull
  public final ConstraintLayout noticeLayout;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final TextView noticeTitle;

  @NonNull
  public final TextView programName;

  /**
   * This is a nested binding for the included report card layout, built from the child view found
   * under R.id.reportCardView.
   */
  @NonNull
  public final ProgramInfoReportCardviewBinding reportCardView;

  @NonNull
  public final ViewPager2 tabViewPager;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView textParticipants;

  @NonNull
  public final TextView textPeriod;

  @NonNull
  public final TextView textPrep;

  @NonNull
  public final Toolbar toolbar;

  /**
   * This is a nested binding for the included collapsing toolbar layout. It is distinct from the
   * collapsingToolbar and toolbar fields, which are looked up directly under the root.
   */
  @NonNull
  public final ComNewCollapsingToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final TextView valueParticipants;

  @NonNull
  public final TextView valuePeriod;

  @NonNull
  public final TextView valuePrep;

  /**
   * This is the progress bar type from the castorflex circular progress bar library, not a
   * platform ProgressBar, so its API comes from that library.
   */
  @NonNull
  public final CircularProgressBar walkonProgressbar;

  /**
   * Only bind calls this constructor, after every lookup has succeeded. Many parameters share a
   * type, for example eleven TextViews and four ConstraintLayouts, so swapping two arguments in
   * the call would still compile but would point fields at the wrong views; the argument order in
   * bind must match this list.
   */
  private ActivityProgramActiveBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LottieAnimationView animatedCelebration, @NonNull LinearLayout appBar,
      @NonNull AppBarLayout appBarLayout, @NonNull WalkonFragChildActivityToolbarBinding appbarIncluded,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TextView communityName,
      @NonNull ImageView icnParticipants, @NonNull ImageView icnPeriod,
      @NonNull ImageView icnPrep, @NonNull LinearLayout infoLayout,
      @NonNull ConstraintLayout infoParticipantsLayout,
      @NonNull ConstraintLayout infoPeriodLayout, @NonNull ConstraintLayout infoPrepLayout,
      @NonNull ItemRankingMineBinding myRank, @NonNull RelativeLayout myRankCard,
      @NonNull ImageView noticeArrow, @NonNull ConstraintLayout noticeLayout,
      @NonNull TextView noticeText, @NonNull TextView noticeTitle, @NonNull TextView programName,
      @NonNull ProgramInfoReportCardviewBinding reportCardView, @NonNull ViewPager2 tabViewPager,
      @NonNull TabLayout tabs, @NonNull TextView textParticipants, @NonNull TextView textPeriod,
      @NonNull TextView textPrep, @NonNull Toolbar toolbar,
      @NonNull ComNewCollapsingToolbarLayoutBinding toolbarLayout,
      @NonNull TextView valueParticipants, @NonNull TextView valuePeriod,
      @NonNull TextView valuePrep, @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.animatedCelebration = animatedCelebration;
    this.appBar = appBar;
    this.appBarLayout = appBarLayout;
    this.appbarIncluded = appbarIncluded;
    this.collapsingToolbar = collapsingToolbar;
    this.communityName = communityName;
    this.icnParticipants = icnParticipants;
    this.icnPeriod = icnPeriod;
    this.icnPrep = icnPrep;
    this.infoLayout = infoLayout;
    this.infoParticipantsLayout = infoParticipantsLayout;
    this.infoPeriodLayout = infoPeriodLayout;
    this.infoPrepLayout = infoPrepLayout;
    this.myRank = myRank;
    this.myRankCard = myRankCard;
    this.noticeArrow = noticeArrow;
    this.noticeLayout = noticeLayout;
    this.noticeText = noticeText;
    this.noticeTitle = noticeTitle;
    this.programName = programName;
    this.reportCardView = reportCardView;
    this.tabViewPager = tabViewPager;
    this.tabs = tabs;
    this.textParticipants = textParticipants;
    this.textPeriod = textPeriod;
    this.textPrep = textPrep;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.valueParticipants = valueParticipants;
    this.valuePeriod = valuePeriod;
    this.valuePrep = valuePrep;
    this.walkonProgressbar = walkonProgressbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProgramActiveBinding bind(@NonNull View rootView) {
    // The variable is declared outside the labeled block and reassigned before every lookup, so
    // after a break it still holds exactly the id whose view was not found.
    int id;
    // Every failed lookup breaks out of this block and skips the return at its end. The statements
    // after the block therefore run only on failure, while a complete set of views returns from
    // inside the block.
    missingId: {
      id = R.id.animatedCelebration;
      // findChildViewById is generic, so the view type is fixed by the assignment. A view that
      // exists under this id but has a different class fails with a ClassCastException here, not
      // with the missing-view error below. The search covers rootView's descendants.
      LottieAnimationView animatedCelebration = ViewBindings.findChildViewById(rootView, id);
      if (animatedCelebration == null) {
        break missingId;
      }

      id = R.id.appBar;
      LinearLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.appbar_included;
      // The included layout is fetched as a plain View because only its root is needed here. The
      // typed access comes from wrapping it in its own binding on the next step.
      View appbarIncluded = ViewBindings.findChildViewById(rootView, id);
      if (appbarIncluded == null) {
        break missingId;
      }
      // The wrap happens only after the null check, so the nested bind never receives null. Any
      // failure inside that bind surfaces from this call before later ids are checked.
      WalkonFragChildActivityToolbarBinding binding_appbarIncluded = WalkonFragChildActivityToolbarBinding.bind(appbarIncluded);

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.communityName;
      TextView communityName = ViewBindings.findChildViewById(rootView, id);
      if (communityName == null) {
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

      id = R.id.myRank;
      View myRank = ViewBindings.findChildViewById(rootView, id);
      if (myRank == null) {
        break missingId;
      }
      // The ranking row is wrapped immediately after it is found. Like the other nested bindings,
      // it is held in a local variable until every remaining lookup has also passed.
      ItemRankingMineBinding binding_myRank = ItemRankingMineBinding.bind(myRank);

      id = R.id.myRankCard;
      RelativeLayout myRankCard = ViewBindings.findChildViewById(rootView, id);
      if (myRankCard == null) {
        break missingId;
      }

      id = R.id.noticeArrow;
      ImageView noticeArrow = ViewBindings.findChildViewById(rootView, id);
      if (noticeArrow == null) {
        break missingId;
      }

      id = R.id.noticeLayout;
      ConstraintLayout noticeLayout = ViewBindings.findChildViewById(rootView, id);
      if (noticeLayout == null) {
        break missingId;
      }

      id = R.id.noticeText;
      TextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.noticeTitle;
      TextView noticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (noticeTitle == null) {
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
      // This is the same pattern as the other included layouts: find the root by id, check it,
      // then build its binding.
      ProgramInfoReportCardviewBinding binding_reportCardView = ProgramInfoReportCardviewBinding.bind(reportCardView);

      id = R.id.tabViewPager;
      ViewPager2 tabViewPager = ViewBindings.findChildViewById(rootView, id);
      if (tabViewPager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // This is the last nested binding. After it, only direct view lookups remain before
      // construction.
      ComNewCollapsingToolbarLayoutBinding binding_toolbarLayout = ComNewCollapsingToolbarLayoutBinding.bind(toolbarLayout);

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
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // This cast assumes the inflated root is itself a CoordinatorLayout. If it is some other
      // ViewGroup, bind throws ClassCastException here even though every child was found.
      return new ActivityProgramActiveBinding((CoordinatorLayout) rootView, animatedCelebration,
          appBar, appBarLayout, binding_appbarIncluded, collapsingToolbar, communityName,
          icnParticipants, icnPeriod, icnPrep, infoLayout, infoParticipantsLayout,
          infoPeriodLayout, infoPrepLayout, binding_myRank, myRankCard, noticeArrow, noticeLayout,
          noticeText, noticeTitle, programName, binding_reportCardView, tabViewPager, tabs,
          textParticipants, textPeriod, textPrep, toolbar, binding_toolbarLayout, valueParticipants,
          valuePeriod, valuePrep, walkonProgressbar);
    }
    // Example: if noticeTitle is absent but all earlier ids resolved, id still equals
    // R.id.noticeTitle, and getResourceName returns its full package:type/entry name. Only this
    // first missing id is reported, because the lookups after it never ran.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is signalled with a NullPointerException carrying the resource name, not with a
    // null return. Callers cannot get a partially filled binding; they either receive a complete
    // one or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
