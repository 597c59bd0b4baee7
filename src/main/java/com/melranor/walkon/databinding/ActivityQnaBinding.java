/*
 * Binds the views of the activity_qna layout, whose root is a CoordinatorLayout, to typed public
 * fields so callers reach each view without repeated lookups. Either inflate overload inflates the
 * layout and hands its root to bind. bind looks up every required child id in field order and
 * passes the results to the private constructor. Because bind is the only way to create an
 * instance, an object exists only when every lookup succeeded; otherwise bind throws a
 * NullPointerException naming the id it could not find. The toolbarLayout child is wrapped in its
 * own nested binding rather than stored as a raw view.
 */
package com.melranor.walkon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melranor.walkon.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Holds one final reference per required view, each set once in the constructor and never
 * reassigned, so a binding stays tied to the view tree it was built from.
 */
public final class ActivityQnaBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view that was passed to bind, cast to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ConstraintLayout backgroundImageLayout;

  @NonNull
  public final ImageView backgroundShadow;

  @NonNull
  public final ImageView backgroundWhite;

  @NonNull
  public final Button buttonConfirm;

  /**
   * Typed as TextView despite the name, so the layout element with this id must be a TextView or a
   * subclass of it.
   */
  @NonNull
  public final TextView buttonInvite;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final ConstraintLayout goalLayout;

  @NonNull
  public final LinearLayout guideLayout;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final TextView guideTitle;

  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final ImageView icnGoal;

  @NonNull
  public final ImageView icnPeriod;

  @NonNull
  public final ImageView icnRewardInfo;

  @NonNull
  public final ConstraintLayout imageLayout;

  @NonNull
  public final TextView memberCount;

  @NonNull
  public final LinearLayout memberLayout;

  @NonNull
  public final ConstraintLayout periodLayout;

  @NonNull
  public final ConstraintLayout qnaInfo;

  @NonNull
  public final TextView rewardCurrent;

  @NonNull
  public final ConstraintLayout rewardInfoLayout;

  @NonNull
  public final ViewPager2 rewardPager;

  @NonNull
  public final TextView rewardTitle;

  @NonNull
  public final TextView rewardTotal;

  @NonNull
  public final ConstraintLayout rewardsLayout;

  @NonNull
  public final TextView textGoal;

  @NonNull
  public final TextView textPeriod;

  @NonNull
  public final TextView textRewardInfo;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Not a view but a nested binding built over the toolbarLayout child, so that child's own views
   * are reached through this object.
   */
  @NonNull
  public final ComNewCollapsingToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final TextView valueGoal;

  @NonNull
  public final TextView valuePeriod;

  @NonNull
  public final TextView valueRewardInfo;

  @NonNull
  public final CircularProgressBar walkonProgressbar;

  private ActivityQnaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView backgroundImage,
      @NonNull ConstraintLayout backgroundImageLayout, @NonNull ImageView backgroundShadow,
      @NonNull ImageView backgroundWhite, @NonNull Button buttonConfirm,
      @NonNull TextView buttonInvite, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull LinearLayout descriptionLayout, @NonNull ConstraintLayout goalLayout,
      @NonNull LinearLayout guideLayout, @NonNull TextView guideText, @NonNull TextView guideTitle,
      @NonNull View horizontalDivider, @NonNull ImageView icnGoal, @NonNull ImageView icnPeriod,
      @NonNull ImageView icnRewardInfo, @NonNull ConstraintLayout imageLayout,
      @NonNull TextView memberCount, @NonNull LinearLayout memberLayout,
      @NonNull ConstraintLayout periodLayout, @NonNull ConstraintLayout qnaInfo,
      @NonNull TextView rewardCurrent, @NonNull ConstraintLayout rewardInfoLayout,
      @NonNull ViewPager2 rewardPager, @NonNull TextView rewardTitle, @NonNull TextView rewardTotal,
      @NonNull ConstraintLayout rewardsLayout, @NonNull TextView textGoal,
      @NonNull TextView textPeriod, @NonNull TextView textRewardInfo, @NonNull TextView title,
      @NonNull Toolbar toolbar, @NonNull ComNewCollapsingToolbarLayoutBinding toolbarLayout,
      @NonNull TextView valueGoal, @NonNull TextView valuePeriod, @NonNull TextView valueRewardInfo,
      @NonNull CircularProgressBar walkonProgressbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.backgroundImage = backgroundImage;
    this.backgroundImageLayout = backgroundImageLayout;
    this.backgroundShadow = backgroundShadow;
    this.backgroundWhite = backgroundWhite;
    this.buttonConfirm = buttonConfirm;
    this.buttonInvite = buttonInvite;
    this.collapsingToolbar = collapsingToolbar;
    this.descriptionLayout = descriptionLayout;
    this.goalLayout = goalLayout;
    this.guideLayout = guideLayout;
    this.guideText = guideText;
    this.guideTitle = guideTitle;
    this.horizontalDivider = horizontalDivider;
    this.icnGoal = icnGoal;
    this.icnPeriod = icnPeriod;
    this.icnRewardInfo = icnRewardInfo;
    this.imageLayout = imageLayout;
    this.memberCount = memberCount;
    this.memberLayout = memberLayout;
    this.periodLayout = periodLayout;
    this.qnaInfo = qnaInfo;
    this.rewardCurrent = rewardCurrent;
    this.rewardInfoLayout = rewardInfoLayout;
    this.rewardPager = rewardPager;
    this.rewardTitle = rewardTitle;
    this.rewardTotal = rewardTotal;
    this.rewardsLayout = rewardsLayout;
    this.textGoal = textGoal;
    this.textPeriod = textPeriod;
    this.textRewardInfo = textRewardInfo;
    this.title = title;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.valueGoal = valueGoal;
    this.valuePeriod = valuePeriod;
    this.valueRewardInfo = valueRewardInfo;
    this.walkonProgressbar = walkonProgressbar;
  }

  /**
   * Narrows the interface's View return type to the concrete CoordinatorLayout root, the view to
   * attach or set as content.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQnaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the tree is returned detached and its root gets no layout
    // params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQnaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params, and attach is always
    // false here. Attaching is done by hand below, so the returned root is the inflated layout
    // itself rather than the parent that LayoutInflater returns when it attaches.
    View root = inflater.inflate(R.layout.activity_qna, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if bind throws, the inflated view has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityQnaBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the first missing one.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path after it; a
    // successful run never leaves the block normally, because the block ends in a return.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches below rootView. Its result is cast to the local's type, so a
      // view with the right id but the wrong class throws ClassCastException instead of reaching
      // the missing-id path.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Lookups stop at the first miss: if both backgroundImage and title were absent, only
      // backgroundImage would be reported and title would never be searched.
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.backgroundImageLayout;
      ConstraintLayout backgroundImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageLayout == null) {
        break missingId;
      }

      id = R.id.backgroundShadow;
      ImageView backgroundShadow = ViewBindings.findChildViewById(rootView, id);
      if (backgroundShadow == null) {
        break missingId;
      }

      id = R.id.backgroundWhite;
      ImageView backgroundWhite = ViewBindings.findChildViewById(rootView, id);
      if (backgroundWhite == null) {
        break missingId;
      }

      id = R.id.buttonConfirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.buttonInvite;
      TextView buttonInvite = ViewBindings.findChildViewById(rootView, id);
      if (buttonInvite == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.descriptionLayout;
      LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.goalLayout;
      ConstraintLayout goalLayout = ViewBindings.findChildViewById(rootView, id);
      if (goalLayout == null) {
        break missingId;
      }

      id = R.id.guideLayout;
      LinearLayout guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.id.guideText;
      TextView guideText = ViewBindings.findChildViewById(rootView, id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.guideTitle;
      TextView guideTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      id = R.id.horizontalDivider;
      View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.icnGoal;
      ImageView icnGoal = ViewBindings.findChildViewById(rootView, id);
      if (icnGoal == null) {
        break missingId;
      }

      id = R.id.icnPeriod;
      ImageView icnPeriod = ViewBindings.findChildViewById(rootView, id);
      if (icnPeriod == null) {
        break missingId;
      }

      id = R.id.icnRewardInfo;
      ImageView icnRewardInfo = ViewBindings.findChildViewById(rootView, id);
      if (icnRewardInfo == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      ConstraintLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.memberCount;
      TextView memberCount = ViewBindings.findChildViewById(rootView, id);
      if (memberCount == null) {
        break missingId;
      }

      id = R.id.memberLayout;
      LinearLayout memberLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberLayout == null) {
        break missingId;
      }

      id = R.id.periodLayout;
      ConstraintLayout periodLayout = ViewBindings.findChildViewById(rootView, id);
      if (periodLayout == null) {
        break missingId;
      }

      id = R.id.qnaInfo;
      ConstraintLayout qnaInfo = ViewBindings.findChildViewById(rootView, id);
      if (qnaInfo == null) {
        break missingId;
      }

      id = R.id.rewardCurrent;
      TextView rewardCurrent = ViewBindings.findChildViewById(rootView, id);
      if (rewardCurrent == null) {
        break missingId;
      }

      id = R.id.rewardInfoLayout;
      ConstraintLayout rewardInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardInfoLayout == null) {
        break missingId;
      }

      id = R.id.rewardPager;
      ViewPager2 rewardPager = ViewBindings.findChildViewById(rootView, id);
      if (rewardPager == null) {
        break missingId;
      }

      id = R.id.rewardTitle;
      TextView rewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardTitle == null) {
        break missingId;
      }

      id = R.id.rewardTotal;
      TextView rewardTotal = ViewBindings.findChildViewById(rootView, id);
      if (rewardTotal == null) {
        break missingId;
      }

      id = R.id.rewardsLayout;
      ConstraintLayout rewardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rewardsLayout == null) {
        break missingId;
      }

      id = R.id.textGoal;
      TextView textGoal = ViewBindings.findChildViewById(rootView, id);
      if (textGoal == null) {
        break missingId;
      }

      id = R.id.textPeriod;
      TextView textPeriod = ViewBindings.findChildViewById(rootView, id);
      if (textPeriod == null) {
        break missingId;
      }

      id = R.id.textRewardInfo;
      TextView textRewardInfo = ViewBindings.findChildViewById(rootView, id);
      if (textRewardInfo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Looked up as a plain View because only its presence is checked here; its children are
      // resolved by the nested binding.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before the remaining lookups, so
      // any exception from it propagates from here ahead of a later missing id.
      ComNewCollapsingToolbarLayoutBinding binding_toolbarLayout = ComNewCollapsingToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.valueGoal;
      TextView valueGoal = ViewBindings.findChildViewById(rootView, id);
      if (valueGoal == null) {
        break missingId;
      }

      id = R.id.valuePeriod;
      TextView valuePeriod = ViewBindings.findChildViewById(rootView, id);
      if (valuePeriod == null) {
        break missingId;
      }

      id = R.id.valueRewardInfo;
      TextView valueRewardInfo = ViewBindings.findChildViewById(rootView, id);
      if (valueRewardInfo == null) {
        break missingId;
      }

      id = R.id.walkonProgressbar;
      // This is the last required lookup; reaching the return below means every id was present.
      CircularProgressBar walkonProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (walkonProgressbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout; any other root type throws
      // ClassCastException, and only after all child lookups have passed.
      return new ActivityQnaBinding((CoordinatorLayout) rootView, appBarLayout, backgroundImage,
          backgroundImageLayout, backgroundShadow, backgroundWhite, buttonConfirm, buttonInvite,
          collapsingToolbar, descriptionLayout, goalLayout, guideLayout, guideText, guideTitle,
          horizontalDivider, icnGoal, icnPeriod, icnRewardInfo, imageLayout, memberCount,
          memberLayout, periodLayout, qnaInfo, rewardCurrent, rewardInfoLayout, rewardPager,
          rewardTitle, rewardTotal, rewardsLayout, textGoal, textPeriod, textRewardInfo, title,
          toolbar, binding_toolbarLayout, valueGoal, valuePeriod, valueRewardInfo,
          walkonProgressbar);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable
    // package:type/entry name, for example one ending in id/title, so the message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
